/*
 * Thin wrappers for building and encoding query strings.
 */
package com.lanrenia.sdk.analy.net;

import com.lanrenia.welfareh5sdk.utils.HttpUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

public class URLUtil {
    /**
     * 参数拼成 ?k=v&k=v
     */
    public static String map2get(Map<String, String> params) {
        return HttpUtil.map2get(params);
    }

    public static String encode(String value) {
        // Null becomes empty text, not "null".
        if (value == null) {
            return "";
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this fallback returns the raw value unencoded.
            return value;
        }
    }
}
