/*
 * Holds the code and message from a report response. parse never returns null.
 */
package com.lanrenia.sdk.analy.data.model;

import com.google.gson.Gson;

/**
 * 上报接口的应答：code 200 成功
 */
public class EmptyInfo {
    private int code;
    private String message;

    public static EmptyInfo parse(String json) {
        try {
            // Gson returns null for empty input, and malformed JSON throws. Both cases fall
            // through to the fallback below.
            EmptyInfo info = new Gson().fromJson(json, EmptyInfo.class);
            if (info != null) {
                return info;
            }
        } catch (Exception ignored) {
        }
        // The fallback sets code to -1 and puts the raw text in the message.
        EmptyInfo info = new EmptyInfo();
        info.code = -1;
        info.message = "bad response: " + json;
        return info;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
