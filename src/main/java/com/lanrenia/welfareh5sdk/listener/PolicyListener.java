/*
 * Single callback that lets initialization continue once the policy is agreed.
 */
package com.lanrenia.welfareh5sdk.listener;

/**
 * 隐私政策同意（及福利红包关闭）后继续初始化
 */
public interface PolicyListener {
    void onAgree();
}
