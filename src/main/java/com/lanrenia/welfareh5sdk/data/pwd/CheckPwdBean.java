/*
 * Read-only holder for an account's uid, bound phone, security question, prefix and the checkNext
 * value used to recover a password.
 */
package com.lanrenia.welfareh5sdk.data.pwd;

/**
 * 找回密码：账号的安全方式与找回凭据
 */
public class CheckPwdBean {
    private String uid;
    private String phone;
    private String question;
    private String prefix;
    private String checkNext;

    public String getUid() {
        return uid;
    }

    public String getPhone() {
        return phone;
    }

    public String getQuestion() {
        return question;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getCheckNext() {
        return checkNext;
    }
}
