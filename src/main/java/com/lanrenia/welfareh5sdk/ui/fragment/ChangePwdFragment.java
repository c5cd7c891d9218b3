/*
 * Walks a user through recovering a game account password on one screen that swaps between five
 * included panels: confirm account, choose recovery method, security verification, set new
 * password, and success. All panel listeners are wired once in initView. A step's network callback
 * hides the current panel, shows the next, updates the header title and the "n/4" progress label,
 * and advances includeType, which the back icon uses to step back one panel. checkPwdBean, filled
 * when the account is confirmed, feeds the later steps; changeCheckPwdBean, filled by a successful
 * verification, supplies the token the final password change sends.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.http.BaseData;
import com.lanrenia.welfareh5sdk.data.pwd.CheckPwdBean;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

/**
 * Views and the layout are looked up by string name, through getLayoutId and findViewByIdStr,
 * rather than by generated resource ids.
 */
public class ChangePwdFragment extends BaseFragment {

    private TextView titleScheduleTv;
    private TextView includeTitleTv;
    private View confirmAccountInclude;
    private View selectVerifyInclude;
    private View safeVerifyInclude;
    private View changeInclude;
    private View successInclude;
    private TextView publicAccountHintTv;

    /**
     * Recovery method chosen on the select panel: -1 none yet, 0 phone, 1 security question. It is
     * sent to checkPwdSafe as the string "0" or "1".
     */
    private int verifyType = -1;
    /**
     * Seconds left on the SMS countdown. The send button ignores taps while this is above 1, so it
     * works again once the runnable has counted down to 1.
     */
    private int getSmsCodeTime = 0;

