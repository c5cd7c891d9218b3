package com.umeng.umverify.listener;

/**
 * Stand-in for Umeng verify's pre-login listener.
 */
public interface UMPreLoginResultListener {
    void onTokenSuccess(String vendor);

    void onTokenFailed(String vendor, String errorMsg);
}
