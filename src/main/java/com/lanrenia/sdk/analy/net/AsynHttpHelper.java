/*
 * Runs each GET on the CPS thread pool and reports the body or the exception to the callback on
 * that pool thread, not the caller's.
 */
package com.lanrenia.sdk.analy.net;

import com.lanrenia.welfareh5sdk.net.HttpRequest;
import com.lanrenia.welfareh5sdk.utils.threadTool.ThreadPoolProxyFactory;

import java.util.Map;

/**
 * 统计上报的异步 GET 请求，在统计线程中执行并回调；回调的 tag 为传入的地址
 */
public class AsynHttpHelper {
    public static void get(String url, Map<String, String> params, ResultCallback callback) {
        String query = URLUtil.map2get(params);
        // A null query string leaves the URL bare. The tag is always the URL without the query.
        request(url, query == null ? url : url + query, callback);
    }

    public static void get(String url, ResultCallback callback) {
        request(url, url, callback);
    }

    private static void request(String tag, String url, ResultCallback callback) {
        ThreadPoolProxyFactory.getCPSThreadPoolProxy().execute(() -> {
            String body;
            try {
                body = new HttpRequest().doGet(url);
            } catch (Exception e) {
                callback.onFailure(tag, e);
                return;
            }
            // Called outside the try, so an exception thrown by onResponse is not turned into
            // onFailure.
            callback.onResponse(tag, body);
        });
    }
}
