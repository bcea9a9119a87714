/*
 * Tests for the list of issues the logged-in user has answered. One account releases issues
 * through the backend, a second account enters them, and then the list is checked. The checks
 * cover newest-first order in a two-column grid, opening a result, paging by 20, and refreshing
 * after an empty pull. releasedIssue returns an {iid, qid} pair, and answer() uses both ids.
 */
package com.torlavan.questions;

import static com.torlavan.questions.MyIssuesJobTest.text;
import static com.torlavan.questions.PublishJobTest.await;
import static com.torlavan.questions.PublishJobTest.build;
import static com.torlavan.questions.PublishJobTest.click;
import static com.torlavan.questions.PublishJobTest.saveDraft;
import static com.torlavan.questions.PublishJobTest.started;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.torlavan.questions.activity.AnswerIssueResultActivity;
import com.torlavan.questions.activity.MyAnswerIssueListActivity;

import org.junit.Test;

public class MyAnswersJobTest extends JobTestBase {

    @Test
    public void answeredIssuesJob() {
        // loginAs switches the current account, so the issues belong to this user and the answers
        // come from the next one.
        loginAs("13912347001");
        int[] first = releasedIssue("第一套"), second = releasedIssue("第二套");
        loginAs("13912347002");
        answer(first);
        answer(second);

        MyAnswerIssueListActivity answered = build(MyAnswerIssueListActivity.class, new Intent());
        RecyclerView grid = answered.findViewById(R.id.rv);
        await(() -> grid.getChildCount() == 2);
        assertEquals(2, ((StaggeredGridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The newest answer comes first, so the second issue is row 0. The title is the release
        // name plus the count of its one question.
        assertEquals("第二套(共1题)", text(grid.getChildAt(0), R.id.tv_title));
        assertEquals("第一套(共1题)", text(grid.getChildAt(1), R.id.tv_title));
        click(grid.getChildAt(1).findViewById(R.id.iv_cover));
        // first[0] is the iid. Tapping row 1's cover must open the results screen for that issue.
        assertEquals(first[0], started(answered, AnswerIssueResultActivity.class).getIntExtra("issue_id", 0));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextTwenty() {
        loginAs("13912347003");
        // 21 issues is one more than a page of 20. The first load shows 20, and reaching the end
        // must fetch the 21st.
        int[][] issues = new int[21][];
        for (int k = 0; k < issues.length; k++) {
            issues[k] = releasedIssue("套题" + k);
        }
        loginAs("13912347004");
        for (int[] issue : issues) {
            answer(issue);
        }
        MyAnswerIssueListActivity answered = build(MyAnswerIssueListActivity.class, new Intent());
        RecyclerView grid = answered.findViewById(R.id.rv);
        await(() -> grid.getAdapter().getItemCount() == 20);
        flick(grid);
        await(() -> grid.getAdapter().getItemCount() == 21);
    }

    @Test
    public void anEmptyListPulledOnceCanBePulledAgain() {
        loginAs("13912347005");
        int[] issue = releasedIssue("新套题");
        loginAs("13912347006");
        MyAnswerIssueListActivity answered = build(MyAnswerIssueListActivity.class, new Intent());
        RecyclerView grid = answered.findViewById(R.id.rv);
        settle();
        WalletJobsTest.pull(grid);
        settle(); // nothing answered yet
        // The answer comes only after the empty pull, so the second pull shows that the first one
        // left refreshing usable.
        answer(issue);
        WalletJobsTest.pull(grid);
        await(() -> grid.getAdapter().getItemCount() == 1);
    }

    /** An issue of one question released by the logged-in user: {iid, qid}. */
    private static int[] releasedIssue(String name) {
        int iid = saveDraft(0, name, "选项");
        // saveDraft returns only the iid, so the id of the draft's single question is read back
        // from the draft list.
        int qid = call("GET", "/v1/issue/" + iid + "/draft", null).getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsInt();
        post("/v1/issue/" + iid + "/release", "{\"name\":\"" + name + "\",\"category\":2}");
        return new int[]{iid, qid};
    }

    /** Enters the issue for free as the answering screen does, which makes the user one who answered it. */
    private static void answer(int[] issue) {
        // ts is in Unix seconds. For example, 1700000000123 ms / 1000 gives 1700000000.
        call("GET", "/v1/issue/challage?iid=" + issue[0] + "&qid=" + issue[1] + "&ts=" + System.currentTimeMillis() / 1000 + "&isFree=true", null);
    }
}
