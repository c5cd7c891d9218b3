/*
 * A coin price option: amount as an int, display name and product ID.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 手游币充值面值
 */
public class CoinBean {
    private int money;
    private String name;
    private String product_id;

    public int getMoney() {
        return money;
    }

    public String getName() {
        return name;
    }

    public String getProduct_id() {
        return product_id;
    }
}
