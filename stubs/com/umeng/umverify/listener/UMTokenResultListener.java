package com.umeng.umverify.listener;

/**
 * Stand-in for Umeng verify's token result listener.
 */
public interface UMTokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
