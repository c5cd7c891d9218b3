/*
 * Base server address and H5 page addresses, all read once at class load.
 */
package com.lanrenia.welfareh5sdk.api.net;

import com.lanrenia.welfareh5sdk.data.SDKConfig;

/**
 * 服务器地址与 H5 页面地址，取自 SDK 配置的 base_url
 */
public class BaseAPIs {
    /**
     * Read from SDKConfig when this class initializes, so the config must be loaded before any API
     * constant is first used.
     */
    public static final String BASE_URL = SDKConfig.getConfig().getBaseUrl();

    /* 用户中心 */
    public static final String CENTER_URL = BASE_URL + "h5/center";
    /* 专属红包页，后接红包id */
    public static final String ExclusiveRed_Url = BASE_URL + "h5/exclusive_red?id=";
    /* 抽奖活动页，后接活动id */
    public static final String RaffleActivity_Url = BASE_URL + "h5/raffle?id=";
}
