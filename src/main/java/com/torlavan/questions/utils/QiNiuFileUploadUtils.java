/*
 * Uploads a file to Qiniu storage in two steps. uploadFileProgressBar first fetches an upload
 * token from the app server, then hands the file and a generated key to
 * uploadFileToQiniuProgressBar. That method uploads in chunks above 1 MiB, shows the progress
 * layout while progress arrives and hides it on completion, and on success passes a download URL
 * to the listener. Upload and download hosts come from system properties, with a fixed zone and a
 * default base URL when these are unset. Failures are only logged, so the listener hears only of
 * success.
 */
package com.torlavan.questions.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.QiNiuTokenResponse;
import com.torlavan.questions.logger.PunchLog;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;

import io.netopen.hotbitmapgg.library.view.RingProgressBar;

import java.io.File;
import java.util.UUID;

import org.json.JSONObject;

/**
 * 七牛文件上传
 */
public class QiNiuFileUploadUtils {

    //带有进度条的文件上传
    public static void uploadFileProgressBar(final File file, final RelativeLayout rl_progress_bar, final RingProgressBar progress_bar, final OnUploadFileSuccessListener onUploadFileSuccessListener, Context context) {
        SubscriberOnNextListener<QiNiuTokenResponse> subscriberOnNextListener = new SubscriberOnNextListener<QiNiuTokenResponse>() {
            @Override
            public void onNext(QiNiuTokenResponse tokenResponse) {
                // A blank token or a null file ends here, with no upload and no callback.
                if (StringUtils.isNotBlank(tokenResponse.getToken()) && file != null) {
                    // The object key is the file's own name under the qube/ prefix, after a random
                    // part, so that two files with the same name get keys of their own.
                    final String file_name = UUID.randomUUID().toString().replace("-", "") + "_" + file.getName();
                    PunchLog.d("debug", "上传文件到七牛，filename:" + file_name + ",file:" + String.valueOf(file));
                    QiNiuFileUploadUtils.uploadFileToQiniuProgressBar(tokenResponse.getToken(), file, file_name, rl_progress_bar, progress_bar, onUploadFileSuccessListener);
                }
            }
        };
        NoProgressSubscriber<QiNiuTokenResponse> subscriber = new NoProgressSubscriber<QiNiuTokenResponse>(subscriberOnNextListener, context);
        RetrofitUtil.getInstance().pictoken(subscriber);
    }

    /**
     * 文件上传回调接口
     */
    public interface OnUploadFileSuccessListener {
        void onSuccess(String file_url);
    }

    private static void uploadFileToQiniu(String token, File data, String key, final OnUploadFileSuccessListener onUploadFileSuccessListener) {
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，单位秒
                .responseTimeout(60)          // 服务器响应超时，单位秒
                .zone(System.getProperty("quizapp.upload.url") == null ? FixedZone.zone0 : new FixedZone(new String[]{System.getProperty("quizapp.upload.url").replaceFirst("^https?://", "")}))        // 上传区域
                .build();

        UploadManager uploadManager = new UploadManager(config);
        uploadManager.put(data, "qube/" + key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    PunchLog.d("debug", "Upload Success");
                    final String file_url = System.getProperty("quizapp.download.url", "https://cdn.upload.example") + "/" + key;
                    PunchLog.d("debug", "上传文件到七牛 file_url:" + file_url);
                    if (onUploadFileSuccessListener != null) {
                        onUploadFileSuccessListener.onSuccess(file_url);
                    }
                } else {
                    PunchLog.d("debug", "Upload Fail");
                }
                PunchLog.d("debug", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, null);
    }

    /**
     * 上传文件并展示进度条
     */
    static void uploadFileToQiniuProgressBar(String token, File data, String key, final RelativeLayout rl_progress_bar, final RingProgressBar progress_bar, final OnUploadFileSuccessListener onUploadFileSuccessListener) {
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，单位秒
                .responseTimeout(60)          // 服务器响应超时，单位秒
                .zone(System.getProperty("quizapp.upload.url") == null ? FixedZone.zone0 : new FixedZone(new String[]{System.getProperty("quizapp.upload.url").replaceFirst("^https?://", "")}))        // 上传区域
                .build();

        UploadManager uploadManager = new UploadManager(config);
        UploadOptions uploadOptions = new UploadOptions(null, null, false, new UpProgressHandler() {

            @Override
            public void progress(String key, double percent) {
                PunchLog.d("debug", "key:" + key + ",percent:" + String.valueOf(percent));
                // The layout is made visible on each progress call, not before the upload starts.
                rl_progress_bar.setVisibility(View.VISIBLE);
                // percent is a fraction; 0.42 times 100 truncates to 42 on the ring bar.
                progress_bar.setProgress(Double.valueOf(percent * 100).intValue());
            }
        }, null);
        // The stored key is qube/ plus the generated key, so the URL built on success ends in
        // /qube/<key>.
        uploadManager.put(data, "qube/" + key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // The bar is hidden before the result is checked, so it disappears on failure too.
                rl_progress_bar.setVisibility(View.GONE);
                if (info.isOK()) {
                    PunchLog.d("debug", "Upload Success");
                    // Base URL from quizapp.download.url, or the default, joined by a slash to the
                    // key, e.g. <base>/qube/abc_photo.jpg.
                    final String file_url = System.getProperty("quizapp.download.url", "https://cdn.upload.example") + "/" + key;
                    PunchLog.d("debug", "上传文件成功 file_url:" + file_url);
                    if (onUploadFileSuccessListener != null) {
                        onUploadFileSuccessListener.onSuccess(file_url);
                    }
                } else {
                    // On failure the listener is not called, so callers get no failure signal.
                    PunchLog.d("debug", "Upload Fail");
                }
                PunchLog.d("debug", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, uploadOptions);
    }
}
