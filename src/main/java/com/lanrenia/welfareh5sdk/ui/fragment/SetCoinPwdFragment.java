/*
 * Collects a payment password twice and submits it with controller.setCoinPwd. Each field
 * validates when it loses focus and writes a hint into its tip view. The submit button repeats the
 * checks and stops at the first failure with both a tip and a toast. On success user info is
 * refreshed and the screen is popped with onBackPressed. The close icon pops it without saving,
 * and each eye icon toggles masking for its own field.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.os.Handler;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.utils.RUtil;

public class SetCoinPwdFragment extends BaseFragment implements View.OnClickListener {
    public static BaseFragment createFragment() {
        return new SetCoinPwdFragment();
    }

    private EditText etPwd, etRePwd;
    private ImageView ivEye, ivReEye, ivClose;
    private Button btn;
    private TextView tipTv, reTipTv;
    /**
     * False means masked; both fields start masked because initView applies setSee and setReSee
     * before any click.
     */
    private boolean isSee = false;
    private boolean isReSee = false;
    private Handler limitHandler;

    @Override
    protected void initView() {
        etPwd = findViewByIdStr("sdk7477_pay_set_coin_pwd_et");
        ivEye = findViewByIdStr("sdk7477_pay_set_coin_pwd_eye_iv");
        etRePwd = findViewByIdStr("sdk7477_pay_set_coin_pwd_re_et");
        ivReEye = findViewByIdStr("sdk7477_pay_set_coin_pwd_re_eye_iv");
        ivClose = findViewByIdStr("sdk7477_pay_set_coin_pwd_close_iv");
        btn = findViewByIdStr("sdk7477_pay_set_coin_pwd_btn");
        tipTv = findViewByIdStr("sdk7477_pay_set_coin_pwd_tip_tv");
        reTipTv = findViewByIdStr("sdk7477_pay_set_coin_pwd_re_tip_tv");

        ivEye.setOnClickListener(this);
        ivReEye.setOnClickListener(this);
        btn.setOnClickListener(this);
        ivClose.setOnClickListener(this);

        // Applies the initial masked state and open-eye icon so view and flag agree before the
        // first toggle.
        setSee();
        setReSee();

        etPwd.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(etPwd.getText())) {
                    tipTv.setText("请输入支付密码！");
                } else {
                    // Only length is checked: "12345" gets the format hint, while any six or more
                    // characters clear it.
                    if (etPwd.getText().length() < 6) {
                        tipTv.setText("格式错误，需要是纯6位数字！");
                    } else {
                        tipTv.setText("");
                    }
                }
            }
        });

        etRePwd.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(etRePwd.getText())) {
                    reTipTv.setText("请再次输入支付密码！");
                } else {
                    // Compares with the first field as it is now. If the first field changes
                    // later, this hint is not refreshed until the second field loses focus again,
                    // though submit rechecks.
                    if (!etRePwd.getText().toString().equals(etPwd.getText().toString())) {
                        reTipTv.setText("两个密码不一致！");
                    } else {
                        reTipTv.setText("");
                    }
                }
            }
        });

        limitHandler = new Handler();
    }

    @Override
    protected void initData() {}

    @Override
    public void onClick(View v) {
        if (v.getId() == ivEye.getId()) {
            isSee = !isSee;
            setSee();
        } else if (v.getId() == ivReEye.getId()) {
            isReSee = !isReSee;
            setReSee();
        } else if (v.getId() == btn.getId()) {
            // Checks run in this order: first field empty, first field shorter than six, second
            // field empty, mismatch.
            if (TextUtils.isEmpty(etPwd.getText())) {
                tipTv.setText("请输入支付密码！");
                showToast("请输入支付密码！");
                return;
            }

            if (etPwd.getText().toString().length() < 6) {
                tipTv.setText("格式错误，需要是纯6位数字！");
                showToast("格式错误，需要是纯6位数字！");
                return;
            }

            if (TextUtils.isEmpty(etRePwd.getText())) {
                reTipTv.setText("请再次输入支付密码！");
                showToast("请再次输入支付密码！");
                return;
            }

            if (!etPwd.getText().toString().equals(etRePwd.getText().toString())) {
                reTipTv.setText("两个密码不一致！");
                showToast("两个密码不一致！");
                return;
            }

            // Only the first field's text is sent; the second only had to match it.
            controller.setCoinPwd(requireActivity(), etPwd.getText().toString(), new WelfareController.ResultCallback<Object>() {
                @Override
                public void onSuccess(Object obj) {
                    // Refreshes cached user info so other screens see the password as set.
                    WelfateApi.getApi().updateUserInfo();

                    showToast("支付密码设置成功！");
                    if (limitHandler != null) {
                        limitHandler.removeCallbacksAndMessages(null);
                        limitHandler = null;
                    }
                    // Clears the handler first, so onActivityBackPressed and onDestroy find it
                    // null.
                    requireActivity().onBackPressed();
                }

                @Override
                public void onFailed(int code, String message) {
                    // The server's message is shown as is, and both fields keep their content for
                    // another try.
                    showToast(message);
                }
            });
        } else if (v.getId() == ivClose.getId()) {
            requireActivity().onBackPressed();
        }
    }

    private void setSee() {
        // Visible text gets the closed-eye icon with HideReturnsTransformationMethod; masked text
        // gets the open-eye icon with PasswordTransformationMethod.
        if (isSee) {
            ivEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
            etPwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
            etPwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    private void setReSee() {
        if (isReSee) {
            ivReEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
            etRePwd.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
        } else {
            ivReEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
            etRePwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        }
    }

    @Override
    protected String getLayoutId() {
        return "sdk7477_pay_set_coin_pwd";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (limitHandler != null) {
            limitHandler.removeCallbacksAndMessages(null);
            limitHandler = null;
        }
    }

    @Override
    public boolean onActivityBackPressed() {
        if (limitHandler != null) {
            limitHandler.removeCallbacksAndMessages(null);
            limitHandler = null;
        }
        return super.onActivityBackPressed();
    }
}
