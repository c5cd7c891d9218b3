/*
 * Second step of changing the payment password: it takes the result of the verification step and
 * lets the user enter and confirm a new password. Each field is validated when it loses focus, and
 * both are validated again in a fixed order when the submit button is pressed. Only then is the
 * request sent, carrying the verification result's getCheckNext value. The eye icons toggle each
 * field between masked and plain text on their own. On success the page closes; on failure the
 * server message appears under the confirm field.
 */
package com.lanrenia.welfareh5sdk.ui.fragment.pwd;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.data.pwd.UpdateCoinPwdBean;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.fragment.BaseFragment;
import com.lanrenia.welfareh5sdk.utils.RUtil;

/**
 * 修改支付密码
 */
public class ChangeCoinPwdFragment extends BaseFragment {

    /**
     * Result of the verification step, supplied through createFragment. The submit handler reads
     * getCheckNext from it, so it must be set before the button is pressed.
     */
    private UpdateCoinPwdBean updateCoinPwdBean;

    public static BaseFragment createFragment(UpdateCoinPwdBean bean) {
        ChangeCoinPwdFragment fragment = new ChangeCoinPwdFragment();
        fragment.updateCoinPwdBean = bean;
        return fragment;
    }

    @Override
    protected void initView() {
        findViewByIdStr("sdk7477_pay_change_coin_pwd_close_iv").setOnClickListener(v -> requireActivity().onBackPressed());
        EditText pwdEt = findViewByIdStr("sdk7477_pay_change_coin_pwd_pwd_et");
        EditText rePwdEt = findViewByIdStr("sdk7477_pay_change_coin_pwd_re_pwd_et");
        TextView pwdTipTv = findViewByIdStr("sdk7477_pay_change_coin_pwd_pwd_tip_tv");
        TextView rePwdTipTv = findViewByIdStr("sdk7477_pay_change_coin_pwd_re_pwd_tip_tv");
        ImageView pwdEyeIv = findViewByIdStr("sdk7477_pay_change_coin_pwd_pwd_eye_iv");
        pwdEyeIv.setOnClickListener(v -> {
            // Identity comparison works because getInstance returns a shared instance. Any other
            // transformation, including none, counts as the plain-text state, and the next tap
            // masks the field.
            if (pwdEt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                pwdEyeIv.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwdEyeIv.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        ImageView rePwdEyeIv = findViewByIdStr("sdk7477_pay_change_coin_pwd_re_pwd_eye_iv");
        rePwdEyeIv.setOnClickListener(v -> {
            if (rePwdEt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                rePwdEyeIv.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                rePwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                rePwdEyeIv.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                rePwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        pwdEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(pwdEt.getText())) {
                    pwdTipTv.setText("请输入新密码！");
                } else if (pwdEt.getText().toString().length() < 6) {
                    pwdTipTv.setText(RUtil.string("sdk7477_change_charge_pwd_error_hint"));
                } else {
                    pwdTipTv.setText("");
                }
            }
        });
        rePwdEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(rePwdEt.getText())) {
                    rePwdTipTv.setText("请再次输入新密码！");
                } else if (!pwdEt.getText().toString().equals(rePwdEt.getText().toString())) {
                    rePwdTipTv.setText("两个密码不一致！");
                } else {
                    rePwdTipTv.setText("");
                }
            }
        });
        findViewByIdStr("sdk7477_pay_change_coin_pwd_btn").setOnClickListener(v -> {
            String pwd = pwdEt.getText().toString();
            String rePwd = rePwdEt.getText().toString();
            // Checks run in the order empty, too short, confirm empty, mismatch. The first failure
            // sets its tip, shows a toast and stops; later fields keep their old tip text.
            if (TextUtils.isEmpty(pwd)) {
                pwdTipTv.setText("请输入新密码！");
                showToast("请输入新密码！");
                return;
            }
            if (pwd.length() < 6) {
                pwdTipTv.setText(RUtil.string("sdk7477_change_charge_pwd_error_hint"));
                showToast(RUtil.string("sdk7477_change_charge_pwd_error_hint"));
                return;
            }
            if (TextUtils.isEmpty(rePwd)) {
                rePwdTipTv.setText("请再次输入新密码！");
                showToast("请再次输入新密码！");
                return;
            }
            if (!pwd.equals(rePwd)) {
                rePwdTipTv.setText("两个密码不一致！");
                showToast("两个密码不一致！");
                return;
            }

            // Both the password and its confirmation are sent, along with the check value from the
            // verification step.
            controller.updateCoinPwd(requireContext(), updateCoinPwdBean.getCheckNext(), pwd, rePwd, new WelfareController.ResultCallback<Object>() {
                @Override
                public void onSuccess(Object o) {
                    showToast("支付密码修改成功！");
                    requireActivity().onBackPressed();
                }

                @Override
                public void onFailed(int code, String msg) {
                    rePwdTipTv.setText(msg);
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
        return "sdk7477_pay_change_coin_pwd";
    }
}
