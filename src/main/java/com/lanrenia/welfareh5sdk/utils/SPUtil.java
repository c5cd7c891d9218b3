/*
 * Typed wrapper around a single SharedPreferences file, named by mPrefsName and opened in private
 * mode. Each save opens an editor, writes one key or every key of a Bundle, and commits with
 * apply. Each get returns the stored value, or the given default when the key is absent. Every
 * call reopens the file by name, so all callers share whatever file mPrefsName names at that
 * moment.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;

import java.util.Set;

public class SPUtil {
    public static final String TAG = "SPUtil";
    /**
     * This field is not final, so reassigning it sends every later read and write to another file;
     * values saved under the old name stay there.
     */
    public static String mPrefsName = "7477WelfareH5SDK";

    /**
     * Key names used by other code. Plain string keys such as "SP_ACCOUNT" in RemeberAccountUtil
     * live in the same file alongside these.
     */
    public interface Key {
        String DEBUG_LOG = "debug_log";
        String DEVICE_OAID = "DEVICE_OAID";
        String PHONE = "PHONE";
        String TOKEN = "TOKEN";

        String SPKEY_TG_KEY = "7477_tgkey";
        String SPKEY_PLATFORM = "7477_platform";
        String SPKEY_APP_ID = "7477_appid";
        String SPKEY_APP_KEY = "7477_appkey";
        String SPKEY_TT_APPID = "7477_TTAppId";
        String SPKEY_KS_APPID = "7477_KSAppId";
        String SPKEY_TT_APPNAME = "7477_TTAppName";
        String SPKEY_KS_APPNAME = "7477_KSAppName";
        String SPKEY_QL_ID = "7477_QLAppId";
        String SPKEY_GDTUSERACTIONSETID = "GDTUserActionSetID";
        String SPKEY_GDTAPPKEY = "GDTAppKey";

        String AUTO_LOGIN = "AUTO_LOGIN";
        String RECENT_ACCOUNT = "recent_account";
        String LOGIN_CONTENT = "login_content";

        String UID = "UID";
        String USER_NAME = "USER_NAME";
        String CLICK_ID = "CLICK_ID";
        String ON_LINE_TIME = "ON_LINE_TIME";

        String ROLE_ID = "role_id";
        String SERVER_ID = "server_id";
    }

    /**
     * All the keys are removed in one edit and one apply. Keys that are absent are ignored, and
     * passing no keys applies an empty edit.
     */
    public static void remove(Context context, String... key) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        for (String k : key) {
            editor.remove(k);
        }
        editor.apply();
    }

    /**
     * 保存一组key-value
     *
     * @param context
     * @param bundle
     */
    public static void save(Context context, Bundle bundle) {
        // Every entry is read back with getString, so an entry holding a non-String value gives
        // null; putString with null then removes that key instead of storing it.
        final SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        Set<String> keys = bundle.keySet();
        for (String k : keys) {
            editor.putString(k, bundle.getString(k));
        }
        editor.apply();
    }

    /**
     * 保存一对String类型的key-value
     *
     * @param context
     * @param key     Key
     * @param value   Value
     */
    public static void save(Context context, String key, String value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);

        // apply updates the in-memory copy at once and writes to disk in the background, so a get
        // that follows immediately already sees the new value.
        editor.apply();
    }

    /**
     * 保存一对Long类型的key-value
     *
     * @param context
     * @param key     Key
     * @param value   Value
     */
    public static void save(Context context, String key, long value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putLong(key, value);

        editor.apply();
    }

    /**
     * 保存一对float类型的key-value
     *
     * @param context
     * @param key     Key
     * @param value   Value
     */
    public static void save(Context context, String key, float value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putFloat(key, value);

        editor.apply();
    }

    /**
     * 保存一对boolean类型的key-value
     *
     * @param context
     * @param key     Key
     * @param value   Value
     */
    public static void save(Context context, String key, boolean value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putBoolean(key, value);

        editor.apply();
    }

    /**
     * 保存一对int类型的key-value
     *
     * @param context
     * @param key     Key
     * @param value   Value
     */
    public static void save(Context context, String key, int value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE).edit();
        editor.putInt(key, value);

        editor.apply();
    }

    //------------------------------------------------------------------------

    /**
     * 获取一对int类型的key-value
     *
     * @param context
     * @param key          Key
     * @param defaultValue 默认值
     * @return value
     */
    public static int get(Context context, String key, int defaultValue) {
        // The default is used only when the key is missing; a key stored with another type makes
        // getInt throw instead of returning the default.
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getInt(key, defaultValue);
    }

    /**
     * 获取一对float类型的key-value
     *
     * @param context
     * @param key          Key
     * @param defaultValue 默认值
     * @return value
     */
    public static float get(Context context, String key, float defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getFloat(key, defaultValue);
    }

    /**
     * 获取一对Long类型的key-value
     *
     * @param context
     * @param key          Key
     * @param defaultValue 默认值
     * @return value
     */
    public static long get(Context context, String key, long defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getLong(key, defaultValue);
    }

    /**
     * 获取一对String类型的key-value
     *
     * @param context
     * @param key          Key
     * @param defaultValue 默认值
     * @return value
     */
    public static String get(Context context, String key, String defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        // This returns null when the key is missing and the caller passes a null default.
        return preferences.getString(key, defaultValue);
    }

    /**
     * 获取一对boolean类型的key-value
     *
     * @param context
     * @param key          Key
     * @param defaultValue 默认值
     * @return value
     */
    public static boolean get(Context context, String key, boolean defaultValue) {
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return defaultValue;
        }
        return preferences.getBoolean(key, defaultValue);
    }

    /**
     * 获取一对String类型的key-value
     *
     * @param context
     * @param key     Key
     * @return value
     */
    public static String get(Context context, String key) {
        // A missing key gives "", which lets callers such as SavePhoneAccountUtil test for an
        // empty list with TextUtils.isEmpty.
        SharedPreferences preferences = context.getSharedPreferences(mPrefsName, Context.MODE_PRIVATE);
        if (preferences == null) {
            return "";
        }
        return preferences.getString(key, "");
    }
}
