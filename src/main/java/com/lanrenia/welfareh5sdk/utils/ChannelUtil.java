/*
 * Returns the manifest meta-data value stored under CHANNEL_KEY as text. It returns an empty
 * string when the meta-data bundle or the key is missing, or when the package lookup fails and the
 * error is logged.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * 渠道号，取自 AndroidManifest 的 meta-data SDK7477_CHANNEL
 */
public class ChannelUtil {
    public static final String CHANNEL_KEY = "SDK7477_CHANNEL";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(CHANNEL_KEY) != null) {
                // String.valueOf also turns a non-string meta-data value, such as a number the
                // manifest parser produced, into its text form.
                return String.valueOf(info.metaData.get(CHANNEL_KEY));
            }
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.e(e.getMessage());
        }
        return "";
    }
}
