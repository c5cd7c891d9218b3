/*
 * Asks whether to abandon a payment: the dialog is built from a named style and layout, and of its
 * two buttons only the cancel one reaches the caller, through the single-method listener.
 */
package com.lanrenia.welfareh5sdk.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.lanrenia.welfareh5sdk.utils.RUtil;

public class PayCancelDialog extends Dialog {

    public interface PayCancelListener {
        void cancel();
    }

    private final PayCancelListener payCancelListener;

    public PayCancelDialog(Context context, PayCancelListener payCancelListener) {
        super(context, RUtil.style("sdk7477_normalDialog"));
        this.payCancelListener = payCancelListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_pay_cancel_dialog"));

        // The continue-paying button only closes the dialog, and the listener is not told.
        findViewById(RUtil.id("sdk7477_pay_cancel_back_btn")).setOnClickListener(v -> {
            // 继续支付
            dismiss();
        });

        // Dismisses first, then calls cancel(); the listener is not null-checked here, so the
        // constructor must be given a non-null one.
        findViewById(RUtil.id("sdk7477_pay_cancel_btn")).setOnClickListener(v -> {
            // 取消支付
            dismiss();
            payCancelListener.cancel();
        });
    }
}
