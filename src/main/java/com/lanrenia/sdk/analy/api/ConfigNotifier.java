/*
 * AnalyAgent.startWithConfigure calls onFinish with code 0 and a gid/channel JSON.
 */
package com.lanrenia.sdk.analy.api;

/**
 * 统计配置完成回调
 */
public interface ConfigNotifier {
    void onFinish(int responseCode, String responseJson);
}
