/*
 * Serializable base carrying type, code, msg and phone fields for AppInfoBean and UserInfo.
 */
package com.lanrenia.welfareh5sdk.data.http;

import java.io.Serializable;

public class BaseData<T> implements Serializable {
    public String type;
    public int code;
    public String msg;
    public String phone;
}
