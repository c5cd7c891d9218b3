/*
 * Shows a payment outcome by making one of two layouts visible, chosen by the flag passed to the
 * constructor. That same flag goes back through the listener when the user taps the close icon or
 * presses back. The layout is set and the views are looked up in the constructor, so they already
 * exist before onCreate runs.
 */
package com.lanrenia.welfareh5sdk.helper.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanrenia.welfareh5sdk.utils.RUtil;

public class PayResultDialog extends Dialog {

    public interface PayResultListener {

        void onResult(boolean isSuccess);
    }
    private LinearLayout paySuccess;
    private LinearLayout payFailed;
    private ImageView close;
    private PayResultListener listener;
    private boolean isPaySuccess;

    public PayResultDialog(Context context, boolean isSuccess, PayResultListener listener) {
        super(context, RUtil.style("sdk7477_normalDialog"));
        setContentView(RUtil.layout("sdk7477_pay_result_dialog"));
        this.listener = listener;
        this.isPaySuccess = isSuccess;

        paySuccess = findViewById(RUtil.id("sdk7477_pay_result_success_ll"));
        payFailed = findViewById(RUtil.id("sdk7477_pay_result_fail_ll"));
        close = findViewById(RUtil.id("pay_result_close_iv"));
        // The close icon only calls the listener with the constructor's flag; it does not dismiss
        // the dialog itself.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onResult(isSuccess);
            }
        });

        // Exactly one layout is visible: true shows the success layout and hides the failure one,
        // false does the reverse.
        if (isSuccess) {
            paySuccess.setVisibility(View.VISIBLE);
            payFailed.setVisibility(View.GONE);
        }
        else {
            paySuccess.setVisibility(View.GONE);
            payFailed.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        // Base handling cancels the dialog when it is cancelable; the stored result is then
        // reported, and unlike the close icon this path checks the listener for null.
        super.onBackPressed();

        if (this.listener != null) {
            this.listener.onResult(isPaySuccess);
        }

    }
}
