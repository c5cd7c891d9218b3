/*
 * Runs the account-and-password login screen. initView binds the views, fills in the account and
 * password from the login history or the saved preferences, and wires up the history popup, the
 * password eye toggle, the clear icons and the protocol checkbox. A tap on the login button checks
 * the input, may ask for policy agreement, then calls login(). login() stores the token, uid and
 * username and fetches user info. That path may detour through ID verification before loginSuccess
 * saves the credentials, hands a LoginBean to GameHelper and finishes the activity. The account
 * and password fields set in onClick are the values that loginSuccess later saves, so they must be
 * assigned before login() runs.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.data.LoginBean;
import com.lanrenia.welfareh5sdk.data.http.LoginResult;
import com.lanrenia.welfareh5sdk.data.http.UserInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.GameHelper;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.dialog.DialogUtils;
import com.lanrenia.welfareh5sdk.ui.dialog.PolicyAgreeDialog;
import com.lanrenia.welfareh5sdk.utils.AutoLoginUtil;
import com.lanrenia.welfareh5sdk.utils.KeyBoardUtil;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.RemeberAccountUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

import java.util.List;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private Button loginBtn;
    private EditText accountEt;
    private EditText passwordEt;
    private TextView forgetTv;
    private TextView policyTv;
    private LinearLayout switchRegisterLl;
    private LinearLayout switchPhoneLl;
    private String account;
    private String password;
    /**
     * Holds at most the first three history entries as a subList view of the history list; it
     * backs both the popup adapter and the item-click handler.
     */
    private List<String> list;
    private ImageView accountMoreIv;
    private ListPopupWindow mListPopupWindow;
    private ImageView accountClearIv;
    private ImageView pwdClearIv;
    private ImageView pwdEye;
    /**
     * True while the password is masked; the eye button flips it after each toggle.
     */
    private boolean isHiden;
    private CheckBox isAgreeCb;

    public static BaseFragment createFragment() {
        return new LoginFragment();
    }

    @Override
    protected String getLayoutId() {
        return "login_account_frag";
    }

    @Override
    protected void initView() {
        policyTv = findViewByIdStr("tv_login_user_protocol");
        forgetTv = findViewByIdStr("tv_account_login_forget");
        loginBtn = findViewByIdStr("btn_account_login");
        accountEt = findViewByIdStr("et_account_login_account");
        passwordEt = findViewByIdStr("et_account_login_password");
        accountMoreIv = findViewByIdStr("sdk7477_login_account_more");
        switchRegisterLl = findViewByIdStr("ll_switch_register");
        switchPhoneLl = findViewByIdStr("ll_switch_phone_login");

        loginBtn.setOnClickListener(this);
        switchRegisterLl.setOnClickListener(this);
        switchPhoneLl.setOnClickListener(this);
        forgetTv.setOnClickListener(this);
        policyTv.setOnClickListener(this);
        accountMoreIv.setOnClickListener(this);
        //收起软键盘
        findViewByIdStr("login_frag_bg").setOnClickListener(view -> KeyBoardUtil.hideSystemKeyBoard(getActivity(), view));

        // initListPopupWindow must run before the prefill below because it assigns list.
        // initEyeBtn must run before initClearBtn because the password watcher changes pwdEye's
        // visibility. The setText calls below then fire those watchers and show the clear icons.
        initListPopupWindow();
        initEyeBtn();
        initClearBtn();
        initUserProtocol();

        // With both a saved account and a saved password, the fields take the first history entry
        // and its last login password. Otherwise readAccount runs first, and then the fields are
        // filled from the preferences, which may be empty.
        if (!TextUtils.isEmpty(SPUtil.get(requireActivity(), "SP_ACCOUNT", ""))
                && !TextUtils.isEmpty(SPUtil.get(requireActivity(), "SP_PWD", ""))) {
            if (list != null && list.size() > 0) {
                accountEt.setText(list.get(0));
                passwordEt.setText(AutoLoginUtil.getLastLoginPwd(requireActivity(), list.get(0)));
            }
        } else {
            RemeberAccountUtil.readAccount(requireActivity());
            accountEt.setText(SPUtil.get(requireActivity(), "SP_ACCOUNT", ""));
            passwordEt.setText(SPUtil.get(requireActivity(), "SP_PWD", ""));
        }
    }

    private void initListPopupWindow() {
        mListPopupWindow = new ListPopupWindow(requireActivity());
        List<String> historyList = AutoLoginUtil.getHistoryList(requireActivity());
        // Caps the list at three entries: 5 history items give indexes 0 to 2, and 2 items give
        // both. An empty history gives an empty list, and onClick then skips showing the popup.
        list = historyList.subList(0, (historyList.size() < 3) ? historyList.size() : 3);
        mListPopupWindow.setAdapter(new ArrayAdapter<String>(requireActivity(), RUtil.layout("sdk7477_item_text"), list));
        mListPopupWindow.setAnchorView(accountEt);// 以账号输入框为基准
        mListPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mListPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        //left偏差
        mListPopupWindow.setHorizontalOffset(20);
        mListPopupWindow.setVerticalOffset(0);
        mListPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireActivity(), RUtil.color("bg_color"))));
        // 设置此参数获得焦点，否则无法点击
        mListPopupWindow.setModal(true);
        // Choosing an entry fills both fields and moves the cursor to the end of the account
        // before closing the popup.
        mListPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            accountEt.setText(list.get(position));
            passwordEt.setText(AutoLoginUtil.getLastLoginPwd(requireActivity(), list.get(position)));
            accountEt.setSelection(accountEt.length());
            mListPopupWindow.dismiss();
        });
    }

    private void initUserProtocol() {
        isAgreeCb = findViewByIdStr("cb_protocol");
        // The checkbox starts in the inverse of user_ticked_switch: ticked when the switch is
        // false, unticked when it is true.
        isAgreeCb.setChecked(!CacheHelper.getCache().getSwitchBean().isUser_ticked_switch());
    }

    private void initEyeBtn() {
        pwdEye = findViewByIdStr("iv_login_account_eye");
        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // The field starts masked, so the first tap on the eye reveals the text.
        isHiden = true;

        // The open-eye icon marks the masked state and the closed-eye icon marks the revealed
        // state.
        if (passwordEt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            pwdEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
        } else {
            pwdEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
        }

        pwdEye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (isHiden) {
                    pwdEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Changing the transformation method moves the cursor, so it is put back at the
                // end of the text.
                passwordEt.setSelection(passwordEt.getText().length());
                isHiden = !isHiden;
            }
        });
    }

    private void initClearBtn() {
        accountClearIv = findViewByIdStr("iv_login_account_clear");
        pwdClearIv = findViewByIdStr("iv_login_pwd_clear");
        accountClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                accountEt.setText("");
            }
        });
        pwdClearIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                passwordEt.setText("");
            }
        });
        accountEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The check uses the trimmed text, so an account of only spaces keeps the clear
                // icon hidden.
                if (TextUtils.isEmpty(getAccount())) {
                    accountClearIv.setVisibility(View.GONE);
                } else {
                    accountClearIv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        passwordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon and the eye icon are shown and hidden together, following whether
                // the trimmed password is empty.
                if (TextUtils.isEmpty(getPassword())) {
                    pwdClearIv.setVisibility(View.GONE);
                    pwdEye.setVisibility(View.GONE);
                } else {
                    pwdClearIv.setVisibility(View.VISIBLE);
                    pwdEye.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Matches the icons to the current text once, because the watchers only react to later
        // changes.
        if (TextUtils.isEmpty(getAccount())) {
            accountClearIv.setVisibility(View.GONE);
        } else {
            accountClearIv.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(getPassword())) {
            pwdClearIv.setVisibility(View.GONE);
            pwdEye.setVisibility(View.GONE);
        } else {
            pwdClearIv.setVisibility(View.VISIBLE);
            pwdEye.setVisibility(View.VISIBLE);
        }
    }

    private void setFocusChangeListener(EditText et) {
        et.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                LogUtils.i("onFocusChange", "onFocusChange() called with: v = [" + v + "], hasFocus = [" + hasFocus + "]");
                if (hasFocus) {
                    ((InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(et, InputMethodManager.SHOW_FORCED);
                }
            }
        });
    }

    /**
     * Returns the trimmed text; the watchers and the clear-icon sync use this instead of the raw
     * field.
     */
    private String getAccount() {
        return accountEt.getText().toString().trim();
    }

    private String getPassword() {
        return passwordEt.getText().toString().trim();
    }

    /**
     * Asks the SDK for device permission; the callback takes no action.
     */
    @Override
    protected void initData() {
        // 设备权限请求
        WelfareH5SDK.getSDK().requestDevicePermission(() -> {
            // 申请过设备权限后的操作
        });
    }

    @Override
    public void onClick(View v) {
        // View ids are looked up from resource names at runtime, so each branch compares against
        // getViewId instead of using a switch.
        int id = v.getId();
        if (id == getViewId("tv_login_user_protocol")) {
            loadOtherFragment("WebPopupFragment",
                    WebPopupFragment.createFragment("用户服务协议及隐私政策协议", CacheHelper.getCache().getAppInfo().getPolicy_url()));
        } else if (id == getViewId("tv_account_login_forget")) {
            loadOtherFragment("ChangePwdFragment", new ChangePwdFragment());
        } else if (id == getViewId("ll_switch_register")) {
            YXNotifier.getInstance().getEventNotifier().onClickOneClickRegisterBtn();
            loadOtherFragment("RegisterFragment", new RegisterFragment());
        } else if (id == getViewId("ll_switch_phone_login")) {
            YXNotifier.getInstance().getEventNotifier().onClickPhoneLoginBtn();
            loadOtherFragment("PhoneLoginFragment", new PhoneLoginFragment());
        } else if (id == getViewId("btn_account_login")) {
            YXNotifier.getInstance().getEventNotifier().onClickNowLoginBtn();
            // The values are captured before the click throttle, so a throttled tap still reports
            // the event and updates the fields, but does nothing more.
            account = accountEt.getText().toString().trim();
            password = passwordEt.getText().toString().trim();
            if (!Util.isClickAllowed()) {
                return;
            }
            if (accountEt == null || accountEt.getText() == null || TextUtils.isEmpty(account)) {
                showToast("账号名不能为空");
                return;
            }

            if (passwordEt == null || passwordEt.getText() == null || TextUtils.isEmpty(password)) {
                showToast("密码不能为空");
                return;
            }

            // Both trimmed values must be 6 to 32 characters long. An account of "abc12" (5
            // characters) is rejected, while one of 32 characters passes.
            if (account.length() < 6 || account.length() > 32
                    || password.length() < 6 || password.length() > 32) {
                showToast("账号、密码的长度需要在6-32位之间，请修改再登录!");
                return;
            }

            // When the box is unticked, login waits for PolicyAgreeDialog. Its callback ticks the
            // box and then logs in, and this tap returns without logging in.
            if (isAgreeCb == null || !isAgreeCb.isChecked()) {
                new PolicyAgreeDialog(requireActivity(), () -> {
                    isAgreeCb.setChecked(true);
                    login();
                }).show();
                return;
            }

            login();
        } else if (id == getViewId("sdk7477_login_account_more")) {
            // With no history there is nothing to show, so the popup stays closed.
            if (list.size() == 0) {
                return;
            }
            mListPopupWindow.show();
        }
    }

    /**
     * Proceeds only when getCanLogin is non-empty and not "false". For example, null, "" or
     * "false" all lead to the initialising toast instead of a request.
     */
    private void login() {
        if (!TextUtils.isEmpty(CacheHelper.getCache().getCanLogin())
                && !CacheHelper.getCache().getCanLogin().equals("false")) {
            // The loading dialog is tied to the cached current activity and is dismissed on both
            // success and failure.
            Dialog dialog = DialogUtils.createLoadingDialog(CacheHelper.getCache().getCurrentActivity());
            dialog.show();
            controller.login(CacheHelper.getCache().getCurrentActivity(), account, password, new WelfareController.ResultCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult result) {
                    dialog.dismiss();

                    // 保存token
                    SPUtil.save(CacheHelper.getCache().getCurrentActivity(), "h5sdk_token", result.token);
                    // The token, uid and username go to both the preferences and the in-memory
                    // cache. Login status is set to LOGIN before user info is fetched.
                    SPUtil.save(CacheHelper.getCache().getCurrentActivity(), "h5sdk_uid", result.uid);
                    SPUtil.save(CacheHelper.getCache().getCurrentActivity(), "h5sdk_username", result.username);
                    CacheHelper.getCache().setToken(result.token);
                    CacheHelper.getCache().setUid(result.uid);
                    CacheHelper.getCache().setUserName(result.username);
                    CacheHelper.getCache().setLoginStatus(CacheHelper.LoginStatus.LOGIN);
                    //获取用户信息
                    getUserInfo(result);
                }

                @Override
                public void onFailed(int code, String message) {
                    dialog.dismiss();
                    GameHelper.getGameHelper().loginFailed(message);
                    showToast(message);
                }
            });
        } else {
            showToast("SDK未初始化完成，请稍等片刻...");
        }
    }

    /**
     * 获取用户信息
     */
    private void getUserInfo(LoginResult loginResult) {
        // If the user-info request fails, only a toast is shown: loginSuccess is not called and
        // the activity stays open.
        controller.getUserInfo(CacheHelper.getCache().getCurrentActivity(), new WelfareController.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                CacheHelper.getCache().setmUserInfo(userInfo);
                // 判断是否需要实名认证
                if (CacheHelper.getCache().getSwitchBean().isLogin_fcm()
                        && (userInfo.id_card == null || userInfo.id_card.equals("") || userInfo.id_card.length() < 1)) {
                    // This branch is taken when login_fcm is on and id_card is null or empty.
                    // Login then completes only when the verification fragment's callback fires.
                    IDVerifyFragment fragment = new IDVerifyFragment();
                    fragment.setBindIdCardCallback(new IDVerifyFragment.BindIdCardCallback() {
                        @Override
                        public void onSuccess() {
                            loginSuccess(loginResult);
                        }
                    });
                    loadOtherFragment("IDVerifyFragment", fragment);
                } else {
                    loginSuccess(loginResult);
                }
            }

            @Override
            public void onFailed(int code, String message) {
                showToast("message:" + message);
            }
        });
    }

    /**
     * Saves the account and password captured in onClick to both helpers before building the
     * LoginBean handed to the game.
     */
    private void loginSuccess(LoginResult result) {
        AutoLoginUtil.saveAccountInfo(requireActivity(), account, password);
        RemeberAccountUtil.saveAccount(CacheHelper.getCache().getCurrentActivity(), account, password);
        // 登录成功
        LoginBean loginBean = new LoginBean();
        loginBean.setAuth(result.token);
        loginBean.setUsername(result.username);
        // Uses cp_uid when it is non-empty and otherwise falls back to uid. For example, cp_uid ""
        // with uid "42" gives "42".
        loginBean.setUid(TextUtils.isEmpty(result.cp_uid) ? result.uid : result.cp_uid);
        CacheHelper.getCache().setCpLoginBean(loginBean);
        GameHelper.getGameHelper().loginSuccess(CacheHelper.getCache().getCurrentActivity(), loginBean);
        // Finishing the host activity closes the login flow once the game has been notified.
        requireActivity().finish();
    }
}
