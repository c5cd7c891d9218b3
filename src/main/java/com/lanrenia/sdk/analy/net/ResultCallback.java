/*
 * AsynHttpHelper passes the URL without the query as tag.
 */
package com.lanrenia.sdk.analy.net;

/**
 * 请求结果，tag 为请求地址
 */
public interface ResultCallback {
    void onResponse(String tag, Object response);

    void onFailure(String tag, Throwable e);
}
