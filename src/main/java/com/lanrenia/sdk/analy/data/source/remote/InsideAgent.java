/*
 * Builds and sends analytics reports to a remote service. Each reporting method fills a map with
 * app and channel IDs, user or device fields and a timestamp, signs it with the configured key and
 * adds more device details. It then passes the map to sendRequest or sendRequestWithCallback,
 * which issue an asynchronous GET through AsynHttpHelper keyed by an InsideAPI tag, parse the
 * reply as EmptyInfo and treat code 200 as success. When the transport fails, the query string is
 * stored through SPUtil under that tag, and remedyData, which most reporting methods call right
 * after sending, resends the entries stored under its ten tags. The only shared state is the
 * lazily created singleton and the SPUtil store.
 */
package com.lanrenia.sdk.analy.data.source.remote;

import android.text.TextUtils;
import android.util.Log;

import com.lanrenia.sdk.analy.api.AnalyAgent;
import com.lanrenia.sdk.analy.api.data.RoleInfoBean;
import com.lanrenia.sdk.analy.data.model.EmptyInfo;
import com.lanrenia.sdk.analy.net.AsynHttpHelper;
import com.lanrenia.sdk.analy.net.ResultCallback;
import com.lanrenia.sdk.analy.net.URLUtil;
import com.lanrenia.sdk.analy.util.DeviceUtil;
import com.lanrenia.sdk.analy.util.LogUtils;
import com.lanrenia.sdk.analy.util.Logger;
import com.lanrenia.sdk.analy.util.SPUtil;
import com.lanrenia.sdk.analy.util.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Holds no per-request state: every method takes the AnalyAgent.AnalyConfig it needs and reads
 * mCxt, mAppID, mChannelID and mTGkey from it on each call.
 */
public class InsideAgent {
    public static final String TAG = "InsideAgent";
    /**
     * Set once by getInstance and reused afterwards; the private constructor keeps other code from
     * making more.
     */
    private static InsideAgent INSTANCE;


    private InsideAgent() {
    }

