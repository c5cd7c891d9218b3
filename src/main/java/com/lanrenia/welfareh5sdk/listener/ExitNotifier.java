/*
 * Callback telling the game whether the exit was confirmed or cancelled.
 */
package com.lanrenia.welfareh5sdk.listener;

/**
 * 退出游戏确认结果
 */
public interface ExitNotifier {
    void onSuccess();

    void onCancel();
}
