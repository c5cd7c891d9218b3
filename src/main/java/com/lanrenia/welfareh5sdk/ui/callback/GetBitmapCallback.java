/*
 * Callback that receives a Bitmap once loading finishes.
 */
package com.lanrenia.welfareh5sdk.ui.callback;

import android.graphics.Bitmap;

public interface GetBitmapCallback {
    public void loadFinish(Bitmap bitmap);
}
