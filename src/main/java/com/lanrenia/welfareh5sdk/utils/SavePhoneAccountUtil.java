/*
 * Keeps phone numbers as a single JSON array string under the "PHONE_ACCOUNT" preference key, in
 * order of first save and without duplicates. Each method re-reads that string and parses it with
 * Gson; savePhoneInfo appends, removeAccount deletes, and the readers expose the list newest
 * first.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;

//手机账号记录存放
public class SavePhoneAccountUtil {
    private static String PHONE_ACCOUNT = "PHONE_ACCOUNT";

    /**
     * phone is only checked for emptiness, and the result is the most recently added entry
     * whatever phone holds: stored ["a","b"] returns "b". The list is parsed up to three times per
     * call.
     */
    public static String getLastPhoneAccount(Context context , String phone){
        if (TextUtils.isEmpty(phone) || getPhoneAccountList(context).isEmpty()){
            return "";
        }
        return getPhoneAccountList(context).get(getPhoneAccountList(context).size() - 1);
    }
    public static ArrayList<String> getHistoryList(Context context){
        // The reversal is done on a copy, so the order gets newest first: ["a","b","c"] becomes
        // ["c","b","a"].
        ArrayList<String> history =  new ArrayList<String>(getPhoneAccountList(context));
        Collections.reverse(history);
        return history;
    }

    public static void savePhoneInfo(Context context , String phone){
        Gson gson = new Gson();
        ArrayList<String> list;
        String json = SPUtil.get(context, PHONE_ACCOUNT);
        if (TextUtils.isEmpty(json)){
            list = new ArrayList<>();
        }else{
            list =  gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        }
        // A number already present keeps its original position, so saving "a" into ["a","b"]
        // changes nothing and "a" does not move to the end.
        if (list.contains(phone)){
            return;
        }
        list.add(phone);
        String newJson = gson.toJson(list);
        SPUtil.save(context, PHONE_ACCOUNT, newJson);
    }

    public static void removeAccount(Context context , String phone){
        Gson gson = new Gson();
        ArrayList<String> list;
        String json = SPUtil.get(context, PHONE_ACCOUNT);
        if (TextUtils.isEmpty(json)){
            list = new ArrayList<>();
        }else {
            list =  gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        }
        if (!list.contains(phone)){
            return;
        }
        // Only the first matching entry is removed, and savePhoneInfo keeps at most one copy of
        // each number.
        list.remove(phone);
        String newJson = gson.toJson(list);
        SPUtil.save(context, PHONE_ACCOUNT, newJson);
    }

    private static ArrayList<String> getPhoneAccountList(Context context){
        Gson gson = new Gson();
        ArrayList<String> list;
        String json = SPUtil.get(context, PHONE_ACCOUNT);
        // A missing or empty preference gives a new empty list.
        if (TextUtils.isEmpty(json)){
            list =  new ArrayList<>();
        }else{
            list =  gson.fromJson(json, new TypeToken<ArrayList<String>>() {}.getType());
        }
        return list;
    }
}
