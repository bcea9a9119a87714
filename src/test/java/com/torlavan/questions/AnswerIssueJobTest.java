/*
 * Drives answering an issue end to end under Robolectric against the test backend. Each test
 * publishes issues as one user, logs in as another, then walks the screens in order (feed or tap,
 * entry page, answering, result, share) and checks both the views and the backend's records.
 * Answering runs on a clock, so tests advance the main looper by set times between clicks. A free
 * entry scores 2 per right answer and nothing for a wrong one; a paid entry costs 10 tickets and
 * scores 20 per right answer and 5 per wrong one.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.torlavan.questions.activity.AnswerIssueActivity;
import com.torlavan.questions.activity.AnswerIssueRechargeActivity;
import com.torlavan.questions.activity.AnswerIssueResultActivity;
import com.torlavan.questions.activity.HomeActivity;
import com.torlavan.questions.activity.IssueShareDialogActivity;
import com.torlavan.questions.activity.LoginActivity;
import com.torlavan.questions.adapter.IssueItemRecommendAdapter;
import com.torlavan.questions.adapter.IssueQuestionItemAdapter;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.utils.UserUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** Answer an issue, from the tap on a card to the result page and its share. */
public class AnswerIssueJobTest extends IssueJobSupport {

    @Test
    public void cardTapAnswersFreeIssueThenShowsResultAndShares() {
        // The tapped row at position 0 must carry iid, so the test relies on the newest issue
        // heading the answerer's feed.
        final int iid = publish("13912341001", "看视频猜地名");
        // The cover is copied right after publish so that the share intent can be checked against
        // it at the end.
        String issueCover = cover;
        loginAs("13912341101");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView feed = home.findViewById(R.id.rv);
        // Row 0 exists only once the feed has loaded, so the click waits for it.
        waitFor(() -> feed.findViewHolderForAdapterPosition(0) != null);
        feed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_is_joined).performClick();

        Intent entry = nextStarted(home, AnswerIssueRechargeActivity.class);
        assertEquals(iid, entry.getIntExtra("issue_id", 0));
        AnswerIssueRechargeActivity recharge = Robolectric.buildActivity(AnswerIssueRechargeActivity.class, entry).setup().get();
        // A new user starts with 50 tickets, and the label ends in that count once the wallet has
        // loaded.
        waitFor(() -> text(recharge, R.id.tv_my_ticket).endsWith("50"));
        click(recharge, R.id.btn_free);

