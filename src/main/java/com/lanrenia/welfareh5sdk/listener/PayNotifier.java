package com.lanrenia.welfareh5sdk.listener;

/**
 * 支付结果通知游戏
 */
public interface PayNotifier {
    /**
     * @param cpOrderId 游戏订单号
     * @param extrasParams 游戏透传参数
     * @param spOrderId SDK订单号
     */
    void onSuccess(String cpOrderId, String extrasParams, String spOrderId);

    void onCancel(String cpOrderId);

    void onFailed(String cpOrderId, String msg, String extra);
}
