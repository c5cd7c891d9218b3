/*
 * Unclaimed reward data with no fields of its own beyond those of BaseData.
 */
package com.lanrenia.welfareh5sdk.data.http;

/**
 * 未领取奖励
 */
public class RewardBean extends BaseData {
    private static final long serialVersionUID = 1L;
}
