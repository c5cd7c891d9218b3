/*
 * A coupon held as text fields. Money and minpaymoney are strings, so any arithmetic on them needs
 * a parse first.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 代金券，金额为整数文本
 */
public class CouponBean {
    private String money;
    private String minpaymoney;
    private String name;
    private String expireTitle;
    private String userticketid;

    public String getMoney() {
        return money;
    }

    public String getMinpaymoney() {
        return minpaymoney;
    }

    public String getName() {
        return name;
    }

    public String getExpireTitle() {
        return expireTitle;
    }

    public String getUserticketid() {
        return userticketid;
    }
}
