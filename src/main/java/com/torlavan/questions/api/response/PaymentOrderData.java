/*
 * Payload of a payment order. It carries either the WeChat Pay fields, appid through paySign, or
 * the Alipay order string orderInfo. Every field is a String, and each getter returns its field
 * unchanged.
 */
package com.torlavan.questions.api.response;

import java.io.Serializable;

public class PaymentOrderData implements Serializable {
    // 微信支付
    String appid;
    String partnerid;
    String prepayid;
    String p_package;
    String noncestr;
    String timestamp;
    String paySign;
    // 支付宝订单串
    String orderInfo;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getP_package() {
        return p_package;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public String getPaySign() {
        return paySign;
    }

    public String getOrderInfo() {
        return orderInfo;
    }
}
