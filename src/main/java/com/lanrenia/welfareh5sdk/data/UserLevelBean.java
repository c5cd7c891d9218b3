/*
 * Holds the red packet level already reported, as a string.
 */
package com.lanrenia.welfareh5sdk.data;

/**
 * 已上报的红包等级
 */
public class UserLevelBean {
    public String level;
}
