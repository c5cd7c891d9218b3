/*
 * Holds the checkNext value returned after an SMS code check, read through one getter.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 短信验证码校验结果，checkNext 为注册凭据
 */
public class PhoneCodeCheckBean {
    private String checkNext;

    public String getCheckNext() {
        return checkNext;
    }
}
