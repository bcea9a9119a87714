/*
 * Wraps the map returned by an Alipay payment call, copying its resultStatus, result and memo
 * entries into fields. toString prints all three.
 */
package com.torlavan.questions.alipay;

import java.util.Map;

/**
 * 支付宝支付结果, 由 PayTask.payV2 返回的 Map 构造
 */
public class PayResult {
    // "9000" 表示支付成功
    private String resultStatus;
    private String result;
    private String memo;

    /**
     * A key missing from the map leaves its field null. A null map throws NullPointerException.
     */
    public PayResult(Map<String, String> rawResult) {
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
