package com.torlavan.questions.fragment;

import android.support.v4.app.Fragment;

import com.torlavan.questions.logger.PunchLog;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;

/**
 * Base of the app's support fragments. Requests a fragment starts are kept in subscriberList and
 * cancelled when the fragment is destroyed, as the activities' bases do.
 */
public abstract class BaseFragment extends Fragment {
    private static final String TAG = "BaseFragment";

    public List<Subscriber> subscriberList = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing keeps late responses away from the views of a destroyed fragment.
        if (subscriberList != null && subscriberList.size() > 0) {
            for (Subscriber subscriber : subscriberList) {
                if (subscriber != null && !subscriber.isUnsubscribed()) {
                    subscriber.unsubscribe();
                    PunchLog.d(TAG, "撤销网络请求 subscriber unsubscribe");
                }
            }
            subscriberList.clear();
        }
    }
}
