/*
 * Maps pay channel codes 1 to 3 to fixed names. Any other code comes back as its decimal text, for
 * example 5 gives "5".
 */
package com.lanrenia.sdk.analy.api;

/**
 * 支付渠道名称
 */
public class PayChannels {
    public static String getPayChannel(int payChannel) {
        switch (payChannel) {
            case 1:
                return "weixin";
            case 2:
                return "alipay";
            case 3:
                return "coin";
            default:
                return String.valueOf(payChannel);
        }
    }
}
