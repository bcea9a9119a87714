/*
 * Robolectric tests for writing and publishing an issue. The main test walks the whole path: home
 * → camera → add question → question list → publish → success → back to home. The other tests
 * isolate the recording limit, login and phone binding, input checks, editing drafts at the
 * 12-question cap, and the release checks. Activities are built by hand from the intents the
 * previous screen started, and each step waits on the main looper, so the order of build, click
 * and await matters. Static helpers are shared with the other job tests. Uploads and drafts are
 * checked through the test server and its download host.
 */
package com.torlavan.questions;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.torlavan.questions.activity.AddQuestionsActivity;
import com.torlavan.questions.activity.BindMobilePhoneActivity;
import com.torlavan.questions.activity.HomeActivity;
import com.torlavan.questions.activity.IssueQuestionListActivity;
import com.torlavan.questions.activity.LoginActivity;
import com.torlavan.questions.activity.PublishIssueActivity;
import com.torlavan.questions.activity.PublishIssueSuccessActivity;
import com.torlavan.questions.activity.QuestionCameraActivity;
import com.torlavan.questions.activity.VideoPlayActivity;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.QiNiuFileUploadUtils;
import com.torlavan.questions.utils.UserUtils;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamcorderProfile;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

public class PublishJobTest extends JobTestBase {

    /**
     * Small fixed bytes written where the app expects a video file; upload round trips compare
     * against them.
     */
    private static final byte[] VIDEO = "stand-in video bytes".getBytes(StandardCharsets.UTF_8);

