/*
 * Runs work on the main thread through one shared main-looper Handler. It also fetches the process
 * Application by calling ActivityThread.currentApplication reflectively, and throws
 * IllegalStateException when that call fails.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

/**
 * 主线程执行与全局 Application
 */
public class Utils {
    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * 在主线程中直接执行，否则投递到主线程
     */
    public static void runOnUiThread(Runnable runnable) {
        // On the main thread the runnable runs at once, in order with the caller; from other
        // threads it is queued behind pending main-thread messages.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.post(runnable);
        }
    }

    /**
     * 当前进程的 Application，取自 ActivityThread
     */
    public static Application getApp() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("Application is not available", e);
        }
    }
}
