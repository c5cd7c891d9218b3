/*
 * Sends messages to Android's Log, but only when a static flag allows it. initLog reads the system
 * property debug.logswitch.enable and stores the flag and default tag once, on the first call.
 * Every print method checks that flag first. Until initLog runs, the flag is false and nothing is
 * printed.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * 提供打印Log 统一管理
 */
public class LogUtils {
    public static final int ERROR = 1;
    public static final int WARN = 2;
    public static final int INFO = 3;
    public static final int DEBUG = 4;
    public static final int VERBOSE = 5;

    /**
     * Used only to record that initialisation has happened; volatile supports the double-checked
     * lock in getInstance.
     */
    private static volatile LogUtils utils;
    private static boolean MIsDebug;
    private static String MTAG = "LogUtils";

    public static void initLog(String tag) {
        if (getLogSwitch()) {
            getInstance(true, tag);
        } else {
            getInstance(false, tag);
        }
    }

    public static Boolean getLogSwitch() {
        // Any value other than exactly "1", including the default "0" for a missing property,
        // turns logging off.
        String logSwitch = getProperty("debug.logswitch.enable", "0");
        i("LogUtils logSwitch = " + logSwitch);

        return logSwitch.equals("1");
    }

    public static String getProperty(String key, String defaultValue) {
        String value = defaultValue;
        try {
            // The class is looked up by reflection; any failure here returns defaultValue. The
            // static get ignores the receiver passed to invoke.
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class, String.class);
            value = (String) (get.invoke(c, key, defaultValue));
        } catch (Exception e) {
            i("getProperty exception: " + e.getMessage());
        }
        return value;
    }

    /**
     * Flag and tag are set only by the first call, so later initLog calls with another tag or
     * property value change nothing.
     */
    private static LogUtils getInstance(boolean isPrintLog, String tag) {
        if (utils == null) {
            synchronized (LogUtils.class) {
                if (utils == null) {
                    utils = new LogUtils();
                    MIsDebug = isPrintLog;
                    MTAG = tag;
                }
            }
        }
        return utils;
    }

    /**
     * The Throwable is dropped; only msg and type reach the output.
     */
    public static void log(String msg, Throwable tr, int type) {
        log(msg, type);
    }

    public static void log(String msg, int type) {
        // Type values outside 1 to 5 fall to default and print nothing.
        switch (type) {
            case VERBOSE:
                v(msg);
                break;
            case DEBUG:
                d(msg);
                break;
            case INFO:
                i(msg);
                break;
            case WARN:
                w(msg);
                break;
            case ERROR:
                e(msg);
                break;
            default:
                break;
        }
    }

    public static void v(String msg) {
        if (MIsDebug) {
            Log.v(MTAG, msg);
        }
    }

    /**
     * The two-argument forms use the given tag instead of MTAG but still obey MIsDebug.
     */
    public static void v(String tag, String msg) {
        if (MIsDebug) {
            Log.v(tag, msg);
        }
    }

    public static void d(String msg) {
        if (MIsDebug) {
            Log.d(MTAG, msg);
        }
    }

    public static void d(String tag, String msg) {
        if (MIsDebug) {
            Log.d(tag, msg);
        }
    }

    public static void i(String msg) {
        if (MIsDebug) {
            Log.i(MTAG, msg);
        }
    }

    public static void i(String tag, String msg) {
        if (MIsDebug) {
            Log.i(tag, msg);
        }
    }

    public static void w(String msg) {
        if (MIsDebug) {
            Log.w(MTAG, msg);
        }
    }

    public static void w(String tag, String msg) {
        if (MIsDebug) {
            Log.w(tag, msg);
        }
    }

    public static void e(String msg) {
        if (MIsDebug) {
            Log.e(MTAG, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (MIsDebug) {
            Log.e(tag, msg);
        }
    }
}
