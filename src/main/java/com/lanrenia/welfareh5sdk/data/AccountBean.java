/*
 * Public account and pwd fields, both null by default.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 备份到本地文件的账号密码
 */
public class AccountBean {
    public String account;
    public String pwd;
}
