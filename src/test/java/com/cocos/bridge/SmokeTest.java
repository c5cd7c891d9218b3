package com.cocos.bridge;

import static org.junit.Assert.assertTrue;

import android.os.Looper;

import com.lanrenia.welfareh5sdk.data.SDKConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void init() throws Exception {
        ShadowLog.stream = System.out;
        BackendServer.start(SDKConfig.getConfig().getBaseUrl());
        BackendServer.switches().addProperty("privacy_alert_switch", false);
        CocosToNative game = Robolectric.buildActivity(CocosToNative.class).setup().get();
        CocosToNative.initApplication();
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            if (ShadowLog.getLogsForTag("Cocos2dxJsBridge").size() > 0) break;
        }
        assertTrue(ShadowLog.getLogsForTag("Cocos2dxJsBridge").get(0).msg.contains("initResultCall(true)"));
    }
}
