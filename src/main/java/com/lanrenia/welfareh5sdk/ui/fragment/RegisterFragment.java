/*
 * Runs the account-and-password screen that both registers new accounts and logs in existing ones.
 * When the register button is tapped, the server check on the account sets accountType to
 * REGISTER, LOGIN or NONE. checkFormatAndLogin then validates the inputs, requires the agreement
 * box or dialog, and idVerifyAndLogin picks a path: registration, which goes through ID
 * verification when the realname switch is on, or doRegister or doLogin. The request callbacks
 * store the token, uid and username in preferences and the shared CacheHelper cache, set type, and
 * call getUserInfo, which uses type to show the register-success screen or to finish login through
 * loginSuccess. The form is prefilled from the arguments, from a generated account or from saved
 * credentials, and a popup offers up to ten remembered accounts.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.LoginBean;
import com.lanrenia.welfareh5sdk.data.http.BaseData;
import com.lanrenia.welfareh5sdk.data.http.LoginResult;
import com.lanrenia.welfareh5sdk.data.http.UserInfo;
import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.GameHelper;
import com.lanrenia.welfareh5sdk.helper.UmengVerifyHelper;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.adapter.HistoryAccountListAdapter;
import com.lanrenia.welfareh5sdk.ui.dialog.DialogUtils;
import com.lanrenia.welfareh5sdk.ui.dialog.PolicyAgreeDialog;
import com.lanrenia.welfareh5sdk.utils.AutoLoginUtil;
import com.lanrenia.welfareh5sdk.utils.KeyBoardUtil;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.RemeberAccountUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

import java.security.SecureRandom;
import java.util.List;
import java.util.Random;

/**
 * Implements View.OnClickListener so that one onClick serves all plain buttons, matching each
 * tapped view against ids resolved from layout resource names.
 */
public class RegisterFragment extends BaseFragment implements View.OnClickListener {


    /**
     * 用户服务协议
     */
    private TextView policyTv;
    /**
     * 用户协议勾选
     */
    private CheckBox isAgreeCb;
    /**
     * 注册按钮
     */
    private Button registerBtn;
    /**
     * 账号
     */
    private EditText accountEt;

    /**
     * 密码
     */
    private EditText passwordEt;

    /**
     * 切换到手机登录
     */
    private TextView switchPhoneTv;
    /**
     * 切换到一键登录
     */
    private FrameLayout oneClickLoginFl;
    /**
     * 清除
     */
    private ImageView accountClearIv, pwdClearIv;

    /**
     * 密码查看
     */
    private ImageView pwdEye;
    /**
     * 密码编辑框是否隐藏内容
     */
    private boolean isHiden;


    /**
     * 账号错误提示
     */
    private TextView accountTipsTv;
    /**
     * 密码错误提示
     */
    private TextView pwdTipsTv;

    /**
     * 忘记密码
     */
    private TextView pwdForgetTv;


    /**
     * 更多按钮
     */
    private ImageView accountMoreIv;
    /**
     * 历史账号列表
     */
    private List<String> list;
    /**
     * Built in initHistoryListPopWindow over the list field; after a deletion,
     * delItemClickListener hands it the reloaded list through setData.
     */
    private HistoryAccountListAdapter historyAccountListAdapter;
    /**
     * Created in initView; showHistoryListPopupWindow builds it again only if it is still null.
     */
    private ListPopupWindow listPopupWindow;

    // 更多历史账号布局显示择位置
    private FrameLayout accountLl;

    /**
     * These strings are the states held by type and accountType; every branch compares them with
     * equals, so any other value matches none of the branches.
     */
    private final String REGISTER = "REGISTER";
    private final String LOGIN = "LOGIN";
    private final String NONE = "NONE";

    /**
     * Set to REGISTER by doRegister's success callback and to LOGIN by doLogin's; getUserInfo
     * reads it to choose between the register-success screen and the login path, and it stays NONE
     * until one of them succeeds.
     */
    private String type = NONE;
    /**
     * Result of the server account check: REGISTER when checkAccountState succeeds, LOGIN when it
     * fails with code 2, NONE for any other failure. Both the register tap and the account field's
     * focus listener write it, and checkAccountFormat, checkPwdFormat and idVerifyAndLogin branch
     * on it.
     */
    private String accountType = NONE;

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String ACCOUNT = "ACCOUNT";
    private static final String PASSWORD = "PASSWORD";


    /**
     * FORMTAG is the argument key for the origin tag; IDVERIFY is the tag value that makes
     * setInitialAccount use the passed credentials.
     */
    private static final String FORMTAG = "FORMTAG";
    private static final String IDVERIFY = "IDVERIFY";

    private String account;
    private String password;
    private String fromTag;
    /**
     * Holds the server message when the account check fails with a code other than 2;
     * checkAccountFormat shows it and reports it as a login failure. Each register tap clears it
     * first.
     */
    private String errorInfo;

