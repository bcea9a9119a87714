/*
 * Exercises the settings screens end to end: binding state and binding, the about page, logout,
 * binding or changing a phone with an SMS code, editing avatar, nickname and sign, picture uploads
 * and taking a photo. Each test drives real activities under Robolectric, chaining them by taking
 * the intent one activity started, building the target from it and handing its result back with
 * receiveResult, as the system would. Server-side user fields are read back with detail, and local
 * login state through UserUtils. freshProcess runs before every test, so no login, cached
 * FileProvider path or profile property carries over from one test to the next.
 */
package com.torlavan.questions;

import static com.torlavan.questions.LoginJobsTest.click;
import static com.torlavan.questions.LoginJobsTest.detail;
import static com.torlavan.questions.LoginJobsTest.open;
import static com.torlavan.questions.LoginJobsTest.requestCode;
import static com.torlavan.questions.LoginJobsTest.started;
import static com.torlavan.questions.LoginJobsTest.str;
import static com.torlavan.questions.LoginJobsTest.text;
import static com.torlavan.questions.LoginJobsTest.type;
import static com.torlavan.questions.LoginJobsTest.waitToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.torlavan.questions.activity.BindMobilePhoneActivity;
import com.torlavan.questions.activity.ChangeBindMobileActivity;
import com.torlavan.questions.activity.HomeActivity;
import com.torlavan.questions.activity.ModifyUserInfoActivity;
import com.torlavan.questions.activity.SelectPhotoActivity;
import com.torlavan.questions.activity.SettingActivity;
import com.torlavan.questions.activity.WebViewActivity;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.QiNiuPicUtils;
import com.torlavan.questions.utils.UserUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Map;

import javax.imageio.ImageIO;

/** Settings, reached from home's "me" tab. */
public class SettingsJobTest extends JobTestBase {

    @Before
    public void freshProcess() throws Exception {
        // Each test starts logged out and logs in for itself, so openSettings shows only that
        // test's user.
        UserUtils.logout();
        // FileProvider keeps the paths of the first process's data dir; each test has its own.
        Field paths = FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static field, so reflection is the only way to empty it;
        // getDeclaredField throws if the field is absent, failing every test at setup.
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
        // Clears the profile a previous test set, so each test starts without one.
        System.clearProperty("quizapp.wechat.profile");
    }

