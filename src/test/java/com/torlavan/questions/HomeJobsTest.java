/*
 * Runs the start and home screens under Robolectric against the backend the base class provides,
 * comparing what the screens show with the same data fetched directly through call and post. The
 * static helpers build each scenario: homeController grants permissions and sets up HomeActivity,
 * startHome also settles it, releaseIssue and answerAs create issues and answers as a logged-in
 * user, and tap, text and playingUrl read the views. Several tests write
 * last_coin_statistical_show_time to now before starting home, which keeps the daily reward dialog
 * from opening so that it does not take the next started activity.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlavan.questions.activity.HomeActivity;
import com.torlavan.questions.activity.HomeRewardDialogActivity;
import com.torlavan.questions.activity.InviteFriendsActivity;
import com.torlavan.questions.activity.LoginActivity;
import com.torlavan.questions.activity.MyAnswerIssueListActivity;
import com.torlavan.questions.activity.MyIssueListActivity;
import com.torlavan.questions.activity.RankingListActivity;
import com.torlavan.questions.activity.SettingActivity;
import com.torlavan.questions.activity.SplashActivityVideo;
import com.torlavan.questions.activity.UserMessageActivity;
import com.torlavan.questions.activity.WalletActivity;
import com.torlavan.questions.activity.WebViewActivity;
import com.torlavan.questions.adapter.IssueItemCardAdapter;
import com.torlavan.questions.fragment.MyFragment;
import com.torlavan.questions.fragment.RecommendFragment;
import com.torlavan.questions.fragment.SquareFragment;
import com.torlavan.questions.model.Issue;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.LocalStorage;
import com.torlavan.questions.utils.UserUtils;
import com.torlavan.questions.widget.videoview.QubeIjkVideoView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

import java.time.Duration;

/** Start, recommend feed, "me" tab, ranking list, daily reward and the home screen's rules: tabs, login checks, back to exit. */
public class HomeJobsTest extends JobTestBase {

    @Test
    public void startPlaysPromoThenOpensHomeWhichLoadsCategories() {
        // A main/launcher intent, the one Android uses to start the app from its icon.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        SplashActivityVideo splash = Robolectric.buildActivity(SplashActivityVideo.class, launch).setup().get();
        ShadowVideoView video = shadowOf((VideoView) splash.findViewById(R.id.videoview));
        // The promo is the bundled raw resource, addressed by package name and raw id.
        assertEquals("android.resource://com.torlavan.questions/" + R.raw.promote, video.getVideoURIString());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Calling the completion listener with null stands in for the video ending; the splash
        // must finish and start the next activity.
        video.getOnCompletionListener().onCompletion(null);
        assertTrue(splash.isFinishing());
        startHome(shadowOf(splash).getNextStartedActivity());
        // The categories come straight from the backend, and the test waits until the app's map
        // holds the same number of entries before comparing them.
        JsonArray categories = call("GET", "/v1/issue/category", null).getAsJsonArray("data");
        waitFor(() -> PunchApplication.getInstance().getIssueCategoryMap().size() == categories.size());
        for (int i = 0; i < categories.size(); i++) {
            JsonObject c = categories.get(i).getAsJsonObject();
            // The app's map is keyed by the int id, and its value must be that category's name.
            assertEquals(c.get("name").getAsString(), PunchApplication.getInstance().getIssueCategoryMap().get(c.get("id").getAsInt()));
        }
    }

