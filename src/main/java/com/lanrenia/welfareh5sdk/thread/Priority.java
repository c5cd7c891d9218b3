/*
 * Levels are ordered by declaration. Only NORMAL exists, so every task ties on priority.
 */
package com.lanrenia.welfareh5sdk.thread;

/**
 * 任务优先级，排在前面的先执行
 */
public enum Priority {
    NORMAL
}
