/*
 * Looks up resource ids by name in the app package, through a static Application that init stores.
 * init must run before any other method, because every lookup reads sApplication. Each typed
 * helper passes its resource type to getId, and getIdentifier returns 0 when no resource of that
 * name and type exists.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.app.Application;
import android.content.res.Resources;

/**
 * 按名称查找应用包内的资源 id，initApplication 时初始化
 */
public class RUtil {
    private static Application sApplication;

    public static void init(Application application) {
        sApplication = application;
    }

    public static Resources getResources() {
        return sApplication.getResources();
    }

    public static String getPackageName() {
        return sApplication.getPackageName();
    }

    /**
     * Example: layout("main") becomes getIdentifier("main", "layout", packageName).
     */
    private static int getId(String name, String type) {
        return getResources().getIdentifier(name, type, getPackageName());
    }

    public static int layout(String name) {
        return getId(name, "layout");
    }

    public static int id(String name) {
        return getId(name, "id");
    }

    public static int string(String name) {
        return getId(name, "string");
    }

    public static int color(String name) {
        return getId(name, "color");
    }

    public static int style(String name) {
        return getId(name, "style");
    }

    public static int dimen(String name) {
        return getId(name, "dimen");
    }

    public static int drawable(String name) {
        return getId(name, "drawable");
    }

    public static int raw(String name) {
        return getId(name, "raw");
    }
}
