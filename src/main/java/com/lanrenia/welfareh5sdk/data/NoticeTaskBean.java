/*
 * Pending reward tasks: a count plus a list.
 */
package com.lanrenia.welfareh5sdk.data;

import java.util.ArrayList;
import java.util.List;

/**
 * 已完成待领取的红包任务
 */
public class NoticeTaskBean {
    /**
     * Set separately from the list, so nothing keeps it equal to list.size().
     */
    public int count;
    public List<NoticeTask> list = new ArrayList<>();

    public static class NoticeTask {
        /**
         * May be null when missing from the response.
         */
        public NoticeDetail noticeDetail;
    }

    public static class NoticeDetail {
        public String taskId;
        public String taskRewardType;
        public String taskDesc;
        public String taskCoin;

        @Override
        public String toString() {
            return "NoticeDetail{taskId='" + taskId + "', taskRewardType='" + taskRewardType
                    + "', taskDesc='" + taskDesc + "', taskCoin='" + taskCoin + "'}";
        }
    }
}
