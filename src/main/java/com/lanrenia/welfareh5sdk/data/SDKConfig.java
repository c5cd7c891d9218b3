/*
 * Holds SDK settings in one shared instance, loaded from a properties file in the app's assets.
 * initSDKConfig must run before any getter returns real values. Until then, and for any key
 * missing from the file, every value is the empty string. After loading, only the two gdt values
 * can still be changed, through their setters.
 */
package com.lanrenia.welfareh5sdk.data;

import android.app.Application;

import com.lanrenia.welfareh5sdk.utils.LogUtils;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Properties;

/**
 * SDK 配置，读取 assets 下的 sdk7477_config.properties
 */
public class SDKConfig {
    public static final String CONFIG_FILE = "sdk7477_config.properties";

    /**
     * The single shared instance. initSDKConfig writes its fields in place, so a reference taken
     * earlier through getConfig also sees the loaded values.
     */
    private static final SDKConfig config = new SDKConfig();

    private String appId = "";
    private String tgKey = "";
    private String umAppKey = "";
    private String umAppSecret = "";
    private String ttAppID = "";
    private String ttAppName = "";
    private String ksAppID = "";
    private String ksAppName = "";
    private String qlAppID = "";
    private String gdtAppKey = "";
    private String gdtUserActionSetId = "";
    private String baseUrl = "";

    public static SDKConfig getConfig() {
        return config;
    }

    public static void initSDKConfig(Application application) {
        Properties properties = new Properties();
        // The stream is read as UTF-8 so that non-ASCII values survive; Properties.load on a raw
        // InputStream would decode it as ISO-8859-1.
        try (InputStream in = application.getAssets().open(CONFIG_FILE)) {
            properties.load(new InputStreamReader(in, "UTF-8"));
        } catch (Exception e) {
            LogUtils.e("SDK配置读取失败：" + e.getMessage());
        }
        config.appId = properties.getProperty("app_id", "");
        config.tgKey = properties.getProperty("tg_key", "");
        config.umAppKey = properties.getProperty("um_app_key", "");
        config.umAppSecret = properties.getProperty("um_app_secret", "");
        config.ttAppID = properties.getProperty("tt_app_id", "");
        config.ttAppName = properties.getProperty("tt_app_name", "");
        config.ksAppID = properties.getProperty("ks_app_id", "");
        config.ksAppName = properties.getProperty("ks_app_name", "");
        config.qlAppID = properties.getProperty("ql_app_id", "");
        config.gdtAppKey = properties.getProperty("gdt_app_key", "");
        config.gdtUserActionSetId = properties.getProperty("gdt_user_action_set_id", "");
        config.baseUrl = properties.getProperty("base_url", "");
    }

    public String getAppId() {
        return appId;
    }

    public String getTgKey() {
        return tgKey;
    }

    public String getUmAppKey() {
        return umAppKey;
    }

    public String getUmAppSecret() {
        return umAppSecret;
    }

    public String getTtAppID() {
        return ttAppID;
    }

    public String getTtAppName() {
        return ttAppName;
    }

    public String getKsAppID() {
        return ksAppID;
    }

    public String getKsAppName() {
        return ksAppName;
    }

    public String getQlAppID() {
        return qlAppID;
    }

    public String getGdtAppKey() {
        return gdtAppKey;
    }

    public void setGdtAppKey(String gdtAppKey) {
        this.gdtAppKey = gdtAppKey;
    }

    public String getGdtUserActionSetId() {
        return gdtUserActionSetId;
    }

    public void setGdtUserActionSetId(String gdtUserActionSetId) {
        this.gdtUserActionSetId = gdtUserActionSetId;
    }

    /**
     * 服务器地址，以 / 结尾
     */
    public String getBaseUrl() {
        // Returns base_url exactly as read; nothing here adds or checks the trailing slash.
        return baseUrl;
    }
}
