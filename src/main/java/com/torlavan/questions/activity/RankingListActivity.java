/*
 * Shows two tabs: a web page in a WebView and a native panel holding a reward total fetched with
 * issueCashTotal. show_type records which tab is visible, and the click handler switches only when
 * the tab that is not shown is tapped. The WebView is set up once in initView. Every navigation
 * the page starts passes through a WebViewClient that consumes native_punch_app links and, for
 * other URLs, rebuilds the user agent so that a token segment is added only when the target host
 * matches RANKING_URL's host. onDestroy tears the WebView down.
 */
package com.torlavan.questions.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.torlavan.questions.R;
import com.torlavan.questions.api.ProgressSubscriber;
import com.torlavan.questions.api.RetrofitUtil;
import com.torlavan.questions.api.SubscriberOnNextListener;
import com.torlavan.questions.api.response.BaseResponse;
import com.torlavan.questions.api.response.IssueCashTotalData;
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.UserUtils;

import java.util.HashMap;

// 排行榜

public class RankingListActivity extends BaseHasTitleActivity {

    @BindView(R.id.tv_ranking_list)
    TextView tvRankingList;
    @BindView(R.id.tv_reward)
    TextView tvReward;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.webview)
    WebView webView;
    @BindView(R.id.ll_reward)
    LinearLayout llReward;
    @BindView(R.id.ll_back)
    LinearLayout llBack;
    @BindView(R.id.tv_reward_money)
    TextView tvRewardMoney;

    // The ranking page is the only one that is given the login token.
    private static final String RANKING_URL = "https://app.ranking.example/newApp/creditRank.html";
    /**
     * 1 means the WebView tab is showing and 2 the reward panel; only the two load methods set it.
     */
    int show_type = 1;  //当前正在显示的内容类型，排名、奖励
    /**
     * The reward total is requested only while this is 0.
     */
    long rewardMoney = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ranking_list);
        ButterKnife.bind(this);
        initView();
        initData();
    }

    @Override
    protected void initView() {
        initWebView();

    }

    @Override
    protected void initData() {
        loadRankingListWebView();
    }

    @OnClick({R.id.ll_back, R.id.tv_ranking_list, R.id.tv_reward})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.tv_ranking_list:
                // Tapping the tab that is already shown does nothing, so the page is not reloaded.
                if (show_type != 1) {
                    loadRankingListWebView();
                }
                break;
            case R.id.tv_reward:
                if (show_type != 2) {
                    loadRewardInfo();
                }
                break;
        }
    }

    //打开排行榜内容
    private void loadRankingListWebView() {
        tvRankingList.setTextColor(getResources().getColor(R.color.white));
        tvReward.setTextColor(getResources().getColor(R.color.ranking_list_title_normal_text_color));

        webView.setVisibility(View.VISIBLE);
        llReward.setVisibility(View.GONE);
        show_type = 1;

        loadUrl(RANKING_URL);
    }


    private void loadYearRankingListWebView() {
    }

    //打开奖励信息
    private void loadRewardInfo() {
        tvReward.setTextColor(getResources().getColor(R.color.white));
        tvRankingList.setTextColor(getResources().getColor(R.color.ranking_list_title_normal_text_color));

        show_type = 2;
        webView.setVisibility(View.GONE);
        llReward.setVisibility(View.VISIBLE);

        if (rewardMoney == 0) {

            RetrofitUtil.getInstance().issueCashTotal(new ProgressSubscriber<>(new SubscriberOnNextListener<BaseResponse<IssueCashTotalData>>() {
                @Override
                public void onNext(BaseResponse<IssueCashTotalData> issueCashTotalDataBaseResponse) {
                    if(issueCashTotalDataBaseResponse!=null && issueCashTotalDataBaseResponse.getData()!=null){
                        // The total is rounded to a whole number before display, e.g. 12.6 shows
                        // as ￥13; a null response or null data leaves the previous text in place.
                        tvRewardMoney.setText("￥"+Math.round(issueCashTotalDataBaseResponse.getData().getCashTotal()));
                    }
                }
            },this));
        }
    }

    private void initWebView() {
        webviewSetting(webView.getSettings());
        webView.setWebChromeClient(new WebChromeClient());
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);

        //设置滚动条不显示
        webView.setVerticalScrollBarEnabled(false);

        // The user agent is set for RANKING_URL before the first load, because
        // shouldOverrideUrlLoading runs for navigations the page starts and not for loadUrl calls.
        setUserAgent(webView, RANKING_URL);

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PunchLog.d(TAG, "url:" + url);
                if (StringUtils.isNotBlank(url)) {
                    if (url.contains("native_punch_app")) {
                        int start_index = url.indexOf("native_punch_app");
                        url = url.substring(start_index, url.length());
                        PunchLog.d(TAG, "new url:" + url);
                    }
                }
                boolean isOverride = false;
                Uri uri = Uri.parse(url);
                Log.d(TAG, "scheme ：" + uri.getScheme());
                if (uri.getScheme().equals("native_punch_app")) {
                    Log.d(TAG, "native_punch_app scheme Authority：" + uri.getAuthority());
                    new HashMap<String, String>();
                    uri.getQueryParameterNames();

                    // Returning true stops the WebView from loading the native link itself.
                    isOverride = true;
                } else {
                    // The user agent is rebuilt for each outgoing URL so the token follows the
                    // host: it is present when navigating to RANKING_URL's host and dropped when
                    // leaving it.
                    setUserAgent(view, url);
                    isOverride = super.shouldOverrideUrlLoading(view, url);
                }
                return isOverride;
            }
        });
    }

    void loadUrl(String url) {
        webView.loadUrl(url);
    }

    @Override
    public void onResume() {
        super.onResume();
        PunchLog.d(TAG, "onResume");
    }


    /**
     * Replaces the app's own segment of the user agent instead of appending to it, so repeated
     * calls do not stack up. Example: "Mozilla/5.0 #from=native_Android;token=T#" loses its
     * segment to the regex, which leaves "Mozilla/5.0 ". For a logged-in user on RANKING_URL's
     * host it then becomes "Mozilla/5.0 #from=native_Android;token=T#"; otherwise it becomes
     * "Mozilla/5.0 #from=native_Android;#".
     */
    private void setUserAgent(WebView webView, String url) {
        String ua=webView.getSettings().getUserAgentString();
        PunchLog.d(TAG,"旧的ua："+ua);
        if(ua.contains("#from=native_Android;")){
            // Removes everything from the marker through the next '#', which is the closing
            // delimiter this method appends at the end.
            ua=ua.replaceAll("#from=native_Android;[^#]*#", "");
            PunchLog.d(TAG,"替换后的ua："+ua);
        }

        String uaUserInfo="";
        uaUserInfo="from=native_Android;";
        // All three conditions must hold: logged in, a non-blank token, and the same host as
        // RANKING_URL; only hosts are compared, so any path or query on that host still gets the
        // token.
        if(UserUtils.isLogin() && StringUtils.isNotBlank(UserUtils.getLoginUserToken())
                && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(RANKING_URL).getHost())){
            uaUserInfo=uaUserInfo+"token="+UserUtils.getLoginUserToken();

        }
        webView.getSettings().setUserAgentString(ua+"#"+uaUserInfo+"#");
        PunchLog.d(TAG,"setUserAgent userAgentString:"+ua);
    }

    private void webviewSetting(WebSettings webSettings) {
        webSettings.setUseWideViewPort(true);
        webSettings.setDefaultTextEncodingName("GBK");// 设置编码
        webSettings.setLightTouchEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setAllowFileAccess(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportZoom(false);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // Pages are fetched from the network instead of the cache.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不使用缓存
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception thrown by destroy is ignored so the rest of the activity's teardown still
        // finishes.
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }

    }
}
