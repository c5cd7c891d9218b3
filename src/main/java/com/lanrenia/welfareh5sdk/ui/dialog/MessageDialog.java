/*
 * Builds a two-button, non-cancelable message dialog from the values passed to the public
 * constructor and applies them to the layout in onCreate. The message is made visible only when
 * its flag is set, and the cancel flag controls the close button and the view named
 * sdk7477_dialog_message_view. Each button calls the listener's matching method and then
 * dismisses.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.utils.RUtil;

public class MessageDialog extends Dialog {

    public interface OnDialogClickListener {
        void onPosClick();

        void onNegClick();
    }

    private String mTitle;
    private String mMessage;

    private boolean mIsHaveMessage;
    private boolean mIsHaveCancel;

    private String mPosTxt;
    private String mNegTxt;

    /**
     * Must not be null: both button handlers call it without checking.
     */
    public OnDialogClickListener mClickListener;

    public MessageDialog(Context context, String title, String message, boolean isHaveMessage, boolean isHaveCancel, String posTxt, String negTxt,
                         OnDialogClickListener listener) {
        this(context, RUtil.style("SDK7477_Dialog"));
        this.mTitle = title;
        this.mMessage = message;
        this.mIsHaveMessage = isHaveMessage;
        this.mIsHaveCancel = isHaveCancel;
        this.mPosTxt = posTxt;
        this.mNegTxt = negTxt;
        this.mClickListener = listener;
    }

    /**
     * Private, so every instance comes from the public constructor with the SDK7477_Dialog theme
     * and its fields set.
     */
    private MessageDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_message"));
        setCancelable(false);
        TextView againView = findViewById(RUtil.id("sdk7477_dialog_message_again"));
        TextView titleView = findViewById(RUtil.id("sdk7477_dialog_message_title"));
        TextView messageView = findViewById(RUtil.id("sdk7477_dialog_message_message"));
        TextView closeView = findViewById(RUtil.id("sdk7477_dialog_message_close"));

        // Only ever set to VISIBLE here, so with the flag false the message keeps whatever
        // visibility the layout gives it; its text is still set below.
        if (mIsHaveMessage) {
            messageView.setVisibility(View.VISIBLE);
        }
        // When false, only the view named sdk7477_dialog_message_view is hidden, and the close
        // button keeps the layout's visibility.
        if (mIsHaveCancel) {
            closeView.setVisibility(View.VISIBLE);
            findViewById(RUtil.id("sdk7477_dialog_message_view")).setVisibility(View.VISIBLE);
        } else {
            findViewById(RUtil.id("sdk7477_dialog_message_view")).setVisibility(View.GONE);
        }

        titleView.setText(mTitle);
        messageView.setText(mMessage);
        closeView.setText(mNegTxt);
        againView.setText(mPosTxt);

        // The listener runs before dismiss, so it is called while the dialog is still showing.
        closeView.setOnClickListener(v -> {
            mClickListener.onNegClick();
            dismiss();
        });

        againView.setOnClickListener(v -> {
            mClickListener.onPosClick();
            dismiss();
        });
    }

    @Override
    public void show() {
        super.show();
    }
}