    /**
     * The outer null test skips locking once the instance exists, and the inner test under the
     * class lock stops two threads that both saw null from each creating one.
     */
    public static InsideAgent getInstance() {
        if (INSTANCE == null) {
            synchronized (InsideAgent.class) {
                if (INSTANCE == null) {
                    INSTANCE = new InsideAgent();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * Fire-and-forget send that gives the caller no result. The tag is both the endpoint handed to
     * AsynHttpHelper and the SPUtil key a failed request is saved under, so remedyData can rebuild
     * the URL as tag plus saved query.
     */
    public void sendRequest(final AnalyAgent.AnalyConfig config, final String tag, final Map<String, String> params) {
        AsynHttpHelper.get(tag, params, new ResultCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                LogUtils.d("cps----tag-->" + tag + "  ------response-->" + response.toString());
                // The response is cast to String, so the callback must deliver the raw body. Code
                // 200 is logged as success, -103 only at debug level, and any other code as a
                // warning with the server's message; none of these outcomes saves the request for
                // a retry.
                EmptyInfo info = EmptyInfo.parse((String) response);
                if (info.getCode() == 200) {
                    Logger.d(tag + " collection success");
                } else if (info.getCode() == -103) {
                    Logger.d(info.getMessage());
                } else {
                    Logger.w(info.getMessage());
                }
            }

            @Override
            public void onFailure(String tag, Throwable e) {
                LogUtils.e("cps----tag-->" + tag + "  ------Throwable-->" + e.getMessage());
                Logger.e(tag, e);
                // Only a transport failure persists the request: map2get turns params into a query
                // string, which is saved under the tag and resent by remedyData if the tag is one
                // of those it reads.
                SPUtil.save(config.mCxt, tag, URLUtil.map2get(params));
            }
        });
    }

    /**
     * Same send path as sendRequest, but it reports the outcome to insideCallback: onSuccess gets
     * the tag and the raw response on code 200, and onFailed is called once in every other case.
     */
    public void sendRequestWithCallback(final AnalyAgent.AnalyConfig config, final String tag, final Map<String, String> params, final InsideCallback insideCallback) {
        AsynHttpHelper.get(tag, params, new ResultCallback() {
            @Override
            public void onResponse(String tag, Object response) {
                LogUtils.d("cps----tag-->" + tag + "  ------response-->" + response.toString());
                EmptyInfo info = EmptyInfo.parse((String) response);
                if (info.getCode() == 200) {
                    Logger.d(tag + " collection success");
                    insideCallback.onSuccess(tag, response);
                } else {
                    // For a server-side failure the first argument to onFailed is the numeric code
                    // as text, for example "-103". The transport-failure path passes the tag there
                    // instead, so a callback that reads it must handle both kinds of value.
                    insideCallback.onFailed(info.getCode() + "", new Throwable("code:" + info.getCode()));
                    Logger.w(info.getMessage());
                }
            }

            @Override
            public void onFailure(String tag, Throwable e) {
                LogUtils.e("cps----tag-->" + tag + "  ------Throwable-->" + e.getMessage());
                Logger.e(tag, e);
                // The request is saved before the callback runs. remedyData reads only its ten
                // listed tags, so a request saved here from enterGame stays stored but is not
                // resent by it.
                SPUtil.save(config.mCxt, tag, URLUtil.map2get(params));
                insideCallback.onFailed(tag, e);
            }
        });
    }
    /**
     * Util.getSign is called with the map as it stands at that point, so the sign covers only gid,
     * channel, device, os, imei, mac, androidid and time. oaid and the device details put after it
     * travel unsigned.
     */
    public void device(final AnalyAgent.AnalyConfig config, String device, String imei, String mac, String androidId, String oaid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("device", device);
        params.put("os", "android");
        params.put("imei", imei);
        params.put("mac", mac);
        params.put("androidid", androidId);
        // Milliseconds since the epoch as decimal text, unlike eventReport's ts, which is in
        // seconds.
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        // Both SDK version values come from SPUtil under fixed keys, so they reflect whatever was
        // saved there earlier; click_id falls back to an empty string when nothing is stored.
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        params.put("click_id", SPUtil.get(config.mCxt, "YXKJ_CLICK_ID", ""));
        Log.i(TAG, "device11111111111 cps安装上报: " + params.toString());
        sendRequest(config, InsideAPI.deviceCount, params);
        // remedyData is started right after the send returns, without waiting for its reply. If
        // this report fails and is saved after remedyData has read the store, it waits for a later
        // call.
        remedyData(config);
    }

    /**
     * Unlike the login-style reports, this goes through sendRequestWithCallback so the caller
     * learns the outcome, and it does not call remedyData. The sign covers gid, channel, os, uid,
     * username and time.
     */
    public void enterGame(final AnalyAgent.AnalyConfig config, String device, String uid, String userName, String oaid, final InsideCallback callback) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("os", "android");
        params.put("uid", uid);
        params.put("username", userName);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        params.put("click_id", SPUtil.get(config.mCxt, "YXKJ_CLICK_ID", ""));
        sendRequestWithCallback(config, InsideAPI.boxSdkPlayGame, params, callback);
    }

    /**
     * The sign covers gid, channel, uid, username, device, os and time; reg_type is put after the
     * sign and so is unsigned.
     */
    public void register(final AnalyAgent.AnalyConfig config, String device, String uid, String userName, String oaid, String reg_type) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("device", device);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("reg_type", reg_type);
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        params.put("click_id", SPUtil.get(config.mCxt, "YXKJ_CLICK_ID", ""));
        sendRequest(config, InsideAPI.rgtCount, params);
        remedyData(config);
    }

    /**
     * Sends the same fields and the same signed subset as loginByDevice, loginByTourist and
     * loginByPhone. Only the InsideAPI tag differs, and that tag is also the key a failed send is
     * saved under.
     */
    public void login(final AnalyAgent.AnalyConfig config, String device, String uid, String userName, String oaid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("device", device);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        params.put("click_id", SPUtil.get(config.mCxt, "YXKJ_CLICK_ID", ""));
        sendRequest(config, InsideAPI.loginCount, params);
        remedyData(config);
    }

    /**
     * Shorthand for an event with no user: uid is sent as an empty string, and the null property
     * makes props an empty string too.
     */
    public void eventReport(final AnalyAgent.AnalyConfig config, String deviceId, String event) {
        eventReport(config, "", deviceId, event, null);
    }

