/*
 * Stand-in for com.tbruyelle.rxpermissions2.RxPermissions (RxPermissions library, not on Maven
 * Central), on RxJava 2. Written from the project's callers: requestEach(names...) emits one
 * Permission per name, in the order given, then completes. Names already granted
 * (ContextCompat.checkSelfPermission) need no asking; the others are asked from the platform
 * through a headless fragment added to the activity, and all are emitted when its
 * onRequestPermissionsResult arrives. A FragmentActivity gets a support fragment (the request goes
 * through ActivityCompat.requestPermissions and comes back through
 * FragmentActivity.onRequestPermissionsResult); a plain Activity gets a framework fragment.
 */
package com.tbruyelle.rxpermissions2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.PublishSubject;

public class RxPermissions {

    private static final String TAG = "RxPermissions";

    private final Activity mActivity;

    public RxPermissions(Activity activity) {
        mActivity = activity;
    }

    public Observable<Permission> requestEach(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Permission>>() {
            @Override
            public ObservableSource<Permission> call() {
                List<String> missing = new ArrayList<>();
                for (String permission : permissions) {
                    if (ContextCompat.checkSelfPermission(mActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                        missing.add(permission);
                    }
                }
                if (missing.isEmpty()) {
                    return Observable.fromIterable(results(permissions, new String[0], new int[0]));
                }
                final PublishSubject<Permission> subject = PublishSubject.create();
                Requests requests = requests();
                int code = requests.add(new Pending(permissions, subject));
                requests.ask(missing.toArray(new String[0]), code);
                return subject;
            }
        });
    }

    /** One Permission per name; a name not in asked was already granted. */
    private List<Permission> results(String[] names, String[] asked, int[] grantResults) {
        List<String> askedList = Arrays.asList(asked);
        List<Permission> list = new ArrayList<>();
        for (String name : names) {
            int i = askedList.indexOf(name);
            boolean granted = i < 0 ? true : i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED;
            list.add(new Permission(name, granted,
                    !granted && ActivityCompat.shouldShowRequestPermissionRationale(mActivity, name)));
        }
        return list;
    }

    private Requests requests() {
        if (mActivity instanceof FragmentActivity) {
            FragmentManager fm = ((FragmentActivity) mActivity).getSupportFragmentManager();
            SupportRequestsFragment fragment = (SupportRequestsFragment) fm.findFragmentByTag(TAG);
            if (fragment == null) {
                fragment = new SupportRequestsFragment();
                fm.beginTransaction().add(fragment, TAG).commitNow();
            }
            return fragment.requests;
        }
        android.app.FragmentManager fm = mActivity.getFragmentManager();
        FrameworkRequestsFragment fragment = (FrameworkRequestsFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new FrameworkRequestsFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment.requests;
    }

    private class Pending {
        final String[] names;
        final PublishSubject<Permission> subject;

        Pending(String[] names, PublishSubject<Permission> subject) {
            this.names = names;
            this.subject = subject;
        }

        void done(String[] asked, int[] grantResults) {
            for (Permission permission : results(names, asked, grantResults)) {
                subject.onNext(permission);
            }
            subject.onComplete();
        }
    }

    /** Open requests of one activity, by request code. */
    abstract static class Requests {
        private final SparseArray<Pending> pending = new SparseArray<>();
        private int nextCode = 1;

        int add(Pending request) {
            int code = nextCode++;
            pending.put(code, request);
            return code;
        }

        abstract void ask(String[] permissions, int code);

        void onResult(int code, String[] permissions, int[] grantResults) {
            Pending request = pending.get(code);
            if (request != null) {
                pending.remove(code);
                request.done(permissions, grantResults);
            }
        }
    }

    public static class SupportRequestsFragment extends android.support.v4.app.Fragment {
        final Requests requests = new Requests() {
            @Override
            void ask(String[] permissions, int code) {
                requestPermissions(permissions, code);
            }
        };

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            requests.onResult(requestCode, permissions, grantResults);
        }
    }

    public static class FrameworkRequestsFragment extends android.app.Fragment {
        final Requests requests = new Requests() {
            @Override
            void ask(String[] permissions, int code) {
                requestPermissions(permissions, code);
            }
        };

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            requests.onResult(requestCode, permissions, grantResults);
        }
    }
}
