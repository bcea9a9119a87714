/*
 * Rx Subscriber that hands each result to a listener without any progress UI. A BaseResponse
 * result with an expired token first logs the user out and opens LoginActivity. After that, only
 * successful responses reach the listener and failed ones show their message as a toast. Timeout,
 * connect and unknown-host errors show one network toast, other errors are only logged, and
 * completion does nothing.
 */
package com.torlavan.questions.api;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.torlavan.questions.PunchApplication;
import com.torlavan.questions.R;
import com.torlavan.questions.activity.LoginActivity;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.utils.ToastUtil;
import com.torlavan.questions.utils.UserUtils;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Subscriber;

/**
 * 不显示ProgressDialog的Subscriber
 * 调用者自己对请求数据进行处理
 */
public class NoProgressSubscriber<T> extends Subscriber<T> {
    /**
     * When null, onNext drops every value silently.
     */
    private SubscriberOnNextListener<T> mListener;

    /**
     * Used only to start LoginActivity when a token has expired.
     */
    private Context mContext;

    public NoProgressSubscriber(SubscriberOnNextListener<T> listener, Context context) {
        mListener = listener;
        mContext = context;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCompleted() {
    }


    @Override
    public void onError(Throwable e) {
        /**
         * 自定义异常处理
         */
        if (e instanceof SocketTimeoutException) {
            // Toasts use the application context, so they do not depend on the caller's context
            // still being alive.
            Toast.makeText(PunchApplication.getInstance().getApplicationContext(), R.string.wangluozhongduanqingjianchanindewangluozhuangtai, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ConnectException) {
            Toast.makeText(PunchApplication.getInstance().getApplicationContext(), R.string.wangluozhongduanqingjianchanindewangluozhuangtai, Toast.LENGTH_SHORT).show();
        } else if(e instanceof UnknownHostException) {
            Toast.makeText(PunchApplication.getInstance().getApplicationContext(), R.string.wangluozhongduanqingjianchanindewangluozhuangtai, Toast.LENGTH_SHORT).show();
        }else {
            // Any other error shows nothing to the user; it is only logged.
            PunchLog.e("error", "error:" + e.getMessage() + ",e:" + e);
        }

    }

    @Override
    public void onNext(T t) {
        if (mListener != null) {
            if (t instanceof BaseResponse) {
                // This check does not return. An expired-token response still goes through the
                // success check below, so its message is toasted, or it reaches the listener if it
                // also reports success.
                if (((BaseResponse) t).isTokenExpired()) {
                    UserUtils.logout();
                    Intent intent = new Intent();
                    intent.setClass(mContext, LoginActivity.class);
                    mContext.startActivity(intent);
                }
                if (((BaseResponse) t).isSuccess()) {
                    mListener.onNext(t);
                } else {
                    ToastUtil.showMessage(((BaseResponse) t).getMessage());
                }
            } else {
                // Values that are not BaseResponse pass through unchecked.
                mListener.onNext(t);
            }
        }
    }
}
