/*
 * Payload of a verification-code request: whether a picture captcha must come first, and a result
 * code.
 */
package com.torlavan.questions.api.response;

import java.io.Serializable;

public class AuthVercodeData implements Serializable {
    // 1: 需要先输入图形验证码
    int captcha;
    // 10025: 缺少参数, 10026: 验证码输入错误
    int code;

    public int getCaptcha() {
        return captcha;
    }

    public int getCode() {
        return code;
    }
}
