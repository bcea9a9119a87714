/*
 * Drives the square tab of HomeActivity: the recommended user row, one grid per issue category in
 * a ViewPager, and a ScrollableLayout that scrolls its header away before the grid scrolls, with
 * pull to refresh and load more. Expected content is fetched from the server with call, so
 * assertions do not rest on fixed data. Touch input is built by drag, which feeds MotionEvents in
 * 10 pixel steps and then idles the main looper. currentGrid finds the RecyclerView of the
 * selected page.
 */
package com.torlavan.questions;

import static com.torlavan.questions.HomeJobsTest.releaseIssue;
import static com.torlavan.questions.HomeJobsTest.tap;
import static com.torlavan.questions.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.torlavan.questions.activity.HomeActivity;
import com.torlavan.questions.activity.OtherUserCenterActivity;
import com.torlavan.questions.adapter.IssueItemGridAdapter;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.view.ScrollableLayout;
import com.torlavan.questions.utils.UserUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The square tab. */
public class SquareJobTest extends JobTestBase {

    @Test
    public void squareShowsUsersAndCategoryGridsThatScrollRefreshAndLoadMore() {
        loginAs("13912345001");
        // Five issues in category 4 with a page size of 4 leave at least a second page for load
        // more.
        for (int i = 0; i < 5; i++) {
            releaseIssue("广场" + i, 4);
        }
        // Logs out so the square is viewed without a user.
        UserUtils.logout();
        HomeActivity home = HomeJobsTest.startHome(new Intent());
        tap(home.findViewById(R.id.ll_square));

        JsonArray users = call("GET", "/v1/user/recommend?limit=10&page=1", null).getAsJsonArray("data");
        RecyclerView userRow = home.findViewById(R.id.rv_recommend_user);
        waitFor(() -> userRow.getVisibility() == View.VISIBLE && userRow.getChildCount() > 0);
        assertEquals(users.size(), userRow.getAdapter().getItemCount());
        assertEquals(users.get(0).getAsJsonObject().get("nickname").getAsString(), text(userRow.getChildAt(0), R.id.tv_nickname));

        JsonArray categories = call("GET", "/v1/issue/category", null).getAsJsonArray("data");
        ViewPager pager = home.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        assertEquals(categories.size(), pager.getAdapter().getCount());
        for (int i = 0; i < categories.size(); i++) {
            assertEquals(categories.get(i).getAsJsonObject().get("name").getAsString(), pager.getAdapter().getPageTitle(i));
        }
        // The strip's first child holds one view per tab, so child 3 is the fourth category.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) home.findViewById(R.id.pagerStrip)).getChildAt(0);
        tap(tabs.getChildAt(3));
        assertEquals(3, pager.getCurrentItem());
        // the pager slides to the tab frame by frame
        for (int i = 0; i < 100 && pager.getScrollX() != 3 * pager.getWidth(); i++) {
            // Stops once the pager rests 3 widths along, or after 100 frames, 1.6 s of looper
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            pager.computeScroll();
        }
        JsonArray page1 = call("GET", "/v1/issue/home?limit=4&page=1&category=4", null).getAsJsonArray("data");
        RecyclerView grid = currentGrid(pager);
        waitFor(() -> grid.getAdapter().getItemCount() == 4 && grid.getChildCount() > 0);
        // Each grid title is the issue name followed by its question count; every released issue
        // here has one question.
        assertEquals(page1.get(0).getAsJsonObject().get("name").getAsString() + "(共1题)", text(grid.getChildAt(0), R.id.tv_title));

        // dragging up moves the header out first, the grid stays put
        ScrollableLayout layout = home.findViewById(R.id.scrollableLayout);
        // The header's height is taken from the user row.
        int header = userRow.getHeight();
        drag(layout, 400, 400 - header / 2);
        assertTrue(layout.getScrollY() > 0 && layout.getScrollY() < header);
        assertEquals(0, grid.computeVerticalScrollOffset());
        // the layout follows the finger from the move that passes the touch slop; the drag stops where the header is gone
        int slopMoves = ViewConfiguration.get(home).getScaledTouchSlop() / 10 * 10;
        // Drags the remaining header distance plus those moves, so the layout stops exactly at the
        // header height.
        drag(layout, 400, 400 - (header - layout.getScrollY()) - slopMoves);
        assertEquals(header, layout.getScrollY());
        assertEquals(0, grid.computeVerticalScrollOffset());
        // then the grid scrolls; one flick to its end loads the next page, once
        int total = page1.size() + call("GET", "/v1/issue/home?limit=4&page=2&category=4", null).getAsJsonArray("data").size();
        flick(grid);
        waitFor(() -> grid.getAdapter().getItemCount() == total);
        settle();
        assertEquals(total, grid.getAdapter().getItemCount());
        // A load that found a page must not show the no-more toast.
        assertFalse(ShadowToast.showedToast(home.getString(R.string.meiyougengduole)));

        // back down to the top, header back, then pull to refresh shows what was released since
        loginAs("13912345001");
        releaseIssue("新鲜出炉", 4);
        UserUtils.logout();
        // Drags down 50 pixels at a time, at most 40 times, until both the grid and the header are
        // back at the top.
        for (int i = 0; i < 40 && layout.getScrollY() > 0; i++) {
            drag(layout, 350, 400); // short drags: what is left once the header is back stays short of a pull
        }
        assertEquals("grid back at its top, then the header", 0, layout.getScrollY());
        assertEquals(0, grid.computeVerticalScrollOffset());
        // A 180 pixel pull from the very top triggers the refresh; the new issue then comes first
        // and the list is back to one page of 4.
        drag(layout, 220, 400);
        waitFor(() -> grid.getChildCount() > 0 && "新鲜出炉(共1题)".equals(text(grid.getChildAt(0), R.id.tv_title)));
        assertEquals(4, grid.getAdapter().getItemCount());

        tap(userRow.getChildAt(0).findViewById(R.id.ll_parent));
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(OtherUserCenterActivity.class.getName(), open.getComponent().getClassName());
        // The user row opens the tapped user's centre, passing that user's id.
        assertEquals(users.get(0).getAsJsonObject().get("id").getAsString(), open.getStringExtra("user_id"));
    }

