/*
 * Presents a choice between taking a new photo and picking an existing one, then hands the chosen
 * image back to the caller as an activity result. initView reads the crop flag from the launching
 * intent and builds the photo helper with a listener. The buttons call takePhoto or selectPhoto on
 * that helper, and onActivityResult forwards every result to it. The listener's onFinish packs the
 * File and Uri into the result intent with RESULT_OK and closes the screen. Taking a photo first
 * checks the camera permission and, when it is missing, asks through PermissionGen, whose success
 * callback starts the capture.
 */
package com.torlavan.questions.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.utils.LQRPhotoSelectUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.io.File;

import kr.co.namee.permissiongen.PermissionGen;
import kr.co.namee.permissiongen.PermissionSuccess;

public class SelectPhotoActivity extends BaseActivity {

    public final static int REQUESTCODE_SELECTPHOTO = 100;
    /**
     * Intent extra key for a boolean; when the caller leaves it out, initView defaults to no
     * cropping.
     */
    public static final String EXTRA_SHOULD_CROP = "should_crop";
    boolean should_crop;
    LQRPhotoSelectUtils mLqrPhotoSelectUtils;
    private File outputFile;


    private final int REQUESTCODE_CAMERA = 101;
    private final int REQUESTCODE_READ_EXTERNAL_STORAGE = 102;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_photo);
        // initView must run before any click arrives, since every click handler uses
        // mLqrPhotoSelectUtils, which initView creates.
        initView();
        initData();
    }

    @SuppressLint("CheckResult")
    private void requestPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEach(Manifest.permission.CAMERA,
                        Manifest.permission.INTERNET,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            PunchLog.d("debug", permission.name + " is granted.");
                            SelectPhotoActivity.this.finish();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            PunchLog.d("debug", permission.name + " is denied. More info should be provided.");
                            SelectPhotoActivity.this.finish();
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            PunchLog.d("debug", permission.name + " is denied.");
                            SelectPhotoActivity.this.finish();
                        }
                    }
                });
    }


    @Override
    protected void initView() {
        // Must be read before the helper is constructed, because the flag is passed as the
        // helper's crop argument.
        should_crop = getIntent().getBooleanExtra(EXTRA_SHOULD_CROP, false);
        ButterKnife.bind(this);
        mLqrPhotoSelectUtils = new LQRPhotoSelectUtils(this, new LQRPhotoSelectUtils.PhotoSelectListener() {
            @Override
            public void onFinish(File outputFile, Uri outputUri) {
                PunchLog.d("debug", "onFinish outputFile:" + outputFile + ",outputUri:" + outputUri);
                //outputFile即为最终的file对象
                SelectPhotoActivity.this.outputFile = outputFile;

                Intent intent = new Intent();
                // The File goes in as a Serializable extra and the Uri as a Parcelable; the caller
                // reads them back under the keys outputFile and outputUri.
                intent.putExtra("outputFile", outputFile);
                intent.putExtra("outputUri", outputUri);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        }, should_crop);// 最后一个参数为是否需要裁剪
    }

    @Override
    protected void initData() {

    }


    /**
     * Tapping the rl view closes the screen without setting a result, so the caller receives
     * RESULT_CANCELED.
     */
    @OnClick(R.id.rl)
    void onRlClick() {
        finish();
    }

    @OnClick(R.id.btn_cancel)
    void onBtnCancelClick() {
        finish();
    }


    @OnClick(R.id.btn_take)        ///////////-----------------拍照
    void onBtnTakeClick() {
        // When the camera permission is missing, the capture waits for the grant to arrive in
        // requestCameraSuccess; only a grant resumes it.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            PermissionGen.with(this)
                    .addRequestCode(REQUESTCODE_CAMERA)
                    .permissions(Manifest.permission.CAMERA)
                    .request();
        } else {
            mLqrPhotoSelectUtils.takePhoto();
        }
    }

    // 拍照权限成功回调
    @PermissionSuccess(requestCode = REQUESTCODE_CAMERA)
    public void requestCameraSuccess() {
        mLqrPhotoSelectUtils.takePhoto();
    }

    @OnClick(R.id.btn_photo_select)
    void onBtnPhotoSelectClick() {
        mLqrPhotoSelectUtils.selectPhoto();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLqrPhotoSelectUtils.attachToActivityForResult(requestCode, resultCode, data);//在activity结果回调中添加该方法
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionGen.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }
}
