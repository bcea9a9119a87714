/*
 * Runs one like round trip across two screens against the backend. An author publishes an issue,
 * and a second user likes it from its card in the home feed. That user then unlikes it from the
 * author's grid on the other-user page. After each tap the test waits for the label to change and
 * checks the selected state. It also reads likeCount from the feed JSON, so the count on screen is
 * compared with what the server stored.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.torlavan.questions.activity.HomeActivity;
import com.torlavan.questions.activity.OtherUserCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Like an issue from its card, unlike it from its grid item; counts follow the server. */
public class LikeJobTest extends IssueJobSupport {

    @Test
    public void likeOnCardThenUnlikeOnGridFollowsServerCount() {
        // This first login only learns the author's id; publish logs in as the same phone again
        // before saving.
        String authorId = loginAs("13912342001").getId();
        int iid = publish("13912342001", "点个赞");
        loginAs("13912342101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.rv);
        // Position 0 is taken to be the issue just published, so the test relies on the feed
        // putting it first.
        waitFor(() -> feed.findViewHolderForAdapterPosition(0) != null);
        TextView cardLike = feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like);
        assertEquals("赞 0", cardLike.getText().toString());
        cardLike.performClick();
        waitFor(() -> "赞 1".equals(cardLike.getText().toString()));
        assertTrue(cardLike.isSelected());
        assertEquals(1, issueJson(iid).get("likeCount").getAsInt());

        Intent page = new Intent().putExtra(OtherUserCenterActivity.EXTRA_USER_ID, authorId);
        OtherUserCenterActivity other = Robolectric.buildActivity(OtherUserCenterActivity.class, page).setup().get();
        RecyclerView grid = other.findViewById(R.id.rv);
        waitFor(() -> grid.findViewHolderForAdapterPosition(0) != null);
        TextView gridLike = grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_like);
        assertEquals("赞 1", gridLike.getText().toString());
        assertTrue(gridLike.isSelected());
        gridLike.performClick();
        waitFor(() -> "赞 0".equals(gridLike.getText().toString()));
        assertFalse(gridLike.isSelected());
        assertEquals(0, issueJson(iid).get("likeCount").getAsInt());
    }
}
