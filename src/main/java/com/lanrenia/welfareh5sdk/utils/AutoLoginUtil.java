/*
 * Keeps a local list of remembered accounts for auto-login. The list is a JSON map from user name
 * to a Base64-encoded password, stored through SPUtil under one preference key. Every read reloads
 * and parses that map from preferences, and saving or removing writes the whole map back. No
 * account state is held in memory between calls.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AutoLoginUtil {
    /**
     * Preference key that holds the JSON account map; every reader and writer below must use this
     * same key.
     */
    private static String AUTO_LOGIN = "AUTO_LOGIN";

    //get上次登录用户名
    public static String getLastLoginUserName(Context context) {
        // getHistoryList is called twice here, and each call reads and parses the preferences
        // again. An empty map gives "".
        if (getHistoryList(context).size() > 0) {
            return getHistoryList(context).get(0);
        } else {
            return "";
        }
    }

    //get上次登录密码
    public static String getLastLoginPwd(Context context, String userName) {
        if (TextUtils.isEmpty(userName)) {
            return "";
        }
        // Reverses the Base64 encoding done in saveAccountInfo, and expects userName to be a key
        // already in the map. An empty name returns "" before preferences are read.
        return new String(Base64.decode(getLoginMap(context).get(userName), Base64.NO_WRAP));
    }

    //get本地用户缓存列表
    public static ArrayList<String> getHistoryList(Context context) {
        ArrayList<String> listName = new ArrayList<String>(getLoginMap(context).keySet());
        // Reversing puts the last key in the map's iteration order at index 0, which
        // getLastLoginUserName treats as the most recent user.
        Collections.reverse(listName);
        return listName;
    }

    //save accountInfo
    public static void saveAccountInfo(Context context, String userName, String pwd) {
        Map<String, String> userMapList;
        Gson gson = new Gson();
        String userMapRes = SPUtil.get(context, AUTO_LOGIN);
        if (TextUtils.isEmpty(userMapRes)) {
            userMapList = new HashMap<>();
        } else {//res版本返回json字符串
            userMapList = gson.fromJson(userMapRes, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        // Removing before putting re-inserts the user instead of updating the entry in place. In a
        // map that keeps insertion order this moves the user to the end, and getHistoryList then
        // lists them first.
        userMapList.remove(userName);
        userMapList.put(userName, Base64.encodeToString(pwd.getBytes(), Base64.NO_WRAP));
        //保存account 的 共享偏好设置
        SPUtil.save(context, AUTO_LOGIN, gson.toJson(userMapList));
    }

    //remove account
    public static void removeAccount(Context context, String userName) {
        Map<String, String> userMapList;
        Gson gson = new Gson();
        String userMapRes = SPUtil.get(context, AUTO_LOGIN);
        if (TextUtils.isEmpty(userMapRes)) {
            userMapList = new HashMap<>();
        } else {//res版本返回json字符串
            userMapList = gson.fromJson(userMapRes, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        userMapList.remove(userName);
        SPUtil.save(context, AUTO_LOGIN, gson.toJson(userMapList));
    }

    /**
     * A missing or empty preference yields a new empty map, so callers never receive null.
     */
    private static Map<String,String> getLoginMap(Context context) {
        Map<String, String> userMapList;
        Gson gson = new Gson();
        String userMapRes = SPUtil.get(context, AUTO_LOGIN);
        if (TextUtils.isEmpty(userMapRes)) {
            userMapList = new HashMap<>();
        } else {//res版本返回json字符串
            userMapList = gson.fromJson(userMapRes, new TypeToken<Map<String, String>>() {
            }.getType());
        }
        return userMapList;
    }
}