    /**
     * Reaches settings the way a user does, through home's me tab and then the settings icon.
     */
    static SettingActivity openSettings() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        click(home, R.id.ib_me);
        click(home, R.id.iv_setting);
        return open(SettingActivity.class);
    }

    static int visibility(Activity a, int id) {
        return a.findViewById(id).getVisibility();
    }

    /** Grants what the activity asked for last, as the user does in the system dialog. */
    static void grantLastRequest(Activity a) {
        // The activity must already have requested permissions; without a request this is null and
        // the next line throws.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        // The shadow application is granted them too, so later permission checks agree with the
        // callback.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        // A new int array is all zeros, and zero is PackageManager.PERMISSION_GRANTED, so every
        // requested permission is reported as granted.
        int[] granted = new int[request.requestedPermissions.length];
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
    }

    /**
     * Encodes a blank w by h RGB image as PNG bytes; distinct sizes let a test check the
     * dimensions recorded with an upload, e.g. png(8, 6) yields an avatar ending in #8|6.
     */
    static byte[] png(int w, int h) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB), "png", out);
        return out.toByteArray();
    }

    @Test
    public void settingsShowBindingsBindWeChatOpenInfoPagesAndLogOut() {
        loginAs("13950091001");
        SettingActivity settings = openSettings();
        // The binding label is filled in after loading, so the test waits for the unbound text
        // before it checks the phone rows.
        waitFor(() -> text(settings, R.id.tv_bind_wechat_lable).equals(str(R.string.weibangding)));
        // A user who logged in by phone sees the change-phone row and not the bind-phone row.
        assertEquals(View.VISIBLE, visibility(settings, R.id.ll_change_phone));
        assertEquals(View.GONE, visibility(settings, R.id.ll_bind_phone));

        // Sets the profile the bind click is expected to use; its openid is then checked both
        // locally and on the server.
        System.setProperty("quizapp.wechat.profile", "{\"openid\":\"o-set-1\",\"screen_name\":\"设置一\"}");
        click(settings, R.id.ll_bind_wechat);
        waitFor(() -> text(settings, R.id.tv_bind_wechat_lable).equals(str(R.string.yibangding)));
        assertEquals("o-set-1", UserUtils.getLoginUserOpenId());
        assertEquals("o-set-1", detail(UserUtils.getLoginUserId()).get("open_id").getAsString());
        // A second click on an account that is already bound only shows a toast.
        click(settings, R.id.ll_bind_wechat);
        assertEquals(str(R.string.yibangdingweixin), ShadowToast.getTextOfLatestToast());

        click(settings, R.id.ll_about_us);
        WebViewActivity web = open(WebViewActivity.class);
        assertEquals(str(R.string.guanyuwomen), text(web, R.id.tv_title));
        assertEquals("http://app.quizhost.example/newApp/aboutUs.html",
                shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        // Logging out returns to home with tab extra 1, and the stored user id becomes an empty
        // string.
        click(settings, R.id.ll_logout);
        Intent home = started(HomeActivity.class);
        assertEquals(1, home.getIntExtra("tab", 0));
        assertFalse(UserUtils.isLogin());
        assertEquals("", UserUtils.getLoginUserId());
    }

    @Test
    public void bindAPhoneToAWeChatAccount() {
        // Creates a user through the oauth login endpoint with only an open_id, so the account has
        // no phone, then stores it locally as if that user had logged in.
        User weChat = new Gson().fromJson(post("/v1/auth/oauth/login",
                "{\"open_id\":\"o-set-2\",\"nickname\":\"设置二\",\"kind\":10}").get("data"), User.class);
        UserUtils.initLocalStorageUserData(weChat);
        SettingActivity settings = openSettings();
        // With no phone, the bind-phone row is shown instead of the change-phone row.
        assertEquals(View.VISIBLE, visibility(settings, R.id.ll_bind_phone));
        assertEquals(str(R.string.yibangding), text(settings, R.id.tv_bind_wechat_lable));

        click(settings, R.id.ll_bind_phone);
        Intent request = started(BindMobilePhoneActivity.class);
        BindMobilePhoneActivity bind = Robolectric.buildActivity(BindMobilePhoneActivity.class, request).setup().get();
        // Committing with an empty phone field is refused with a toast.
        click(bind, R.id.button_commit);
        assertEquals(str(R.string.shoujihaobunengweikong), ShadowToast.getTextOfLatestToast());
        type(bind, R.id.et_phone, "13950091002");
        String code = requestCode(bind, R.id.tv_get_checkcode_new, "13950091002");
        type(bind, R.id.et_checkcode_new, code);
        click(bind, R.id.button_commit);
        waitToast(str(R.string.shoujihaogenghuanchenggong));
        // The screen is expected to close only after a delay following the success toast, so the
        // looper is advanced two seconds before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(bind.isFinishing());
        // Hands bind's result back to settings as the system would; settings must then swap to the
        // change-phone row.
        shadowOf(settings).receiveResult(request, shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

        assertEquals(View.VISIBLE, visibility(settings, R.id.ll_change_phone));
        assertEquals(View.GONE, visibility(settings, R.id.ll_bind_phone));
        assertEquals("13950091002", UserUtils.getLoginUserPhone());
        assertEquals("13950091002", detail(weChat.getId()).get("phone").getAsString());
    }

    @Test
    public void changeTheBoundPhoneAfterCheckingTheOldOne() {
        User user = loginAs("13950091003");
        SettingActivity settings = openSettings();
        click(settings, R.id.ll_change_phone);
        ChangeBindMobileActivity change = open(ChangeBindMobileActivity.class);
        // The old phone is shown masked, keeping the first three and last four digits.
        assertEquals("139****1003", text(change, R.id.tv_old_phone));

        String oldCode = requestCode(change, R.id.tv_get_checkcode, "13950091003");
        // A wrong code keeps the screen at step 1; only the code sent to the old number moves it
        // on to step 2.
        type(change, R.id.et_checkcode, "000000");
        click(change, R.id.button_check);
        waitToast("短信验证码错误");
        assertEquals(View.VISIBLE, visibility(change, R.id.step_1));
        type(change, R.id.et_checkcode, oldCode);
        click(change, R.id.button_check);
        waitFor(() -> visibility(change, R.id.step_2) == View.VISIBLE);
        assertEquals(View.GONE, visibility(change, R.id.step_1));

        type(change, R.id.et_phone, "13950091013");
        String newCode = requestCode(change, R.id.tv_get_checkcode_new, "13950091013");
        type(change, R.id.et_checkcode_new, newCode);
        click(change, R.id.button_commit);
        waitToast(str(R.string.shoujihaogenghuanchenggong));
        // Lets the delayed close run before checking that the screen finished.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(change.isFinishing());
        assertEquals("13950091013", UserUtils.getLoginUserPhone());
        assertEquals("13950091013", detail(user.getId()).get("phone").getAsString());
    }

    @Test
    public void editAvatarFromTheGalleryThenNicknameAndSign() throws Exception {
        User user = loginAs("13950091004");
        SettingActivity settings = openSettings();
        click(settings, R.id.ll_edit_info);
        ModifyUserInfoActivity modify = open(ModifyUserInfoActivity.class);
        assertEquals(user.getNickname(), text(modify, R.id.et_nickname));

        click(modify, R.id.iv_avatar);
        // Tapping the avatar starts SelectPhotoActivity; the gallery pick is simulated by writing
        // a PNG into the app's files and returning its file Uri.
        Intent pick = started(SelectPhotoActivity.class);
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class, pick).setup().get();
        click(select, R.id.btn_photo_select);
        Intent gallery = started(i -> Intent.ACTION_PICK.equals(i.getAction()));
        File picture = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gallery.png");
        byte[] bytes = png(8, 6);
        Files.write(picture.toPath(), bytes);
        shadowOf(select).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        assertTrue(select.isFinishing());
        // Relaying the selector's result to modify leads to a permission request, which is granted
        // before the upload is awaited.
        shadowOf(modify).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        grantLastRequest(modify);

        waitToast("修改头像成功");
        String avatar = UserUtils.getLoginUserAvatar();
        // The avatar must live under the test server's /qube/ path and carry the picture size
        // after '#', width then height, here #8|6.
        assertTrue(avatar, avatar.startsWith(server.getBaseUrl() + "/qube/") && avatar.endsWith("#8|6"));
        assertEquals(avatar, detail(user.getId()).get("avatar").getAsString());
        // Cutting off the part from '#' gives the stored file's address; reading it back byte by
        // byte must return the PNG exactly as it was written.
        try (InputStream in = new URL(avatar.substring(0, avatar.indexOf('#'))).openStream()) {
            ByteArrayOutputStream stored = new ByteArrayOutputStream();
            for (int b; (b = in.read()) != -1; ) {
                stored.write(b);
            }
            assertArrayEquals(bytes, stored.toByteArray());
        }

        // An empty nickname is refused with a toast before anything is saved.
        type(modify, R.id.et_nickname, "");
        click(modify, R.id.tv_right);
        assertEquals(str(R.string.nichengbunengweikong), ShadowToast.getTextOfLatestToast());
        type(modify, R.id.et_nickname, "新昵称");
        type(modify, R.id.et_sign, "新签名");
        click(modify, R.id.tv_right);
        waitFor(modify::isFinishing);
        assertEquals("新昵称", UserUtils.getLoginUserNickName());
        assertEquals("新签名", detail(user.getId()).get("sign").getAsString());
        // Saving the nickname and sign leaves the avatar uploaded earlier in place.
        assertEquals(avatar, detail(user.getId()).get("avatar").getAsString());
    }

    @Test
    public void twoPicturesGoingUpInOneSecondKeepTheirOwnAddresses() throws Exception {
        // A bare Activity is enough to host the uploads; no settings screen is involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        byte[][] pictures = {png(5, 3), png(3, 5)};
        String[] urls = new String[2];
        for (int i = 0; i < 2; i++) {
            File picture = new File(host.getFilesDir(), "picked" + i + ".png");
            Files.write(picture.toPath(), pictures[i]);
            // k is an effectively final copy of i for the lambda, which cannot capture the
            // changing loop variable.
            int k = i;
            QiNiuPicUtils.uploadPic(picture, (url, w, h) -> urls[k] = url, host);
        }
        // Both uploads are started before either is awaited, so they run within the same second.
        waitFor(() -> urls[0] != null && urls[1] != null);
        for (int i = 0; i < 2; i++) {
            // Each address must serve its own picture, so the two uploads do not end up at one
            // address.
            assertArrayEquals(pictures[i], PublishJobTest.uploaded(urls[i]));
        }
    }

    @Test
    public void takeAPhotoAfterTheCameraPermission() throws Exception {
        SelectPhotoActivity select = Robolectric.buildActivity(SelectPhotoActivity.class).setup().get();
        click(select, R.id.btn_take);
        // The take button first asks for CAMERA; the capture intent is started only after
        // grantLastRequest.
        assertEquals(Manifest.permission.CAMERA, shadowOf(select).getLastRequestedPermission().requestedPermissions[0]);
        grantLastRequest(select);
        Intent camera = started(i -> MediaStore.ACTION_IMAGE_CAPTURE.equals(i.getAction()));
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The camera app writes the picture where it was told to.
        File taken = new File(new File(select.getCacheDir(), "photo"), output.getLastPathSegment());
        Files.write(taken.toPath(), png(4, 4));
        // A capture result carries no data intent; the activity has to find the picture at the Uri
        // it handed to the camera.
        shadowOf(select).receiveResult(camera, Activity.RESULT_OK, null);

        assertTrue(select.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        // The result carries both the file and the Uri that was given to the camera.
        assertEquals(taken, shadowOf(select).getResultIntent().getSerializableExtra("outputFile"));
        assertEquals(output, shadowOf(select).getResultIntent().getParcelableExtra("outputUri"));
    }
}
