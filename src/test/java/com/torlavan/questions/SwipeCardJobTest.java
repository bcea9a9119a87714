/*
 * Checks the swipe-card feed inside a bare host activity. The test first reads the first two
 * three-issue pages of the home feed from the backend. It then expects the list to show page one
 * with its first issue on top and to drop one card per swipe. When a swipe leaves a single card,
 * the next page should be added while that card stays on top.
 */
package com.torlavan.questions;

import static com.torlavan.questions.HomeJobsTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlavan.questions.fragment.RecommendCardFragment;
import com.torlavan.questions.listener.OnFragmentInteractionListener;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The swipe-card feed. No screen of the app hosts it, so a plain activity does. */
public class SwipeCardJobTest extends JobTestBase {

    /**
     * Gives the card fragment a container: a FrameLayout carrying R.id.content, so the add
     * transaction has a view to attach to. The callback is empty because the test reads the card
     * views directly.
     */
    public static class CardHost extends FragmentActivity implements OnFragmentInteractionListener {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            FrameLayout content = new FrameLayout(this);
            content.setId(R.id.content);
            setContentView(content);
            getSupportFragmentManager().beginTransaction().add(R.id.content, RecommendCardFragment.newInstance()).commit();
        }

        @Override
        public void onFragmentInteraction(Uri uri) {
        }
    }

    @Test
    public void cardsStackTheFeedSwipeAwayAndTheLastOneLoadsMore() {
        // On the server, category 0 takes every category, newest release first, so these lists
        // give the titles the cards are checked against.
        JsonArray page1 = call("GET", "/v1/issue/home?limit=3&page=1&category=0", null).getAsJsonArray("data");
        JsonArray page2 = call("GET", "/v1/issue/home?limit=3&page=2&category=0", null).getAsJsonArray("data");
        CardHost host = Robolectric.buildActivity(CardHost.class).setup().get();
        RecyclerView rv = host.findViewById(R.id.rv);
        waitFor(() -> rv.getChildCount() == 3);
        assertEquals(title(page1, 0), text(top(rv), R.id.tv_title));

        swipeTopCard(rv);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals(title(page1, 1), text(top(rv), R.id.tv_title));
        swipeTopCard(rv);
        // The second swipe leaves one card, and the test expects it to load page 2, so the count
        // becomes that card plus the new page.
        waitFor(() -> rv.getAdapter().getItemCount() == 1 + page2.size());
        assertEquals(title(page1, 2), text(top(rv), R.id.tv_title));
    }

    private static String title(JsonArray issues, int i) {
        JsonObject issue = issues.get(i).getAsJsonObject();
        // Builds the title a card is expected to show: an issue named 脑筋急转弯 with two question ids
        // gives 脑筋急转弯(共2题).
        return issue.get("name").getAsString() + "(共" + issue.getAsJsonArray("qids").size() + "题)";
    }

    /** The card drawn on top: the last child. */
    private static android.view.View top(RecyclerView rv) {
        return rv.getChildAt(rv.getChildCount() - 1);
    }

    /** Drags the top card to the right, past half the width, and lets go. */
    private static void swipeTopCard(RecyclerView rv) {
        // The finger goes down a quarter of the way in and moves 20 times by a 25th of the width,
        // 10 ms apart. It travels 0.8 of the width and lifts past the right edge: on a 1000 px
        // list, from x 250 to 1050.
        long down = SystemClock.uptimeMillis();
        float y = rv.getHeight() / 2f;
        float x = rv.getWidth() / 4f;
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        long t = down;
        for (int i = 1; i <= 20; i++) {
            t += 10;
            rv.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x + i * rv.getWidth() / 25f, y, 0));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, x + 20 * rv.getWidth() / 25f, y, 0));
        // Two seconds of main-looper time let the swipe's animation and removal finish before the
        // next assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }
}