    @Test
    public void aCategoryWithoutIssuesEndsItsPullSoTheNextPullShowsItsFirst() {
        JsonArray categories = call("GET", "/v1/issue/category", null).getAsJsonArray("data");
        // Uses the last category, which the next assertion requires to have no issues on the
        // server.
        int tab = categories.size() - 1;
        int category = categories.get(tab).getAsJsonObject().get("id").getAsInt();
        assertEquals(0, call("GET", "/v1/issue/home?limit=4&page=1&category=" + category, null).getAsJsonArray("data").size());
        HomeActivity home = HomeJobsTest.startHome(new Intent());
        tap(home.findViewById(R.id.ll_square));
        RecyclerView userRow = home.findViewById(R.id.rv_recommend_user);
        ViewPager pager = home.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null && userRow.getChildCount() > 0);
        // Switches without animation, so the page is current at once.
        pager.setCurrentItem(tab, false);
        settle();
        RecyclerView grid = currentGrid(pager);
        ScrollableLayout layout = home.findViewById(R.id.scrollableLayout);
        drag(layout, 220, 400); // a pull that finds nothing
        settle();

        loginAs("13912345002");
        releaseIssue("头一套", category);
        UserUtils.logout();
        drag(layout, 220, 400);
        // The second pull must show the newly released issue even though the first pull found
        // nothing.
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);

        // the row bound again to an issue without author info keeps no author, and its avatar opens nothing
        IssueItemGridAdapter adapter = (IssueItemGridAdapter) grid.getAdapter();
        // Adds an issue that has only an id and a name, then binds row 0's holder to that
        // position.
        adapter.add(new Gson().fromJson("{\"id\":1,\"name\":\"无作者\"}", Issue.class));
        IssueItemGridAdapter.ViewHolder row = (IssueItemGridAdapter.ViewHolder) grid.findViewHolderForAdapterPosition(0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("", text(row.itemView, R.id.tv_nickname));
        tap(row.itemView.findViewById(R.id.iv_avatar));
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * With a page already created, instantiateItem returns its existing fragment, so this finds
     * the grid on screen; getView is only non-null once that fragment has a view.
     */
    private static RecyclerView currentGrid(ViewPager pager) {
        android.support.v4.app.Fragment page = (android.support.v4.app.Fragment)
                pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return (RecyclerView) page.getView().findViewById(R.id.rv);
    }

    /** One finger drag from fromY to toY in the middle of the view, as small moves; the finger stops before it lifts. */
    private static void drag(View view, int fromY, int toY) {
        // Moves in 10 pixel steps, 10 ms apart, and the last step covers any remainder below 10,
        // e.g. 400 to 255 is fourteen steps and then one of 5.
        long down = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, fromY, 0));
        int step = toY > fromY ? 10 : -10;
        int y = fromY;
        long t = down;
        while (Math.abs(toY - y) > 0) {
            y = Math.abs(toY - y) < 10 ? toY : y + step;
            t += 10;
            view.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // A final move 500 ms later at the same point leaves no velocity, so the layout does not
        // fling when the finger lifts.
        view.dispatchTouchEvent(MotionEvent.obtain(down, t + 500, MotionEvent.ACTION_MOVE, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, t + 500, MotionEvent.ACTION_UP, x, y, 0));
        // Runs whatever the touch handling posted before the caller checks scroll positions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
