package org.cocos2dx.lib;

import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for the Cocos2d-x helper: there is no GL thread here, so GL-thread work runs on the
 * main thread.
 */
public class Cocos2dxHelper {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnGLThread(Runnable runnable) {
        MAIN.post(runnable);
    }
}