        AnswerIssueActivity a = answering(nextStarted(recharge, AnswerIssueActivity.class));
        watch(a, "1/2");
        assertEquals("广州", text(a, R.id.tv_answer_three));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_select_option).getVisibility());
        // With a free entry, a right answer adds 2, so the total goes from 0 to 2 and the gain
        // label reads +2.
        click(a, R.id.rl_answer_one);
        waitFor(() -> "2".equals(text(a, R.id.tv_total_qu)));
        assertEquals("+2", text(a, R.id.tv_add_qu));
        assertEquals(R.mipmap.answer_right, image(a, R.id.iv_option_checkbox_one));

        // 1.3 s after an answer the next question comes up. Question 2 has only two options, so
        // its third row is hidden.
        idleFor(1300);
        watch(a, "2/2");
        assertEquals(View.GONE, a.findViewById(R.id.rl_answer_three).getVisibility());
        click(a, R.id.rl_answer_one);
        // A wrong pick marks the chosen option wrong and the right one right, and the free total
        // stays at 2.
        waitFor(() -> image(a, R.id.iv_option_checkbox_one) == R.mipmap.answer_wrong);
        assertEquals(R.mipmap.answer_right, image(a, R.id.iv_option_checkbox_two));
        assertEquals("2", text(a, R.id.tv_total_qu));
        idleFor(1300);

        // After the last question the same 1.3 s opens the result page and finishes the answering
        // screen.
        Intent resultIntent = nextStarted(a, AnswerIssueResultActivity.class);
        assertTrue(a.isFinishing());
        AnswerIssueResultActivity result = Robolectric.buildActivity(AnswerIssueResultActivity.class, resultIntent).setup().get();
        // The result page fills from several requests, so all three conditions are awaited
        // together: 2 credits, one statistics row per question, and at least one recommended
        // issue.
        waitFor(() -> "获得 2 趣币".equals(text(result, R.id.tv_credits))
                && ((RecyclerView) result.findViewById(R.id.rv_statistics)).getAdapter().getItemCount() == 2
                && ((RecyclerView) result.findViewById(R.id.rv_recommend)).getAdapter().getItemCount() > 0);
        assertEquals("答对 1/2 题", text(result, R.id.tv_correct_count));
        // the author logged in by phone and has no avatar; the name shows all the same
        assertEquals("出题人：用户1001", text(result, R.id.tv_author));

        click(result, R.id.btn_share);
        Intent shareIntent = nextStarted(result, IssueShareDialogActivity.class);
        assertEquals(issueCover, shareIntent.getStringExtra("issue_cover_video_url"));
        IssueShareDialogActivity share = Robolectric.buildActivity(IssueShareDialogActivity.class, shareIntent).setup().get();
        click(share, R.id.iv_wx);
        // The share counts only once the backend records it, and the dialog closes after the tap.
        waitFor(() -> server.shares(iid) == 1);
        assertTrue(share.isFinishing());
    }

    @Test
    public void resultRowsBoundAgainShowOnlyTheirOwnQuestionOrIssue() {
        String video = null; // one the backend holds, so its frame shows
        for (JsonElement e : call("GET", "/v1/issue/home?limit=1000", null).getAsJsonArray("data")) {
            String c = e.getAsJsonObject().has("cover") ? e.getAsJsonObject().get("cover").getAsString() : "";
            // The last seeded cover found wins; it becomes the qvideo of both issues saved below.
            video = c.contains("/qube/seed-") ? c : video;
        }
        loginAs("13912341006");
        int iid = post("/v1/issue/save", "{\"question\":{\"title\":\"首都？\",\"qvideo\":\"" + video
                + "\",\"options\":[\"北京\",\"上海\"],\"answer\":1}}").getAsJsonObject("data").get("iid").getAsInt();
        // Saving with the iid adds a second question to the same issue; this one has no video, and
        // its right answer is 2.
        post("/v1/issue/save", "{\"question\":{\"iid\":" + iid + ",\"title\":\"没有视频\",\"options\":[\"苏州\",\"杭州\"],\"answer\":2}}");
        post("/v1/issue/" + iid + "/release", "{\"name\":\"两题都错\",\"category\":3}");
        // A second released issue gives the result page something to recommend.
        int next = post("/v1/issue/save", "{\"question\":{\"title\":\"下一套\",\"qvideo\":\"" + video
                + "\",\"options\":[\"是\",\"否\"],\"answer\":1}}").getAsJsonObject("data").get("iid").getAsInt();
        post("/v1/issue/" + next + "/release", "{\"name\":\"推荐的下一套\",\"category\":3}");
        loginAs("13912341106");
        JsonArray qids = issueJson(iid).getAsJsonArray("qids");
        // Free entry, then option 2 on question 1 (right is 1) and option 1 on question 2 (right
        // is 2), so both answers are wrong.
        call("GET", "/v1/issue/challage?isFree=true&iid=" + iid + "&qid=" + qids.get(0), null);
        post("/v1/issue/challage", "{\"iid\":" + iid + ",\"qid\":" + qids.get(0) + ",\"answer\":2}");
        post("/v1/issue/challage", "{\"iid\":" + iid + ",\"qid\":" + qids.get(1) + ",\"answer\":1}");

        AnswerIssueResultActivity result = Robolectric.buildActivity(AnswerIssueResultActivity.class, tap(iid)).setup().get();
        RecyclerView trace = result.findViewById(R.id.rv_trace);
        RecyclerView recommend = result.findViewById(R.id.rv_recommend);
        // Waits until both lists have rows and their first images are real pictures rather than
        // the placeholder, so the checks below compare loaded images.
        waitFor(() -> trace.getAdapter().getItemCount() == 2 && recommend.getChildCount() > 0
                && picture(trace.getChildAt(0), R.id.iv_question_video) != null && picture(recommend.getChildAt(0), R.id.iv_cover) != null);
        Drawable frame = picture(trace.getChildAt(0), R.id.iv_question_video);
        Drawable cover = picture(recommend.getChildAt(0), R.id.iv_cover);

        // row 1 (video; right answer 1, picked 2) shows question 2 (no video; right answer 2, picked 1)
        IssueQuestionItemAdapter questions = (IssueQuestionItemAdapter) trace.getAdapter();
        IssueQuestionItemAdapter.ViewHolder row = (IssueQuestionItemAdapter.ViewHolder) trace.getChildViewHolder(trace.getChildAt(0));
        // Binding a used holder to another position is what recycling does. The option-two mark
        // must switch to the right icon straight away.
        questions.onBindViewHolder(row, 1);
        assertEquals(R.mipmap.answer_right, shadowOf(((ImageView) row.itemView.findViewById(R.id.iv_option_checkbox_two)).getDrawable()).getCreatedFromResId());
        settle();
        // Once queued image work has run, the old frame must be gone, since question 2 has no
        // video to show.
        assertNotSame(frame, picture(row.itemView, R.id.iv_question_video));
        row.itemView.findViewById(R.id.iv_question_video).performClick();
        // Tapping the picture of a question without a video opens nothing.
        assertNull(shadowOf(result).getNextStartedActivity());

        // a recommended card shows an issue that has no picture
        IssueItemRecommendAdapter issues = (IssueItemRecommendAdapter) recommend.getAdapter();
        // An issue parsed with only an id and a name has no cover at all.
        issues.add(new Gson().fromJson("{\"id\":1,\"name\":\"没有封面\"}", Issue.class));
        issues.onBindViewHolder((IssueItemRecommendAdapter.ViewHolder) recommend.getChildViewHolder(recommend.getChildAt(0)), issues.getItemCount() - 1);
        settle();
        // The reused card must drop the earlier issue's cover instead of keeping it.
        assertNotSame(cover, picture(recommend.getChildAt(0), R.id.iv_cover));
    }

    /** The picture an image view shows once it is more than a placeholder, else null. */
    private static Drawable picture(View root, int id) {
        Drawable d = ((ImageView) root.findViewById(id)).getDrawable();
        // The Robolectric shadow tells which resource a drawable was built from; one built from
        // the default square counts as not loaded yet.
        return d != null && shadowOf(d).getCreatedFromResId() != R.mipmap.square_bg_default ? d : null;
    }

    @Test
    public void paidEntrySpendsTicketsAndScoresTwentyRightFiveWrong() {
        int iid = publish("13912341002", "付费题");
        loginAs("13912341102");
        AnswerIssueRechargeActivity recharge = Robolectric.buildActivity(AnswerIssueRechargeActivity.class, tap(iid)).setup().get();
        waitFor(() -> text(recharge, R.id.tv_my_ticket).endsWith("50"));
        click(recharge, R.id.btn_ticket);

        AnswerIssueActivity a = answering(nextStarted(recharge, AnswerIssueActivity.class));
        watch(a, "1/2");
        click(a, R.id.rl_answer_one);
        waitFor(() -> "20".equals(text(a, R.id.tv_total_qu)));
        assertEquals("+20", text(a, R.id.tv_add_qu));
        idleFor(1300);
        watch(a, "2/2");
        click(a, R.id.rl_answer_one);
        // A wrong answer in a paid entry still adds 5: 20 + 5 = 25.
        waitFor(() -> "25".equals(text(a, R.id.tv_total_qu)));
        assertEquals("+5", text(a, R.id.tv_add_qu));

        // The backend's own score must match the screen, and the wallet must be 10 tickets lower:
        // 50 - 10 = 40.
        assertEquals(25, call("GET", "/v1/issue/challage/result?iid=" + iid, null).getAsJsonObject("data").get("credits").getAsInt());
        assertEquals(40, call("GET", "/v1/user/wallet", null).getAsJsonObject("data").get("ticket").getAsInt());
    }

    @Test
    public void paidEntryWithoutTicketsIsRefusedButFreeEntryStarts() {
        int iid = publish("13912341003", "没有币券");
        loginAs("13912341103");
        int spent = 0;
        for (JsonElement e : call("GET", "/v1/issue/home?limit=1000", null).getAsJsonArray("data")) {
            JsonObject issue = e.getAsJsonObject();
            // Pays into other issues that have questions until the sum of their ticket prices
            // reaches 50, the new user's starting balance.
            if (spent < 50 && issue.get("id").getAsInt() != iid && issue.getAsJsonArray("qids").size() > 0) {
                call("GET", "/v1/issue/challage?isFree=false&iid=" + issue.get("id") + "&qid=" + issue.getAsJsonArray("qids").get(0), null);
                spent += issue.get("ticket").getAsInt();
            }
        }
        AnswerIssueRechargeActivity recharge = Robolectric.buildActivity(AnswerIssueRechargeActivity.class, tap(iid)).setup().get();
        // The label must end in a zero balance after the full-width colon.
        waitFor(() -> text(recharge, R.id.tv_my_ticket).endsWith("：0"));
        click(recharge, R.id.btn_ticket);
        // The paid entry is refused with a toast and starts nothing, while the free entry still
        // starts and carries is_free set to true.
        assertEquals("币券不足", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(recharge).getNextStartedActivity());

        click(recharge, R.id.btn_free);
        assertTrue(nextStarted(recharge, AnswerIssueActivity.class).getBooleanExtra("is_free", false));
    }

    @Test
    public void countdownRunningOutSkipsEachQuestionThenOpensResult() {
        int iid = publish("13912341004", "倒计时");
        loginAs("13912341104");
        AnswerIssueRechargeActivity recharge = Robolectric.buildActivity(AnswerIssueRechargeActivity.class, tap(iid)).setup().get();
        click(recharge, R.id.btn_free);
        AnswerIssueActivity a = answering(nextStarted(recharge, AnswerIssueActivity.class));
        watch(a, "1/2");
        // 4.5 s in, the countdown label reads 5s and the first question is still showing; 5 s
        // later it has moved on unanswered.
        idleFor(4500);
        assertEquals("5s", text(a, R.id.tv_count_down));
        assertEquals("1/2", text(a, R.id.tv_pos));
        idleFor(5000);
        watch(a, "2/2");
        // Another 10 s lets the second question run out too, which opens the result page.
        idleFor(10000);

        Intent resultIntent = nextStarted(a, AnswerIssueResultActivity.class);
        assertEquals(2, resultIntent.getIntExtra("total_question", 0));
        // No question in the backend's trace has an answer, so a timeout records none.
        for (JsonElement q : call("GET", "/v1/issue/challage/trace?iid=" + iid, null).getAsJsonArray("data")) {
            assertTrue(q.getAsJsonObject().get("my_answer") == null);
        }
    }

    @Test
    public void questionWithoutVideoShowsItsOptionsAndCountsDownAfterLeavingAndComingBack() {
        loginAs("13912341007");
        int iid = post("/v1/issue/save", "{\"question\":{\"title\":\"无视频？\",\"options\":[\"甲\",\"乙\"],\"answer\":1}}")
                .getAsJsonObject("data").get("iid").getAsInt();
        post("/v1/issue/" + iid + "/release", "{\"name\":\"无视频\",\"category\":1}");
        loginAs("13912341107");
        AnswerIssueRechargeActivity recharge = Robolectric.buildActivity(AnswerIssueRechargeActivity.class, tap(iid)).setup().get();
        click(recharge, R.id.btn_free);
        ActivityController<AnswerIssueActivity> controller = Robolectric.buildActivity(AnswerIssueActivity.class,
                nextStarted(recharge, AnswerIssueActivity.class));
        AnswerIssueActivity a = answering(controller);
        // With no video there is nothing to load: the options show at once and the loading
        // animation stays hidden.
        waitFor(() -> "1/1".equals(text(a, R.id.tv_pos)));
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_select_option).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.rl_loading_question_anim).getVisibility());
        idleFor(2500);
        assertEquals("7s", text(a, R.id.tv_count_down));

        // Leaving and coming back through the lifecycle shows the back notice. 2 s later the label
        // reads 5s, two below the 7s it showed, so the count carries on rather than starting over.
        controller.pause().stop().restart().start().resume();
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_back_tips).getVisibility());
        idleFor(2000);
        assertEquals("5s", text(a, R.id.tv_count_down));
    }

    @Test
    public void tapOpensLoginWhenLoggedOutAndResultWhenAlreadyAnswered() {
        int iid = publish("13912341005", "答过了");
        UserUtils.logout();
        // When logged out, tapping an issue leads to the login page.
        assertEquals(LoginActivity.class.getName(), tap(iid).getComponent().getClassName());

        loginAs("13912341105");
        call("GET", "/v1/issue/challage?isFree=true&iid=" + iid + "&qid=" + issueJson(iid).getAsJsonArray("qids").get(0), null);
        // Having entered once, the same tap now leads to the result page, which stays open and
        // shows 0 of 2 right because nothing was answered.
        Intent intent = tap(iid);
        assertEquals(AnswerIssueResultActivity.class.getName(), intent.getComponent().getClassName());
        AnswerIssueResultActivity result = Robolectric.buildActivity(AnswerIssueResultActivity.class, intent).setup().get();
        waitFor(() -> "答对 0/2 题".equals(text(result, R.id.tv_correct_count)));
        assertFalse(result.isFinishing());
    }
}