    @Test
    public void publishJob() throws Exception {
        loginAs("13912346001");
        // The camera screen needs a back camera with a 720p profile before it is built.
        addBackCamera();
        ActivityController<HomeActivity> homeScreen = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = homeScreen.get();
        click(home.findViewById(R.id.ib_write));
        // Home is paused and stopped as if covered. Near the end it is restarted through
        // newIntent.
        homeScreen.pause().stop();

        // question 1: recorded with the camera, then "next"
        QuestionCameraActivity camera = build(QuestionCameraActivity.class, started(home, QuestionCameraActivity.class));
        click(camera.findViewById(R.id.button_capture));
        // The recorder is a private field of the activity, so it is read by reflection.
        MediaRecorder recorder = (MediaRecorder) field(camera, "mediaRecorder");
        assertEquals(30000, shadowOf(recorder).getMaxDuration());
        // a recording as long as a real one: over 1 MiB, so it goes up in 512 KiB blocks
        byte[] recorded = new byte[3 * 512 * 1024 + 100];
        // A fixed seed gives the same bytes on every run.
        new java.util.Random(8).nextBytes(recorded);
        // The shadow recorder writes nothing, so the file is filled in at its output path before
        // recording stops.
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), recorded);
        click(camera.findViewById(R.id.button_capture));
        await(camera::isFinishing);
        Intent toAdd = started(camera, AddQuestionsActivity.class);
        // The uploaded bytes must match the recording exactly, tail included.
        assertArrayEquals(recorded, uploaded(toAdd.getStringExtra(QuestionCameraActivity.EXTRA_VIDEO_URL)));
        // The same url with that query string must return something ImageIO can decode as an
        // image.
        assertNotNull(javax.imageio.ImageIO.read(new URL(toAdd.getStringExtra(QuestionCameraActivity.EXTRA_VIDEO_URL) + "?vframe/jpg/offset/4")));

        AddQuestionsActivity add = build(AddQuestionsActivity.class, toAdd);
        type(add, R.id.et_answer_one, "猫");
        type(add, R.id.et_answer_two, "狗");
        // Ticking the second box makes option 2 the answer; the draft is later checked for answer
        // 2.
        click(add.findViewById(R.id.iv_option_checkbox_two));
        click(add.findViewById(R.id.iv_next_question));
        await(add::isFinishing);
        Intent toCamera = started(add, QuestionCameraActivity.class);
        // "Next" saves question 1 and carries the new iid. It opens the camera for position 2.
        int iid = toCamera.getIntExtra("iid", 0);
        assertEquals(2, toCamera.getIntExtra("question_pos", 0));

        // question 2: taken from the album, three options, then "done"
        camera = build(QuestionCameraActivity.class, toCamera);
        click(camera.findViewById(R.id.ll_select_file));
        // The album button must start a chooser for content, not a camera recording.
        Intent pick = shadowOf(camera).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.mp4");
        Files.write(picked.toPath(), VIDEO);
        // The picked file's uri is returned as the chooser's result, which leads to the upload and
        // on to the next screen.
        shadowOf(camera).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        await(camera::isFinishing);
        add = build(AddQuestionsActivity.class, started(camera, AddQuestionsActivity.class));
        type(add, R.id.et_answer_one, "一");
        type(add, R.id.et_answer_two, "二");
        // The add button reveals the third answer field that is typed into next.
        click(add.findViewById(R.id.iv_add_option));
        type(add, R.id.et_answer_three, "三");
        click(add.findViewById(R.id.iv_option_checkbox_three));
        click(add.findViewById(R.id.btn_publish));
        await(add::isFinishing);
        Intent toList = started(add, IssueQuestionListActivity.class);
        assertEquals(iid, toList.getIntExtra("iid", 0));
        // The draft must hold both questions: question 1 with answer 2, and question 2 with its
        // third option.
        JsonArray draft = call("GET", "/v1/issue/" + iid + "/draft", null).getAsJsonArray("data");
        assertEquals(2, draft.size());
        assertEquals(2, draft.get(0).getAsJsonObject().get("answer").getAsInt());
        assertEquals("三", draft.get(1).getAsJsonObject().getAsJsonArray("options").get(2).getAsString());

        IssueQuestionListActivity list = build(IssueQuestionListActivity.class, toList);
        TextView total = list.findViewById(R.id.tv_total_question_num);
        RecyclerView rows = list.findViewById(R.id.rv);
        // "2/12" means 2 of at most 12 questions.
        await(() -> "2/12".equals(total.getText().toString()) && rows.getChildCount() > 0);
        click(rows.getChildAt(0).findViewById(R.id.iv_del));
        AlertDialog delete = (AlertDialog) ShadowDialog.getLatestDialog();
        // The delete message names the question by its 1-based position.
        assertEquals(list.getString(R.string.quedingyaoshanchu) + "[第1题]" + list.getString(R.string.ma) + "?",
                ((TextView) delete.findViewById(android.R.id.message)).getText().toString());
        // Cancel keeps the question, so publishing below still has two.
        click(delete.getButton(DialogInterface.BUTTON_NEGATIVE));
        click(list.findViewById(R.id.button_publish));

        PublishIssueActivity publish = build(PublishIssueActivity.class, started(list, PublishIssueActivity.class));
        RecyclerView categories = publish.findViewById(R.id.rv_category);
        await(() -> categories.getChildCount() == 4);
        // Row 1 is the category the server later reports as "2".
        click(categories.getChildAt(1));
        type(publish, R.id.et_title, "我的新问卷");
        click(publish.findViewById(R.id.button_publish));
        await(publish::isFinishing);

        // a share that went through closes the success page; a user who does not share taps "home"
        Intent toSuccess = started(publish, PublishIssueSuccessActivity.class);
        PublishIssueSuccessActivity success = build(PublishIssueSuccessActivity.class, toSuccess);
        // A completed share finishes the success page by itself.
        click(success.findViewById(R.id.iv_wx));
        assertTrue(success.isFinishing());
        // A fresh success page is built from the same intent to try the home button.
        success = build(PublishIssueSuccessActivity.class, toSuccess);
        click(success.findViewById(R.id.btn_home));
        // HomeActivity is singleTask: the one under these screens gets the intent.
        homeScreen.newIntent(started(success, HomeActivity.class)).restart().resume();
        RecyclerView feed = home.findViewById(R.id.rv);
        await(() -> feed.getChildCount() > 0
                && "我的新问卷(共2题)".equals(((TextView) feed.getChildAt(0).findViewById(R.id.tv_title)).getText().toString()));
        // The released issue is expected first for the status=10 query, with this iid and category
        // "2".
        JsonObject released = call("GET", "/v1/issue/" + UserUtils.getLoginUserId() + "/issues?limit=10&page=1&status=10", null)
                .getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals(iid, released.get("id").getAsInt());
        assertEquals("2", released.get("category").getAsString());
    }


    @Test
    public void rerecordingStopsItselfAtTheLimitAndHandsTheVideoBack() throws Exception {
        loginAs("13912346006");
        addBackCamera();
        AddQuestionsActivity add = build(AddQuestionsActivity.class, new Intent().putExtra(QuestionCameraActivity.EXTRA_VIDEO_URL, "https://cdn.upload.example/qube/old.mp4"));
        click(add.findViewById(R.id.ll_add_question_video));
        Intent toCamera = started(add, QuestionCameraActivity.class);
        QuestionCameraActivity camera = build(QuestionCameraActivity.class, toCamera);
        click(camera.findViewById(R.id.button_capture));
        MediaRecorder recorder = (MediaRecorder) field(camera, "mediaRecorder");
        Files.write(new File(shadowOf(recorder).getOutputPath()).toPath(), VIDEO);
        // Fires the max-duration event the recorder would send at its limit, without a stop click.
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        await(camera::isFinishing);
        // The camera was started for a result, so it must start nothing and only set its result.
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        String video = shadowOf(camera).getResultIntent().getStringExtra(QuestionCameraActivity.EXTRA_VIDEO_URL);
        assertArrayEquals(VIDEO, uploaded(video));

        // The camera's result is handed to the add screen, which then saves with the new url.
        shadowOf(add).receiveResult(toCamera, Activity.RESULT_OK, shadowOf(camera).getResultIntent());
        type(add, R.id.et_answer_one, "甲");
        type(add, R.id.et_answer_two, "乙");
        click(add.findViewById(R.id.iv_option_checkbox_one));
        click(add.findViewById(R.id.btn_publish));
        await(add::isFinishing);
        int iid = started(add, IssueQuestionListActivity.class).getIntExtra("iid", 0);
        assertEquals(video, call("GET", "/v1/issue/" + iid + "/draft", null).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("qvideo").getAsString());
    }

    @Test
    public void writeNeedsLoginAndBoundPhone() {
        // Nobody is logged in, so write must lead to login.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home.findViewById(R.id.ib_write));
        started(home, LoginActivity.class);

        // a WeChat account has no phone: only the bind dialog, whose positive button binds one
        User wechat = new Gson().fromJson(post("/v1/auth/oauth/login",
                "{\"open_id\":\"wx-13912346002\",\"nickname\":\"微信用户\"}").get("data"), User.class);
        UserUtils.initLocalStorageUserData(wechat);
        // Drains everything home started on its own, so the assert below only sees what the write
        // tap starts.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // what the home screen started on its own (permission request)
        }
        click(home.findViewById(R.id.ib_write));
        // Without a bound phone, write starts nothing and only shows the dialog.
        assertNull(shadowOf(home).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.fabuwentixuyaobangdingshoujihaoninhaiweibangding),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        started(home, BindMobilePhoneActivity.class);
        // The positive button starts exactly one activity, the bind screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    /**
     * Three rejections in turn: no video, a blank option, and no ticked answer. Each shows its own
     * toast and saves nothing.
     */
    @Test
    public void questionWithoutVideoOptionsOrAnswerIsNotSaved() {
        loginAs("13912346003");
        AddQuestionsActivity add = build(AddQuestionsActivity.class, new Intent());
        type(add, R.id.et_answer_one, "甲");
        type(add, R.id.et_answer_two, "乙");
        click(add.findViewById(R.id.iv_option_checkbox_one));
        click(add.findViewById(R.id.btn_publish));
        assertEquals(add.getString(R.string.add_question_no_video), ShadowToast.getTextOfLatestToast());

        add = build(AddQuestionsActivity.class, new Intent().putExtra(QuestionCameraActivity.EXTRA_VIDEO_URL, "https://cdn.upload.example/qube/1.mp4"));
        type(add, R.id.et_answer_one, "甲");
        // A single space counts as empty, so option two is rejected.
        type(add, R.id.et_answer_two, " ");
        click(add.findViewById(R.id.iv_option_checkbox_one));
        click(add.findViewById(R.id.btn_publish));
        assertEquals(add.getString(R.string.add_question_no_option), ShadowToast.getTextOfLatestToast());
        type(add, R.id.et_answer_two, "乙");
        // Adding a third, empty option makes "next" fail the same option check.
        click(add.findViewById(R.id.iv_add_option));
        click(add.findViewById(R.id.iv_next_question));
        assertEquals(add.getString(R.string.add_question_no_option), ShadowToast.getTextOfLatestToast());

        add = build(AddQuestionsActivity.class, new Intent().putExtra(QuestionCameraActivity.EXTRA_VIDEO_URL, "https://cdn.upload.example/qube/1.mp4"));
        type(add, R.id.et_answer_one, "甲");
        type(add, R.id.et_answer_two, "乙");
        // No checkbox is ticked, so there is no answer.
        click(add.findViewById(R.id.btn_publish));
        assertEquals(add.getString(R.string.add_question_no_answer), ShadowToast.getTextOfLatestToast());
        // Settling first lets any late work show up before checking that nothing started and the
        // server has no issue.
        settle();
        assertNull(shadowOf(add).getNextStartedActivity());
        assertEquals(0, myIssues().size());
    }

    @Test
    public void draftListEditsPlaysAndDeletesUpToTwelveQuestions() {
        loginAs("13912346004");
        // iid 0 creates the issue, and the next 11 calls add to it, giving 12 questions in all.
        int iid = saveDraft(0, "A0", "B0");
        for (int k = 1; k < 12; k++) {
            saveDraft(iid, "A" + k, "B" + k);
        }
        IssueQuestionListActivity list = build(IssueQuestionListActivity.class, new Intent().putExtra("iid", iid));
        TextView total = list.findViewById(R.id.tv_total_question_num);
        RecyclerView rows = list.findViewById(R.id.rv);
        await(() -> "12/12".equals(total.getText().toString()) && rows.getChildCount() > 0);
        // At 12 of 12, the add-question button is hidden.
        assertEquals(View.GONE, list.findViewById(R.id.iv_add_question).getVisibility());

        click(rows.getChildAt(0).findViewById(R.id.iv_question_video));
        Intent play = started(list, VideoPlayActivity.class);
        assertEquals(call("GET", "/v1/issue/" + iid + "/draft", null).getAsJsonArray("data").get(0)
                .getAsJsonObject().get("qvideo").getAsString(), play.getStringExtra("video_url"));
        build(VideoPlayActivity.class, play);

        click(rows.getChildAt(0).findViewById(R.id.iv_edit));
        Intent edit = started(list, AddQuestionsActivity.class);
        AddQuestionsActivity add = build(AddQuestionsActivity.class, edit);
        EditText one = add.findViewById(R.id.et_answer_one);
        await(() -> "A0".equals(one.getText().toString()));
        // Editing an existing question hides "next".
        assertEquals(View.GONE, add.findViewById(R.id.iv_next_question).getVisibility());
        type(add, R.id.et_answer_one, "改过的");
        click(add.findViewById(R.id.btn_publish));
        await(add::isFinishing);
        started(add, IssueQuestionListActivity.class);
        // The question id travels in the edit intent as "id".
        int qid = edit.getIntExtra("id", 0);
        assertEquals("改过的", call("GET", "/v1/issue/qa/" + qid, null).getAsJsonObject("data")
                .getAsJsonArray("options").get(0).getAsString());

        click(rows.getChildAt(0).findViewById(R.id.iv_del));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // After the delete, 11 remain and adding is allowed again. The new question's position is
        // 11 + 1 = 12.
        await(() -> "11/12".equals(total.getText().toString()));
        assertEquals(11, call("GET", "/v1/issue/" + iid + "/draft", null).getAsJsonArray("data").size());
        assertEquals(View.VISIBLE, list.findViewById(R.id.iv_add_question).getVisibility());
        click(list.findViewById(R.id.iv_add_question));
        Intent camera = started(list, QuestionCameraActivity.class);
        assertEquals(12, camera.getIntExtra("question_pos", 0));

        // the twelfth question has no "next"
        add = build(AddQuestionsActivity.class, new Intent().putExtra("iid", iid).putExtra("question_pos", 12)
                .putExtra(QuestionCameraActivity.EXTRA_VIDEO_URL, "https://cdn.upload.example/qube/12.mp4"));
        // Position 12 is the last allowed, so this question has no "next".
        assertEquals(View.GONE, add.findViewById(R.id.iv_next_question).getVisibility());
    }

    @Test
    public void deletingTheLastDraftQuestionEmptiesTheList() {
        loginAs("13912346007");
        int iid = saveDraft(0, "甲", "乙");
        IssueQuestionListActivity list = build(IssueQuestionListActivity.class, new Intent().putExtra("iid", iid));
        TextView total = list.findViewById(R.id.tv_total_question_num);
        RecyclerView rows = list.findViewById(R.id.rv);
        await(() -> "1/12".equals(total.getText().toString()) && rows.getChildCount() == 1);
        click(rows.getChildAt(0).findViewById(R.id.iv_del));
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        // Deleting the only question leaves 0/12 and an empty list, and publish still opens with a
        // count of 0.
        await(() -> "0/12".equals(total.getText().toString()) && rows.getChildCount() == 0);
        click(list.findViewById(R.id.button_publish));
        assertEquals(0, started(list, PublishIssueActivity.class).getIntExtra("total_question_num", -1));
    }

    @Test
    public void releaseNeedsCategoryAndTitle() {
        loginAs("13912346005");
        int iid = saveDraft(0, "是", "否");
        PublishIssueActivity publish = build(PublishIssueActivity.class, new Intent().putExtra("iid", iid).putExtra("total_question_num", 1));
        RecyclerView categories = publish.findViewById(R.id.rv_category);
        // Categories load asynchronously, so the test waits for all 4 rows before tapping.
        await(() -> categories.getChildCount() == 4);
        type(publish, R.id.et_title, "标题");
        click(publish.findViewById(R.id.button_publish));
        // The category is checked before the title: with no category chosen, its toast appears
        // even though a title is typed.
        assertEquals(publish.getString(R.string.qingxuanzefenlei), ShadowToast.getTextOfLatestToast());
        click(categories.getChildAt(0));
        // A title of only spaces fails the title check.
        type(publish, R.id.et_title, "  ");
        click(publish.findViewById(R.id.button_publish));
        assertEquals(publish.getString(R.string.qingshurubiaoti), ShadowToast.getTextOfLatestToast());
        settle();
        assertNull(shadowOf(publish).getNextStartedActivity());
        // The issue is still at status 0, not released.
        assertEquals(0, myIssues().get(0).getAsJsonObject().get("status").getAsInt());
    }

    @Test
    public void twoVideosOfOneFileNameKeepTheirOwnAddresses() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        String[] urls = new String[2];
        for (int i = 0; i < 2; i++) {
            // two phones name their recordings by the same millisecond
            File video = new File(new File(host.getCacheDir(), "phone" + i), "1700000000000.mp4");
            video.getParentFile().mkdirs();
            Files.write(video.toPath(), ("video " + i).getBytes(StandardCharsets.UTF_8));
            int k = i;
            // Each callback fills its own slot. k is a copy because the lambda needs an
            // effectively final index.
            QiNiuFileUploadUtils.uploadFileProgressBar(video, new RelativeLayout(host), new RingProgressBar(host, null), url -> urls[k] = url, host);
        }
        await(() -> urls[0] != null && urls[1] != null);
        for (int i = 0; i < 2; i++) {
            // Each url must return the bytes of its own file.
            assertArrayEquals(("video " + i).getBytes(StandardCharsets.UTF_8), uploaded(urls[i]));
        }
    }

    // ------------------------------------------------------------------ helpers

    /** Saves a draft question through the backend as AddQuestionsActivity does; iid 0 starts an issue. */
    static int saveDraft(int iid, String... options) {
        JsonObject body = new JsonObject();
        JsonObject question = new JsonObject();
        question.addProperty("iid", iid);
        // The video url is named after the first option, e.g. "A0" gives .../qube/A0.mp4, so the
        // questions differ.
        question.addProperty("qvideo", "https://cdn.upload.example/qube/" + options[0] + ".mp4");
        question.addProperty("answer", 1);
        body.add("question", question);
        body.add("options", new Gson().toJsonTree(options));
        return post("/v1/issue/save", body.toString()).getAsJsonObject("data").get("iid").getAsInt();
    }

    /** The logged-in user's issues, every status, newest first. */
    static JsonArray myIssues() {
        // status=-1 includes drafts. A limit of 100 covers every count these tests create.
        return call("GET", "/v1/issue/" + UserUtils.getLoginUserId() + "/issues?limit=100&page=1&status=-1", null).getAsJsonArray("data");
    }

    /** A back camera that records 720p, as a phone has. */
    static void addBackCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        // Registered under camera id 0, and the 720p profile is added for the same id.
        ShadowCamera.addCameraInfo(0, info);
        ShadowCamcorderProfile.addProfile(0, CamcorderProfile.QUALITY_720P,
                ShadowCamcorderProfile.createProfile(30, 2, 2, 2, 5000000, 30, 1280, 720, 3, 96000, 44100, 2));
    }

    static <T extends Activity> T build(Class<T> type, Intent intent) {
        // Idling after setup runs work posted during creation before the test reads views.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    /** The next activity of that class the given one started (others started before it are skipped). */
    static Intent started(Activity from, Class<?> type) {
        // Consumes started intents in order and drops those for other classes. Throws
        // AssertionError when none match.
        for (Intent i; (i = shadowOf(from).getNextStartedActivity()) != null; ) {
            // Intents without a component, such as the album chooser, are skipped.
            if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    static void click(View view) {
        // performClick returns false when no click listener is set, so a dead view fails here
        // instead of later.
        assertTrue(view.performClick());
        idle();
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** waitFor that also lets frames (layout) run, so rows of a RecyclerView show. */
    static void await(java.util.concurrent.Callable<Boolean> condition) {
        waitFor(() -> {
            // Idling on every poll lets posted work and layout run between checks.
            idle();
            return condition.call();
        });
    }

    /** Runs what is due on the main looper, the next frame (layout) included. */
    static void idle() {
        // Advancing the main looper's clock by 20 ms also runs the next frame, not just tasks due
        // now.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static Object field(Object target, String name) throws Exception {
        // getDeclaredField searches only the runtime class, not its superclasses; a missing name
        // throws NoSuchFieldException.
        Field f = target.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }

    /** The bytes behind a file url the app was handed, which points at the download host. */
    static byte[] uploaded(String fileUrl) throws Exception {
        // The url must point into the server's /qube/ path; the url itself is the failure message.
        assertTrue(fileUrl, fileUrl.startsWith(server.getBaseUrl() + "/qube/"));
        try (InputStream in = new URL(fileUrl).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] b = new byte[4096];
            // Copies in 4 KiB chunks until the stream ends.
            for (int n; (n = in.read(b)) > 0; ) out.write(b, 0, n);
            return out.toByteArray();
        }
    }
}
