/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk:alipaysdk-android): a billing service,
 * which is not rebuilt here. Every payment comes back unpaid, as Alipay answers a payment that
 * did not go through (resultStatus 4000).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("result", "");
        result.put("memo", "支付未完成");
        return result;
    }
}
