/*
 * Lets the user bind a mobile number. Two input fields are checked when they lose focus and again
 * on each button press. One button requests an SMS code and starts a countdown, and the other
 * submits the number and code. The countdown value is shared by the send callback, the click guard
 * and the runnable: the send success sets getSmsCodeTime and posts the runnable, the runnable
 * lowers it each second, and the send button ignores clicks while it is above 1. A successful bind
 * refreshes the user info through WelfateApi and closes the page.
 */
package com.lanrenia.welfareh5sdk.ui.fragment.phone;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.fragment.BaseFragment;

/**
 * 手机绑定页面
 */
public class BindPhoneFragment extends BaseFragment {

    private Button getCodeBtn;
    /**
     * Seconds left before another code may be requested; 0 or 1 means the button is idle.
     */
    private int getSmsCodeTime = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs once a second on the main thread. Starting from 60, the button shows 59, 58 … 2. On the
     * tick that brings the value to 1 the label reverts and no further tick is posted, so the wait
     * lasts about 59 seconds and leaves the value at 1, which the click guard treats as idle.
     */
    private final Runnable runnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            getSmsCodeTime--;
            if (getSmsCodeTime > 1) {
                getCodeBtn.setText(getSmsCodeTime + "秒");
                handler.postDelayed(this, 1000);
            } else {
                getCodeBtn.setText("获取验证码");
            }
        }
    };

    @Override
    protected void initView() {
        findViewByIdStr("sdk7477_binding_phone_close_iv").setOnClickListener(v -> requireActivity().onBackPressed());
        EditText phoneEt = findViewByIdStr("sdk7477_binding_phone_et");
        EditText codeEt = findViewByIdStr("sdk7477_binding_phone_code_et");
        findViewByIdStr("sdk7477_binding_phone_remove_iv").setOnClickListener(v -> phoneEt.setText(""));
        findViewByIdStr("sdk7477_binding_phone_code_remove_iv").setOnClickListener(v -> codeEt.setText(""));
        TextView phoneTipTv = findViewByIdStr("sdk7477_binding_phone_tip_tv");
        TextView codeTipTv = findViewByIdStr("sdk7477_binding_phone_code_tip_tv");
        phoneEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String phone = phoneEt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    phoneTipTv.setText("请输入手机号！");
                    return;
                }
                // Only emptiness and a length of exactly 11 characters are checked; the characters
                // themselves are not inspected here.
                if (phone.length() != 11) {
                    phoneTipTv.setText("手机号格式错误！");
                    return;
                }
                phoneTipTv.setText("");
            }
        });
        codeEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String code = codeEt.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    codeTipTv.setText("验证码不能为空！");
                    return;
                }
                codeTipTv.setText("");
            }
        });
        getCodeBtn = findViewByIdStr("sdk7477_binding_phone_get_code_btn");
        getCodeBtn.setOnClickListener(v -> {
            // Blocks a second request while the countdown is running.
            if (getSmsCodeTime > 1) {
                return;
            }

            // Repeats the focus-loss checks, since the field may still have focus and never have
            // been validated.
            String phone = phoneEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                phoneTipTv.setText("请输入手机号！");
                showToast("请输入手机号！");
                return;
            }
            if (phone.length() != 11) {
                phoneTipTv.setText("手机号格式错误！");
                showToast("手机号格式错误！");
                return;
            }
            controller.sendSMS(requireContext(), phone, "5", "+86", new WelfareController.ResultCallback() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(Object o) {
                    showToast("发送成功");
                    getSmsCodeTime = 60;
                    getCodeBtn.setText(getSmsCodeTime + "秒");
                    // Removing any pending tick first keeps a single countdown chain running, so a
                    // resend cannot make the seconds drop twice as fast.
                    handler.removeCallbacks(runnable);
                    handler.postDelayed(runnable, 1000);
                }

                @Override
                public void onFailed(int code, String msg) {
                    showToast(msg);
                }
            });
        });
        findViewByIdStr("sdk7477_binding_phone_btn").setOnClickListener(v -> {
            String phone = phoneEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                phoneTipTv.setText("请输入手机号！");
                showToast("请输入手机号！");
                return;
            }
            if (phone.length() != 11) {
                phoneTipTv.setText("手机号格式错误！");
                showToast("手机号格式错误！");
                return;
            }
            String code = codeEt.getText().toString();
            if (TextUtils.isEmpty(code)) {
                codeTipTv.setText("验证码不能为空！");
                showToast("验证码不能为空！");
                return;
            }

            controller.bindPhone(requireContext(), phone, code, new WelfareController.ResultCallback() {
                @Override
                public void onSuccess(Object o) {
                    showToast("绑定成功");
                    WelfateApi.getApi().updateUserInfo();
                    requireActivity().onBackPressed();
                }

                @Override
                public void onFailed(int code, String msg) {
                    // The server message on failure is shown under the code field as well as in a
                    // toast.
                    codeTipTv.setText(msg);
                    showToast(msg);
                }
            });
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getLayoutId() {
        return "sdk7477_binding_phone";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面关闭后倒计时不再继续
        handler.removeCallbacks(runnable);
    }
}
