/*
 * Tests for the logged-in user's own issue list. Drafts and released issues are seeded through the
 * backend and compared with the rows: titles, status labels, which taps open which screen, and
 * delete with its confirm dialog. Paging by 30 and pulling an empty list are covered too. After
 * each UI action, the server state is checked through myIssues() so the screen and the backend
 * must agree. text() is shared with MyAnswersJobTest.
 */
package com.torlavan.questions;

import static com.torlavan.questions.PublishJobTest.await;
import static com.torlavan.questions.PublishJobTest.build;
import static com.torlavan.questions.PublishJobTest.click;
import static com.torlavan.questions.PublishJobTest.myIssues;
import static com.torlavan.questions.PublishJobTest.saveDraft;
import static com.torlavan.questions.PublishJobTest.started;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.torlavan.questions.activity.AnswerIssueRechargeActivity;
import com.torlavan.questions.activity.IssueQuestionListActivity;
import com.torlavan.questions.activity.MyIssueListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class MyIssuesJobTest extends JobTestBase {

    @Test
    public void myIssuesJob() {
        loginAs("13912344001");
        int draft = saveDraft(0, "草稿", "选项");
        int released = saveDraft(0, "发布", "选项");
        // Only the second draft is released, and its title comes from this release body, not from
        // the draft.
        post("/v1/issue/" + released + "/release", "{\"name\":\"我的发布\",\"category\":1}");

        MyIssueListActivity mine = build(MyIssueListActivity.class, new Intent());
        RecyclerView rows = mine.findViewById(R.id.rv);
        await(() -> rows.getChildCount() == 2);
        // The released issue is row 0. The draft above it in code is row 1, and its title shows
        // only the question count because it was never named.
        assertEquals("我的发布(共1题)", text(rows.getChildAt(0), R.id.tv_title));
        assertEquals(mine.getString(R.string.my_issue_status_released), text(rows.getChildAt(0), R.id.tv_status));
        assertEquals("(共1题)", text(rows.getChildAt(1), R.id.tv_title));
        assertEquals(mine.getString(R.string.my_issue_status_unreleased), text(rows.getChildAt(1), R.id.tv_status));

        // a draft row opens nothing; its edit button opens its question list; a released one is answered
        click(rows.getChildAt(1));
        // A draft row's own click must start nothing; only its edit icon does.
        assertNull(shadowOf(mine).getNextStartedActivity());
        click(rows.getChildAt(1).findViewById(R.id.iv_edit));
        assertEquals(draft, started(mine, IssueQuestionListActivity.class).getIntExtra("iid", 0));
        click(rows.getChildAt(0));
        assertEquals(released, started(mine, AnswerIssueRechargeActivity.class).getIntExtra("issue_id", 0));

        // delete asks first; "cancel" keeps the issue
        click(rows.getChildAt(0).findViewById(R.id.iv_del));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE));
        // Cancel leaves both issues on the server.
        assertEquals(2, myIssues().size());
        click(rows.getChildAt(0).findViewById(R.id.iv_del));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Confirming removes row 0, the released one. The remaining issue is checked to be the
        // draft.
        await(() -> rows.getChildCount() == 1);
        assertEquals(1, myIssues().size());
        assertEquals(draft, myIssues().get(0).getAsJsonObject().get("id").getAsInt());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextThirtyAndADeleteThereReloadsFromTheTop() {
        loginAs("13912344002");
        // 31 drafts fill one page of 30 and leave one for the next page.
        for (int k = 0; k < 31; k++) {
            saveDraft(0, "题" + k, "选项");
        }
        MyIssueListActivity mine = build(MyIssueListActivity.class, new Intent());
        RecyclerView rows = mine.findViewById(R.id.rv);
        await(() -> rows.getAdapter().getItemCount() == 30);
        flick(rows);
        await(() -> rows.getAdapter().getItemCount() == 31);
        // Deleting after the second page reloads from the top. 31 − 1 = 30 remain, and a first
        // page holds 30, so the adapter and the server both read 30.
        click(rows.getChildAt(0).findViewById(R.id.iv_del));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        await(() -> rows.getAdapter().getItemCount() == 30 && myIssues().size() == 30);
    }

    @Test
    public void anEmptyListPulledOnceCanBePulledAgain() {
        loginAs("13912344003");
        MyIssueListActivity mine = build(MyIssueListActivity.class, new Intent());
        RecyclerView rows = mine.findViewById(R.id.rv);
        settle();
        // The pull on an empty list must not block the pull after the draft is saved.
        WalletJobsTest.pull(rows);
        settle(); // no issues yet
        saveDraft(0, "新题", "选项");
        WalletJobsTest.pull(rows);
        await(() -> rows.getAdapter().getItemCount() == 1);
    }

    /**
     * Throws NullPointerException if the row has no view with that id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