    /**
     * Bound to the main looper so the countdown runnable can change the button text directly.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ticks once a second after a code is sent. Starting from 60, the button reads 59秒, 58秒 … 2秒;
     * on the tick that brings the count to 1 it stops rescheduling and restores the "get code"
     * label.
     */
    private final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            getSmsCodeTime--;
            if (getSmsCodeTime > 1) {
                getSmsCodeBtn.setText(getSmsCodeTime + "秒");
                handler.postDelayed(this, 1000);
            } else {
                getSmsCodeBtn.setText("获取验证码");
            }
        }
    };
    private TextView tipTitle;
    private TextView tipContextTv;
    private LinearLayout phoneVerifyLl;
    private LinearLayout questionVerifyLl;
    private Button getSmsCodeBtn;
    private TextView questionTv;
    /**
     * Result of checkUsername for the confirmed account; later steps read the bound phone,
     * security question, SMS prefix and uid from it.
     */
    private CheckPwdBean checkPwdBean;
    /**
     * Set only by a successful checkPwdSafe. Its getCheckNext value is what changePassword sends,
     * and the password panel is only shown from those success callbacks.
     */
    private CheckPwdBean changeCheckPwdBean;
    private View titleInclude;

    @Override
    protected String getLayoutId() {
        return "sdk7477_change_pwd";
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initView() {
        ImageView backIv = findViewByIdStr("sdk7477_change_pwd_title_back_iv");
        titleScheduleTv = findViewByIdStr("sdk7477_change_pwd_title_schedule_tv");
        includeTitleTv = findViewByIdStr("sdk7477_change_pwd_include_title_tv");
        confirmAccountInclude = findViewByIdStr("sdk7477_change_pwd_confirm_account_include");
        selectVerifyInclude = findViewByIdStr("sdk7477_change_pwd_select_verify_include");
        safeVerifyInclude = findViewByIdStr("sdk7477_change_pwd_safe_verify_include");
        changeInclude = findViewByIdStr("sdk7477_change_pwd_change_include");
        successInclude = findViewByIdStr("sdk7477_change_pwd_success_include");
        titleInclude = findViewByIdStr("sdk7477_change_pwd_title_include");
        publicAccountHintTv = findViewByIdStr("tv_public_account_hint");

        Button successBtn = findViewByIdStr("sdk7477_change_pwd_success_btn");
        // The success panel's button leaves the screen through the activity's back handling.
        successBtn.setOnClickListener(v -> requireActivity().onBackPressed());

        // The four init methods only store views and attach listeners. Cross-panel fields such as
        // tipTitle, verifyLl or phoneVerifyLl are read only inside listeners, so all four must
        // finish before the user interacts, but their order relative to each other does not
        // matter.
        initConfirmAccountView();
        initSelectVerifyView();
        initSafeVerifyView();
        initChangeView();
        // Steps back one panel: on the account panel includeType 0 becomes -1, which leaves the
        // screen; on the password panel 3 becomes 2 and the verification panel returns.
        backIv.setOnClickListener(v -> backInclude(includeType - 1));
        // Fills the hint's format placeholder with the public account name from the cached app
        // info.
        publicAccountHintTv.setText(String.format(getContext().getString(RUtil.string("sdk7477_change_pwd_public_account_hint")), CacheHelper.getCache().getAppInfo().getPublic_accounts2()));
    }

    /**
     * Kept as a field because the question option later shows the typed account as its tip text.
     */
    private EditText accountEt;

    private void initConfirmAccountView() {
        TextView accountTipTv = findViewByIdStr("sdk7477_change_pwd_account_tip_tv");
        accountEt = findViewByIdStr("sdk7477_change_pwd_account_et");
        View accountEmptyIv = findViewByIdStr("sdk7477_change_pwd_account_empty_iv");

        accountEmptyIv.setOnClickListener(v -> accountEt.setText(""));
        // Validates only when the field loses focus, so an empty account is reported as the user
        // leaves the field, not while typing.
        accountEt.setOnFocusChangeListener((v, hasFocus) -> {
            String account = accountEt.getText().toString();
            if (!hasFocus) {
                if (TextUtils.isEmpty(account)) {
                    accountTipTv.setText("请输入账号！");
                    showToast("请输入账号！");
                } else {
                    accountTipTv.setText("");
                }
            }
        });

        View confirmAccountBtn = findViewByIdStr("sdk7477_change_pwd_confirm_account_btn");
        // Empty input is rejected locally before any request is made.
        confirmAccountBtn.setOnClickListener(v -> {
            String account = accountEt.getText().toString();
            if (TextUtils.isEmpty(account)) {
                accountTipTv.setText("请输入账号！");
                showToast("请输入账号！");
                return;
            }
            // In this flow a success reply from checkAccountState stops with an error message;
            // only onFailed with code 2 moves on to checkUsername.
            WelfateApi.getApi().checkAccountState(requireContext(), account, new WelfareController.ResultCallback<BaseData>() {
                @Override
                public void onSuccess(BaseData data) {
                    // When the account passes Util.stringFilter it is reported as unregistered;
                    // otherwise the account-format error hint is shown instead.
                    if (Util.stringFilter(account)) {
                        accountTipTv.setText("账号未注册！");
                        showToast("账号未注册！");
                    } else {
                        accountTipTv.setText(RUtil.string("sdk7477_login_input_account_format_error_hint"));
                        showToast(RUtil.string("sdk7477_login_input_account_format_error_hint"));
                    }

                }

                @Override
                public void onFailed(int errorCode, String message) {
                    if (errorCode == 2) {
                        accountTipTv.setText("");
                        // Loads the account's recovery data. Both outcomes switch to the select
                        // panel and set includeType to 1, but only success stores checkPwdBean and
                        // offers the options.
                        controller.checkUsername(requireContext(), account, new WelfareController.ResultCallback<CheckPwdBean>() {
                            @Override
                            public void onSuccess(CheckPwdBean bean) {
                                includeType = 1;
                                checkPwdBean = bean;
                                // Each confirmed account chooses its recovery method afresh.
                                verifyType = -1;
                                // Both icons return to their unselected images so no earlier
                                // choice still looks selected.
                                phoneVerifySelectIv.setImageResource(RUtil.drawable("sdk7477_ic_change_pwd_select_phone"));
                                questionVerifySelectIv.setImageResource(RUtil.drawable("sdk7477_ic_change_pwd_select_question"));
                                includeTitleTv.setText("选择找回方式：");
                                confirmAccountInclude.setVisibility(View.GONE);
                                selectVerifyInclude.setVisibility(View.VISIBLE);
                                // With neither a bound phone nor a question there is nothing to
                                // verify against, so the options are hidden, the customer-service
                                // panel is shown and the progress label is cleared.
                                if (TextUtils.isEmpty(checkPwdBean.getPhone()) && TextUtils.isEmpty(checkPwdBean.getQuestion())) {
                                    titleScheduleTv.setText("");
                                    verifyLl.setVisibility(View.GONE);
                                    unableFindLl.setVisibility(View.VISIBLE);
                                } else {
                                    titleScheduleTv.setText("2/4");
                                    verifyLl.setVisibility(View.VISIBLE);
                                    unableFindLl.setVisibility(View.GONE);
                                    // An option icon is shown only when its data exists; the click
                                    // handlers also return early when that data is empty.
                                    if (TextUtils.isEmpty(checkPwdBean.getPhone())) {
                                        phoneVerifySelectIv.setVisibility(View.GONE);
                                    } else {
                                        phoneVerifySelectIv.setVisibility(View.VISIBLE);
                                    }
                                    if (TextUtils.isEmpty(checkPwdBean.getQuestion())) {
                                        questionVerifySelectIv.setVisibility(View.GONE);
                                    } else {
                                        questionVerifySelectIv.setVisibility(View.VISIBLE);
                                        questionTv.setText(checkPwdBean.getQuestion());
                                    }
                                }
                            }

                            @Override
                            public void onFailed(int errorCode, String message) {
                                // A failed lookup lands on the same customer-service panel as an
                                // account with no recovery data.
                                showToast(message);
                                includeTitleTv.setText("选择找回方式：");
                                confirmAccountInclude.setVisibility(View.GONE);
                                selectVerifyInclude.setVisibility(View.VISIBLE);
                                titleScheduleTv.setText("");
                                verifyLl.setVisibility(View.GONE);
                                unableFindLl.setVisibility(View.VISIBLE);
                                includeType = 1;
                            }
                        });
                    } else if (errorCode == 3) {
                        accountTipTv.setText("账号已被封禁，请联系客服解封！");
                        showToast("账号已被封禁，请联系客服解封！");
                    } else {
                        accountTipTv.setText(message);
                        showToast(message);
                    }
                }
            });
        });

        View kfLl = findViewByIdStr("sdk7477_change_pwd_kf_ll");
        kfLl.setOnClickListener(v -> {
            showKf();
        });
    }

    private ImageView phoneVerifySelectIv;
    private ImageView questionVerifySelectIv;
    private View verifyLl;
    private View unableFindLl;

    private void initSelectVerifyView() {
        verifyLl = findViewByIdStr("sdk7477_change_pwd_verify_ll");
        unableFindLl = findViewByIdStr("sdk7477_change_pwd_unable_find_ll");
        View unableFindKfLl = findViewByIdStr("sdk7477_change_pwd_unable_find_kf_ll");
        phoneVerifySelectIv = findViewByIdStr("sdk7477_change_pwd_phone_verify_iv");
        questionVerifySelectIv = findViewByIdStr("sdk7477_change_pwd_question_verify_iv");
        // Choosing phone sets verifyType to 0, swaps both icons so only this one looks selected,
        // and prepares the tip that the verification panel displays.
        phoneVerifySelectIv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(checkPwdBean.getPhone())) {
                return;
            }
            verifyType = 0;
            phoneVerifySelectIv.setImageResource(RUtil.drawable("sdk7477_ic_change_pwd_selected_phone"));
            questionVerifySelectIv.setImageResource(RUtil.drawable("sdk7477_ic_change_pwd_select_question"));
            tipTitle.setText("绑定的手机号：");
            // Mask the middle four digits of the bound phone number
            String phone = checkPwdBean.getPhone();
            // For example, a bound number 13812345678 is shown as 138****5678.
            tipContextTv.setText(phone.substring(0, 3) + "****" + phone.substring(7));
        });
        questionVerifySelectIv.setOnClickListener(v -> {
            if (TextUtils.isEmpty(checkPwdBean.getQuestion())) {
                return;
            }
            verifyType = 1;
            phoneVerifySelectIv.setImageResource(RUtil.drawable("sdk7477_ic_change_pwd_select_phone"));
            questionVerifySelectIv.setImageResource(RUtil.drawable("sdk7477_ic_change_pwd_selected_question"));
            tipTitle.setText("游戏账号：");
            // The question route shows the account typed on the first panel instead of a phone
            // number.
            tipContextTv.setText(accountEt.getText());
        });

        View btn = findViewByIdStr("sdk7477_change_pwd_select_verify_btn");
        btn.setOnClickListener(v -> {
            // Continuing without a choice is blocked. verifyType is reset to -1 whenever a new
            // account is confirmed, so an earlier choice cannot carry over.
            if (verifyType == -1) {
                showToast("请先选择找回方式");
                return;
            }
            // Only one of the two verification forms inside the safety panel is shown, matching
            // the chosen method.
            if (verifyType == 0) {
                phoneVerifyLl.setVisibility(View.VISIBLE);
                questionVerifyLl.setVisibility(View.GONE);
            } else {
                phoneVerifyLl.setVisibility(View.GONE);
                questionVerifyLl.setVisibility(View.VISIBLE);
            }
            selectVerifyInclude.setVisibility(View.GONE);
            safeVerifyInclude.setVisibility(View.VISIBLE);
            includeTitleTv.setText("安全验证：");
            titleScheduleTv.setText("3/4");
            includeType = 2;
        });

        unableFindKfLl.setOnClickListener(v -> {
            showKf();
        });
    }

    private void initSafeVerifyView() {
        tipTitle = findViewByIdStr("sdk7477_change_pwd_tip_title_tv");
        tipContextTv = findViewByIdStr("sdk7477_change_pwd_tip_context_tv");
        phoneVerifyLl = findViewByIdStr("sdk7477_change_pwd_phone_verify_ll");
        questionVerifyLl = findViewByIdStr("sdk7477_change_pwd_question_verify_ll");
        EditText phoneEt = findViewByIdStr("sdk7477_change_pwd_phone_et");
        EditText codeEt = findViewByIdStr("sdk7477_change_pwd_code_et");
        TextView phoneTipTv = findViewByIdStr("sdk7477_change_pwd_phone_tip_tv");
        TextView phoneCodeTipTv = findViewByIdStr("sdk7477_change_pwd_phone_code_tip_tv");
        TextView questionTipTv = findViewByIdStr("sdk7477_change_pwd_question_tip_tv");
        View phoneEmptyIv = findViewByIdStr("sdk7477_change_pwd_phone_empty_iv");
        View codeEmptyIv = findViewByIdStr("sdk7477_change_pwd_code_empty_iv");

        phoneEmptyIv.setOnClickListener(v -> phoneEt.setText(""));
        codeEmptyIv.setOnClickListener(v -> codeEt.setText(""));

        getSmsCodeBtn = findViewByIdStr("sdk7477_change_pwd_get_code_btn");
        getSmsCodeBtn.setOnClickListener(v -> {
            // While a countdown is running (count above 1) the tap is ignored.
            if (getSmsCodeTime > 1) return;
            String phone = phoneEt.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                phoneTipTv.setText("请输入手机号！");
                showToast("请输入手机号！");
                return;
            }
            // Only the length is checked before sending; matching against the bound phone happens
            // on focus loss and on the verify button.
            if (phone.length() != 11) {
                phoneTipTv.setText("手机号格式错误！");
                showToast("手机号格式错误！");
                return;
            }

            // Requests the SMS with the prefix from checkPwdBean. The countdown starts only after
            // the send succeeds; a failure only shows the message.
            controller.getSmsCode(requireContext(), phone, checkPwdBean.getPrefix(), new WelfareController.ResultCallback<Object>() {
                @Override
                public void onSuccess(Object data) {
                    showToast("发送成功");
                    getSmsCodeTime = 60;
                    getSmsCodeBtn.setText(getSmsCodeTime + "秒");
                    // The first tick is scheduled a second later, so the button shows 60秒 for a
                    // full second.
                    handler.postDelayed(runnable, 1000);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    showToast(message);
                }
            });
        });
        // Mirrors the verify button's phone checks in the same order, but only sets the tip text
        // and shows no toast.
        phoneEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(phoneEt.getText())) {
                    phoneTipTv.setText("请输入手机号！");
                } else if (phoneEt.getText().length() != 11) {
                    phoneTipTv.setText("手机号格式错误！");
                } else if (!phoneEt.getText().toString().equals(checkPwdBean.getPhone())) {
                    phoneTipTv.setText("请输入绑定的手机号！");
                } else {
                    phoneTipTv.setText("");
                }
            }
        });
        codeEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(codeEt.getText())) {
                    phoneCodeTipTv.setText("验证码不能为空！");
                } else {
                    phoneCodeTipTv.setText("");
                }
            }
        });

        View btn = findViewByIdStr("sdk7477_change_pwd_phone_verify_btn");
        btn.setOnClickListener(v -> {
            String phone = phoneEt.getText().toString();
            String code = codeEt.getText().toString();

            // Checks run in order and stop at the first failure: empty phone, not 11 characters,
            // not the bound number, then empty code.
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
            if (!phone.equals(checkPwdBean.getPhone())) {
                phoneTipTv.setText("请输入绑定的手机号！");
                showToast("请输入绑定的手机号！");
                return;
            }
            if (TextUtils.isEmpty(code)) {
                phoneCodeTipTv.setText("验证码不能为空！");
                showToast("验证码不能为空！");
                return;
            }

            // The phone route passes an empty answer together with the code and phone; the
            // question route below passes the answer with empty code and phone. In both,
            // verifyType goes along as "0" or "1".
            controller.checkPwdSafe(requireContext(), verifyType + "", checkPwdBean, "", code, phone, new WelfareController.ResultCallback<CheckPwdBean>() {
                @Override
                public void onSuccess(CheckPwdBean bean) {
                    // Stores the verification result and advances to the password panel, step 4/4.
                    changeCheckPwdBean = bean;
                    safeVerifyInclude.setVisibility(View.GONE);
                    changeInclude.setVisibility(View.VISIBLE);
                    includeTitleTv.setText("设置新密码：");
                    titleScheduleTv.setText("4/4");
                    includeType = 3;
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    showToast(message);
                }
            });
        });

        // questionTv is filled with the account's question when the account is confirmed.
        questionTv = findViewByIdStr("sdk7477_change_pwd_question_tv");
        EditText answerEt = findViewByIdStr("sdk7477_change_pwd_answer_et");

        answerEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(answerEt.getText())) {
                    questionTipTv.setText("密保答案不能为空！");
                } else {
                    questionTipTv.setText("");
                }
            }
        });

        View questionBtn = findViewByIdStr("sdk7477_change_pwd_question_verify_btn");
        questionBtn.setOnClickListener(v -> {
            String answer = answerEt.getText().toString();
            if (TextUtils.isEmpty(answer)) {
                questionTipTv.setText("密保答案不能为空！");
                showToast("密保答案不能为空！");
                return;
            }
            controller.checkPwdSafe(requireContext(), verifyType + "", checkPwdBean, answer, "", "", new WelfareController.ResultCallback<CheckPwdBean>() {
                @Override
                public void onSuccess(CheckPwdBean bean) {
                    changeCheckPwdBean = bean;
                    safeVerifyInclude.setVisibility(View.GONE);
                    changeInclude.setVisibility(View.VISIBLE);
                    includeTitleTv.setText("设置新密码：");
                    titleScheduleTv.setText("4/4");
                    includeType = 3;
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    // Unlike the phone route, a failed answer is also written under the answer
                    // field.
                    questionTipTv.setText(message);
                    showToast(message);
                }
            });
        });
    }

    private void initChangeView() {
        EditText pwdEt = findViewByIdStr("sdk7477_change_pwd_pwd_et");
        EditText rePwdEt = findViewByIdStr("sdk7477_change_pwd_re_pwd_et");
        View pwdEmptyIv = findViewByIdStr("sdk7477_change_pwd_pwd_empty_iv");
        View rePwdEmptyIv = findViewByIdStr("sdk7477_change_pwd_re_pwd_empty_iv");

        pwdEmptyIv.setOnClickListener(v -> pwdEt.setText(""));
        rePwdEmptyIv.setOnClickListener(v -> rePwdEt.setText(""));

        TextView pwdTipTv = findViewByIdStr("sdk7477_change_pwd_pwd_tip_tv");
        TextView rePwdTipTv = findViewByIdStr("sdk7477_change_pwd_re_pwd_tip_tv");

        ImageView pwdEyeIv = findViewByIdStr("sdk7477_change_pwd_pwd_eye_iv");
        ImageView rePwdEyeIv = findViewByIdStr("sdk7477_change_pwd_re_pwd_eye_iv");

        // Compares against the shared PasswordTransformationMethod instance. When the field is
        // masked it switches to plain text with the closed-eye icon; otherwise it masks again with
        // the open-eye icon.
        pwdEyeIv.setOnClickListener(v -> {
            if (pwdEt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                pwdEyeIv.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                pwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                pwdEyeIv.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                pwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });
        // Same toggle for the confirmation field, tracked independently of the first.
        rePwdEyeIv.setOnClickListener(v -> {
            if (rePwdEt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
                rePwdEyeIv.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                rePwdEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            } else {
                rePwdEyeIv.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                rePwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        });

        // The focus-loss check applies the same Util.pwdFilter rule as the change button.
        pwdEt.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                if (TextUtils.isEmpty(pwdEt.getText())) {
                    pwdTipTv.setText("请输入新密码！");
                } else if (!Util.pwdFilter(pwdEt.getText().toString())) {
                    pwdTipTv.setText(RUtil.string("sdk7477_change_pwd_format_error_hint"));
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

        View changeBtn = findViewByIdStr("sdk7477_change_pwd_change_btn");
        changeBtn.setOnClickListener(v -> {
            String pwd = pwdEt.getText().toString();
            String rePwd = rePwdEt.getText().toString();

            // Checks run in order and stop at the first failure: empty password, rejected by
            // Util.pwdFilter, empty confirmation, then mismatch.
            if (TextUtils.isEmpty(pwd)) {
                pwdTipTv.setText("请输入新密码！");
                showToast("请输入新密码！");
                return;
            }
            if (!Util.pwdFilter(pwd)) {
                pwdTipTv.setText(RUtil.string("sdk7477_change_pwd_format_error_hint"));
                showToast(RUtil.string("sdk7477_change_pwd_format_error_hint"));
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
            // Sends the uid from the account step and the token from the verification step,
            // together with both password entries.
            controller.changePassword(requireContext(), checkPwdBean.getUid() + "", changeCheckPwdBean.getCheckNext(), pwd, rePwd, new WelfareController.ResultCallback<CheckPwdBean>() {
                @Override
                public void onSuccess(CheckPwdBean data) {
                    showToast("密码修改成功");
                    // The success panel replaces the header and the form; its button then leaves
                    // the screen.
                    titleInclude.setVisibility(View.GONE);
                    changeInclude.setVisibility(View.GONE);
                    includeTitleTv.setVisibility(View.GONE);
                    successInclude.setVisibility(View.VISIBLE);
                }

                @Override
                public void onFailed(int errorCode, String message) {
                    showToast(message);
                }
            });
        });

    }


    /**
     * Opens the customer-service page, whose URL comes from the cached app info, in a
     * WebPopupFragment.
     */
    private void showKf() {
        WebPopupFragment fragment = WebPopupFragment.createFragment("客服", CacheHelper.getCache().getAppInfo().getKf_url());
        loadOtherFragment("WebPopupFragment", fragment);
    }

    /**
     * Stores the target step as the new includeType and toggles only the two panels around that
     * step; -1 hands the exit to the activity's back handling. The header title and progress label
     * keep the values set on the way forward.
     */
    private void backInclude(int includeType) {
        this.includeType = includeType;
        switch (includeType) {
            case -1:
                requireActivity().onBackPressed();
                break;
            case 0:
                confirmAccountInclude.setVisibility(View.VISIBLE);
                selectVerifyInclude.setVisibility(View.GONE);
                break;
            case 1:
                selectVerifyInclude.setVisibility(View.VISIBLE);
                safeVerifyInclude.setVisibility(View.GONE);
                break;
            case 2:
                safeVerifyInclude.setVisibility(View.VISIBLE);
                changeInclude.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Current panel: 0 account, 1 method choice, 2 verification, 3 new password. It is read only
     * by the back icon's handler.
     */
    private int includeType = 0;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面关闭后倒计时不再继续
        handler.removeCallbacks(runnable);
    }
}
