/*
 * Reads OS and device facts from Build and the current configuration. Emulator detection is
 * delegated to EmulatorDetectUtil.
 */
package com.lanrenia.sdk.analy.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;

import com.lanrenia.welfareh5sdk.utils.EmulatorDetectUtil;

/**
 * 上报用的系统与设备信息
 */
public class DeviceUtil {
    public static String getSDKVersionName() {
        return Build.VERSION.RELEASE;
    }

    public static int getSDKVersionCode() {
        return Build.VERSION.SDK_INT;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    public static String getModel() {
        return Build.MODEL;
    }

    public static boolean isTablet(Context context) {
        // Masks out the size bits and compares them. LARGE (3) and XLARGE (4) count as tablets.
        // NORMAL (2) and SMALL (1) do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isEmulator(Context context) {
        return EmulatorDetectUtil.getInstance().detectVM(context);
    }
}
