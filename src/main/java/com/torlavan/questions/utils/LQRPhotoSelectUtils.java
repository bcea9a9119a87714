package com.torlavan.questions.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import java.io.File;
import java.io.IOException;

/**
 * 拍照或从相册选图, 可选裁剪. The picture ends up as a file in the app's cache
 * (cache/photo/), shared with the camera and crop apps through the FileProvider
 * "<package>.fileprovider"; the activity must forward its onActivityResult to
 * attachToActivityForResult, which hands the file to the listener.
 */
public class LQRPhotoSelectUtils {

    private static final int REQ_TAKE_PHOTO = 10001;
    private static final int REQ_SELECT_PHOTO = 10002;
    private static final int REQ_CROP_PHOTO = 10003;

    private Activity mActivity;
    private PhotoSelectListener mListener;
    private boolean mShouldCrop;

    // 拍照或选图得到的文件
    private File mInputFile;
    private Uri mInputUri;
    // 裁剪后的文件
    private File mOutputFile;
    private Uri mOutputUri;

    public interface PhotoSelectListener {
        void onFinish(File outputFile, Uri outputUri);
    }

    public LQRPhotoSelectUtils(Activity activity, PhotoSelectListener listener, boolean shouldCrop) {
        mActivity = activity;
        mListener = listener;
        mShouldCrop = shouldCrop;
    }

    /**
     * 拍照
     */
    public void takePhoto() {
        mInputFile = newImageFile();
        mInputUri = getUri(mInputFile);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mInputUri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQ_TAKE_PHOTO);
    }

    /**
     * 从相册选图
     */
    public void selectPhoto() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        mActivity.startActivityForResult(intent, REQ_SELECT_PHOTO);
    }

    /**
     * 在Activity的onActivityResult中调用. Results of other requests, and cancelled ones, are
     * ignored.
     */
    public void attachToActivityForResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQ_TAKE_PHOTO:
                cropOrFinish();
                break;
            case REQ_SELECT_PHOTO:
                if (data == null || data.getData() == null) {
                    return;
                }
                // The gallery hands back a content Uri; its bytes are copied into our own file.
                mInputFile = newImageFile();
                try {
                    FileUtils.copy(mActivity, data.getData(), mInputFile);
                } catch (IOException e) {
                    return;
                }
                mInputUri = getUri(mInputFile);
                cropOrFinish();
                break;
            case REQ_CROP_PHOTO:
                mListener.onFinish(mOutputFile, mOutputUri);
                break;
        }
    }

    private void cropOrFinish() {
        if (!mShouldCrop) {
            mListener.onFinish(mInputFile, mInputUri);
            return;
        }
        // 裁剪成正方形
        mOutputFile = newImageFile();
        mOutputUri = getUri(mOutputFile);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mInputUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mOutputUri);
        // The read grant covers the data Uri, the write grant the output Uri carried in ClipData.
        intent.setClipData(ClipData.newRawUri(MediaStore.EXTRA_OUTPUT, mOutputUri));
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        mActivity.startActivityForResult(intent, REQ_CROP_PHOTO);
    }

    private File newImageFile() {
        File dir = new File(mActivity.getCacheDir(), "photo");
        dir.mkdirs();
        return new File(dir, "IMG_" + System.currentTimeMillis() + ".jpg");
    }

    private Uri getUri(File file) {
        return FileProvider.getUriForFile(mActivity, mActivity.getPackageName() + ".fileprovider", file);
    }
}
