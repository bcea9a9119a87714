/*
 * Checks the invite screen against the backend. Two sign-ups use this user's invite code, and the
 * invited list is read straight from the server as the expected data. The screen is then built
 * with the code as its extra. The test compares the shown code and the first row's nickname with
 * that data. It taps the second row and expects the other-user page to open with that user's id.
 * Tapping the share icon must finish the screen with RESULT_OK.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.torlavan.questions.activity.InviteFriendsActivity;
import com.torlavan.questions.activity.OtherUserCenterActivity;
import com.torlavan.questions.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;

public class InviteJobTest extends AccountJobSupport {

    @Test
    public void inviteScreenListsInvitedUsersOpensThemAndShares() {
        User me = loginAs(phone());
        signUp(me.getInviteCode());
        signUp(me.getInviteCode());
        JsonArray invited = call("GET", "/v1/user/invited/list", null).getAsJsonArray("data");

        Intent intent = new Intent().putExtra("invite_code", me.getInviteCode()); // as MyFragment puts it
        InviteFriendsActivity invite = Robolectric.buildActivity(InviteFriendsActivity.class, intent).setup().get();
        assertEquals(me.getInviteCode(), ((TextView) invite.findViewById(R.id.tv_invite_code)).getText().toString());
        RecyclerView rv = invite.findViewById(R.id.rv);
        waitFor(() -> rows(rv) == 2);
        assertTrue(invite.findViewById(R.id.ll_invite_friends).isShown());
        frames();
        assertEquals(invited.get(0).getAsJsonObject().get("nickname").getAsString(),
                ((TextView) rv.getChildAt(0).findViewById(R.id.tv_nickname)).getText().toString());

        rv.getChildAt(1).findViewById(R.id.ll_parent).performClick();
        Intent opened = shadowOf(invite).getNextStartedActivity();
        assertEquals(OtherUserCenterActivity.class.getName(), opened.getComponent().getClassName());
        // Rows are expected in the server's order, so the second row on screen matches element 1
        // of invited.
        assertEquals(invited.get(1).getAsJsonObject().get("id").getAsString(), opened.getStringExtra("user_id"));

        tap(invite.findViewById(R.id.iv_wx));
        settle();
        assertTrue(invite.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(invite).getResultCode());
    }
}
