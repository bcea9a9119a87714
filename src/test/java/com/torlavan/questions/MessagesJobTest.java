/*
 * Robolectric tests for the user message list. Each test logs in, creates messages through the
 * backend, opens the list from the home screen or directly, and waits on the UI instead of
 * sleeping. The first test follows unread state from the home badge through each row's dot and
 * back to the badge. The second shows that pulling an empty list does not stop later pulls.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlavan.questions.activity.HomeActivity;
import com.torlavan.questions.activity.UserMessageActivity;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class MessagesJobTest extends AccountJobSupport {

    /**
     * The badge is checked at both ends: visible before any message is opened, gone once both are
     * read and the home screen resumes.
     */
    @Test
    public void openingUnreadMessagesMarksThemReadAndClearsTheBadge() {
        User me = loginAs(phone());
        // The issue is released by the logged-in user, so another user who joins it sends messages
        // to this one.
        int[] issue = releaseIssue(UserUtils.getLoginUserToken());
        joinPaid(signUp(me.getInviteCode()), issue); // an invite message (16), then an owner reward (20)

        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        tap(home.get().findViewById(R.id.ib_me));
        View badge = home.get().findViewById(R.id.tv_message_unread);
        // The badge only shows once the unread count has loaded, so it is polled rather than read
        // at once.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        tap(home.get().findViewById(R.id.iv_notice));
        // Home is paused while the message screen covers it, so that resume() at the end can
        // refresh the badge.
        home.pause();
        UserMessageActivity messages = follow(home.get(), UserMessageActivity.class);
        RecyclerView rv = messages.findViewById(R.id.xrv);
        // Two rows are expected: the reward on top and the invite below, which is the order read
        // on the next lines.
        waitFor(() -> rows(rv) == 2);
        frames();
        View reward = rv.getChildAt(0), invite = rv.getChildAt(1);
        assertEquals("￥1.0", ((TextView) reward.findViewById(R.id.tv_cash)).getText().toString());
        assertTrue(((TextView) invite.findViewById(R.id.tv_des)).getText().toString().contains("用户"));
        assertEquals(null, invite.findViewById(R.id.tv_cash)); // the earn-info layout, not the reward one
        assertEquals(View.VISIBLE, invite.findViewById(R.id.iv_unread).getVisibility());

        // Only the invite's dot clears. The server count goes from 2 unread to 1, as asserted
        // below.
        invite.findViewById(R.id.rl_parent).performClick(); // marked read, then the list reloads
        waitFor(() -> unread(rv, 1) == View.GONE);
        assertEquals(View.VISIBLE, unread(rv, 0));
        assertEquals(1, call("GET", "/v1/user/message/unread", null).getAsJsonObject("data").get("count").getAsInt());
        rv.getChildAt(0).findViewById(R.id.rl_parent).performClick();
        waitFor(() -> unread(rv, 0) == View.GONE);

        messages.finish();
        home.resume();
        waitFor(() -> badge.getVisibility() == View.GONE);
    }

    @Test
    public void anEmptyListPulledOnceCanBePulledAgain() {
        loginAs(phone());
        int[] issue = releaseIssue(UserUtils.getLoginUserToken());
        UserMessageActivity messages = Robolectric.buildActivity(UserMessageActivity.class).setup().get();
        RecyclerView rv = messages.findViewById(R.id.xrv);
        // The first load has to finish before the pull, or the pull would overlap it.
        settle();
        WalletJobsTest.pull(rv);
        settle(); // no messages yet
        assertNull(ShadowToast.getTextOfLatestToast()); // an empty page is no error
        // The message arrives only after the empty pull; the second pull must fetch it.
        joinPaid(signUp(null), issue); // an owner reward message
        WalletJobsTest.pull(rv);
        waitFor(() -> rows(rv) == 1);
    }

    /** The unread dot of the row at position, once the list has laid out both rows again. */
    private static int unread(RecyclerView rv, int position) {
        frames();
        // Returns -1 whenever the list does not hold exactly two children, as during the reload
        // after a click. A waitFor comparing against GONE then keeps polling instead of reading a
        // missing or stale row.
        return rv.getChildCount() == 2 ? rv.getChildAt(position).findViewById(R.id.iv_unread).getVisibility() : -1;
    }
}
