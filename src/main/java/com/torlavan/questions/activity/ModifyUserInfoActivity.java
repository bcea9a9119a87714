/*
 * Lets the logged-in user edit nickname, signature and avatar. initData fills the fields from
 * UserUtils.getLoginUser. Tapping the avatar opens SelectPhotoActivity, and the file it returns is
 * previewed and then uploaded through QiNiuPicUtils. The upload starts either at once or, if
 * READ_EXTERNAL_STORAGE is not yet granted, from the PermissionGen success callback. A successful
 * upload stores the URL in new_avatar and saves it to the server straight away. A later tap on
 * tv_right sends nickname, signature and that same new_avatar together. Each request subscriber is
 * added to the inherited subscriberList.
 */
package com.torlavan.questions.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.request.RequestOptions;
import com.torlavan.questions.R;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.QiNiuPicUtils;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.utils.UserUtils;

import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

import rx.Subscriber;

/**
 * 修改用户信息
 */

public class ModifyUserInfoActivity extends BaseHasTitleActivity {
    /**
     * Request code for SelectPhotoActivity, checked again in onActivityResult.
     */
    public static final int REQUESTCODE_SELECTPHOTO = 100;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.et_nickname)
    EditText etNickname;
    @BindView(R.id.et_sign)
    EditText etSign;
    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    /**
     * URL of the last successfully uploaded avatar; it stays null until updateUserHead's upload
     * succeeds, and both update requests send it as the avatar argument.
     */
    String new_avatar;
    /**
     * Picture file returned by SelectPhotoActivity; updateUserHead uploads whatever this holds
     * when it runs, including when it runs later from the permission callback.
     */
    File head_file;
    private final int REQUESTCODE_READ_EXTERNAL_STORAGE = 102;
    boolean is_head_uploading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_user_info);
        // Binding has to follow setContentView and come before initView and initData, because both
        // of those touch the bound views.
        ButterKnife.bind(this);
        this.initView();
        this.initData();
    }

    @Override
    protected void initView() {
        tvRight.setText(R.string.baocun);
    }

    @Override
    protected void initData() {
        User user = UserUtils.getLoginUser();
        etNickname.setText(user.getNickname());
        etSign.setText(user.getSign());
        // The avatar is loaded only when the stored URL is non-blank. DiskCacheStrategy.NONE skips
        // Glide's disk cache, so the image is fetched from its source each time the screen opens.
        if (StringUtils.isNotBlank(user.getAvatar())) {
            Glide.with(this).load(user.getAvatar()).apply(RequestOptions.bitmapTransform(new MultiTransformation(new CenterCrop())).diskCacheStrategy(DiskCacheStrategy.NONE)).into(ivAvatar);
        }
    }

    @OnClick({R.id.ll_back, R.id.iv_avatar, R.id.tv_right})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                this.finish();
                break;
            case R.id.iv_avatar:
                Intent intent = new Intent();
                intent.setClass(this, SelectPhotoActivity.class);
                // The result comes back to onActivityResult, which matches it by
                // REQUESTCODE_SELECTPHOTO.
                startActivityForResult(intent, REQUESTCODE_SELECTPHOTO);
                break;
            case R.id.tv_right:
                updateUserInfo();
                break;
        }

    }

    /**
     * Validates the nickname, then sends nickname, new_avatar and signature in one request. A
     * blank nickname only shows a toast and sends nothing. On a successful response, the edited
     * text is copied into the local user and the screen closes.
     */
    private void updateUserInfo() {
        if (StringUtils.isBlank(etNickname.getText().toString())) {
            ToastUtil.showMessage(R.string.nichengbunengweikong);
        } else {
            NoProgressSubscriber userUpdateSubscriber = new NoProgressSubscriber(new SubscriberOnNextListener<BaseResponse>() {
                @Override
                public void onNext(BaseResponse baseResponse) {
                    if (baseResponse.isSuccess()) {
                        is_head_uploading = false;
                        User usr = new User();
                        usr.setNickname(etNickname.getText().toString());
                        usr.setSign(etSign.getText().toString());
                        // Only nickname and sign are set on this fresh User; the avatar stays
                        // unset here, because updateUserHead already stored it after its own save.
                        UserUtils.updateUserInfo(usr);
                        finish();
                    }
                }
            }, this);
            RetrofitUtil.getInstance().updateUserInfo(userUpdateSubscriber, etNickname.getText().toString(), new_avatar, etSign.getText().toString());
            this.subscriberList.add(userUpdateSubscriber);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or any other request code is ignored, and head_file keeps its previous
        // value.
        if (requestCode == REQUESTCODE_SELECTPHOTO && resultCode == RESULT_OK) {
            File outputFile = (File) data.getSerializableExtra("outputFile");
            // outputUri is only logged; the preview and the upload use outputFile alone.
            Uri outputUri = (Uri) data.getSerializableExtra("outputUri");
            head_file = outputFile;
            PunchLog.d("debug", "选择图片回调,outputFile:" + outputFile + ",outputUri:" + outputUri);
            if (head_file != null) {
                Glide.with(this).load(head_file).apply(RequestOptions.noTransformation().centerCrop()).into(ivAvatar);
                // Without the permission, the upload is deferred: PermissionGen asks the user, and
                // only a grant leads to updateUserHead through requestReadExternalSuccess.
                if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    PermissionGen.with(this)
                            .addRequestCode(REQUESTCODE_READ_EXTERNAL_STORAGE)
                            .permissions(
                                    Manifest.permission.READ_EXTERNAL_STORAGE)
                            .request();
                } else {
                    updateUserHead();
                }

            }

        }
    }

    /**
     * Uploads head_file, then saves the resulting URL as the avatar in a second request. Unlike
     * updateUserInfo, it neither closes the screen nor takes nickname or sign from the text
     * fields.
     */
    void updateUserHead() {
        is_head_uploading = true;
        Subscriber uploadPicSubscriber = QiNiuPicUtils.uploadPic(head_file, new QiNiuPicUtils.OnUploadPicSuccessListener() {
            @Override
            public void onSuccess(String pic_url, int pic_width, int pic_height) {
                PunchLog.d("debug", "Upload Success");
                new_avatar = pic_url;
                PunchLog.d("debug", "修改头像 avatar:" + new_avatar);
                // The check reads the text field, but the request below sends the stored login
                // nickname and sign. A blank field therefore blocks the avatar save even though
                // the field's text is never sent.
                if (StringUtils.isBlank(etNickname.getText().toString())) {
                    ToastUtil.showMessage(R.string.nichengbunengweikong);
                } else {
                    NoProgressSubscriber userUpdateSubscriber = new NoProgressSubscriber(new SubscriberOnNextListener<BaseResponse>() {
                        @Override
                        public void onNext(BaseResponse baseResponse) {
                            if (baseResponse.isSuccess()) {
                                is_head_uploading = false;
                                PunchLog.d(TAG, "修改头像成功");
                                ToastUtil.showMessage("修改头像成功");
                                User usr = new User();
                                usr.setAvatar(new_avatar);
                                // Only the avatar is written back locally, leaving any unsaved
                                // nickname and sign edits in the fields.
                                UserUtils.updateUserInfo(usr);

                            }
                        }
                    }, ModifyUserInfoActivity.this);
                    RetrofitUtil.getInstance().updateUserInfo(userUpdateSubscriber, UserUtils.getLoginUserNickName(), new_avatar, UserUtils.getLoginUser().getSign());
                    ModifyUserInfoActivity.this.subscriberList.add(userUpdateSubscriber);
                }
            }
        }, this
        );
        this.subscriberList.add(uploadPicSubscriber);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // PermissionGen matches the request code and calls the method annotated with
        // @PermissionSuccess for that code.
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    @PermissionSuccess(requestCode = REQUESTCODE_READ_EXTERNAL_STORAGE)
    public void requestReadExternalSuccess() {
        updateUserHead();
    }
}
