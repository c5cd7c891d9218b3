/*
 * Loading dialog with a visible progress bar and a message line; the message defaults to the
 * loading text and can be replaced only through the String constructor.
 */
package com.lanrenia.welfareh5sdk.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.utils.RUtil;

public class ProgressDialog extends Dialog {

    private ProgressBar progressBar;
    private TextView message;
    private String mMessage = "正在加载";
    public ProgressDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * Delegates to the theme constructor with the named style, then overrides the default message.
     */
    public ProgressDialog(Context context, String msg) {
        this(context, RUtil.style("sdk7477_normalDialog"));
        mMessage = msg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_create_order_loading_dialog"));

        progressBar = findViewById(RUtil.id("sdk7477_tip_progress"));
        progressBar.setVisibility(View.VISIBLE);
        message = findViewById(RUtil.id("sdk7477_tip_msg"));
        // The text is read from mMessage once, here, when the dialog is first created.
        message.setText(mMessage);
    }
}
