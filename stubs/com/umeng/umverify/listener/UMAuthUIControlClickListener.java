package com.umeng.umverify.listener;

import android.content.Context;

/**
 * Stand-in for Umeng verify's auth page click listener.
 */
public interface UMAuthUIControlClickListener {
    void onClick(String code, Context context, String jsonObj);
}
