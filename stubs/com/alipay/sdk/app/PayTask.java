package com.alipay.sdk.app;

import android.app.Activity;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Stand-in for Alipay's PayTask. There is no Alipay app or account here: every payment ends as
 * cancelled by the user (resultStatus 6001) unless a test sets {@link #payer}, which receives
 * the order string and returns the resultStatus to report.
 */
public class PayTask {
    public static Function<String, String> payer;

    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Log.i("PayTask", "payV2: " + orderInfo);
        String status = payer == null ? "6001" : payer.apply(orderInfo);
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", "9000".equals(status) ? "" : "用户中途取消");
        return result;
    }
}
