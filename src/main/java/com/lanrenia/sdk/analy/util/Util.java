/*
 * Returns the SDK's getSignString result for the parameter map and key, unchanged.
 */
package com.lanrenia.sdk.analy.util;

import java.util.Map;

public class Util {
    /**
     * 签名规则与 SDK 请求一致
     */
    public static String getSign(Map<String, String> params, String key) {
        return com.lanrenia.welfareh5sdk.utils.Util.getSignString(params, key);
    }
}
