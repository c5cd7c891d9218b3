/*
 * Key callbacks: one digit or word per tap, and delete.
 */
package com.lanrenia.sdk.market.keyboard;

/**
 * 数字键盘按键回调
 */
public interface YXKeyboardListener {
    void onClickWord(String word);

    void onClickDelete();
}