    /**
     * Creates the fragment without arguments, so account, password and fromTag stay null and
     * setInitialAccount generates an account or loads saved ones.
     */
    public static BaseFragment createFragment() {
        return new RegisterFragment();
    }


    /**
     * Packs the credentials and origin tag into arguments; with IDVERIFY as fromTag,
     * setInitialAccount fills both fields from these values instead of generating or loading them.
     */
    public static RegisterFragment newInstance(String account, String password, String fromTag) {
        Bundle args = new Bundle();
        args.putString(ACCOUNT, account);
        args.putString(PASSWORD, password);
        args.putString(FORMTAG, fromTag);

        RegisterFragment fragment = new RegisterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment comes from createFragment; the three fields then
        // stay null.
        if (getArguments() != null) {
            account = getArguments().getString(ACCOUNT);
            password = getArguments().getString(PASSWORD);
            fromTag = getArguments().getString(FORMTAG);
        }
    }

    @Override
    protected String getLayoutId() {
        return "login_register_frag";
    }

    @Override
    protected void initView() {
        // Stretches the host activity's window to full width and height so that this layout fills
        // the screen.
        getActivity().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        policyTv = (TextView) findViewById(RUtil.id("tv_register_user_protocol"));
        registerBtn = (Button) findViewById(RUtil.id("btn_account_register"));
        accountEt = (EditText) findViewById(RUtil.id("et_register_account"));
        passwordEt = (EditText) findViewById(RUtil.id("et_register_password"));
        switchPhoneTv = (TextView) findViewById(RUtil.id("tv_register_switch_phone"));
        accountTipsTv = (TextView) findViewById(RUtil.id("tv_account_err_tips"));
        pwdTipsTv = (TextView) findViewById(RUtil.id("tv_pwd_err_tips"));
        pwdForgetTv = (TextView) findViewById(RUtil.id("tv_login_account_forget_password"));
        accountMoreIv = findViewByIdStr("sdk7477_login_account_more");
        accountLl = findViewByIdStr("ll_account");
        oneClickLoginFl = findViewByIdStr("tv_switch_oneclick_login");

        // 事件绑定
        registerBtn.setOnClickListener(this);
        policyTv.setOnClickListener(this);
        switchPhoneTv.setOnClickListener(this);
        accountMoreIv.setOnClickListener(this);
        pwdForgetTv.setOnClickListener(this);
        oneClickLoginFl.setOnClickListener(this);
        // A tap on the background hides the soft keyboard.
        findViewByIdStr("login_bg").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyBoardUtil.hideSystemKeyBoard(getActivity(), v);
            }
        });
        // initEyeBtn must run before initClearBtn, because the password watcher and the starting
        // visibility check both touch pwdEye. initClearBtn runs before setInitialAccount, so its
        // watchers react to the prefilled text.
        initServiceIv();
        initEyeBtn();
        initClearBtn();
        initErrTipsTv();
        setInitialAccount();
        initUserProtocol();
        // The popup is anchored to the account row, so the history list opens below that field.
        initHistoryListPopWindow(accountLl);
        initOneClickLoginBtn();

    }

    private void initServiceIv() {
        // Only the service button for the current orientation is made visible; onClick sends both
        // to the same customer-service page.
        if (Util.isPortrait(requireActivity())) {
            LinearLayout serviceLl = findViewByIdStr("sdk7477_service_portrait_ll");
            serviceLl.setVisibility(View.VISIBLE);
            serviceLl.setOnClickListener(this);
        } else {
            LinearLayout serviceLl = findViewByIdStr("sdk7477_service_landscape_ll");
            serviceLl.setVisibility(View.VISIBLE);
            serviceLl.setOnClickListener(this);

        }
    }


    private void initOneClickLoginBtn() {
        // The remote switch decides whether the one-click login entry is offered at all.
        if (CacheHelper.getCache().getSwitchBean().isPhone_one_click_login_switch()) {
            oneClickLoginFl.setVisibility(View.VISIBLE);
        } else {
            oneClickLoginFl.setVisibility(View.GONE);
        }
    }

    /**
     * 随机密码4 英文4数字
     *
     * @return
     */
    private String getRandomPassword() {
        String word = "";
        String number = "";

        //英文库
        String englishWord = "ABCDEFGHIGKLMNOPQRSTUVWXYZ";
        //随机数
        Random rand = new Random();

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < 4; i++) {

            //0 - length-1随机
            int index = rand.nextInt(englishWord.length());
            sb.append(englishWord.charAt(index));

        }
        word = sb.toString();
        // nextInt(9000) gives 0..8999, so adding 1000 yields 1000..9999 and the number part always
        // has four digits; for example, 0 gives 1000 and 8999 gives 9999.
        number = rand.nextInt(9000) + 1000 + "";
        return word + number;
    }

    /**
     * 随机账号 4 英文 5数字
     *
     * @return
     */
    private String getRandomUsername() {
        String word = "";
        String number = "";

        //英文库
        String englishWord = "ABCDEFGHIGKLMNOPQRSTUVWXYZ";
        String numbers = "0123456789";
        //随机数
        Random rand = new Random();

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < 4; i++) {

            //0 - length-1随机
            int index = rand.nextInt(englishWord.length());
            sb.append(englishWord.charAt(index));

        }
        word = sb.toString();
        // sb still holds the four letters, so the digits are appended after them.
        for (int i = 0; i < 5; i++) {

            //0 - length-1随机
            int index = rand.nextInt(numbers.length());
            sb.append(numbers.charAt(index));

        }
        // number is therefore the whole nine-character string; for example, "QWER" followed by
        // "01234" returns "QWER01234".
        number = sb.toString();
        return number;
    }


    private void initUserProtocol() {
        isAgreeCb = findViewByIdStr("cb_protocol");
        // The box starts unticked when the remote user-ticked switch is on and ticked when it is
        // off. checkFormatAndLogin shows the agreement dialog whenever the box is unticked.
        isAgreeCb.setChecked(!CacheHelper.getCache().getSwitchBean().isUser_ticked_switch());
    }


    @Override
    protected void initData() {
        // The report runs inside the device-permission callback, so it waits for that request to
        // finish.
        WelfareH5SDK.getSDK().requestDevicePermission(() -> {
            // Sent at most once: the flag set next makes later openings skip it, and it is sent
            // only while the first-open-game flag holds.
            if (CacheHelper.getCache().getFirstOpenGame() && !CacheHelper.getCache().getFirstOpenLogin()) {
                AnalysisHelper.getInstance().onEventReport("tcdlym");
                CacheHelper.getCache().setFirstOpenLogin(true);
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == getViewId("tv_register_user_protocol")) {
            loadOtherFragment("WebPopupFragment", WebPopupFragment.createFragment("用户服务协议及隐私保护政策", CacheHelper.getCache().getAppInfo().getPolicy_url()));
        } else if (v.getId() == getViewId("btn_account_register")) {

            // 开始验证账号
            YXNotifier.getInstance().getEventNotifier().onClickAccountLoginBtn();
            // This first-click report and the notifier call above run before the click throttle,
            // so they happen even on taps that are then ignored.
            if (CacheHelper.getCache().getFirstOpenGame() && !CacheHelper.getCache().getFirstClickLogin()) {
                AnalysisHelper.getInstance().onEventReport("ljdl");
                CacheHelper.getCache().setFirstClickLogin(true);
            }
            // Util.isClickAllowed gates repeated taps; a refused tap stops here before any
            // validation or request.
            if (!Util.isClickAllowed()) {
                return;
            }
            // Clears the message and both tips from the previous attempt so that stale text does
            // not remain after this check.
            errorInfo = "";
            setAccountErrorTip("");
            setPwdErrorTip("");
            // getAccount trims the text, so an input made only of spaces counts as empty here.
            if (accountEt == null || accountEt.getText() == null || TextUtils.isEmpty(getAccount())) {
                setAccountErrorTip(getString(RUtil.string("sdk7477_login_input_account_null_hint")));
                showToast(RUtil.string("sdk7477_login_input_account_null_hint"));
                return;
            }
            if (!Util.stringFilter(getAccount())) {
                setAccountErrorTip(RUtil.string("sdk7477_login_input_account_format_error_hint"));
                showToast(RUtil.string("sdk7477_login_input_account_format_error_hint"));
                return;
            }
            // The server answer decides the flow: success marks the account as REGISTER, code 2 as
            // LOGIN, and any other code as NONE with its message. checkFormatAndLogin runs in
            // every case so that the NONE case is reported there too.
            WelfateApi.getApi().checkAccountState(requireActivity(), getAccount(), new WelfareController.ResultCallback<BaseData>() {

                @Override
                public void onSuccess(BaseData data) {

                    accountType = REGISTER;
                    checkFormatAndLogin();
                }

                @Override
                public void onFailed(int code, String msg) {
                    if (code == 2) {
                        accountType = LOGIN;
                    } else {
                        accountType = NONE;
                        errorInfo = msg;
                    }
                    checkFormatAndLogin();

                }
            });


        } else if (v.getId() == getViewId("tv_register_switch_phone")) {
            YXNotifier.getInstance().getEventNotifier().onClickPhoneLoginBtn();
            if (CacheHelper.getCache().getFirstOpenGame() && !CacheHelper.getCache().getFirstClickPhoneLogin()) {
                AnalysisHelper.getInstance().onEventReport("sjdl");
                CacheHelper.getCache().setFirstClickPhoneLogin(true);
            }
            // Replaces this screen with phone login.
            loadOtherFragment("PhoneLoginFragment", new PhoneLoginFragment());

        } else if (v.getId() == getViewId("sdk7477_login_account_more")) {
            showHistoryListPopupWindow();
        } else if (v.getId() == getViewId("tv_login_account_forget_password")) {
            BaseFragment fragment = new ChangePwdFragment();
            loadOtherFragment("ChangePwdFragment", fragment);
        } else if (v.getId() == getViewId("sdk7477_service_landscape_ll")) {
            loadOtherFragment("WebPopupFragment", WebPopupFragment.createFragment("客服", CacheHelper.getCache().getAppInfo().getKf_url()));

        } else if (v.getId() == getViewId("sdk7477_service_portrait_ll")) {
            loadOtherFragment("WebPopupFragment", WebPopupFragment.createFragment("客服", CacheHelper.getCache().getAppInfo().getKf_url()));

        } else if (v.getId() == getViewId("tv_switch_oneclick_login")) {
            // The one-click flow closes the whole host activity once it reports onFinish.
            UmengVerifyHelper.getInstance().openOneClickLoginPage(getContext(), new UmengVerifyHelper.UmengVerifyListener() {
                @Override
                public void onFinish() {
                    requireActivity().finish();
                }
            });
        }

    }

    private void checkFormatAndLogin() {
        // The && short-circuits: when the account check fails, the password is not checked and no
        // second toast appears. The true argument makes a password problem toast as well as mark
        // the tip.
        if (checkAccountFormat() && checkPwdFormat(true)) {
            // 判断是否已经勾选
            if (isAgreeCb != null && isAgreeCb.isChecked()) {
                idVerifyAndLogin();
            } else {
                // 弹出协议
                PolicyAgreeDialog policyAgreeDialog = new PolicyAgreeDialog(requireActivity(), new PolicyAgreeDialog.PolicyAgreeListener() {
                    @Override
                    public void onPolicyAgree() {
                        // Ticking the box here makes the next attempt go straight to
                        // idVerifyAndLogin without showing the dialog again.
                        isAgreeCb.setChecked(true);
                        idVerifyAndLogin();
                    }
                });
                policyAgreeDialog.show();

            }
        }
    }

    /**
     * 检查账号格式
     *
     * @return
     */
    private Boolean checkAccountFormat() {
        // REGISTER checks the account format again and shows a positive hint. LOGIN needs no
        // format check and shows the login hint. NONE fails with the stored server message.
        if (accountType.equals(REGISTER)) {
            if (!Util.stringFilter(getAccount())) {
                setAccountErrorTip(RUtil.string("sdk7477_login_input_account_format_error_hint"));
                showToast(RUtil.string("sdk7477_login_input_account_format_error_hint"));
                return false;
            }
            setAccountErrorTip(RUtil.string("sdk7477_login_input_account_register_hint"), true);
            return true;
        } else if (accountType.equals(LOGIN)) {
            setAccountErrorTip(RUtil.string("sdk7477_login_input_account_login_hint"), true);

            return true;
        } else {
            // The NONE path also tells the game that login failed. If errorInfo is empty,
            // setAccountErrorTip hides the tip instead of showing it.
            GameHelper.getGameHelper().loginFailed(errorInfo);
            setAccountErrorTip(errorInfo);
            showToast(errorInfo);
            return false;
        }
    }

    /**
     * 检查密码格式
     *
     * @param isForce
     * @return
     */
    private Boolean checkPwdFormat(Boolean isForce) {
        // isForce only controls the toast. The focus listener passes false, so leaving the field
        // marks the tip without popping a message.
        if (passwordEt == null || passwordEt.getText() == null || TextUtils.isEmpty(getPassword())) {
            setPwdErrorTip(getString(RUtil.string("sdk7477_login_input_pwd_null_hint")));
            if (isForce)
                showToast(RUtil.string("sdk7477_login_input_pwd_null_hint"));
            return false;
        }

        // Only new registrations have to pass the format filter; a login password just has to be
        // non-empty.
        if (accountType.equals(REGISTER)) {
            if (!Util.stringFilter(getPassword())) {
                setPwdErrorTip(getString(RUtil.string("sdk7477_login_input_account_format_error_hint")));

                if (isForce)
                    showToast(RUtil.string("sdk7477_login_input_account_format_error_hint"));
                return false;
            }
        }
        // A valid password clears any earlier password tip.
        setPwdErrorTip("");
        return true;

    }

    /**
     * 开始注册或登录
     */
    private void idVerifyAndLogin() {


        // The cache holds this flag as a string; an empty value or "false" blocks both register
        // and login with a wait message.
        String canLogin = CacheHelper.getCache().getCanLogin();

        if (TextUtils.isEmpty(canLogin) || canLogin.equals("false")) {
            showToast("SDK未初始化完成，请稍等片刻...");
            return;
        }

        //  注册
        if (accountType.equals(REGISTER)) {
            // With the registration realname switch on, the account, password and REGISTER tag go
            // to IDVerifyFragment instead of doRegister. Its success callback shows the account
            // notifier and register-success screen directly, without getUserInfo.
            if (CacheHelper.getCache().getSwitchBean().isRegster_fcm()) {
                IDVerifyFragment idVerifyFragment = IDVerifyFragment.newInstance(getAccount(), getPassword(), REGISTER);
                idVerifyFragment.setBindIdCardCallback(new IDVerifyFragment.BindIdCardCallback() {
                    @Override
                    public void onSuccess() {

                        YXNotifier.getInstance().getEventNotifier().onShowAccountPasswordUi();
                        if (CacheHelper.getCache().getFirstOpenGame() && !CacheHelper.getCache().getFirstSaveAccount()) {
                            AnalysisHelper.getInstance().onEventReport("tczh");
                            CacheHelper.getCache().setFirstSaveAccount(true);
                        }
                        loadOtherFragment("RegisterSuccessFragment", RegisterSuccessFragment.newInstance(getAccount(), getPassword()));
                    }
                });
                // 进入实名认证
                loadOtherFragment("IDVerifyFragment", idVerifyFragment);
            } else {
                // A null callback makes doRegister finish the login itself: it fetches user info
                // and notifies the game.
                doRegister(null);
            }
        } else if (accountType.equals(LOGIN)) {
            // 登录
            doLogin();
        }
    }

    /**
     * 注册
     */
    private void doRegister(final RegisterCallback registerCallback) {
        // The loading dialog is shown before the request, and both callbacks dismiss it.
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(requireActivity());
        loadingDialog.show();
        controller.register(requireActivity(), getAccount(), getPassword(),
                new WelfareController.ResultCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // type has to be set before getUserInfo runs, because that callback
                        // branches on it.
                        type = REGISTER;
                        loadingDialog.dismiss();
                        // The session is written both to persistent preferences and to the
                        // in-memory cache, so later code can read it from either place.
                        SPUtil.save(requireActivity(), "h5sdk_token", loginResult.token);
                        SPUtil.save(requireActivity(), "h5sdk_uid", loginResult.uid);
                        SPUtil.save(requireActivity(), "h5sdk_username", loginResult.username);

                        CacheHelper.getCache().setToken(loginResult.token);
                        CacheHelper.getCache().setUid(loginResult.uid);
                        CacheHelper.getCache().setUserName(loginResult.username);
                        CacheHelper.getCache().setLoginStatus(CacheHelper.LoginStatus.REGISTER_ACCOUNT);


                        // 保存登录使用的账号密码
                        AutoLoginUtil.saveAccountInfo(requireActivity(), getAccount(), getPassword());

                        // With a callback, the caller decides what follows. Without one, user info
                        // is fetched and the game is notified right away; because getUserInfo is
                        // asynchronous, the game's loginSuccess runs before the user info comes
                        // back.
                        if (registerCallback != null) {
                            registerCallback.onSuccess();
                        } else {
                            getUserInfo(loginResult);
                            LoginBean loginBean = new LoginBean();
                            loginBean.setAuth(loginResult.token);
                            loginBean.setUsername(loginResult.username);
                            // cp_uid 字段优先
                            loginBean.setUid(TextUtils.isEmpty(loginResult.cp_uid) ? loginResult.uid : loginResult.cp_uid);

                            CacheHelper.getCache().setCpLoginBean(loginBean);
                            GameHelper.getGameHelper().loginSuccess(getActivity(), loginBean);
                        }
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // A failed registration is reported to the game as a login failure and
                        // shown as both a toast and the password tip.
                        loadingDialog.dismiss();
                        GameHelper.getGameHelper().loginFailed(msg);
                        showToast(msg);
                        setPwdErrorTip(msg);
                    }
                });
    }

    /**
     * 密码登录
     */
    private void doLogin() {
        final Dialog loadingDialog = DialogUtils.createLoadingDialog(requireActivity());
        loadingDialog.show();
        controller.login(requireActivity(), getAccount(), getPassword(),
                new WelfareController.ResultCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // LOGIN makes getUserInfo take the login path, which may require ID
                        // verification before loginSuccess runs.
                        type = LOGIN;
                        loadingDialog.dismiss();
                        SPUtil.save(requireActivity(), "h5sdk_token", loginResult.token);
                        SPUtil.save(requireActivity(), "h5sdk_uid", loginResult.uid);
                        SPUtil.save(requireActivity(), "h5sdk_username", loginResult.username);
                        CacheHelper.getCache().setToken(loginResult.token);
                        CacheHelper.getCache().setUid(loginResult.uid);
                        CacheHelper.getCache().setUserName(loginResult.username);
                        CacheHelper.getCache().setLoginStatus(CacheHelper.LoginStatus.LOGIN);


                        // Unlike registration without a callback, login does not notify the game
                        // here; loginSuccess does that once user info and any ID check are done.
                        getUserInfo(loginResult);
                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        loadingDialog.dismiss();
                        GameHelper.getGameHelper().loginFailed(msg);
                        setPwdErrorTip(msg);
                        showToast(msg);
                    }
                });
    }

    /**
     * 初始化密码显示切换按钮
     */
    private void initEyeBtn() {

        pwdEye = findViewByIdStr("iv_login_account_eye");
        // PasswordTransformationMethod.getInstance returns a shared instance, so the comparison
        // right after setting it holds and the open-eye icon is chosen at start.
        passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        isHiden = true;
        if (passwordEt.getTransformationMethod() == PasswordTransformationMethod.getInstance()) {
            pwdEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
        } else {
            pwdEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
        }
        pwdEye.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isHiden tracks the mask: HideReturnsTransformationMethod shows the password as
                // plain text, and the flag flips after each tap.
                if (isHiden) {
                    pwdEye.setImageResource(RUtil.drawable("sdk7477_eye_close"));
                    passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    pwdEye.setImageResource(RUtil.drawable("sdk7477_eye_open"));
                    passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                // Puts the cursor at the end of the text after the transformation is swapped.
                passwordEt.setSelection(passwordEt.getText().length());
                isHiden = !isHiden;
            }
        });

    }

    /**
     * Fills the account from the adapter's entry at the tapped position and looks up the saved
     * password for the entry at the same position in list, then closes the popup.
     */
    AdapterView.OnItemClickListener onHistoryAccListClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            accountEt.setText(historyAccountListAdapter.getData().get(position));
            passwordEt.setText(AutoLoginUtil.getLastLoginPwd(requireActivity(), list.get(position)));
            accountEt.setSelection(accountEt.length());
            listPopupWindow.dismiss();

        }
    };

    /**
     * Removes the saved account, reloads list from storage, closes the popup when nothing is left,
     * and gives the adapter the new list.
     */
    HistoryAccountListAdapter.DelItemClickListener delItemClickListener = new HistoryAccountListAdapter.DelItemClickListener() {
        @Override
        public void onClick(int position) {
            AutoLoginUtil.removeAccount(requireActivity(), list.get(position));
            updateHistoryAccList();
            if (list.size() <= 0) {
                listPopupWindow.dismiss();
            }
            historyAccountListAdapter.setData(list);
        }
    };

    /**
     * Stores the fetched UserInfo in the cache, then branches on type: REGISTER shows the
     * register-success screen, and anything else follows the login path.
     */
    private void getUserInfo(final LoginResult loginResult) {
        controller.getUserInfo(CacheHelper.getCache().getCurrentActivity(),
                new WelfareController.ResultCallback<UserInfo>() {
                    @Override
                    public void onSuccess(final UserInfo userInfo) {
                        CacheHelper.getCache().setmUserInfo(userInfo);
                        if (type.equals(REGISTER)) {
                            YXNotifier.getInstance().getEventNotifier().onShowAccountPasswordUi();
                            if (CacheHelper.getCache().getFirstOpenGame() && !CacheHelper.getCache().getFirstSaveAccount()) {
                                AnalysisHelper.getInstance().onEventReport("tczh");
                                CacheHelper.getCache().setFirstSaveAccount(true);
                            }
                            loadOtherFragment("RegisterSuccessFragment", RegisterSuccessFragment.newInstance(getAccount(), getPassword()));
                        } else {
                            // 登录实名制开关打开且未绑定身份证时，进入实名认证
                            if (CacheHelper.getCache().getSwitchBean().isLogin_fcm() && (userInfo.id_card == null || userInfo.id_card.equals("") || userInfo.id_card.length() < 1)) {
                                // Built without arguments, unlike the registration path. Its
                                // callback finishes the login with the same loginResult.
                                IDVerifyFragment idVerifyFragment = new IDVerifyFragment();
                                idVerifyFragment.setBindIdCardCallback(new IDVerifyFragment.BindIdCardCallback() {
                                    @Override
                                    public void onSuccess() {
                                        loginSuccess(loginResult);
                                    }
                                });
                                loadOtherFragment("IDVerifyFragment", idVerifyFragment);
                            } else {
                                loginSuccess(loginResult);
                            }

                        }

                    }

                    @Override
                    public void onFailed(int code, String msg) {
                        // On failure only a toast is shown; loginSuccess is not called and the
                        // activity stays open.
                        showToast("message:" + msg);
                    }
                });
    }

    /**
     * Saves the credentials through both AutoLoginUtil and RemeberAccountUtil, builds the
     * LoginBean with cp_uid taking priority, hands it to the game, and then closes the host
     * activity.
     */
    private void loginSuccess(LoginResult loginResult) {
        // 保存登录使用的账号密码
        AutoLoginUtil.saveAccountInfo(requireActivity(), getAccount(), getPassword());
        RemeberAccountUtil.saveAccount(CacheHelper.getCache().getCurrentActivity(), getAccount(), getPassword());

        LoginBean loginBean = new LoginBean();
        loginBean.setAuth(loginResult.token);
        loginBean.setUsername(loginResult.username);
        // cp_uid 字段优先
        loginBean.setUid(TextUtils.isEmpty(loginResult.cp_uid) ? loginResult.uid : loginResult.cp_uid);

        CacheHelper.getCache().setCpLoginBean(loginBean);
        GameHelper.getGameHelper().loginSuccess(CacheHelper.getCache().getCurrentActivity(), loginBean);
        requireActivity().finish();
    }

    private void initClearBtn() {

        accountClearIv = findViewByIdStr("iv_login_account_clear");
        pwdClearIv = findViewByIdStr("iv_login_pwd_clear");
        // The clear buttons only empty the field; the text watchers below then hide the buttons
        // again.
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
                // The clear button is shown only while the trimmed account is non-empty, so spaces
                // alone keep it hidden.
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
                // The eye button follows the same rule as the password clear button, so it is
                // hidden while the password is empty.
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
        // The watchers fire only on later edits, so the starting visibility is set here from the
        // current text.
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

    private void initErrTipsTv() {
        // The listener runs on both focus gain and focus loss. An empty or badly formatted account
        // marks the tip right away, but only losing focus sends the server check.
        accountEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (accountEt == null || accountEt.getText() == null || TextUtils.isEmpty(getAccount())) {
                    setAccountErrorTip(getString(RUtil.string("sdk7477_login_input_account_null_hint")));
                    return;
                }

                setAccountErrorTip("");
                if (!Util.stringFilter(getAccount())) {
                    setAccountErrorTip(RUtil.string("sdk7477_login_input_account_format_error_hint"));
                    showToast(RUtil.string("sdk7477_login_input_account_format_error_hint"));
                    return;
                }
                if (!hasFocus) {

                    WelfateApi.getApi().checkAccountState(requireActivity(), getAccount(), new WelfareController.ResultCallback<BaseData>() {
                        @Override
                        public void onSuccess(BaseData baseData) {

                            // The format is checked again on the text as it is when the response
                            // arrives, because getAccount reads the field at that moment.
                            if (!Util.stringFilter(getAccount())) {
                                setAccountErrorTip(RUtil.string("sdk7477_login_input_account_format_error_hint"));
                                return;
                            }
                            setAccountErrorTip(RUtil.string("sdk7477_login_input_account_register_hint"), true);
                            accountType = REGISTER;
                        }

                        @Override
                        public void onFailed(int code, String msg) {
                            // Code 2 means login, code 3 shows the banned hint, and any other code
                            // shows the server message. Codes 3 and others leave accountType at
                            // NONE.
                            if (code == 2) {
                                setAccountErrorTip(RUtil.string("sdk7477_login_input_account_login_hint"), true);
                                accountType = LOGIN;

                            } else if (code == 3) {
                                setAccountErrorTip(RUtil.string("sdk7477_login_input_account_banned"));
                                accountType = NONE;
                            } else {
                                setAccountErrorTip(msg);
                                accountType = NONE;
                            }
                        }
                    });


                }
            }
        });
        passwordEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs the non-forcing check on every focus change, which marks the password tip
                // without a toast.
                checkPwdFormat(false);
            }
        });
    }

    private String getAccount() {
        // Leading and trailing whitespace is dropped; for example, " abc " gives "abc". Every
        // check and request uses this trimmed value.
        return accountEt.getText().toString().trim();
    }

    private String getPassword() {
        return passwordEt.getText().toString().trim();
    }

    /**
     * 显示账号提示（格式，注册，登录等）
     *
     * @param accountTips
     */
    private void setAccountErrorTip(int accountTips, Boolean isCorrectTip) {
        if (isCorrectTip) {
            accountTipsTv.setTextColor(CacheHelper.getCache().getCurrentActivity().getResources().getColor(RUtil.color("sdk7477_color_correct_tips")));
        } else {
            accountTipsTv.setTextColor(CacheHelper.getCache().getCurrentActivity().getResources().getColor(RUtil.color("sdk7477_base_red_color")));
        }
        accountTipsTv.setText(accountTips);
        accountTipsTv.setVisibility(View.VISIBLE);
    }

    /**
     * A plain message defaults to the red error colour.
     */
    private void setAccountErrorTip(String accountTips) {
        setAccountErrorTip(accountTips, false);
    }

    private void setAccountErrorTip(int accountTips) {
        setAccountErrorTip(accountTips, false);
    }


    private void setAccountErrorTip(String accountTips, Boolean isCorrectTip) {
        // An empty message hides the tip with INVISIBLE, which keeps its layout space so the form
        // does not shift.
        if (TextUtils.isEmpty(accountTips)) {
            accountTipsTv.setVisibility(View.INVISIBLE);
        } else {
            if (isCorrectTip) {
                accountTipsTv.setTextColor(CacheHelper.getCache().getCurrentActivity().getResources().getColor(RUtil.color("sdk7477_color_correct_tips")));
            } else {
                accountTipsTv.setTextColor(CacheHelper.getCache().getCurrentActivity().getResources().getColor(RUtil.color("sdk7477_base_red_color")));
            }
            accountTipsTv.setText(accountTips);
            accountTipsTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Hides or shows the password tip in the same way, but leaves its text colour unchanged.
     */
    private void setPwdErrorTip(String pwdTips) {
        if (TextUtils.isEmpty(pwdTips)) {
            pwdTipsTv.setVisibility(View.INVISIBLE);
        } else {
            pwdTipsTv.setText(pwdTips);
            pwdTipsTv.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 随机账号 4 英文 5数字
     *
     * @return
     */
    private String getRandomAccount() {
        String word = "";
        String number = "";

        //英文库
        String englishWord = "abcdefghigklmnopqrstuvwxyz";
        String numbers = "0123456789";
        //随机数，也用于生成初始密码
        Random rand = new SecureRandom();

        StringBuffer sb = new StringBuffer();

        // The draws come from SecureRandom, and the same method also fills the initial password in
        // setInitialAccount.
        for (int i = 0; i < 4; i++) {

            //0 - length-1随机
            int index = rand.nextInt(englishWord.length());
            sb.append(englishWord.charAt(index));

        }
        word = sb.toString();
        for (int i = 0; i < 5; i++) {

            //0 - length-1随机
            int index = rand.nextInt(numbers.length());
            sb.append(numbers.charAt(index));

        }
        // sb keeps the four letters, so the result is four lowercase letters followed by five
        // digits; for example, "abcd" and "01234" give "abcd01234".
        number = sb.toString();
        return number;
    }


    private void setInitialAccount() {
        // A screen opened from ID verification shows exactly the credentials passed in its
        // arguments.
        if (fromTag != null && fromTag.equals(IDVERIFY)) {
            accountEt.setText(account);
            passwordEt.setText(password);
        } else {
            // Before any registration, the account and the password are each generated by a
            // separate getRandomAccount call, so the two values differ.
            if (!SPUtil.get(requireActivity(), "IS_ALREADY_REGISTER", false)) {
                accountEt.setText(getRandomAccount());
                accountEt.setSelection(accountEt.length());
                passwordEt.setText(getRandomAccount());
            } else {

                // A saved last-login account wins. Otherwise the SP_ACCOUNT and SP_PWD keys are
                // used, and either may come out empty. RemeberAccountUtil.readAccount is called
                // before the keys are read in both branches.
                if (!"".equals(SPUtil.get(requireActivity(), "LAST_LOGIN_ACCOUNT", ""))) {
                    RemeberAccountUtil.readAccount(requireActivity());
                    accountEt.setText(SPUtil.get(requireActivity(), "LAST_LOGIN_ACCOUNT", ""));
                    accountEt.setSelection(accountEt.length());
                    passwordEt.setText(SPUtil.get(requireActivity(), "LAST_LOGIN_PWD", ""));
                } else {
                    RemeberAccountUtil.readAccount(requireActivity());
                    accountEt.setText(SPUtil.get(requireActivity(), "SP_ACCOUNT", ""));
                    accountEt.setSelection(accountEt.length());
                    passwordEt.setText(SPUtil.get(requireActivity(), "SP_PWD", ""));
                }
            }
        }
    }

    private void initHistoryListPopWindow(View root) {
        // list has to be loaded before the adapter is built, because the adapter takes it as its
        // data.
        updateHistoryAccList();
        listPopupWindow = new ListPopupWindow(requireActivity());
        listPopupWindow.setAnchorView(root);
        listPopupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireActivity(), RUtil.color("bg_color"))));
        // Modal, so that a touch outside the popup goes to the popup rather than to the form
        // underneath.
        listPopupWindow.setModal(true);

        historyAccountListAdapter = new HistoryAccountListAdapter(getContext(),
                "sdk7477_pop_list_view_item",
                list,
                delItemClickListener);
        listPopupWindow.setAdapter(historyAccountListAdapter);
        listPopupWindow.setOnItemClickListener(onHistoryAccListClickListener);

    }

    private void showHistoryListPopupWindow() {
        // Builds the popup again only if it is missing, then reloads list and returns early when
        // there are no saved accounts to show.
        if (listPopupWindow == null) {
            initHistoryListPopWindow(accountLl);
        }
        updateHistoryAccList();
        if (list.size() == 0) {
            return;
        }
        listPopupWindow.show();
    }


    /**
     * 更新历史账号列表，最多10条
     */
    private void updateHistoryAccList() {
        List<String> historyList = AutoLoginUtil.getHistoryList(requireActivity());
        // Keeps at most the first ten entries; for example, 15 saved accounts give indices 0..9
        // and 3 give all three. subList returns a view over the list from AutoLoginUtil.
        list = historyList.subList(0, historyList.size() < 10 ? historyList.size() : 10);
    }



    @Override
    public boolean onActivityBackPressed() {
        return false;
    }

    /**
     * Optional hook for doRegister; when one is given, it replaces the user-info fetch and game
     * notification after a successful registration.
     */
    private interface RegisterCallback {
        void onSuccess();
    }
}
