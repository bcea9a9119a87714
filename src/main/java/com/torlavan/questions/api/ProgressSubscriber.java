/*
 * Rx Subscriber that shows a progress dialog when a request starts and takes it away on completion
 * or error. It does this by posting messages to a ProgressDialogHandler, which binds to the Looper
 * of the thread that builds this subscriber. Results pass through the same BaseResponse filtering
 * as the no-progress variant. When the user cancels the dialog, the handler calls
 * onCancelProgress, which unsubscribes so that no further results arrive.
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

import rx.Subscriber;

/**
 * 用于在Http请求开始时，自动显示一个ProgressDialog
 * 在Http请求结束是，关闭ProgressDialog
 * 调用者自己对请求数据进行处理
 */
public class ProgressSubscriber<T> extends Subscriber<T> implements ProgressCancelListener {
    private String TAG = "ProgressSubscriber";
    private SubscriberOnNextListener<T> mListener;
    private Context mContext;
    /**
     * Set to null after the first dismiss. Later show or dismiss calls then send nothing.
     */
    private ProgressDialogHandler mHandler;

    public ProgressSubscriber(SubscriberOnNextListener<T> listener, Context context) {
        mListener = listener;
        mContext = context;
        // Passing true makes a dialog the user cancels call onCancelProgress, which unsubscribes.
        mHandler = new ProgressDialogHandler(context, this, true);
    }

    /**
     * Dialog work is queued as a message rather than done here, so it runs on the handler's thread
     * whichever thread onStart is called on.
     */
    private void showProgressDialog() {
        if (mHandler != null) {
            mHandler.obtainMessage(ProgressDialogHandler.SHOW_PROGRESS_DIALOG).sendToTarget();
        }
    }

    private void dismissProgressDialog() {
        if (mHandler != null) {
            mHandler.obtainMessage(ProgressDialogHandler.DISMISS_PROGRESS_DIALOG).sendToTarget();
            // Clearing the handler means a second terminal call, for example onCompleted after
            // onError, sends no second DISMISS.
            mHandler = null;
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs at subscription, before any result. The dialog appears once the queued message is
        // handled.
        showProgressDialog();
    }

    @Override
    public void onCompleted() {
        dismissProgressDialog();
        PunchLog.d(TAG, "获取数据完成！");
    }

    /**
     * 对错误进行统一处理
     * 隐藏ProgressDialog
     */
    @Override
    public void onError(Throwable e) {
        /**
         * 自定义异常处理
         *
         */
        if (e instanceof SocketTimeoutException) {
            Toast.makeText(PunchApplication.getInstance().getApplicationContext(), R.string.wangluozhongduanqingjianchanindewangluozhuangtai, Toast.LENGTH_SHORT).show();
        } else if (e instanceof ConnectException) {
            Toast.makeText(PunchApplication.getInstance().getApplicationContext(), R.string.wangluozhongduanqingjianchanindewangluozhuangtai, Toast.LENGTH_SHORT).show();
        } else {
            // The raw message is shown as is; a null message prints as "error:null".
            Toast.makeText(PunchApplication.getInstance().getApplicationContext(), "error:" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }

        // Dismissing after the toast is not taken for a user cancel. The handler clears its dialog
        // marker before dismissing, so onCancelProgress is not called here.
        dismissProgressDialog();
    }

    /**
     * 将onNext方法中的返回结果交给Activity或Fragment自己处理
     *
     * @param t 创建Subscriber时的泛型类型
     */
    @Override
    public void onNext(T t) {
        if (mListener != null) {
            if (t instanceof BaseResponse) {
                // As in the no-progress variant, logout does not stop the success check below, so
                // the message may also be toasted.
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
                // Non-BaseResponse values reach the listener unchecked.
                mListener.onNext(t);
            }
        }
    }

    /**
     * 取消ProgressDialog的时候，取消对observable的订阅
     */
    @Override
    public void onCancelProgress() {
        // The guard avoids a second unsubscribe if the dialog is cancelled after the subscription
        // has already ended.
        if (!this.isUnsubscribed()) {
            this.unsubscribe();
        }
    }
}