    /**
     * Unlike the other reports, the sign is computed last, so every field, including props, is
     * covered. remedyData is not called, and this tag is not among those it reads, so a saved
     * failure of this report is not resent by it.
     */
    public void eventReport(final AnalyAgent.AnalyConfig config, String uid, String deviceId, String event, JSONObject property){
        Map<String, String> params = new HashMap<String, String>();
        params.put("event_key", event);
        params.put("gid", config.mAppID);
        params.put("uid", uid);
        params.put("channel", config.mChannelID);
        params.put("device_id", deviceId);
        // Seconds, by integer division: 12345 ms gives "12".
        params.put("ts", System.currentTimeMillis() / 1000 + "");
        params.put("params", "");
        // game_version and the empty params entry are fixed values, not taken from the config.
        params.put("game_version", "1.0.0");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        // JSONObject.toString serializes the property into one compact JSON string, nested values
        // included.
        params.put("props", property != null ? property.toString() : "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        sendRequest(config, InsideAPI.eventReport, params);
    }

    /**
     * Kept for callers of the old name; it sends exactly what loginByDevice sends, including the
     * remedyData call.
     */
    @Deprecated
    public void tryplayCount(final AnalyAgent.AnalyConfig config, String device, String uid, String userName, String oaid) {
        loginByDevice(config, device, uid, userName, oaid);
    }
    /**
     * 设备登录上报
     */
    public void loginByDevice(final AnalyAgent.AnalyConfig config, String device, String uid, String userName, String oaid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("device", device);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        params.put("click_id", SPUtil.get(config.mCxt, "YXKJ_CLICK_ID", ""));
        sendRequest(config, InsideAPI.deviceLoginCount, params);
        remedyData(config);
    }

    /**
     * Unlike login, no os entry is sent; the sign covers gid, channel, uid, username, device and
     * time.
     */
    public void logout(final AnalyAgent.AnalyConfig config, String device, String uid, String userName, String oaid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("device", device);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        params.put("click_id", SPUtil.get(config.mCxt, "YXKJ_CLICK_ID", ""));
        sendRequest(config, InsideAPI.logoutCount, params);
        remedyData(config);
    }

    /**
     * info must not be null, because its getters are called directly. orderid and paymoney are
     * signed, while the role fields added after the sign are not. The role ID goes under the key
     * roleId here but under role_id in roleInfo.
     */
    public void payment(final AnalyAgent.AnalyConfig config, String device, String uid, String userName, String orderId, String payMoney, String oaid, RoleInfoBean info) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("orderid", orderId);
        params.put("paymoney", payMoney);
        params.put("device", device);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sid", info.getSid());
        params.put("sName", info.getsName());
        params.put("sStartTime", info.getsStartTime());
        params.put("roleName", info.getRoleName());
        params.put("roleId", info.getRoleId());
        params.put("createRoleTime", info.getCreateRoleTime());
        params.put("roleLevel", info.getRoleLevel());
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        params.put("click_id", SPUtil.get(config.mCxt, "YXKJ_CLICK_ID", ""));
        sendRequest(config, InsideAPI.payCount, params);
        remedyData(config);
    }
    /**
     * Sends no channel, os or device entry; the sign covers gid, uid, username, sid and level. sid
     * comes from the argument rather than from bean, whose other getters supply the server and
     * role fields, so bean must be non-null.
     */
    public void roleInfo(final AnalyAgent.AnalyConfig config, String uid, String userName, String sid, String role, String level, String vipLevel, String oaid, RoleInfoBean bean)  {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("sid", sid);
        params.put("level", level);
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        // Every value goes into the map as it is; map2get URL-encodes each one once when the query
        // is built. role and roleName come after the sign line and are not signed.
        params.put("role", role);
        params.put("vip_level", vipLevel);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sName", bean.getsName());
        params.put("sStartTime", bean.getsStartTime());
        params.put("roleName", bean.getRoleName());
        params.put("role_id", bean.getRoleId());
        params.put("createRoleTime", bean.getCreateRoleTime());
        params.put("roleLevel", bean.getRoleLevel());
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        params.put("click_id", SPUtil.get(config.mCxt, "YXKJ_CLICK_ID", ""));
        sendRequest(config, InsideAPI.roleInfoUpload, params);
        remedyData(config);
    }

    public void loginByTourist(final AnalyAgent.AnalyConfig config, String device, String uid, String userName, String oaid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("device", device);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        params.put("click_id", SPUtil.get(config.mCxt, "YXKJ_CLICK_ID", ""));
        sendRequest(config, InsideAPI.touristCount, params);
        remedyData(config);
    }

    /**
     * The two cpssdk entries are fixed literals inside the signed part, so changing them changes
     * the sign. sdkVerCode is sent as its decimal text, for example 7 becomes "7".
     */
    public void version(final AnalyAgent.AnalyConfig config, String deviceUuid, int sdkVerCode, String sdkVerName, String oaid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("device_uuid", deviceUuid);
        params.put("sdk_vercode", sdkVerCode + "");
        params.put("sdk_vername", sdkVerName);
        params.put("cpssdk_vercode", "2203");
        params.put("cpssdk_vername", "2.2.3");
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        params.put("click_id", SPUtil.get(config.mCxt, "YXKJ_CLICK_ID", ""));
        sendRequest(config, InsideAPI.versionCount, params);
        remedyData(config);
    }

