/*
 * Tests for another user's page, as seen by a second logged-in account. It shows the author's
 * details and a grid of their released issues paged by 10, and its more button opens reporting for
 * that author. The report's text is checked against what the test server recorded. A second test
 * pulls an empty grid, publishes, and pulls again.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.torlavan.questions.activity.OtherUserCenterActivity;
import com.torlavan.questions.activity.UserReportActivity;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Another user's page with its paged grid of released issues, and reporting that user. */
public class OtherUserJobTest extends IssueJobSupport {

    @Test
    public void authorPageShowsDetailsPagesIssuesAndReportsThatUser() {
        String authorId = loginAs("13912343001").getId();
        // Eleven issues overflow the first page of 10, so flicking must load the 11th.
        for (int k = 0; k < 11; k++) {
            publish("13912343001", "第" + k + "套");
        }
        // Logging in as another account makes the page someone else's.
        String reporterId = loginAs("13912343101").getId();
        Intent page = new Intent().putExtra(OtherUserCenterActivity.EXTRA_USER_ID, authorId);
        OtherUserCenterActivity other = Robolectric.buildActivity(OtherUserCenterActivity.class, page).setup().get();
        RecyclerView grid = other.findViewById(R.id.rv);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        assertEquals("用户3001", text(other, R.id.tv_nickname));

        flick(grid);
        waitFor(() -> grid.getAdapter().getItemCount() == 11);

        click(other, R.id.iv_more);
        Intent report = nextStarted(other, UserReportActivity.class);
        // The report screen must receive the author's id, not the viewer's.
        assertEquals(authorId, report.getStringExtra(UserReportActivity.EXTRA_USER_ID));
        UserReportActivity reporting = Robolectric.buildActivity(UserReportActivity.class, report).setup().get();
        ((EditText) reporting.findViewById(R.id.et)).setText("广告");
        click(reporting, R.id.tv_right);
        waitFor(reporting::isFinishing);
        // The server stores each report as "reporterId:text" under the reported user's numeric id.
        assertEquals(Collections.singletonList(reporterId + ":广告"), server.reports(Integer.parseInt(authorId)));
    }

    @Test
    public void anEmptyGridPulledOnceCanBePulledAgain() {
        String authorId = loginAs("13912343002").getId();
        loginAs("13912343102");
        Intent page = new Intent().putExtra(OtherUserCenterActivity.EXTRA_USER_ID, authorId);
        RecyclerView grid = Robolectric.buildActivity(OtherUserCenterActivity.class, page).setup().get().findViewById(R.id.rv);
        settle();
        WalletJobsTest.pull(grid);
        // An empty first pull must not block the second one.
        settle(); // nothing released yet
        publish("13912343002", "新套题");
        WalletJobsTest.pull(grid);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
    }
}
