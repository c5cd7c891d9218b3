/*
 * Reward amount held as text.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 新手任务奖励金额
 */
public class MinTaskBean {
    public String coin;
}
