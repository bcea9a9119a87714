/*
 * Serializable holder for two strings, captchaId and data, with plain accessors; both stay null
 * until set.
 */
package com.torlavan.questions.api.response;

import java.io.Serializable;

public class VerifyCaptchaData implements Serializable {
    String captchaId;
    String data;

    public String getCaptchaId() {
        return captchaId;
    }

    public void setCaptchaId(String captchaId) {
        this.captchaId = captchaId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
