/*
 * VIP order response. pay_money is a double, and the pay URL and referer come back directly.
 */
package com.lanrenia.welfareh5sdk.data;

import com.lanrenia.welfareh5sdk.data.http.BaseData;

/**
 * 月卡/年卡微信下单结果
 */
public class CreateVipOrderResult extends BaseData {
    private String order_id;
    private double pay_money;
    private String pay_url;
    private String pay_referer;

    public String getOrder_id() {
        return order_id;
    }

    public double getPay_money() {
        return pay_money;
    }

    public String getPay_url() {
        return pay_url;
    }

    public String getPay_referer() {
        return pay_referer;
    }
}
