/*
 * Uploads an image to Qiniu storage after fetching an upload token from the app server, and
 * reports the resulting URL with the image's width and height. uploadPic starts the token request
 * and returns its subscriber. When a non-blank token arrives, it names the upload from the time
 * and a random part, compresses non-gif files over 1 MiB, and uploads. On success the listener
 * gets the download URL with #width|height appended, read from the upload response. Failures are
 * only logged.
 */
package com.torlavan.questions.utils;

import android.content.Context;

import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.QiNiuTokenResponse;
import com.torlavan.questions.logger.PunchLog;
import com.qiniu.android.common.FixedZone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.io.File;
import java.util.Date;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

/**
 * 七牛图片上传
 */
public class QiNiuPicUtils {

    /**
     * The token request's subscriber is returned so the caller holds it, e.g. to unsubscribe.
     */
    public static Subscriber uploadPic(final File img_file, final OnUploadPicSuccessListener onUploadPicSuccessListener, Context context) {
        SubscriberOnNextListener<QiNiuTokenResponse> subscriberOnNextListener = new SubscriberOnNextListener<QiNiuTokenResponse>() {
            @Override
            public void onNext(QiNiuTokenResponse tokenResponse) {
                // With a blank token nothing is uploaded and the listener is never called.
                if (StringUtils.isNotBlank(tokenResponse.getToken())) {
                    // The key is epoch seconds as text and a random part, so that every upload has a
                    // key of its own; for example, 12345678 ms gives "12345_" and 32 hex digits.
                    final String file_name = new Date().getTime() / 1000 + "_" + UUID.randomUUID().toString().replace("-", "");
                    PunchLog.d("debug", "上传图片到七牛，filename:" + file_name + ",file:" + String.valueOf(img_file));
                    // Compression starts above 1 MiB. The gif test looks for ".gif" anywhere in the
                    // name.
                    if (img_file != null && img_file.length() > 1024 * 1024 && !img_file.getName().contains(".gif")) {
                        //文件大于1M且不是gif时先压缩再上传
                        File zip_file = FileUtils.compressBitmap(img_file, 30);
                        // Only the compressed copy is sent, under the same key.
                        QiNiuPicUtils.uploadImageToQiniuWithAppendContent(tokenResponse.getToken(), zip_file, file_name, onUploadPicSuccessListener);
                    } else {
                        // Files of 1 MiB or less and gifs are sent unchanged; a null img_file also
                        // takes this path.
                        QiNiuPicUtils.uploadImageToQiniuWithAppendContent(tokenResponse.getToken(), img_file, file_name, onUploadPicSuccessListener);
                    }
                }
            }
        };
        NoProgressSubscriber pictokenSubscriber = new NoProgressSubscriber<QiNiuTokenResponse>(subscriberOnNextListener, context);
        RetrofitUtil.getInstance().pictoken(pictokenSubscriber);
        return pictokenSubscriber;
    }

    /**
     * 图片上传回调接口
     */
    public interface OnUploadPicSuccessListener {
        void onSuccess(String file_url, int w, int h);
    }

    /**
     * 上传图片，成功后得到的地址带上 #宽度|高度
     */
    private static void uploadImageToQiniuWithAppendContent(String token, File data, String key, final OnUploadPicSuccessListener onUploadPicSuccessListener) {
        // Same settings as the file uploader: 512 KiB chunks above 1 MiB, a 10 s connect and 60 s
        // response timeout, and the zone from quizapp.upload.url or zone0.
        Configuration config = new Configuration.Builder()
                .chunkSize(512 * 1024)        // 分片上传时，每片的大小
                .putThreshhold(1024 * 1024)   // 启用分片上传阀值
                .connectTimeout(10)           // 链接超时，单位秒
                .responseTimeout(60)          // 服务器响应超时，单位秒
                .zone(System.getProperty("quizapp.upload.url") == null ? FixedZone.zone0 : new FixedZone(new String[]{System.getProperty("quizapp.upload.url").replaceFirst("^https?://", "")}))        // 上传区域
                .build();
        //通过config构建新的上传对象
        UploadManager uploadManager = new UploadManager(config);
        //使用新的上传对象上传 file
        uploadManager.put(data, "qube/" + key, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                if (info.isOK()) {
                    PunchLog.d("debug", "Upload Success");
                    // If either dimension read fails, the URL gets no suffix, and the listener
                    // gets 0 for any dimension not read.
                    int w = 0;
                    int h = 0;
                    String pic_url = System.getProperty("quizapp.download.url", "https://cdn.upload.example") + "/" + key;
                    //从返回结果中读取图片宽度与高度
                    try {
                        w = res.getInt("w");
                        h = res.getInt("h");
                        // For example, w=640 and h=480 give <base>/qube/12345_<hex>#640|480.
                        pic_url = pic_url + "#" + w + "|" + h;

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    PunchLog.d("debug", "新增图片内容 pic_url:" + pic_url);
                    // With no listener, a successful upload is only logged.
                    if (onUploadPicSuccessListener != null) {
                        onUploadPicSuccessListener.onSuccess(pic_url, w, h);
                    }


                } else {
                    // Failure is only logged; the listener is not told.
                    PunchLog.d("debug", "Upload Fail");
                }
                PunchLog.d("debug", key + ",\r\n " + info + ",\r\n " + res);
            }
        }, null);

    }
}
