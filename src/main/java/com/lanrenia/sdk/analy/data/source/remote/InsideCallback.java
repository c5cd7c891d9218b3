package com.lanrenia.sdk.analy.data.source.remote;

/**
 * 上报结果：成功为 code 200；失败时 code 为服务器返回码，网络失败时为请求地址
 */
public interface InsideCallback {
    void onSuccess(String tag, Object response);

    void onFailed(String code, Throwable e);
}
