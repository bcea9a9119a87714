/*
 * Stand-in for com.alipay.sdk.app.PayTask (Alipay SDK; its payV2 waits for the Alipay app, which
 * cannot answer here). Billing stand-in: payV2 answers unpaid, as when the user leaves the Alipay
 * flow without paying: resultStatus "6001", empty result.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "");
        return result;
    }
}
