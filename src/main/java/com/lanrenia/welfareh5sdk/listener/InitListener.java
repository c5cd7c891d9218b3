/*
 * Callback for SDK initialization, with a state code and message on failure.
 */
package com.lanrenia.welfareh5sdk.listener;

/**
 * SDK 初始化结果
 */
public interface InitListener {
    void onSuccess();

    void onFailed(int stateCode, String msg);
}
