/*
 * Normal and chosen icon bitmaps for a bottom button.
 */
package com.lanrenia.welfareh5sdk.data;

import android.graphics.Bitmap;

/**
 * 用户中心底部按钮图标
 */
public class HomeBottomBitmapBean {
    public Bitmap icon;
    public Bitmap chosenIcon;
}
