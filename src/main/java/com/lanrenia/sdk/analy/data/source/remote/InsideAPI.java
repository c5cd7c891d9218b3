/*
 * Report addresses, each made by appending a path directly to APIs.BASE_URL with no separator
 * added. They are computed once when the class is first used, so later changes to the configured
 * base URL are not seen.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import com.lanrenia.welfareh5sdk.api.net.APIs;

/**
 * 自有统计（CPS）上报地址，也用作上报失败时的存储键
 */
public class InsideAPI {
    /**
     * Plain concatenation, so BASE_URL has to end with a slash for these paths to form valid URLs.
     */
    public static final String deviceCount = APIs.BASE_URL + "cps/device";
    public static final String boxSdkPlayGame = APIs.BASE_URL + "cps/play_game";
    public static final String rgtCount = APIs.BASE_URL + "cps/register";
    public static final String loginCount = APIs.BASE_URL + "cps/login";
    public static final String eventReport = APIs.BASE_URL + "cps/event";
    public static final String deviceLoginCount = APIs.BASE_URL + "cps/device_login";
    public static final String logoutCount = APIs.BASE_URL + "cps/logout";
    public static final String payCount = APIs.BASE_URL + "cps/pay";
    public static final String roleInfoUpload = APIs.BASE_URL + "cps/role";
    public static final String touristCount = APIs.BASE_URL + "cps/tourist";
    public static final String versionCount = APIs.BASE_URL + "cps/version";
    public static final String loginByPhone = APIs.BASE_URL + "cps/phone_login";
}
