package com.nirvana.tools.core;

import android.content.Context;

/**
 * Stand-in for the number-verification core: it hands out the process's application context.
 */
public class ComponentSdkCore {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
