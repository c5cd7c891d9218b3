/*
 * Keeps one account and password pair in two places: the SPUtil preferences and an AES-encrypted
 * JSON file on external storage under the package name and configured app id. saveAccount writes
 * both stores, while readAccount fills the preferences from the file only when either stored value
 * is empty. encryptAcc and decryptAcc both use the tg key from SDKConfig, so a file can only be
 * read back with the same key.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.lanrenia.welfareh5sdk.data.AccountBean;
import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.net.CryptAES;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class RemeberAccountUtil {
    public static final String TAG = "RemeberAccountUtil";
    private final static String fileName = "remAcc.json";

    /**
     * For example, external root "/storage/emulated/0", package "a.b" and app id "100" give
     * "/storage/emulated/0/a.b/100".
     */
    public static String getDir(Context context) {
        return Environment.getExternalStorageDirectory().getAbsolutePath() +
                File.separator + context.getPackageName() + File.separator + SDKConfig.getConfig().getAppId();
    }

    public static void saveAccount(Context context, String account, String pwd) {
        // An empty account or pwd returns before either store is touched.
        if (TextUtils.isEmpty(account) || TextUtils.isEmpty(pwd)) {
            Log.e(TAG, "account or pwd is null!");
            return;
        }
        // The same pair goes under two key pairs, and decryptAcc writes the same four keys.
        SPUtil.save(context, "SP_ACCOUNT", account);
        SPUtil.save(context, "SP_PWD", pwd);
        SPUtil.save(context, "LAST_LOGIN_ACCOUNT", account);
        SPUtil.save(context, "LAST_LOGIN_PWD", pwd);
        String dir = getDir(context);
        try {
            // Deleting and then recreating the file discards the previous record; a failure here
            // is only logged and the method continues.
            File f = new File(dir, fileName);
            if (f.exists()) {
                f.delete();
            }
            f.getParentFile().mkdirs();
            if (!f.exists()) {
                f.createNewFile();
            }
        } catch (Exception e) {
            Log.e(TAG, "e: " + e.getMessage());
            e.printStackTrace();
        }
        String aes = RemeberAccountUtil.encryptAcc(account, pwd);
        String fileDir = dir + File.separator + fileName;
        Log.e(TAG, fileDir);
        try {
            // Parent directories and the file are created again here in case the first block
            // failed partway.
            File f = new File(fileDir);
            if (!f.exists()) {
                f.getParentFile().mkdirs();
                f.createNewFile();
            }
            // Mode "rwd" makes each write of file content go synchronously to the device.
            RandomAccessFile randomAccessFile = new RandomAccessFile(f, "rwd");
            // Because the file was just deleted and recreated, its length is normally zero, so the
            // file ends up holding only this one ciphertext.
            randomAccessFile.seek(f.length());
            randomAccessFile.write(aes.getBytes());
            randomAccessFile.close();
        } catch (Exception e) {
            Log.e(TAG, "saveA " + e.getMessage());
            e.printStackTrace();
        }
    }

    public static void readAccount(Context context) {
        // The file is read only when the account or the password is missing from preferences.
        if (!TextUtils.isEmpty(SPUtil.get(context, "SP_ACCOUNT", "")) && !TextUtils.isEmpty(SPUtil.get(context,
                "SP_PWD", ""))) {
            return;
        }
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(new FileInputStream(new File(getDir(context),
                    fileName)), "UTF-8");
            BufferedReader bufReader = new BufferedReader(inputStreamReader);

            StringBuilder sb = new StringBuilder();
            String line = null;
            // readLine drops line breaks, so a multi-line file is joined into one string before it
            // is decrypted.
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            bufReader.close();
            RemeberAccountUtil.decryptAcc(context, sb.toString());
        } catch (FileNotFoundException | UnsupportedEncodingException e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }

    public static String encryptAcc(String account, String pwd) {
        AccountBean accountBean = new AccountBean();
        accountBean.account = account;
        accountBean.pwd = pwd;
        // Gson serialises the bean's account and pwd fields, which are the keys decryptAcc looks
        // up.
        String json = new Gson().toJson(accountBean);
        return CryptAES.AES_Encrypt(SDKConfig.getConfig().getTgKey(), json);
    }

    public static void decryptAcc(Context context, String data) {
        String aes = CryptAES.AES_Decrypt(SDKConfig.getConfig().getTgKey(), data);
        try {
            // If the decrypted text is not a JSON object with both "account" and "pwd", the
            // exception is logged and nothing is saved.
            JSONObject jo = new JSONObject(aes);
            String account = jo.getString("account");
            String pwd = jo.getString("pwd");
            SPUtil.save(context, "SP_ACCOUNT", account);
            SPUtil.save(context, "SP_PWD", pwd);
            SPUtil.save(context, "LAST_LOGIN_ACCOUNT", account);
            SPUtil.save(context, "LAST_LOGIN_PWD", pwd);
        } catch (JSONException e) {
            Log.e(TAG, e.getMessage());
            e.printStackTrace();
        }
    }
}