    public void loginByPhone(final AnalyAgent.AnalyConfig config, String device, String uid, String userName, String oaid) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("gid", config.mAppID);
        params.put("channel", config.mChannelID);
        params.put("uid", uid);
        params.put("username", userName);
        params.put("device", device);
        params.put("os", "android");
        params.put("time", System.currentTimeMillis() + "");
        params.put("sign", Util.getSign(params, config.mTGkey));
        params.put("oaid", oaid);
        params.put("os_version_name", DeviceUtil.getSDKVersionName());
        params.put("os_version_code", DeviceUtil.getSDKVersionCode() + "");
        params.put("manufacturer", DeviceUtil.getManufacturer());
        params.put("model", DeviceUtil.getModel());
        params.put("isTablet", DeviceUtil.isTablet(config.mCxt) + "");
        params.put("isEmulator", DeviceUtil.isEmulator(config.mCxt) + "");
        params.put("sdk_version", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONCODE"));
        params.put("sdk_version_name", SPUtil.get(config.mCxt, "SPKEY_SDK_VERSIONNAME"));
        params.put("click_id", SPUtil.get(config.mCxt, "YXKJ_CLICK_ID", ""));
        sendRequest(config, InsideAPI.loginByPhone, params);
        remedyData(config);
    }


    /**
     * 补救数据：重发之前上报失败时保存的请求
     */
    public void remedyData(final AnalyAgent.AnalyConfig config) {
        // The tags read here must match those the reporting methods pass, because each tag is both
        // the SPUtil key and the URL prefix. A tag missing from this list is not retried here.
        final Map<String, String> map = new HashMap<String, String>();
        map.put(InsideAPI.deviceCount, SPUtil.get(config.mCxt, InsideAPI.deviceCount, ""));
        map.put(InsideAPI.rgtCount, SPUtil.get(config.mCxt, InsideAPI.rgtCount, ""));
        map.put(InsideAPI.loginCount, SPUtil.get(config.mCxt, InsideAPI.loginCount, ""));
        map.put(InsideAPI.deviceLoginCount, SPUtil.get(config.mCxt, InsideAPI.deviceLoginCount, ""));
        map.put(InsideAPI.logoutCount, SPUtil.get(config.mCxt, InsideAPI.logoutCount, ""));
        map.put(InsideAPI.payCount, SPUtil.get(config.mCxt, InsideAPI.payCount, ""));
        map.put(InsideAPI.roleInfoUpload, SPUtil.get(config.mCxt, InsideAPI.roleInfoUpload, ""));
        map.put(InsideAPI.touristCount, SPUtil.get(config.mCxt, InsideAPI.touristCount, ""));
        map.put(InsideAPI.versionCount, SPUtil.get(config.mCxt, InsideAPI.versionCount, ""));
        map.put(InsideAPI.loginByPhone, SPUtil.get(config.mCxt, InsideAPI.loginByPhone, ""));

        // HashMap order is unspecified, so the resends start in no fixed order, each as its own
        // asynchronous request.
        for (final Map.Entry<String, String> entry : map.entrySet()) {
            final String key = entry.getKey();
            String values = entry.getValue();
            // The read defaults to an empty string, so an empty value means nothing is stored for
            // that tag and nothing is sent.
            if (TextUtils.isEmpty(values)) {
                continue;
            }
            // The URL is the tag with the query saved by map2get appended, so the original time
            // and sign are resent unchanged.
            AsynHttpHelper.get(key + values, new ResultCallback() {
                @Override
                public void onResponse(String tag, Object response) {
                    EmptyInfo info = EmptyInfo.parse((String) response);
                    if (info.getCode() == 200) {
                        Logger.d(key + " remedy success");
                        // The entry is removed only after a 200 reply. A non-200 reply or another
                        // transport failure leaves it stored, so it is tried again on the next
                        // remedyData call.
                        // A newer failed request stored meanwhile under the same tag is kept.
                        if (values.equals(SPUtil.get(config.mCxt, key, ""))) {
                            SPUtil.remove(config.mCxt, key);
                        }
                    } else {
                        Logger.w(info.getMessage());
                    }
                }

                @Override
                public void onFailure(String tag, Throwable e) {
                    // A resend that fails again is only logged; its stored entry stays as it was
                    // and is not saved again.
                    Logger.e(tag, e);
                }
            });
        }
    }
}
