/*
 * Guesses whether the app runs on an emulator instead of a real phone using independent checks: a
 * delegated VM detector, the CPU description from /proc/cpuinfo, and battery voltage and
 * temperature. Each check returns its own boolean and none feeds another.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class EmulatorUtil {
    public static boolean isEmulator() {
        if ((EmulatorDetectUtil.getInstance().detectVM(Utils.getApp())))
            return true;
        else
            return false;
    }

    /**
     * 运行环境是真实设备还是模拟器（适当检测是否为模拟器)
     *
     * @return
     */
    public static boolean checkIsNotRealPhone() {
        // 获取CPU信息，含intel或amd视为模拟器
        String cpuInfo = readCpuInfo();
        // readCpuInfo lowercases its output, so matching is case-insensitive, e.g. "GenuineIntel"
        // matches. An empty result, including one from a failed read, also counts as not a real
        // phone.
        if ((cpuInfo.contains("intel") || cpuInfo.contains("amd"))) {
            return true;
        }
        if (TextUtils.isEmpty(cpuInfo)) {
            return true;
        }
        return false;
    }

    /**
     * 读取CPU信息
     *
     * @return
     */
    public static String readCpuInfo() {
        String result = "";
        try {
            // Runs cat as a child process and reads its standard output line by line.
            String[] args = {"/system/bin/cat", "/proc/cpuinfo"};
            ProcessBuilder cmd = new ProcessBuilder(args);

            Process process = cmd.start();
            StringBuffer sb = new StringBuffer();
            String readLine = "";
            BufferedReader responseReader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), "utf-8"));
            while ((readLine = responseReader.readLine()) != null) {
                // Lines are joined without separators, which is enough for the substring checks in
                // checkIsNotRealPhone.
                sb.append(readLine);
            }
            responseReader.close();
            process.destroy();
            result = sb.toString().toLowerCase();
        } catch (IOException ex) {
        }
        // An IOException is swallowed, and the method returns "".
        return result;
    }

    private static boolean isEmulatorByBattery(Context context) {
        // 通过电池信息检测
        boolean result;
        // Passing a null receiver returns the current sticky battery intent without registering
        // anything. A missing voltage or temperature extra defaults to 99999, which never meets
        // the emulator condition.
        Intent intent = context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        // 电池电压
        int voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, 99999);
        // 电池温度
        int temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 99999);
        // 如果是模拟器，0或者10000，如果是真机，则每个设备返回的值都不同
        result = ((voltage == 0 || voltage == 10000) && temperature == 0);
        return result;
    }
}
