/*
 * Order response fields read straight from public fields.
 */
package com.lanrenia.welfareh5sdk.data;

import com.lanrenia.welfareh5sdk.data.http.BaseData;

/**
 * 下单结果。orderinfo 在支付宝下单时为支付串，微信H5下单时为 {pay_url, pay_referer} 的 JSON 文本
 */
public class CreateOrderResult extends BaseData {
    public String order_id;
    public String orderid;
    public String orderinfo;
    public String pay_money;

    /**
     * The form the orderinfo text takes when it is JSON.
     */
    public static class OrderInfo {
        public String pay_url;
        public String pay_referer;
    }
}
