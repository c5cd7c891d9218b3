/*
 * Guesses whether the app runs in an emulator. It first matches known markers in the Build fields,
 * then checks for files that emulator images put on disk, and the first hit returns true. A single
 * shared instance is handed out by getInstance, and the Context argument of detectVM is not read.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.os.Build;

import java.io.File;

/**
 * 模拟器检测：系统构建信息与模拟器特有文件
 */
public class EmulatorDetectUtil {
    private static final EmulatorDetectUtil INSTANCE = new EmulatorDetectUtil();

    private static final String[] EMULATOR_FILES = {
            "/dev/socket/qemud", "/dev/qemu_pipe", "/system/lib/libc_malloc_debug_qemu.so",
            "/sys/qemu_trace", "/system/bin/qemu-props", "/dev/socket/genyd", "/dev/socket/baseband_genyd"
    };

    public static EmulatorDetectUtil getInstance() {
        return INSTANCE;
    }

    public boolean detectVM(Context context) {
        // FINGERPRINT, MODEL and HARDWARE go through empty-string defaults, so the prefix and
        // substring tests on them always run on non-null values; BRAND and DEVICE are read as they
        // are.
        String fingerprint = Build.FINGERPRINT == null ? "" : Build.FINGERPRINT;
        String model = Build.MODEL == null ? "" : Build.MODEL;
        String hardware = Build.HARDWARE == null ? "" : Build.HARDWARE;
        if (fingerprint.startsWith("generic") || fingerprint.startsWith("unknown")
                || model.contains("google_sdk") || model.contains("Emulator") || model.contains("Android SDK built for")
                || "Genymotion".equals(Build.MANUFACTURER)
                || (Build.BRAND.startsWith("generic") && Build.DEVICE.startsWith("generic"))
                || "google_sdk".equals(Build.PRODUCT)
                || hardware.contains("goldfish") || hardware.contains("ranchu") || hardware.contains("vbox86")) {
            return true;
        }
        // Reached only when no Build marker matched; any single existing path is enough to report
        // an emulator.
        for (String path : EMULATOR_FILES) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }
}
