/*
 * Models the result of claiming a password red packet as public fields. Nested types hold the app
 * reward id, the raffle activity with its role level limit and guide images, and the raffle member
 * result code and message.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 口令红包领取结果
 */
public class RedRewardBean {
    public int receiveCode;
    public AppRewardData appRewardData;
    public RaffleActivityData raffleActivityData;

    public static class AppRewardData {
        public String id;
    }

    public static class RaffleActivityData {
        public String id;
        public String roleLevelLimit;
        public ActivityGuideItem activityGuideItem;
        public RaffleMemberResult raffleMemberResult;
    }

    public static class ActivityGuideItem {
        public String itemNameImgUrl;
        public String itemImgUrl;
    }

    public static class RaffleMemberResult {
        public int code;
        public String msg;
    }
}
