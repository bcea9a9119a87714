/*
 * Settings screen that shows whether the logged-in user has a phone number and a WEIXIN account
 * linked, and sends each row tap to another screen, a web page, account linking or logout.
 * initData sets the labels from the cached login user, and onResume refreshes them from the server
 * through loadUserDetail whenever a user is logged in. Linking runs the UMShareAPI authorization.
 * Its listener turns the returned profile map into a User, posts it with authOauthBind, and
 * reloads the detail when the reply carries data. Network subscribers are added to subscriberList.
 */
package com.torlavan.questions.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.utils.UserUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class SettingActivity extends BaseHasTitleActivity {

    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.ll_bind_phone)
    LinearLayout llBindPhone;
    @BindView(R.id.ll_change_phone)
    LinearLayout llChangePhone;
    @BindView(R.id.ll_bind_wechat)
    LinearLayout llBindWechat;
    @BindView(R.id.tv_bind_wechat_lable)
    TextView tv_bind_wechat_lable;
    @BindView(R.id.ll_edit_info)
    LinearLayout llEditInfo;
    @BindView(R.id.ll_about_us)
    LinearLayout llAboutUs;
    @BindView(R.id.ll_question)
    LinearLayout llQuestion;
    @BindView(R.id.ll_clause)
    LinearLayout llClause;
    /**
     * True once the cached or fetched user has a non-blank open_id; it stops the bind row from
     * starting a second WEIXIN authorization, and nothing here sets it back to false.
     */
    boolean is_bind_wechat;
    @BindView(R.id.ll_set_pay_pwd)
    LinearLayout llSetPayPwd;


    private final int REQUESTCODE_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * Request code for the phone binding screen; onActivityResult checks for it together with
     * RESULT_OK before swapping the phone rows.
     */
    private final int REQUESTCODE_BIND_PHONE = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Views are bound before initData runs, since initData writes to the bound label and rows.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        // The cached login user decides the first state of the label, and onResume later replaces
        // it with server data; a non-blank open_id means the account is linked.
        if (StringUtils.isNotBlank(UserUtils.getLoginUser().getOpen_id())) {
            is_bind_wechat = true;
            tv_bind_wechat_lable.setText(R.string.yibangding);
        } else {
            tv_bind_wechat_lable.setText(R.string.weibangding);
        }
        // Exactly one of the two phone rows is visible: the change row when a phone is stored, the
        // bind row otherwise.
        if (StringUtils.isNotBlank(UserUtils.getLoginUserPhone())) {
            llChangePhone.setVisibility(View.VISIBLE);
            llBindPhone.setVisibility(View.GONE);
        } else {
            llChangePhone.setVisibility(View.GONE);
            llBindPhone.setVisibility(View.VISIBLE);
        }
    }


    @OnClick({R.id.ll_back, R.id.ll_bind_phone, R.id.ll_change_phone, R.id.ll_question, R.id.ll_clause,
            R.id.ll_bind_wechat, R.id.ll_edit_info, R.id.ll_set_pay_pwd,
            R.id.ll_about_us, R.id.ll_logout})
    public void onViewClicked(View view) {
        // One intent is shared by every case; each case fills in only what its target needs, while
        // back and the WEIXIN row never launch it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_edit_info:
                intent.setClass(this, ModifyUserInfoActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_change_phone:
                intent.setClass(this, ChangeBindMobileActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bind_phone:
                intent.setClass(this, BindMobilePhoneActivity.class);
                // Started for a result so onActivityResult can swap the rows at once; that
                // callback runs before the refresh in onResume.
                startActivityForResult(intent, REQUESTCODE_BIND_PHONE);
                break;
            case R.id.ll_question:
                // WebViewActivity receives its page title and address through the title and url
                // extras.
                intent.putExtra("title", getString(R.string.changjianwenti));
                intent.putExtra("url", "http://app.quizhost.example/newApp/questions.html");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_about_us:
                intent.putExtra("title", getString(R.string.guanyuwomen));
                intent.putExtra("url", "http://app.quizhost.example/newApp/aboutUs.html");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_clause:
                intent.putExtra("title", getString(R.string.shiyongtiaokuan));
                intent.putExtra("url", "http://app.quizhost.example/newApp/news.html");
                intent.setClass(this, WebViewActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_bind_wechat:
                if (is_bind_wechat) {
                    ToastUtil.showMessage(R.string.yibangdingweixin);
                    break;
                }
                // Clears any stored WEIXIN authorization, with no callback, before getPlatformInfo
                // starts a fresh one.
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, null);

                UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.WEIXIN, umAuthListener);

                break;
            case R.id.ll_logout:
                // After logout the home screen opens with tab extra 1; this activity is not
                // finished here.
                UserUtils.logout();
                intent.setClass(this, HomeActivity.class);
                intent.putExtra("tab", 1);
                startActivity(intent);
                break;
        }
    }

    /**
     * Fetches the logged-in user's detail without a progress dialog, stores it through
     * UserUtils.updateUserInfo, then applies the same open_id and phone rules as initData; a null
     * response or null data leaves both the cache and the views unchanged.
     */
    private void loadUserDetail() {
        NoProgressSubscriber<BaseResponse<User>> subscriber = new NoProgressSubscriber<BaseResponse<User>>(
                new SubscriberOnNextListener<BaseResponse<User>>() {
                    @Override
                    public void onNext(BaseResponse<User> userBaseResponse) {
                        if (userBaseResponse != null && userBaseResponse.getData() != null) {
                            UserUtils.updateUserInfo(userBaseResponse.getData());
                            if (StringUtils.isNotBlank(userBaseResponse.getData().getOpen_id())) {
                                is_bind_wechat = true;
                                tv_bind_wechat_lable.setText(R.string.yibangding);
                            } else {
                                tv_bind_wechat_lable.setText(R.string.weibangding);
                            }
                            if (StringUtils.isNotBlank(userBaseResponse.getData().getPhone())) {
                                llChangePhone.setVisibility(View.VISIBLE);
                                llBindPhone.setVisibility(View.GONE);
                            } else {
                                llChangePhone.setVisibility(View.GONE);
                                llBindPhone.setVisibility(View.VISIBLE);
                            }
                        }

                    }
                }, this
        );
        RetrofitUtil.getInstance().authUserDetail(subscriber, UserUtils.getLoginUserId());
        subscriberList.add(subscriber);
    }


    /**
     * Receives the result of getPlatformInfo, started for WEIXIN from the bind row and for QQ
     * after the storage grant.
     */
    private UMAuthListener umAuthListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
