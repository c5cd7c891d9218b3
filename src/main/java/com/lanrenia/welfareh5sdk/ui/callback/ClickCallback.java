/*
 * Callback that receives an integer click count.
 */
package com.lanrenia.welfareh5sdk.ui.callback;

public interface ClickCallback {
    public void onClick(int clickNum);
}
