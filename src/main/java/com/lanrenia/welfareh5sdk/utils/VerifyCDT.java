/*
 * Runs a countdown for an SMS verification code send button: startCDT starts the timer and
 * disables the phone field and the button, onTick shows the seconds left on the button, and
 * onFinish or stopCDT enable them again and restore the label. initWidget must run before
 * startCDT, because the button and code fields are used without null checks; only the phone field
 * may be null.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.Context;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.widget.EditText;
import android.widget.TextView;

/**
 *验证码倒计时
 */

public class VerifyCDT extends CountDownTimer {
    public static final String TAG = "VerifyCDT";

    private EditText mETPhone;
    private EditText mETSmsCode;
    private TextView mTvSendCode;
    private Context mContext;


    public VerifyCDT(long millisInFuture, long countDownInterval) {
        //millisInFuture总计时长,countDownInterval时间间隔（onTick()方法回调的频率）
        super(millisInFuture, countDownInterval);

    }

    public void initWidget(Context context, EditText etPhone, EditText etSmsCode, TextView tvSendCode) {
        mContext = context;
        mETPhone = etPhone;
        mETSmsCode = etSmsCode;
        mTvSendCode = tvSendCode;
    }

    //开始计时
    public void startCDT() {
        start();
        if (mETPhone != null)
            mETPhone.setEnabled(false);

        mTvSendCode.setEnabled(false);

        mTvSendCode.setTextColor(Color.parseColor("#0090FF"));

    }

    //停止计时
    public void stopCDT() {
        // Cancelling first stops later onTick calls from overwriting the restored label; unlike
        // onFinish, this also clears the entered code.
        cancel();

        mETSmsCode.setText("");

        if (mETPhone != null)
            mETPhone.setEnabled(true);

        mTvSendCode.setEnabled(true);
        mTvSendCode.setText("获取验证码");
        mTvSendCode.setTextColor(Color.parseColor("#0090FF"));

    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, so 59999 ms left shows as 59s.
        mTvSendCode.setText("倒计时:" + (millisUntilFinished / 1000) + "s");

    }

    @Override
    public void onFinish() {
        if (mETPhone != null)
            mETPhone.setEnabled(true);

        mTvSendCode.setEnabled(true);
        mTvSendCode.setText("获取验证码");
        mTvSendCode.setTextColor(Color.parseColor("#0090FF"));
    }


}