    @Test
    public void skipButtonOpensHomeBeforeTheVideoEnds() {
        SplashActivityVideo splash = Robolectric.buildActivity(SplashActivityVideo.class).setup().get();
        tap(splash.findViewById(R.id.tv_tiaoguo));
        assertTrue(splash.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void recommendFeedPlaysTheSelectedCardAndLoadsTheNextPage() {
        // Eleven issues in category 2 give the feed more than one page of ten; logging out
        // afterwards means the feed is read as a guest.
        loginAs("13912340001");
        for (int i = 0; i < 11; i++) {
            releaseIssue("推荐" + i, 2);
        }
        UserUtils.logout();
        // Page 1 is fetched before the activity starts, so cards 0 and 9 can be compared with it.
        JsonArray page1 = call("GET", "/v1/issue/home?limit=10&page=1&category=0", null).getAsJsonArray("data");
        HomeActivity home = startHome(new Intent());
        RecyclerView rv = home.findViewById(R.id.rv);
        // The wait covers three things: a full first page, at least one laid-out card, and
        // categories that have arrived.
        waitFor(() -> rv.getAdapter().getItemCount() == 10 && rv.getChildCount() > 0
                && PunchApplication.getInstance().getIssueCategoryMap().size() > 0);
        rv.getAdapter().notifyDataSetChanged(); // redraw with the categories that arrived meanwhile
        settle();

        View card = rv.findViewHolderForAdapterPosition(0).itemView;
        JsonObject first = page1.get(0).getAsJsonObject();
        // Every issue here has one question, so the title is the name followed by the one-question
        // suffix; the category label is the name for category 2.
        assertEquals(first.get("name").getAsString() + "(共1题)", text(card, R.id.tv_title));
        assertEquals("知识", text(card, R.id.tv_category_name));
        // The feed's single player sits in the first card and plays that issue's cover url.
        assertEquals(first.get("cover").getAsString(), playingUrl(card));

        // Each position gets ten seconds of main-looper time, so each smooth scroll and the card
        // selection that follows it can finish.
        synchronized (server) { // the next page answers only after the user went back a card and returned to the last
            for (int position : new int[]{9, 8, 9}) {
                rv.smoothScrollToPosition(position);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
            }
        }
        View last = rv.findViewHolderForAdapterPosition(9).itemView;
        assertEquals(page1.get(9).getAsJsonObject().get("cover").getAsString(), playingUrl(last));
        // Every visible card is counted, and exactly one of them may hold the player.
        int players = 0;
        for (int i = 0; i < rv.getChildCount(); i++) {
            players += playingUrl(rv.getChildAt(i)) != null ? 1 : 0;
        }
        assertEquals("one player, moved along", 1, players);
        // Once the monitor is released, page 2 arrives and the adapter grows past ten.
        waitFor(() -> rv.getAdapter().getItemCount() > 10);
        settle();
        JsonArray page2 = call("GET", "/v1/issue/home?limit=10&page=2&category=0", null).getAsJsonArray("data");
        // Ten plus page 2's size shows that page 2 was appended exactly once, even though the last
        // card was reached twice.
        assertEquals("page 2 once", 10 + page2.size(), rv.getAdapter().getItemCount());

        // a card bound again to an issue without author info shows no author left from before
        IssueItemCardAdapter cards = (IssueItemCardAdapter) rv.getAdapter();
        // The issue is parsed from JSON holding only id and name, so its author fields are null.
        cards.add(new Gson().fromJson("{\"id\":1,\"name\":\"无作者\"}", Issue.class));
        IssueItemCardAdapter.ViewHolder holder = (IssueItemCardAdapter.ViewHolder) rv.findViewHolderForAdapterPosition(9);
        // The holder at position 9 was bound before to an issue with an author, so binding it to
        // the new item shows whether the old nickname is cleared.
        cards.onBindViewHolder(holder, cards.getItemCount() - 1);
        assertEquals("", text(holder.itemView, R.id.tv_nickname));
    }

    @Test
    public void needUpdateDataReloadsTheFeedFromItsFirstPage() {
        // The controller is kept so a new intent and a pause/resume cycle can be driven on the
        // same activity.
        ActivityController<HomeActivity> controller = homeController(new Intent());
        RecyclerView rv = controller.get().findViewById(R.id.rv);
        waitFor(() -> rv.getAdapter().getItemCount() > 0);
        // The login and the release happen after the first load, so the new issue can only appear
        // if the feed reloads; the timestamp keeps the reward dialog away.
        loginAs("13912340002");
        releaseIssue("刚发布的", 1);
        LocalStorage.getInstance().put("last_coin_statistical_show_time", String.valueOf(System.currentTimeMillis()));

        // The flag arrives as a new intent; after resume, the reloaded feed must start with the
        // new issue and match page 1's size, not be appended to the old list.
        controller.newIntent(new Intent().putExtra(HomeActivity.EXTRA_IS_NEED_UPDATE_DATA, true));
        controller.pause().resume();
        waitFor(() -> rv.getChildCount() > 0 && "刚发布的(共1题)".equals(text(rv.getChildAt(0), R.id.tv_title)));
        int total = call("GET", "/v1/issue/home?limit=10&page=1&category=0", null).getAsJsonArray("data").size();
        assertEquals(total, rv.getAdapter().getItemCount());
    }

    @Test
    public void myTabShowsTheProfileAndOpensEachEntry() {
        User me = loginAs("13912340003");
        // The avatar is set to an issue cover url, which the backend serves, so the image load can
        // finish with a drawable.
        String avatar = releaseIssue("我的问卷", 3).get("cover").getAsString();
        post("/v1/auth/user/renewal", "{\"sign\":\"今天也答题\",\"avatar\":\"" + avatar + "\"}");
        int iid = releaseIssue("被答的问卷", 3).get("id").getAsInt();
        // answerAs logs in as the other user, so the owner logs in again before home starts.
        answerAs("13912340004", iid); // the owner gets a message
        loginAs("13912340003");
        LocalStorage.getInstance().put("last_coin_statistical_show_time", String.valueOf(System.currentTimeMillis()));

        HomeActivity home = startHome(new Intent());
        tap(home.findViewById(R.id.ib_me));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof MyFragment);
        // The "me" tab hides the top bar that the feed tabs show.
        assertEquals(View.GONE, home.findViewById(R.id.rl_top).getVisibility());
        JsonObject detail = call("GET", "/v1/auth/user/" + me.getId(), null).getAsJsonObject("data");
        // The profile arrives asynchronously; the wait covers the unread badge, the signature and
        // the avatar image.
        waitFor(() -> home.findViewById(R.id.tv_message_unread).getVisibility() == View.VISIBLE
                && "今天也答题".equals(text(home.getWindow().getDecorView(), R.id.tv_sign))
                && ((ImageView) home.findViewById(R.id.iv_avatar)).getDrawable() != null);
        View root = home.getWindow().getDecorView();
        assertEquals(detail.get("nickname").getAsString(), text(root, R.id.tv_nickname));
        assertEquals(detail.get("credits").getAsString(), text(root, R.id.tv_score));
        assertEquals(detail.get("inviteCode").getAsString(), text(root, R.id.tv_invite_code));

        // The two arrays are parallel: tapping the entry at index i must start the activity class
        // at index i.
        Class<?>[] opened = {UserMessageActivity.class, SettingActivity.class, InviteFriendsActivity.class,
                WebViewActivity.class, MyIssueListActivity.class, MyAnswerIssueListActivity.class, WalletActivity.class};
        int[] entries = {R.id.iv_notice, R.id.iv_setting, R.id.btn_invite_friends, R.id.iv_guide,
                R.id.ll_my_question, R.id.ll_liked, R.id.ll_wallet};
        for (int i = 0; i < entries.length; i++) {
            tap(root.findViewById(entries[i]));
            // getNextStartedActivity consumes the intent, so each iteration sees only the intent
            // from its own tap.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(opened[i].getName(), next.getComponent().getClassName());
            if (entries[i] == R.id.btn_invite_friends) {
                // The invite entry also passes the user's invite code on to the next screen.
                assertEquals(detail.get("inviteCode").getAsString(), next.getStringExtra("invite_code"));
            }
        }
    }

    @Test
    public void guestIsSentToLoginFromMeAndWriteAndStaysOnItsTab() {
        HomeActivity home = startHome(new Intent());
        // With no login, no reward dialog is started.
        assertNull("no reward dialog for a guest", shadowOf(home).getNextStartedActivity());
        for (int id : new int[]{R.id.ib_me, R.id.ib_write}) {
            tap(home.findViewById(id));
            assertEquals(LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
            // After each redirect to login, home stays on the recommend tab with its top bar
            // visible.
            assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof RecommendFragment);
            assertEquals(View.VISIBLE, home.findViewById(R.id.rl_top).getVisibility());
        }
    }

    @Test
    public void tabsSwapTheFragmentsAndTabOneReturnsToRecommend() {
        loginAs("13912340005");
        LocalStorage.getInstance().put("last_coin_statistical_show_time", String.valueOf(System.currentTimeMillis()));
        ActivityController<HomeActivity> controller = homeController(new Intent());
        HomeActivity home = controller.get();
        // The recommend fragment instance is kept, so assertSame can show it is reused and not
        // created again.
        Fragment recommend = home.getSupportFragmentManager().findFragmentById(R.id.content);
        // The selected tab's label turns white.
        int white = home.getResources().getColor(R.color.white);

        tap(home.findViewById(R.id.ll_square));
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.content) instanceof SquareFragment);
        assertEquals(white, ((TextView) home.findViewById(R.id.tv_square)).getCurrentTextColor());
        tap(home.findViewById(R.id.ll_recommend));
        assertSame(recommend, home.getSupportFragmentManager().findFragmentById(R.id.content));
        assertEquals(white, ((TextView) home.findViewById(R.id.tv_recommend)).getCurrentTextColor());

