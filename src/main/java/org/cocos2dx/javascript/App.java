/*
 * Hands the Application to the SDK's initApplication in onCreate, after the base class setup.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;

/**
 * 游戏的 Application：启动时初始化 SDK
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        WelfareH5SDK.getSDK().initApplication(this);
    }
}
