/*
 * Tests for the category, duration and ticket pickers. Each picker is started with an empty
 * intent, its rows are read once both the adapter and the layout agree on the count, and a tapped
 * row must finish the activity with RESULT_OK and its value as an extra. The category choices come
 * from the server and are compared with a direct backend call. The duration and ticket choices are
 * fixed lists checked by position. The back button must finish with RESULT_CANCELED.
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
import com.google.gson.JsonObject;
import com.torlavan.questions.activity.SelectIssueCategoryActivity;
import com.torlavan.questions.activity.SelectIssueDurationActivity;
import com.torlavan.questions.activity.SelectIssueTicketActivity;
import com.torlavan.questions.model.IssueCategory;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The pickers, started for a result, list their choices and return the tapped one. */
public class PickersTest extends JobTestBase {

    private static <T extends Activity> T start(Class<T> picker) {
        return Robolectric.buildActivity(picker, new Intent()).setup().get();
    }

    /** Waits until the list shows {@code rows} rows; returns the text of row {@code row}. */
    private static String rowText(Activity a, int rows, int row) {
        final RecyclerView rv = a.findViewById(R.id.rv);
        // Both counts are awaited: the adapter can hold data before layout creates children, and
        // getChildAt needs laid-out children.
        waitFor(() -> rv.getAdapter().getItemCount() == rows && rv.getChildCount() == rows);
        return ((TextView) rv.getChildAt(row).findViewById(R.id.tv_name)).getText().toString();
    }

    /** Taps row {@code row}; the picker must close with RESULT_OK and hand back its data. */
    private static Intent tap(Activity a, int row) {
        RecyclerView rv = a.findViewById(R.id.rv);
        // The row's item view is clicked. The helper's asserts then require finish() and
        // setResult(RESULT_OK) in that same click.
        rv.getChildAt(row).performClick();
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    @Test
    public void categoryPickerListsTheServersCategoriesAndReturnsTheTappedOne() {
        // The server's list is fetched first, so the expected row count and the chosen item come
        // from the same data the picker loads.
        JsonArray categories = call("GET", "/v1/issue/category", null).getAsJsonArray("data");
        JsonObject second = categories.get(1).getAsJsonObject();
        SelectIssueCategoryActivity a = start(SelectIssueCategoryActivity.class);
        assertEquals(a.getString(R.string.xuanzefenlei), ((TextView) a.findViewById(R.id.tv_title)).getText().toString());

        assertEquals(second.get("name").getAsString(), rowText(a, categories.size(), 1));
        IssueCategory chosen = (IssueCategory) tap(a, 1)
                .getSerializableExtra(SelectIssueCategoryActivity.EXTRA_ISSUE_CATEGORY);
        // Both id and name must survive the Serializable round trip through the result intent.
        assertEquals(second.get("id").getAsInt(), chosen.getId());
        assertEquals(second.get("name").getAsString(), chosen.getName());
    }

    @Test
    public void durationAndTicketPickersReturnTheTappedValue() {
        SelectIssueDurationActivity duration = start(SelectIssueDurationActivity.class);
        // Duration has 4 rows and row 2 is 240 minutes. Ticket has 3 rows and row 1 is 10. The
        // returned extra must be the bare number.
        assertEquals(duration.getString(R.string.issue_duration_minutes, 240), rowText(duration, 4, 2));
        assertEquals(240, tap(duration, 2).getIntExtra(SelectIssueDurationActivity.EXTRA_ISSUE_DURATION, 0));

        SelectIssueTicketActivity ticket = start(SelectIssueTicketActivity.class);
        assertEquals(ticket.getString(R.string.issue_ticket_num, 10), rowText(ticket, 3, 1));
        assertEquals(10, tap(ticket, 1).getIntExtra(SelectIssueTicketActivity.EXTRA_ISSUE_TICKET, 0));
    }

    @Test
    public void backClosesAPickerWithoutAChoice() {
        SelectIssueTicketActivity ticket = start(SelectIssueTicketActivity.class);
        ticket.findViewById(R.id.ll_back).performClick();
        assertTrue(ticket.isFinishing());
        // Back is expected to finish without setResult, leaving the default RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(ticket).getResultCode());
    }
}
