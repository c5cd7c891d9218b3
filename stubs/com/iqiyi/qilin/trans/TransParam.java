package com.iqiyi.qilin.trans;

/**
 * Stand-in for the QiLin SDK's parameters.
 */
public class TransParam {
    public enum LogLevel {
        LOG_DEBUG
    }
}
