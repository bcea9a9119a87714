/*
 * Groups string constants: app ids, keys and secrets for the outside services they are named
 * after, plus key names nested under ShowMsgActivity.
 */
package com.torlavan.questions.config;

public class PunchConstants {
    public static final String WX_PAY_APP_ID = "YOUR_WX_PAY_APP_ID";
    public static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    public static final String BUGLY_APP_ID = "YOUR_BUGLY_APP_ID";
    public static final String BUGLY_APP_KEY = "YOUR_BUGLY_APP_KEY";

    public static final String QQ_APP_ID = "YOUR_QQ_APP_ID";
    public static final String QQ_APP_KEY = "YOUR_QQ_APP_KEY";

    public static final String SINAWEIBO_APP_KEY = "YOUR_SINAWEIBO_APP_KEY";
    public static final String SINAWEIBO_APP_SECRET = "YOUR_SINAWEIBO_APP_SECRET";

    /**
     * Key strings for a title, a message and thumbnail data, each prefixed showmsg_.
     */
    public static class ShowMsgActivity {
        public static final String STitle = "showmsg_title";
        public static final String SMessage = "showmsg_message";
        public static final String BAThumbData = "showmsg_thumb_data";
    }
}
