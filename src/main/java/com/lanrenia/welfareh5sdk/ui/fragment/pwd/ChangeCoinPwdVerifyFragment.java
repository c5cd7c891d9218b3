/*
 * First step of changing the payment password. It shows the cached account name and a masked copy
 * of the cached phone, lets the user request an SMS code for an entered number, and checks that
 * number and code with the server. initData reads the cached user info into fields that initView
 * then displays, so initData must have run first. A successful check closes this page and opens
 * ChangeCoinPwdFragment with the returned bean. The SMS countdown keeps getSmsCodeTime shared
 * between the send callback, the click guard and a once-a-second runnable.
 */
package com.lanrenia.welfareh5sdk.ui.fragment.pwd;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.data.pwd.UpdateCoinPwdBean;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.fragment.BaseFragment;

/**
 * 修改支付密码验证
 */
public class ChangeCoinPwdVerifyFragment extends BaseFragment {

    private String userPhone;
    private String account;
    private Button getCodeBtn;
    /**
     * Seconds left before another code may be requested; values of 1 or less let the button send
     * again.
     */
    private int getSmsCodeTime = 0;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * From 60 the label counts 59 down to 2, then reverts on the tick that reaches 1 and stops
     * posting.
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
        findViewByIdStr("sdk7477_pay_change_coin_pwd_verify_close_iv").setOnClickListener(v -> requireActivity().onBackPressed());
        TextView accountTv = findViewByIdStr("sdk7477_pay_change_coin_pwd_verify_account_tv");
        // Receives the cached phone with the characters at indexes 3 to 6 replaced, so 12345678901
        // becomes 123****8901. The phone must have at least 7 characters or substring throws.
        TextView phoneTv = findViewByIdStr("sdk7477_pay_change_coin_pwd_verify_phone_tv");
        accountTv.setText(account);
        // 隐藏手机号第4到7位
        phoneTv.setText(userPhone.substring(0, 3) + "****" + userPhone.substring(7));
        // The code is sent to and checked against the number typed here, which is separate from
        // the cached phone shown above.
        EditText phoneEt = findViewByIdStr("sdk7477_pay_change_coin_pwd_verify_phone_et");
        EditText codeEt = findViewByIdStr("sdk7477_pay_change_coin_pwd_verify_code_et");
        TextView phoneTipTv = findViewByIdStr("sdk7477_pay_change_coin_pwd_verify_phone_tip_tv");
        TextView codeTipTv = findViewByIdStr("sdk7477_pay_change_coin_pwd_verify_code_tip_tv");
        findViewByIdStr("sdk7477_pay_change_coin_pwd_verify_phone_remove_iv").setOnClickListener(v -> phoneEt.setText(""));
        findViewByIdStr("sdk7477_pay_change_coin_pwd_verify_code_remove_iv").setOnClickListener(v -> codeEt.setText(""));
        getCodeBtn = findViewByIdStr("sdk7477_pay_change_coin_pwd_verify_get_code_btn");
        phoneEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                String phone = phoneEt.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    phoneTipTv.setText("请输入手机号！");
                    return;
                }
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
        getCodeBtn.setOnClickListener(v -> {
            // Ignores taps while the countdown is still above 1.
            if (getSmsCodeTime > 1) {
                return;
            }

            // Repeats the focus-loss checks, because the field may not have lost focus yet.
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
            controller.sendSMS(requireContext(), phone, "3", "+86", new WelfareController.ResultCallback() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onSuccess(Object o) {
                    showToast("发送成功");
                    // Restarting at 60 also re-arms the click guard above.
                    getSmsCodeTime = 60;
                    getCodeBtn.setText(getSmsCodeTime + "秒");
                    handler.postDelayed(runnable, 1000);
                }

                @Override
                public void onFailed(int code, String msg) {
                    showToast(msg);
                }
            });
        });

        findViewByIdStr("sdk7477_pay_change_coin_pwd_verify_btn").setOnClickListener(v -> {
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

            // The returned UpdateCoinPwdBean is passed on unchanged to the next step.
            controller.checkUser(requireContext(), phone, code, new WelfareController.ResultCallback<UpdateCoinPwdBean>() {
                @Override
                public void onSuccess(UpdateCoinPwdBean bean) {
                    // This page is popped before the password page is loaded, in the same order
                    // BindPhoneTipFragment uses.
                    requireActivity().onBackPressed();
                    loadOtherFragment("ChangeCoinPwdFragment", ChangeCoinPwdFragment.createFragment(bean));
                }

                @Override
                public void onFailed(int code, String msg) {
                    codeTipTv.setText(msg);
                    showToast(msg);
                }
            });
        });
    }

    @Override
    protected void initData() {
        // Both values come from the cached user info. initView reads them, so this must run before
        // it.
        userPhone = CacheHelper.getCache().getmUserInfo().phone;
        account = CacheHelper.getCache().getmUserInfo().username;
    }

    @Override
    protected String getLayoutId() {
        return "sdk7477_pay_change_coin_pwd_verify";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面关闭后倒计时不再继续
        handler.removeCallbacks(runnable);
    }
}
