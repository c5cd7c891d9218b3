/*
 * Holds the string keys for the advertising report channels, plus static checks for whether
 * reporting on each channel is turned on. Each check simply returns the matching flag from the
 * shared CacheHelper cache, so its answer depends on what was last stored there.
 */
package com.lanrenia.welfareh5sdk.helper;

/**
 * 第三方功能支持工具操作类（头条，广点通）
 */
public class ThirdSupportUtil {
    //广点通需要的字段
    public static String gdt = "sdk_gdtv1";

    public static String gdt_new = "sdk_gdtv2";

    public static String gdt_api_click = "api_gdtv3";

    //头条需要的字段
    public static  String jrtt = "sdk_jrtt";

    public static String jrtt_channel = "sdk_jrtt_channel";

    public static  String ks = "sdk_kuaishouv1";
    //取量统计
    public static  String ql = "sdk_ql";

    //头条
    public static boolean ifTTReport() {
        // Reads the cache afresh on every call; the result is not stored here.
        return CacheHelper.getCache().isIfTTSupport();
    }

    public static boolean ifKSReport() {
        return CacheHelper.getCache().isIfKSSupport();
    }

    //广点通
    public static boolean ifGDTReport() {
        return CacheHelper.getCache().isIfGDTSupport();
    }

    //GDT api 回传
    public static boolean ifGDTApiClickReport() {
        return CacheHelper.getCache().isIfGDTApiClickSupport();
    }

    public static boolean ifQLReport(){
        return CacheHelper.getCache().isIfQLSupport();
    }

}
