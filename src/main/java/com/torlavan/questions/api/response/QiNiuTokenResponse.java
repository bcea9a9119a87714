/*
 * Payload carrying the single token used for uploads to Qiniu.
 */
package com.torlavan.questions.api.response;

import java.io.Serializable;

public class QiNiuTokenResponse implements Serializable {
    // 七牛上传token
    String token;

    public String getToken() {
        return token;
    }
}
