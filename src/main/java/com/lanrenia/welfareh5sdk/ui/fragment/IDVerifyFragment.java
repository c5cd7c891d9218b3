/*
 * Collects a real name and an 18-character ID number, checks them on the device, and then either
 * finishes a pending registration or binds the ID to the account already logged in, depending on
 * the tag in its arguments. The factory methods put the login inputs and the tag into the argument
 * bundle, onCreate copies them into fields, and initView wires the field validators and the
 * buttons. The verify button runs the checks in a fixed order and sends the request to one of four
 * network calls. The three registration calls end in loginSuccess, which stores the token, uid and
 * username and reports them to the game. Every success path then refreshes user info and, once
 * that succeeds, either closes the activity or calls the registered callback.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.data.LoginBean;
import com.lanrenia.welfareh5sdk.data.MinTaskBean;
import com.lanrenia.welfareh5sdk.data.http.LoginResult;
import com.lanrenia.welfareh5sdk.data.http.UserInfo;
import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.GameHelper;
import com.lanrenia.welfareh5sdk.helper.UmengVerifyHelper;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.activity.BaseFragmentActivity;
import com.lanrenia.welfareh5sdk.ui.dialog.DialogUtils;
import com.lanrenia.welfareh5sdk.utils.AutoLoginUtil;
import com.lanrenia.welfareh5sdk.utils.IDVerifyUtil;
import com.lanrenia.welfareh5sdk.utils.KeyBoardUtil;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.SavePhoneAccountUtil;

public class IDVerifyFragment extends BaseFragment {
    private final String REGISTER = "REGISTER";
    private final String PHONE = "PHONE";
    private static final String ACCOUNT = "ACCOUNT";
    private static final String PASSWORD = "PASSWORD";
    private static final String CHECK_NEXT = "CHECK_NEXT";
    private static final String IDVERIFY = "IDVERIFY";
    /**
     * Public argument key for the tag. The values REGISTER, PHONE, ONECLICKLOGIN and
     * ONECLICKREGISTER decide which buttons are shown and which request the verify button sends.
     * Any other value takes the bind-ID path.
     */
    public static final String FORMTAG = "FORMTAG";
    public static final String ONECLICKLOGIN = "ONECLICKLOGIN";
    public static final String ONECLICKREGISTER = "ONECLICKREGISTER";
    /**
     * Stays empty when the fragment has no arguments. An empty tag shows the exit button and sends
     * verification to bindIdCard.
     */
    private String fromTag = "";
    private String account;
    private String password;
    /**
     * Only filled for the PHONE tag. It is passed unchanged to phoneRegister.
     */
    private String checkNext;
    private String umToken = "";
    private String phone = "";
    private EditText realName;
    private EditText idNum;
    private TextView idCardErrorTipTv;
    private TextView realNameErrorTipTv;
    private TextView exitLoginBtn;
    private ImageView closeBtn;
    /**
     * Becomes true only when the ID field gains focus while it already holds text. The blur check
     * in the ID focus listener runs only after that has happened.
     */
    private boolean hasFocused = false;
    private BindIdCardCallback bindIdCardCallback;

    /**
     * Builds the one-click variant. The ACCOUNT and PASSWORD keys are not set, so account and
     * password read back as null in onCreate, and the token and phone feed umPhoneRegister
     * instead.
     */
    public static BaseFragment createFragment(String fromTag, String umToken, String phone) {
        Bundle bundle = new Bundle();
        bundle.putString(FORMTAG, fromTag);
        bundle.putString("UMTOKEN", umToken);
        bundle.putString("PHONE", phone);
        IDVerifyFragment fragment = new IDVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    public static IDVerifyFragment newInstance(String account, String password, String fromTag) {
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT, account);
        bundle.putString(PASSWORD, password);
        bundle.putString(FORMTAG, fromTag);
        IDVerifyFragment fragment = new IDVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }


    /**
     * Reuses the ACCOUNT and PASSWORD keys for the phone number and the verification code.
     * doPhoneRegister receives them back in those two roles.
     */
    public static IDVerifyFragment newPhoneInstance(String phone, String code, String checkNext, String fromTag) {
        Bundle bundle = new Bundle();
        bundle.putString(ACCOUNT, phone);
        bundle.putString(PASSWORD, code);
        bundle.putString(FORMTAG, fromTag);
        bundle.putString(CHECK_NEXT, checkNext);
        IDVerifyFragment fragment = new IDVerifyFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            account = getArguments().getString(ACCOUNT);
            password = getArguments().getString(PASSWORD);
            fromTag = getArguments().getString(FORMTAG);
            umToken = getArguments().getString("UMTOKEN");
            // checkNext is read only for the PHONE tag, so every other flow passes null if it ever
            // reaches phoneRegister.
            if (fromTag != null && fromTag.equals(PHONE)) {
                checkNext = getArguments().getString(CHECK_NEXT);
            }
            // Only createFragment writes this key, so phone is null for the account and phone
            // factory methods.
            phone = getArguments().getString("PHONE");
        }
    }

    /**
     * Assigned only in getLayoutId. initView reads it to know whether the chosen layout contains
     * the reward-count view.
     */
    private boolean isRed =false;
    @Override
    protected String getLayoutId() {
        // The switch picks between the red and the plain layout resource names.
        isRed = CacheHelper.getCache().getSwitchBean().isCertification_red_alert();
        return isRed
                ? "sdk7477_display_verify_id_red"
                : "sdk7477_display_verify_id";
    }

    private TextView rewardCountTv;
    @Override
    protected void initView() {
        realName = (EditText) findViewById(RUtil.id("ed_verify_name"));
        idNum = (EditText) findViewById(RUtil.id("ed_verify_id_num"));
        closeBtn = (ImageView) findViewById(RUtil.id("btn_close"));
        exitLoginBtn = (TextView) findViewById(RUtil.id("btn_exit_login"));
        idCardErrorTipTv = (TextView) findViewById(RUtil.id("ed_verify_id_error_tip"));
        realNameErrorTipTv = (TextView) findViewById(RUtil.id("ed_verify_name_error_tip"));


        Log.i("IDVerifyFragment", "onSuccess: "+isRed);
        if(isRed) {
            rewardCountTv = (TextView) findViewById(RUtil.id("tv_reward_count"));
            // Only the red layout shows a reward amount, so the request is made only in that case.
            // A failure leaves the view as the layout defines it.
            controller.minTask(requireContext(), new WelfareController.ResultCallback<MinTaskBean>() {
                @Override
                public void onSuccess(MinTaskBean minTaskBean) {
                    String coin = minTaskBean.coin;

                    Log.i("IDVerifyFragment", "onSuccess: "+coin);
                    // The coin string is parsed as a float and then truncated toward zero. For
                    // example, "12.8" becomes 12 and is shown as ¥12.
                    int count = (int) Float.parseFloat(coin);
                    Log.i("IDVerifyFragment", "onSuccess: "+count);
                    rewardCountTv.setText("¥"+count);

                }

                @Override
                public void onFailed(int code, String msg) {

                }
            });
        }

        // 若为注册过来显示叉叉，若为登录过来显示退出登录按钮
        if (fromTag.equals(REGISTER)
                || fromTag.equals(PHONE)
                || fromTag.equals(ONECLICKLOGIN)
                || fromTag.equals(ONECLICKREGISTER)) {
            closeBtn.setVisibility(View.VISIBLE);
            exitLoginBtn.setVisibility(View.GONE);
        } else {
            closeBtn.setVisibility(View.GONE);
            exitLoginBtn.setVisibility(View.VISIBLE);
        }

        // This runs both when the field gains focus and when it loses it. An empty trimmed name
        // shows the tip either way, and any text clears it.
        realName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(getRealName())) {
                    setRealNameErrorTip(RUtil.string("sdk7477_verify_id_name_err_tips"));
                } else {
                    setRealNameErrorTip("");
                }
            }
        });
        // When the ID field is empty, the empty tip shows on any focus change. When it has text,
        // gaining focus clears the tip and arms hasFocused. Losing focus then runs the same length
        // and checksum checks as the verify button.
        idNum.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (TextUtils.isEmpty(getIdNum())) {
                    setIdCardErrorTip(RUtil.string("sdk7477_verify_id_num_null_tips"));
                } else {
                    if (hasFocus) {
                        hasFocused = true;
                        setIdCardErrorTip("");
                    } else {
                        if (hasFocused) {
                            if (idNum.getText().toString().length() != 18) {
                                setIdCardErrorTip(RUtil.string("sdk7477_verify_id_num_format_18_err_tips"));
                                return;
                            }
                            if (!IDVerifyUtil.judgeId(getIdNum().toUpperCase())) {
                                setIdCardErrorTip(RUtil.string("sdk7477_verify_id_num_format_err_tips"));
                            } else {
                                setIdCardErrorTip("");
                            }
                        } else {
                            setIdCardErrorTip("");
                        }
                    }
                }
            }
        });
        idNum.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // While typing, lengths under 16 show no tip. Lengths 16 and 17 already show the
                // format error, and at 18 the checksum decides. Typing the 17th character shows
                // the error, and a valid 18th clears it.
                if (getIdNum().length() >= 16) {
                    if (!TextUtils.isEmpty(getIdNum())) {
                        if (idNum.getText().toString().length() != 18) {
                            setIdCardErrorTip("身份证号格式不正确");
                            return;
                        }
                        // The input is uppercased so that an entry ending in a lowercase letter is
                        // checked the same way as in the click handler.
                        if (!IDVerifyUtil.judgeId(getIdNum().toUpperCase())) {
                            setIdCardErrorTip("身份证号格式不正确");
                        } else {
                            setIdCardErrorTip("");
                        }
                    } else {
                        setIdCardErrorTip("身份证号格式不正确");
                    }
                } else {
                    setIdCardErrorTip("");
                }
            }
        });
        // Verification runs in order: name present, ID present, ID length, ID checksum. The first
        // failure sets the field tip, shows a toast and stops, so no request is sent.
        findViewById(RUtil.id("btn_certification")).setOnClickListener(v -> {
            //点击实名开始
            YXNotifier.getInstance().getEventNotifier().onClickRealNameVerifyBtn();
            // The smrz analytics event is reported at most once. The cached flag is set right
            // after reporting, and the event is only sent when the first-open flag is set.
            if (CacheHelper.getCache().getFirstOpenGame() && !CacheHelper.getCache().getFirstClickAuthentication()) {
                AnalysisHelper.getInstance().onEventReport("smrz");
                CacheHelper.getCache().setFirstClickAuthentication(true);
            }
            // Both tips are cleared first, so only the failure found in this click stays visible.
            setIdCardErrorTip("");
            setRealNameErrorTip("");
            if (TextUtils.isEmpty(getRealName())) {
                setRealNameErrorTip(RUtil.string("sdk7477_verify_id_name_err_tips"));
                showToast(RUtil.string("sdk7477_verify_id_name_err_tips"));
                return;
            }
            if (TextUtils.isEmpty(getIdNum())) {
                setIdCardErrorTip(RUtil.string("sdk7477_verify_id_num_null_tips"));
                showToast(RUtil.string("sdk7477_verify_id_num_null_tips"));
                return;
            }

            // The length is checked before judgeId, so judgeId only ever receives 18-character
            // input.
            if (getIdNum().length() != 18) {
                setIdCardErrorTip(RUtil.string("sdk7477_verify_id_num_format_18_err_tips"));
                showToast(RUtil.string("sdk7477_verify_id_num_format_18_err_tips"));
                return;
            }
            if (!IDVerifyUtil.judgeId(getIdNum().toUpperCase())) {
                setIdCardErrorTip(RUtil.string("sdk7477_verify_id_num_format_err_tips"));
                showToast(RUtil.string("sdk7477_verify_id_num_format_err_tips"));
                return;
            }
            // Each registration path uses the inputs stored in onCreate. PHONE passes account and
            // password as phone and code, and reads the name and ID itself.
            if (fromTag.equals(REGISTER)) {
                doRegister(account, password, getIdNum(), getRealName());
            } else if (fromTag.equals(PHONE)) {
                doPhoneRegister(account, password);
            } else if (fromTag.equals(ONECLICKREGISTER)) {
                umPhoneRegister(phone, umToken, getRealName(), getIdNum());
            } else {
                // ONECLICKLOGIN, an empty tag and any unknown tag all reach this branch, which
                // binds the ID to the current account.
                bindIdCard(getIdNum(), getRealName());
            }
        });

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The close button is visible only for the REGISTER, PHONE and one-click tags.
                // That makes the last branch the REGISTER path, which returns to RegisterFragment
                // with the same inputs and the IDVERIFY tag.
                if (fromTag.equals(PHONE)) {
                    PhoneLoginFragment fragment = PhoneLoginFragment.newInstance(account, password, IDVERIFY);
                    loadOtherFragment("PhoneLoginFragment", fragment);
                } else if (fromTag.equals(ONECLICKLOGIN) || fromTag.equals(ONECLICKREGISTER)) {
                    // The host activity is finished and the one-click login page is reopened in
                    // its place.
                    requireActivity().finish();
                    UmengVerifyHelper.getInstance().openOneClickLoginPage(getContext(), null);
                } else {
                    RegisterFragment fragment = RegisterFragment.newInstance(account, password, IDVERIFY);
                    loadOtherFragment("RegisterFragment", fragment);
                }
            }
        });
        exitLoginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The account is switched through the SDK before the host activity is finished.
                WelfareH5SDK.getSDK().switchAccount(requireActivity());
                requireActivity().finish();
            }
        });
        // Tapping the background only hides the keyboard and does not clear any tip.
        findViewByIdStr("id_verify_bg").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击空白处隐藏键盘
                KeyBoardUtil.hideSystemKeyBoard(getActivity(), v);
            }
        });
    }

    @Override
    protected void initData() {
        // The flag is set only when the host is a BaseFragmentActivity; other hosts are left
        // unchanged.
        if (requireActivity() instanceof BaseFragmentActivity) {
            ((BaseFragmentActivity) requireActivity()).isInterceptDown = true;
        }
    }

    private void setRealNameErrorTip(int resId) {
        realNameErrorTipTv.setText(resId);
        realNameErrorTipTv.setVisibility(View.VISIBLE);
    }

    /**
     * An empty message hides the tip with INVISIBLE rather than GONE, so the layout keeps its
     * space and the fields do not shift.
     */
    private void setRealNameErrorTip(String msg) {
        if (TextUtils.isEmpty(msg)) {
            realNameErrorTipTv.setVisibility(View.INVISIBLE);
        } else {
            realNameErrorTipTv.setText(msg);
            realNameErrorTipTv.setVisibility(View.VISIBLE);
        }
    }

    private void setIdCardErrorTip(int resId) {
        idCardErrorTipTv.setText(resId);
        idCardErrorTipTv.setVisibility(View.VISIBLE);
    }

    private void setIdCardErrorTip(String msg) {
        if (TextUtils.isEmpty(msg)) {
            idCardErrorTipTv.setVisibility(View.INVISIBLE);
        } else {
            idCardErrorTipTv.setText(msg);
            idCardErrorTipTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Both getters trim the text, so input made only of spaces counts as empty in every check.
     */
    public String getRealName() {
        return realName.getText().toString().trim();
    }

    public String getIdNum() {
        return idNum.getText().toString().trim();
    }


    /**
     * A loading dialog is shown before the request and dismissed in both callbacks. On success the
     * account and password are saved for auto-login and the login status is set before
     * loginSuccess.
     */
    private void doRegister(String account, String password, String idCard, String realName) {
        LogUtils.d("doRegister() : account = [" + account + "], password = [***], idCard = [" + idCard + "], realName = [" + realName + "]");
        Dialog loading = DialogUtils.createLoadingDialog(getContext());
        loading.show();
        new WelfareController().accountRegister(getContext(), account, password, idCard, realName, new WelfareController.ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.i("注册成功！ " + loginResult.toString());
                loading.dismiss();
                AutoLoginUtil.saveAccountInfo(requireActivity(), account, password);
                CacheHelper.getCache().setLoginStatus(CacheHelper.LoginStatus.REGISTER_ACCOUNT);
                loginSuccess(loginResult);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.i("注册失败 code " + code + " msg " + msg);
                loading.dismiss();
                // On failure the game is told the login failed, and the server message is shown
                // both as a toast and under the ID field.
                GameHelper.getGameHelper().loginFailed(msg);
                showToast(getContext(), msg);
                setIdCardErrorTip(msg);
            }
        });
    }

    private void doPhoneRegister(String phone, String code) {
        LogUtils.d("doPhoneRegister() called with: phone = [" + phone + "], code = [" + code + "]");
        Dialog loading = DialogUtils.createLoadingDialog(getContext());
        loading.show();
        // This passes the phone number, the code, the current name and ID, and checkNext. On
        // success the phone is saved both through SavePhoneAccountUtil and under SP_PHONE_NUM
        // before loginSuccess.
        new WelfareController().phoneRegister(getContext(), phone, code, getIdNum(), getRealName(), checkNext, new WelfareController.ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.i("注册成功！ " + loginResult.toString());
                loading.dismiss();
                SavePhoneAccountUtil.savePhoneInfo(requireActivity(), phone);
                CacheHelper.getCache().setLoginStatus(CacheHelper.LoginStatus.REGISTER_PHONE);
                SPUtil.save(requireActivity(), "SP_PHONE_NUM", phone);
                loginSuccess(loginResult);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.i("注册失败 code " + code + " msg " + msg);
                loading.dismiss();
                GameHelper.getGameHelper().loginFailed(msg);
                // Unlike doRegister, a failure here shows the message only as the ID-field tip,
                // with no toast.
                setIdCardErrorTip(msg);
            }
        });
    }

    /**
     * No loading dialog is shown here. On success a toast is shown and getUserInfo decides whether
     * the screen closes, and a failure only shows the message under the ID field.
     */
    private void bindIdCard(String idCard, String realName) {
        LogUtils.d("bindIdCard() idCard: " + idCard + " realName: " + realName);
        controller.bindIdCard(getContext(), idCard, realName, new WelfareController.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                LogUtils.i("实名认证成功 " + o.toString());
                showToast(getContext(), "实名认证成功！");
                getUserInfo();
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.e("实名认证失败 code " + code + " msg " + msg);
                setIdCardErrorTip(msg);
            }
        });
    }

    /**
     * This runs after a successful bind or after loginSuccess. The refreshed user info is cached
     * before the screen closes, and a failure only shows a toast, so the screen stays open.
     */
    private void getUserInfo() {
        controller.getUserInfo(CacheHelper.getCache().getCurrentActivity(), new WelfareController.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                CacheHelper.getCache().setmUserInfo(userInfo);
                // 若from 是一键登录，则认证后弹登录成功
                if (fromTag.equals(ONECLICKLOGIN)) {
                    GameHelper.getGameHelper().loginSuccess(getActivity(), CacheHelper.getCache().getCpLoginBean());
                }
                // With no callback registered the host activity is finished; otherwise the
                // callback takes over and the activity stays open.
                if (bindIdCardCallback == null) {
                    requireActivity().finish();
                } else {
                    bindIdCardCallback.onSuccess();
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(getContext(), "message:" + msg);
            }
        });
    }

    /**
     * Sends the one-click phone and token together with the name and ID. On success it marks
     * UM_ONECLICK_LOGIN_SUCCESS, saves the phone and sets the REGISTER_ONECLICK status before
     * loginSuccess.
     */
    private void umPhoneRegister(String phone, String token, String realName, String idCard) {
        LogUtils.d("phoneRegister() called with: phone = [" + phone + "]");
        Dialog loading = DialogUtils.createLoadingDialog(getContext());
        loading.show();
        controller.phoneRegIdentify(CacheHelper.getCache().getCurrentActivity(), phone, token, realName, idCard, new WelfareController.ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                LogUtils.i("umPhoneRegister 注册成功！ " + loginResult.toString());
                loading.dismiss();
                SavePhoneAccountUtil.savePhoneInfo(requireActivity(), phone);
                SPUtil.save(CacheHelper.getCache().getCurrentActivity(), "UM_ONECLICK_LOGIN_SUCCESS", true);
                CacheHelper.getCache().setLoginStatus(CacheHelper.LoginStatus.REGISTER_ONECLICK);
                loginSuccess(loginResult);
            }

            @Override
            public void onFailed(int code, String msg) {
                LogUtils.i("umPhoneRegister 注册失败 code " + code + " msg " + msg);
                loading.dismiss();
                GameHelper.getGameHelper().loginFailed(msg);
                setIdCardErrorTip(msg);
            }
        });
    }

    /**
     * The token, uid and username are stored both in shared preferences and in the in-memory
     * cache. A login bean for the game is then built and cached, the game is told about the login,
     * and user info is refreshed.
     */
    private void loginSuccess(LoginResult loginResult) {
        SPUtil.save(getContext(), "h5sdk_token", loginResult.token);
        SPUtil.save(getContext(), "h5sdk_uid", loginResult.uid);
        SPUtil.save(getContext(), "h5sdk_username", loginResult.username);
        CacheHelper.getCache().setToken(loginResult.token);
        CacheHelper.getCache().setUid(loginResult.uid);
        CacheHelper.getCache().setUserName(loginResult.username);

        LoginBean cpLoginBean = new LoginBean();
        cpLoginBean.setAuth(loginResult.token);
        cpLoginBean.setUsername(loginResult.username);
        // A non-empty cp_uid takes priority. For example, cp_uid "" with uid "1001" gives "1001",
        // while cp_uid "a7" gives "a7".
        cpLoginBean.setUid(TextUtils.isEmpty(loginResult.cp_uid) ? loginResult.uid : loginResult.cp_uid);
        CacheHelper.getCache().setCpLoginBean(cpLoginBean);
        // 注册成功回调登录
        GameHelper.getGameHelper().loginSuccess(getActivity(), cpLoginBean);
        getUserInfo();
    }

    /**
     * A null context skips the toast with a log line. Posting through a Handler on the main looper
     * lets network callbacks call this from any thread.
     */
    private void showToast(Context context, String msg) {
        if (context == null) {
            LogUtils.d("context 为空，此次toast不执行");
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        };
        handler.sendEmptyMessage(1);
    }

    /**
     * Setting this callback replaces the finish() that getUserInfo otherwise calls after a
     * successful refresh.
     */
    public void setBindIdCardCallback(BindIdCardCallback callback) {
        bindIdCardCallback = callback;
    }

    /**
     * Called with no arguments once the user info has been refreshed and cached.
     */
    public interface BindIdCardCallback {
        void onSuccess();
    }
}