        tap(home.findViewById(R.id.ib_me));
        assertEquals(View.GONE, home.findViewById(R.id.rl_top).getVisibility());
        tap(home.findViewById(R.id.ib_home));
        assertSame(recommend, home.getSupportFragmentManager().findFragmentById(R.id.content));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_top).getVisibility());

        // logging out in settings brings home back on tab 1
        tap(home.findViewById(R.id.ib_me));
        // EXTRA_TAB 1, delivered as a new intent and followed by resume, must bring back the same
        // recommend fragment and the top bar.
        controller.newIntent(new Intent().putExtra(HomeActivity.EXTRA_TAB, 1));
        controller.pause().resume();
        settle();
        assertSame(recommend, home.getSupportFragmentManager().findFragmentById(R.id.content));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rl_top).getVisibility());
    }

    @Test
    public void rankingIconOpensTheRankingPageAndTheCashTotal() {
        HomeActivity home = startHome(new Intent());
        tap(home.findViewById(R.id.iv_top));
        RankingListActivity ranking = Robolectric.buildActivity(RankingListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        WebView page = ranking.findViewById(R.id.webview);
        // The ranking page loads this fixed url into the web view.
        assertEquals("https://app.ranking.example/newApp/creditRank.html", shadowOf(page).getLastLoadedUrl());

        tap(ranking.findViewById(R.id.tv_reward));
        double total = call("GET", "/v1/issue/cash/total", null).getAsJsonObject("data").get("cashTotal").getAsDouble();
        // The total is rounded as a float and shown with the fullwidth yen sign, e.g. 12.5 gives
        // "￥13".
        waitFor(() -> ("￥" + Math.round((float) total)).equals(text(ranking.getWindow().getDecorView(), R.id.tv_reward_money)));
        // The reward view hides the web view, and the ranking tab shows it again.
        assertEquals(View.GONE, page.getVisibility());
        tap(ranking.findViewById(R.id.tv_ranking_list));
        assertEquals(View.VISIBLE, page.getVisibility());
    }

    @Test
    public void webPagesGiveTheLoginTokenOnlyToTheHostTheyOpened() {
        loginAs("13912340007");
        // The token the app is expected to append to the user agent.
        String token = "token=" + UserUtils.getLoginUserToken();
        WebView ranking = Robolectric.buildActivity(RankingListActivity.class).setup().get().findViewById(R.id.webview);
        WebView about = Robolectric.buildActivity(WebViewActivity.class, new Intent()
                .putExtra("url", "http://app.quizhost.example/newApp/aboutUs.html")).setup().get().findViewById(R.id.webview);
        for (WebView page : new WebView[]{ranking, about}) {
            // The same host with another page: ".html" becomes "2.html".
            String own = shadowOf(page).getLastLoadedUrl().replace(".html", "2.html");
            // While on its own host, the user agent ends with the native marker and the token.
            assertTrue(page.getSettings().getUserAgentString().endsWith("#from=native_Android;" + token + "#"));
            // Navigating to another host drops the token from the user agent; going back to the
            // page's own host restores it.
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "https://elsewhere.example/a.html");
            assertFalse(page.getSettings().getUserAgentString().contains("token="));
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, own);
            assertTrue(page.getSettings().getUserAgentString().endsWith("#from=native_Android;" + token + "#"));
        }
    }

    @Test
    public void dailyRewardShowsTheSummaryAfterLogin() {
        loginAs("13800000001");
        HomeActivity home = startHome(new Intent());
        Intent dialog = shadowOf(home).getNextStartedActivity();
        assertEquals(HomeRewardDialogActivity.class.getName(), dialog.getComponent().getClassName());
        HomeRewardDialogActivity reward = Robolectric.buildActivity(HomeRewardDialogActivity.class, dialog).setup().get();
        JsonObject summary = call("GET", "/v1/user/total/summary", null).getAsJsonObject("data");
        View root = reward.getWindow().getDecorView();
        // The summary loads asynchronously, so the wait lasts until the total field has text.
        waitFor(() -> !text(root, R.id.tv_total_cash).isEmpty());
        // The total is rounded and prefixed with ¥, while yesterday's cash shows the float as it
        // is, e.g. 1.5 gives "¥1.5".
        assertEquals("¥" + Math.round(summary.get("totalCash").getAsFloat()), text(root, R.id.tv_total_cash));
        assertEquals("¥" + summary.get("cash").getAsFloat(), text(root, R.id.tv_yesterday_cash));
        tap(root.findViewById(R.id.btn_ok));
        assertTrue(reward.isFinishing());
    }

    @Test
    public void rewardDialogShowsAtMostOnceACalendarDay() {
        loginAs("13912340006");
        HomeActivity home = startHome(new Intent());
        assertEquals(HomeRewardDialogActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        // The time the dialog was shown is stored as a millisecond string.
        long shown = Long.parseLong(LocalStorage.getInstance().getString("last_coin_statistical_show_time"));

        // A second start on the same day opens no dialog.
        home = startHome(new Intent());
        assertNull("shown once today already", shadowOf(home).getNextStartedActivity());

        // Moving the stored time back 24 hours places it on the previous calendar day, so the
        // dialog opens again.
        LocalStorage.getInstance().put("last_coin_statistical_show_time", String.valueOf(shown - 24L * 3600 * 1000));
        home = startHome(new Intent());
        assertEquals(HomeRewardDialogActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backTwiceWithinTwoSecondsExits() throws InterruptedException {
        HomeActivity home = startHome(new Intent());
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // A first press only shows the "press again to exit" toast.
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals(home.getString(R.string.zaianyicituichuchengxu), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Waiting 2.1 s takes the next press past the two-second window, so it counts as a first
        // press again.
        Thread.sleep(2100); // the app reads the wall clock
        ShadowToast.reset();
        home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertEquals("too late: a first press again", home.getString(R.string.zaianyicituichuchengxu), ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());

        // the second press in time ends the process: System.exit is refused here so the test can see it
        SecurityManager before = System.getSecurityManager();
        try {
            // checkPermission allows everything, including the later reset in finally; only
            // checkExit refuses.
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(java.security.Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
        } catch (UnsupportedOperationException noSecurityManager) {
            // On JVMs where setSecurityManager throws UnsupportedOperationException, the test ends
            // after the two checks above.
            return; // this JVM cannot refuse System.exit, so the in-time press cannot be watched
        }
        try {
            // This press comes within two seconds of the previous one, so the app finishes and
            // calls System.exit, which throws here.
            home.onKeyDown(KeyEvent.KEYCODE_BACK, back);
            throw new AssertionError("did not exit");
        } catch (SecurityException expected) {
            assertTrue(home.isFinishing());
        } finally {
            System.setSecurityManager(before);
        }
    }

    // ------------------------------------------------------------------ helpers

    static HomeActivity startHome(Intent intent) {
        // A null intent means the expected activity was never started.
        assertNotNull(intent);
        HomeActivity home = homeController(intent).get();
        // settle runs the work that setup posted, such as the first loads, before the test reads
        // any views.
        settle();
        return home;
    }

    /** Home as the user meets it once its permissions were granted. */
    static ActivityController<HomeActivity> homeController(Intent intent) {
        // The runtime permissions are granted before setup, so home starts as it would on a device
        // where they were already accepted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA, Manifest.permission.INTERNET, Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    static void tap(View view) {
        view.performClick();
        // Idling the main looper runs whatever the click posted before the caller checks the
        // result.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The url the single feed player plays in this card, or null when the player is elsewhere. */
    static String playingUrl(View card) {
        // The player is a QubeIjkVideoView inside the card's container, and its first child is the
        // VideoView whose URI is read.
        ViewGroup container = card.findViewById(R.id.container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof QubeIjkVideoView) {
                VideoView video = (VideoView) ((ViewGroup) container.getChildAt(i)).getChildAt(0);
                return shadowOf(video).getVideoURIString();
            }
        }
        return null;
    }

    /** Saves a one-question issue as the logged-in user and releases it; returns it as the feed lists it. */
    static JsonObject releaseIssue(String name, int category) {
        String video = null;
        // The first cover listed in the feed is reused as the question's video.
        for (com.google.gson.JsonElement e : call("GET", "/v1/issue/home?limit=100&page=1&category=0", null).getAsJsonArray("data")) {
            if (video == null && e.getAsJsonObject().has("cover")) {
                video = e.getAsJsonObject().get("cover").getAsString();
            }
        }
        // The save response gives the new issue id, and release then sets its name and category.
        int iid = post("/v1/issue/save", "{\"question\":{\"title\":\"题目\",\"qvideo\":\"" + video
                + "\",\"options\":[\"对\",\"错\"],\"answer\":1}}").getAsJsonObject("data").get("iid").getAsInt();
        post("/v1/issue/" + iid + "/release", "{\"name\":\"" + name + "\",\"category\":" + category + "}");
        // The issue is looked up among the first 100 feed entries; if it is not there, the helper
        // fails.
        for (com.google.gson.JsonElement e : call("GET", "/v1/issue/home?limit=100&page=1&category=0", null).getAsJsonArray("data")) {
            if (e.getAsJsonObject().get("id").getAsInt() == iid) {
                return e.getAsJsonObject();
            }
        }
        throw new AssertionError("not released: " + name);
    }

    /** Another user starts a free go at the issue (the owner gets a message). */
    static void answerAs(String phone, int iid) {
        loginAs(phone);
        JsonObject issue = null;
        // The loop keeps the entry whose id matches.
        for (com.google.gson.JsonElement e : call("GET", "/v1/issue/home?limit=100&page=1&category=0", null).getAsJsonArray("data")) {
            issue = e.getAsJsonObject().get("id").getAsInt() == iid ? e.getAsJsonObject() : issue;
        }
        // The issue's first question is the one the free attempt starts on.
        int qid = issue.getAsJsonArray("qids").get(0).getAsInt();
        call("GET", "/v1/issue/challage?iid=" + iid + "&qid=" + qid + "&isFree=true", null);
    }
}
