/*
 * Callback giving the game either a LoginBean or a failure message.
 */
package com.lanrenia.welfareh5sdk.listener;

import com.lanrenia.welfareh5sdk.data.LoginBean;

/**
 * 登录结果通知游戏
 */
public interface LoginNotifier {
    void onSuccess(LoginBean loginBean);

    void onFailed(String msg);
}
