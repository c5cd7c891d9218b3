/*
 * Plain holder grouping one list row's frame layout, image view and text view.
 */
package com.lanrenia.welfareh5sdk.ui.view.list;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class ListItemView {
    public  FrameLayout layout;
    public  ImageView iv;
    public  TextView tv;
}
