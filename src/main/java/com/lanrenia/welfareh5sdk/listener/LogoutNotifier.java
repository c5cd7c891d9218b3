/*
 * Callback reporting logout success, or failure with a message.
 */
package com.lanrenia.welfareh5sdk.listener;

/**
 * 登出结果通知游戏
 */
public interface LogoutNotifier {
    void onSuccess();

    void onFailed(String msg);
}