//授权开始的回调
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {

            PunchLog.d(TAG, "Authorize succeed");
            PunchLog.d("debug", "授权成功data:" + data.keySet());
            // The map keys differ per platform: WEIXIN uses screen_name and profile_image_url, QQ
            // and SINA use name and iconurl, and SINA carries its id under uid with no unionid.
            // Kind is 10, 20 or 30 by platform; any other platform leaves the User without an id
            // or a kind.
            User user = new User();
            String gender = data.get("gender");
            if (platform.name().equals(SHARE_MEDIA.WEIXIN.name())) {
                user.setOpen_id(data.get("openid"));
                user.setNickname(data.get("screen_name"));
                user.setAvatar(data.get("profile_image_url"));
                user.setUnionid(data.get("unionid"));
                user.setKind(10);
            } else if (platform.name().equals(SHARE_MEDIA.QQ.name())) {
                user.setOpen_id(data.get("openid"));
                user.setNickname(data.get("name"));
                user.setAvatar(data.get("iconurl"));
                user.setUnionid(data.get("unionid"));
                user.setKind(20);
            } else if (platform.name().equals(SHARE_MEDIA.SINA.name())) {
                user.setOpen_id(data.get("uid"));
                user.setNickname(data.get("name"));
                user.setAvatar(data.get("iconurl"));
                user.setKind(30);
            }

            // Only the exact strings 男 and 女 map to sex 1 and 2; a blank or any other value leaves
            // sex unset.
            if (StringUtils.isNotBlank(gender) && "男".equals(gender)) {
                user.setSex(1);
            } else if (StringUtils.isNotBlank(gender) && "女".equals(gender)) {
                user.setSex(2);
            }

            PunchLog.d("debug", "授权登录 user：" + user.toString());

            // Shows progress while authOauthBind posts the new User; a reply with data triggers
            // loadUserDetail, so the label flips to bound from server data rather than from the
            // local map.
            ProgressSubscriber<BaseResponse<User>> subscriber = new ProgressSubscriber<BaseResponse<User>>(
                    new SubscriberOnNextListener<BaseResponse<User>>() {
                        @Override
                        public void onNext(BaseResponse<User> userBaseResponse) {
                            //返回用户信息
                            if (userBaseResponse.getData() != null) {
                                loadUserDetail();
                            }
                        }
                    }, SettingActivity.this
            );
            RetrofitUtil.getInstance().authOauthBind(subscriber, user);
            subscriberList.add(subscriber);
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            // Failures and cancels are only logged, and the label stays as it was.
            PunchLog.d("debug", "Authorize fail Message:" + t.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            PunchLog.d("debug", "Authorize cancel");

        }
    };


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Without forwarding to PermissionGen, requestWriteExternalSuccess would never be called.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    // 写外部存储权限成功回调
    @PermissionSuccess(requestCode = REQUESTCODE_WRITE_EXTERNAL_STORAGE)
    public void requestWriteExternalSuccess() {
        // Once write storage access is granted, runs the same listener for QQ, whose QQ branch
        // builds the User from the reply.
        UMShareAPI.get(this).getPlatformInfo(this, SHARE_MEDIA.QQ, umAuthListener);

    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful bind swaps the rows; any other result leaves them for onResume's
        // refresh to settle.
        if (requestCode == REQUESTCODE_BIND_PHONE && resultCode == Activity.RESULT_OK) {
            //绑定手机返回,更换文字显示
            llChangePhone.setVisibility(View.VISIBLE);
            llBindPhone.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes on every return to this screen, including after the edit, change phone and
        // bind screens, so the labels follow the server state.
        if (UserUtils.isLogin()) {
            loadUserDetail();
        }
    }
}
