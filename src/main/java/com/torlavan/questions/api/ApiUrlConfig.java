/*
 * Holds the app's fixed addresses as public static string constants: web pages, a share prefix, a
 * request header value and pieces for building image-host links. It has no methods or state. The
 * two share addresses are String.format patterns whose %s slots fill, in order, the query values
 * named before them.
 */
package com.torlavan.questions.api;

/**
 * Each String field here is static final with a literal value, so it is a compile-time constant
 * that reading classes inline; changing one needs those classes rebuilt.
 */
public class ApiUrlConfig {
    /**
     * 金色题库地址
     */
    public static final String QUESTIONS = "http://app.quizhost.example/newApp/questions.html";
    /**
     * Unlike the page addresses it has no trailing slash, so any path appended to it must start
     * with one.
     */
    public static final String SHARE_PREFIX = "https://app.quizhost.example/share";
    /**
     * 排行榜地址
     */
    public static final String RANKING = "http://app.quizhost.example/newApp/creditRank.html";
    /**
     * 当前开发模式地址
     */
    public static final String CURRENT_DEV_MODE_URL = "https://qa.quizhost.example";
    /**
     * 年度排行榜地址
     */
    public static final String RANKING_YEAR = "http://qa.quizhost.example/newApp/yearRank.html";
    /**
     * 答题规则地址
     */
    public static final String QU_RULE = "http://qa.quizhost.example/newApp/rule.html";

    /**
     * 当前开发模式下服务选择请求头的取值
     */
    public static final String CURRENT_DEV_HEADER_X_SERVER_SELECT_VALUE = "preview";

    /**
     * 关于我们地址
     */
    public static final String ABOUT_US = "http://app.quizhost.example/newApp/aboutUs.html";
    /**
     * 用户协议
     */
    public static final String USER_AGREEMENT = "http://app.quizhost.example/web/Webadmin/punch2.0/agreement/";
    /**
     * 隐私条款
     */
    public static final String CLAUSE = "http://app.quizhost.example/newApp/news.html";
    /**
     * 分享用户地址
     */
    public static final String SHARE_USER_URL = "http://app.quizhost.example/newApp/shareFriend.html?invite_code=%s&avatar=%s";
    /**
     * 分享问题详情地址
     */
    public static final String SHARE_ISSUE_URL = "http://app.quizhost.example/newApp/shareQuestion.html?id=%s&uid=%s";
    //正式域名
    public static final String QINYUN_URL = "https://qniu.quizhost.example/";

    /**
     * Holds the same text as QINYUN_URL; both end in a slash, so a file key is appended directly
     * and a suffix such as the ones below goes after it.
     */
    public static final String QINYUN_URL_HTTPS = "https://qniu.quizhost.example/";
    /**
     * 七牛参数截取宽度大小
     */
    public static final String QINYUN_URL_SHOW_350 = "?imageView2/2/w/350";
    /**
     * 七牛参数截取视频显示帧
     */
    public static final String QINYUN_URL_VIDEO_COVER = "?vframe/jpg/offset/4";
}
