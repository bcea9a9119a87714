/*
 * Main screen that swaps three fragments (recommend, square and my) into one content container. On
 * creation it binds views, starts the Baidu auto-update check, builds the fragments, shows the
 * reward dialog at most once per calendar day for logged-in users, refreshes their details, and
 * loads question categories into an application-wide map. It then requests runtime permissions.
 * Clicks switch tabs, open the ranking list, or start a new question, which needs a login and a
 * bound phone. onResume reads a tab and a refresh flag from the current intent, and onNewIntent
 * replaces that intent. Back must be pressed twice within two seconds to quit.
 */
package com.torlavan.questions.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.UICheckUpdateCallback;
import com.torlavan.questions.PunchApplication;
import com.torlavan.questions.R;
import com.torlavan.questions.api.NoProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.fragment.MyFragment;
import com.torlavan.questions.fragment.RecommendFragment;
import com.torlavan.questions.fragment.SquareFragment;
import com.torlavan.questions.listener.OnFragmentInteractionListener;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.model.IssueCategory;
import com.torlavan.questions.model.User;
import com.torlavan.questions.utils.DateUtils;
import com.torlavan.questions.utils.LocalStorage;
import com.torlavan.questions.utils.StatusBarUtil;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.UserUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 首页
 */
public class HomeActivity extends BaseFragmentActivity implements OnFragmentInteractionListener {
    @BindView(R.id.tv_recommend)
    TextView tvRecommend;
    @BindView(R.id.tv_square)
    TextView tvSquare;
    @BindView(R.id.content)
    FrameLayout content;
    @BindView(R.id.ib_home)
    ImageButton ibHome;
    @BindView(R.id.ib_write)
    ImageButton ibWrite;
    @BindView(R.id.ib_me)
    ImageButton ibMe;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;
    SquareFragment squareFragment;
    RecommendFragment recommendFragment;
    MyFragment myFragment;
    /**
     * Read afresh from the current intent on every onResume.
     */
    boolean is_need_update_data;
    boolean is_no_need_update_data;
    /**
     * Time of the last back press that showed the toast. Starting at 0 means the first press
     * always shows the toast.
     */
    private long exitTime = 0;
    /**
     * Static, so it can be read without an instance; it is true only between onResume and onPause.
     */
    public static boolean isForeground = false;
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";
    /**
     * Tab requested by the intent; 0 means no change.
     */
    int tab;
    public static final String EXTRA_TAB = "tab";
    public static final String EXTRA_IS_NEED_UPDATE_DATA = "is_need_update_data";
    public static final String EXTRA_IS_NO_NEED_UPDATE_DATA = "is_no_need_update_data";
    public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor(this, R.color.common_bg);
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Both callbacks are empty, so the outcome of the update check has no effect on this
        // screen.
        BDAutoUpdateSDK.uiUpdateAction(this, new UICheckUpdateCallback() {
            @Override
            public void onCheckComplete() {

            }

            @Override
            public void onNoUpdateFound() {

            }
        }, false);
        initView();
        initData();
        requestPermissions();
    }


    /**
     * requestEach emits one Permission per name, and the consumer only logs each outcome. A denial
     * changes nothing here, and the request repeats on every onCreate.
     */
    private void requestPermissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.CAMERA,
                Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CHANGE_WIFI_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            PunchLog.d("debug", permission.name + " is granted.");
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）,那么下次再次启动时，还会提示请求权限的对话框
                            PunchLog.d("debug", permission.name + " is denied. More info should be provided.");
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            PunchLog.d("debug", permission.name + " is denied.");
                        }
                    }
                });
    }


    @Override
    protected void initView() {
    }

    @Override
    protected void initData() {
        myFragment = MyFragment.newInstance();
        squareFragment = SquareFragment.newInstance();
        recommendFragment = RecommendFragment.newInstance();
        // The recommend fragment is the first content shown. The three instances built above are
        // reused by every later tab switch.
        getSupportFragmentManager().beginTransaction().replace(R.id.content, recommendFragment).commit();
        if (UserUtils.isLogin()) {
            // The stored value is epoch milliseconds, written by showRewardDialog.
            String last_reward_show_date = LocalStorage.getInstance().getString("last_coin_statistical_show_time");
            if (StringUtils.isNotBlank(last_reward_show_date)) {
                Long last_reward_show_date_l = Long.valueOf(last_reward_show_date);
                // Both dates are passed in seconds and formatted as yyyyMMdd, so only the calendar
                // day is compared. A show at 23:59 and a launch at 00:01 the next day differ, and
                // the dialog appears again.
                String last_reward_show_date_format = DateUtils.timestamp2Date(last_reward_show_date_l / 1000, "yyyyMMdd");
                PunchLog.d("debug", "last_reward_show_date_format:" + last_reward_show_date_format);
                String now_date_format = DateUtils.timestamp2Date((new Date().getTime() / 1000), "yyyyMMdd");
                PunchLog.d("debug", "now_date_format:" + now_date_format);
                if (StringUtils.isNotBlank(now_date_format) && StringUtils.isNotBlank(last_reward_show_date_format) && now_date_format.equals(last_reward_show_date_format))
                    PunchLog.d("debug", "今天显示过弹窗了 不再显示了");
                else
                    showRewardDialog();
            } else {
                // With no stored time, the dialog shows on the first logged-in launch.
                showRewardDialog();
            }
        }
        if (UserUtils.isLogin()) {
            getUserDetail();
        }
        NoProgressSubscriber noProgressSubscriber = new NoProgressSubscriber<BaseResponse<List<IssueCategory>>>(new SubscriberOnNextListener<BaseResponse<List<IssueCategory>>>() {
            @Override
            public void onNext(BaseResponse<List<IssueCategory>> listBaseResponse) {
                // The map is cleared and refilled only when the list is non-empty, so an empty or
                // null list keeps the previous categories. A duplicate id keeps the last name.
                if (listBaseResponse.getData() != null && listBaseResponse.getData().size() > 0) {
                    Map<Integer, String> map = PunchApplication.getInstance().getIssueCategoryMap();
                    map.clear();
                    for (int i = 0; i < listBaseResponse.getData().size(); i++) {
                        map.put(listBaseResponse.getData().get(i).getId(), listBaseResponse.getData().get(i).getName());
                    }
                }
            }
        }, this);
        RetrofitUtil.getInstance().issueCategory(noProgressSubscriber);
        subscriberList.add(noProgressSubscriber);
    }

    void showRewardDialog() {
        // The time is stored before the dialog starts, so the day counts as shown even if the user
        // closes it at once.
        LocalStorage.getInstance().put("last_coin_statistical_show_time", String.valueOf(new Date().getTime()));
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, HomeRewardDialogActivity.class);
        startActivity(intent);
    }

    private void getUserDetail() {
        NoProgressSubscriber noProgressSubscriber = new NoProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<User>>() {
            @Override
            public void onNext(BaseResponse<User> userBaseResponse) {
                if (userBaseResponse != null && userBaseResponse.getData() != null) {
                    UserUtils.updateUserInfo(userBaseResponse.getData());
                }
            }
        }, this);
        // The result overwrites the stored user info through UserUtils; a null response or null
        // data leaves it unchanged.
        RetrofitUtil.getInstance().authUserDetail(noProgressSubscriber, UserUtils.getLoginUserId());
        subscriberList.add(noProgressSubscriber);
    }

    @OnClick({R.id.iv_top, R.id.ll_recommend, R.id.ll_square, R.id.ib_home, R.id.ib_write, R.id.ib_me})
    public void onViewClicked(View view) {
        // One Intent is shared by the branches that start activities; each branch sets its own
        // target class.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.iv_top:
                intent.setClass(this, RankingListActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_recommend:
                // The tab text colors are swapped by hand before replacing the content, so the
                // highlighted label matches the fragment shown.
                tvRecommend.setTextColor(getResources().getColor(R.color.white));
                tvSquare.setTextColor(getResources().getColor(R.color.edittext_hint_color));
                getSupportFragmentManager().beginTransaction().replace(R.id.content, recommendFragment).commit();
                break;
            case R.id.ll_square:
                tvSquare.setTextColor(getResources().getColor(R.color.white));
                tvRecommend.setTextColor(getResources().getColor(R.color.edittext_hint_color));
                getSupportFragmentManager().beginTransaction().replace(R.id.content, squareFragment).commit();
                break;
            case R.id.ib_home:
                ibHome.setImageResource(R.mipmap.homepage_on);
                ibMe.setImageResource(R.mipmap.homepage_me_off);
                rlTop.setVisibility(View.VISIBLE);
                tvRecommend.setTextColor(getResources().getColor(R.color.white));
                tvSquare.setTextColor(getResources().getColor(R.color.edittext_hint_color));
                getSupportFragmentManager().beginTransaction().replace(R.id.content, recommendFragment).commit();
                break;
            case R.id.ib_write:
                // Writing a question needs a login first, then a bound phone. Without a phone, the
                // dialog offers to open BindMobilePhoneActivity instead of the camera.
                if (!UserUtils.isLogin()) {
                    toLogin();
                    return;
                }
                if (StringUtils.isBlank(UserUtils.getLoginUserPhone())) {
                    new AlertDialog.Builder(this).setMessage(getString(R.string.fabuwentixuyaobangdingshoujihaoninhaiweibangding)).setNegativeButton(R.string.quxiao, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(R.string.qubangding, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(HomeActivity.this, BindMobilePhoneActivity.class);
                            startActivity(intent);
                            dialog.dismiss();
                        }
                    }).show();
                } else {
                    // Tells QuestionCameraActivity that this starts a new question.
                    intent.putExtra("is_new_question", true);
                    intent.setClass(this, QuestionCameraActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ib_me:
                // The my tab also needs a login, and it hides the top bar that the home tab shows
                // again.
                if (!UserUtils.isLogin()) {
                    toLogin();
                    return;
                }
                ibHome.setImageResource(R.mipmap.homepage_off);
                ibMe.setImageResource(R.mipmap.homepage_me_on);
                rlTop.setVisibility(View.GONE);
                getSupportFragmentManager().beginTransaction().replace(R.id.content, myFragment).commit();
                break;
        }
    }

    private void toLogin() {
        Intent intent = new Intent();
        intent.setClass(HomeActivity.this, LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onFragmentInteraction(Uri uri) {

    }

    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }

    // 监听返回键
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back never reaches the superclass, so the default finish does not happen and exit
        // decides instead.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            exit();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void exit() {
        // Press at t shows the toast and stores t. A press at t+1500 quits. A press at t+2500
        // shows the toast again and resets the stored time.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(getApplicationContext(), R.string.zaianyicituichuchengxu, Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            finish();
            // After finish, the whole process is terminated rather than just this activity.
            System.exit(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // getIntent returns the latest intent, because onNewIntent stores it. Only tab 1 has an
        // effect in selectTab.
        tab = getIntent().getIntExtra(EXTRA_TAB, 0);
        PunchLog.d("debug", "home tab:" + tab);
        if (tab != 0)
            selectTab(tab);
        isForeground = true;
        is_need_update_data = getIntent().getBooleanExtra(EXTRA_IS_NEED_UPDATE_DATA, false);
        PunchLog.d("debug", "HomeActivity is_need_update_data:" + is_need_update_data);
        // The intent is never cleared, so a true flag reloads the recommend list on every later
        // resume until a new intent arrives.
        if (is_need_update_data && recommendFragment != null) {
            recommendFragment.loadNewList();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isForeground = false;
    }

    /**
     * Repeats the home-button steps for tab 1; any other value does nothing.
     */
    void selectTab(int tab) {
        if (tab == 1) {//首页
            ibHome.setImageResource(R.mipmap.homepage_on);
            ibMe.setImageResource(R.mipmap.homepage_me_off);
            rlTop.setVisibility(View.VISIBLE);
            tvRecommend.setTextColor(getResources().getColor(R.color.white));
            tvSquare.setTextColor(getResources().getColor(R.color.edittext_hint_color));
            getSupportFragmentManager().beginTransaction().replace(R.id.content, recommendFragment).commit();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without setIntent, the onResume that follows would still read the extras of the intent
        // that first created the activity.
        setIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        PunchLog.d("debug", "HomeActivity onActivityResult");
    }
}
