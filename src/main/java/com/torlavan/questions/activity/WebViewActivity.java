/*
 * Displays a web page whose URL, title and title-bar colour arrive as intent extras, in a WebView
 * with JavaScript and DOM storage enabled and caching turned off. onCreate reads the extras and
 * applies the title and colour. loadUrl2WebView then configures the WebView, loads the page and
 * installs a WebViewClient. Each navigation passes through shouldOverrideUrlLoading: links using
 * the native_punch_app scheme are kept inside the app, and for any other link the user agent is
 * rebuilt by setUserAgent before the WebView loads it. Each setUserAgent call leaves one
 * "#from=native_Android;...#" segment at the end of the user agent.
 */
package com.torlavan.questions.activity;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.torlavan.questions.logger.PunchLog;
import com.torlavan.questions.utils.StringUtils;
import com.torlavan.questions.utils.UserUtils;

import java.util.HashMap;
import java.util.Set;

public class WebViewActivity extends BaseHasTitleActivity {

    @BindView(R.id.webview)
    WebView webView;
    String url;
    String title;//标题栏显示的title
    /**
     * Holds a color resource id, not a color value; the default of 0 keeps the layout's own title
     * background.
     */
    int title_bg_color;//顶部标题栏背景色
    boolean is_show_share;//是否显示分享按钮
    String share_image_url;//分享的logo图标
    String share_description;//分享的描述
    boolean is_gone_scroll_bar;//是否隐藏webview滚动条， false不隐藏，true隐藏

    public static final String EXTRA_URL = "url";
    public static final String EXTRA_TITLE = "title";
    public static final String EXTRA_TITLE_BG_COLOR = "title_bg_color";
    String TAG = "WebViewActivity";

    @BindView(R.id.ll_title)
    LinearLayout ll_title;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        ButterKnife.bind(this);


        // url must be read before loadUrl2WebView, which loads it and compares its host inside
        // setUserAgent.
        url = getIntent().getStringExtra(EXTRA_URL);

        //activity传参数进来
        title_bg_color = getIntent().getIntExtra(EXTRA_TITLE_BG_COLOR, title_bg_color);
        title = getIntent().getStringExtra(EXTRA_TITLE);

        is_show_share = getIntent().getBooleanExtra("is_show_share", false);
        share_image_url = getIntent().getStringExtra("share_image_url");
        share_description = getIntent().getStringExtra("share_description");
        is_gone_scroll_bar = getIntent().getBooleanExtra("is_gone_scroll_bar", false);//默认false显示滚动条

        if (StringUtils.isNotBlank(title)) {
            tvTitle.setText(title);
        }
        //设置标题背景色
        if (title_bg_color != 0) {
            ll_title.setBackgroundColor(getResources().getColor(title_bg_color));
        }

        //加载地址到WebView中
        loadUrl2WebView();
    }

    /**
     * 加载地址到WebView中
     */
    private void loadUrl2WebView() {
        // Settings are applied before any load, so the page runs with JavaScript and the other
        // options already set.
        webviewSetting(webView.getSettings());
        //支持js
        webView.setWebChromeClient(new WebChromeClient());
        //加载内容
        webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
        //加载需要显示的网页
        webView.loadUrl(url);
        //是否隐藏webview滚动条，false不隐藏，true隐藏
        if (is_gone_scroll_bar) {
            // Done only when the caller asked for it; by default the vertical scroll bar stays
            // visible.
            webView.setVerticalScrollBarEnabled(false);
        }
        //设置webview 的userAgent
        setUserAgent(webView, url);
        //设置Web视图
        webView.setWebViewClient(new WebViewClient() {
            // Decides for each navigation whether the app handles it or the WebView loads it.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                PunchLog.d(TAG, "url:" + url);

                if (StringUtils.isNotBlank(url) && url.contains("native_punch_app")) {
                    int start_index = url.indexOf("native_punch_app");
                    url = url.substring(start_index, url.length());
                    PunchLog.d(TAG, "new url:" + url);
                }

                Uri uri = Uri.parse(url);
                boolean override = false;
                Log.d(TAG, "scheme ：" + uri.getScheme());
                // Returning true stops the WebView from navigating, so app-scheme links leave the
                // current page in place.
                if (uri.getScheme().equals("native_punch_app")) {//若为正常协议
                    Log.d(TAG, "native_punch_app scheme Authority：" + uri.getAuthority());
                    HashMap<String, String> params = new HashMap<>();
                    Set<String> collection = uri.getQueryParameterNames();
                    override = true;
                } else {
                    // The user agent is rebuilt for the target link, so the token rule in
                    // setUserAgent is checked against the page being opened.
                    setUserAgent(view, url);
                    override = super.shouldOverrideUrlLoading(view, url);
                }
                return override;
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        PunchLog.d(TAG, "onResume");
    }

    /**
     * 设置WebView的UserAgent , 通过userAgentString属性值来确定 是否是从app打开的web页面
     * The login token is only given while pageUrl is on the host of the page this screen opened.
     */
    private void setUserAgent(WebView webView, String pageUrl) {

        String ua = webView.getSettings().getUserAgentString();
        PunchLog.d(TAG, "旧的ua：" + ua);
        if (ua.contains("#from=native_Android;")) {
            // The regex removes the whole earlier segment, token included, so repeated calls
            // replace it instead of stacking; "base#from=native_Android;token=T#" becomes "base"
            // before the new segment is added.
            ua = ua.replaceAll("#from=native_Android;[^#]*#", "");
            PunchLog.d(TAG, "替换后的ua：" + ua);
        }

        String uaUserInfo = "from=native_Android;";
        if (UserUtils.isLogin() && StringUtils.isNotBlank(UserUtils.getLoginUserToken())
                && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost())) {
            uaUserInfo += "token=" + UserUtils.getLoginUserToken();
        }
        // The result looks like "base#from=native_Android;token=T#" when the token is sent, and
        // "base#from=native_Android;#" otherwise.
        webView.getSettings().setUserAgentString(ua + "#" + uaUserInfo + "#");
        PunchLog.d(TAG, "setUserAgent userAgentString:" + ua);

    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }


    /**
     * 相关配置
     */
    private void webviewSetting(WebSettings settings) {
        settings.setUseWideViewPort(true);
        // This encoding applies only to pages that declare none of their own.
        settings.setDefaultTextEncodingName("GBK");// 设置编码格式
        settings.setLightTouchEnabled(true);
        //设置webview支持支持使用js打开新的窗口
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        //允许访问文件
        settings.setAllowFileAccess(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        //默认false，手势不支持页面放大、缩小
        settings.setSupportZoom(false);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setDomStorageEnabled(true);

        // Pages are always fetched from the network, even though the app cache and database are
        // enabled above.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Any exception from destroy is ignored so that onDestroy still completes.
        if (webView != null) {
            try {
                webView.destroy();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();

    }


    @OnClick(R.id.ll_back)
    void onIvBackClick() {
        finish();
    }

}
