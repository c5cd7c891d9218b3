/*
 * Drives a phone-number and SMS-code login screen. initView binds the views, sets them from server
 * switch flags, attaches validation to focus changes, builds the history-number popup and prefills
 * the number. The get-code button validates the number, asks for policy agreement if needed,
 * checks the number's state on the server, then sends an SMS and starts a countdown. The login
 * button repeats the checks and needs a code to have been requested. It then either verifies the
 * code and opens identity verification, or logs in. A successful login stores the session in
 * preferences and the in-memory cache, reports it to GameHelper, and fetches user info to decide
 * whether to open identity verification or finish the activity.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.LoginBean;
import com.lanrenia.welfareh5sdk.data.PhoneCodeCheckBean;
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
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.SavePhoneAccountUtil;
import com.lanrenia.welfareh5sdk.utils.Util;
import com.lanrenia.welfareh5sdk.utils.VerifyCDT;

import java.util.List;

/**
 * A single click listener serves every clickable view, and onClick tells them apart by comparing
 * view ids resolved from resource names.
 */
public class PhoneLoginFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Bundle keys for newInstance. PHONE is also reused as the tag handed to IDVerifyFragment, and
     * IDVERIFY is the tag value that makes initPhoneInfo restore the passed number and code.
     */
    private static final String PHONE = "PHONE";
    private static final String CODE = "CODE";
    private static final String FORMTAG = "FORMTAG";
    private static final String IDVERIFY = "IDVERIFY";

    private TextView policyTv;
    private Button phoneLoginBtn;
    private TextView switchRegisterTv;
    private TextView getCodeTv;
    private EditText phoneNumberEt, codeEt;
    private ImageView phoneClearIv, codeClearIv, phoneHistoryIv;
    private CheckBox isAgreeCb;
    private TextView phoneNumberTips, codeTips;

    private FrameLayout accountLl;
    /**
     * Holds at most 10 stored numbers, as a subList view of what SavePhoneAccountUtil returns.
     * Each call to updateHistoryAccList replaces it.
     */
    private List<String> list;
    private ListPopupWindow listPopupWindow;
    private HistoryAccountListAdapter historyAccountListAdapter;
    private FrameLayout oneClickLoginFl;
    /**
     * Created lazily on the first request and then reused by sendSMSCheck and idVerify. Every
     * callback path that ends a request dismisses it.
     */
    private Dialog loading;
    /**
     * Built once, on the first code request, with a 60,000 ms total and 1,000 ms ticks, and bound
     * to the number, code and get-code views.
     */
    private VerifyCDT mVerifyCDT;
    /**
     * All three stay null when the fragment is created without arguments.
     */
    private String phone, code, fromTag;



    /**
     * The phone and code values only reach the input fields when formTag equals IDVERIFY; for any
     * other tag they are read but not shown.
     */
    public static PhoneLoginFragment newInstance(String phone, String code, String formTag) {
        Bundle args = new Bundle();
        args.putString(PHONE, phone);
        args.putString(CODE, code);
        args.putString(FORMTAG, formTag);
        PhoneLoginFragment f = new PhoneLoginFragment();
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built with the plain constructor has no arguments, so the fields stay null
        // and later checks treat the null tag as not coming from identity verification.
        if (getArguments() != null) {
            phone = getArguments().getString(PHONE);
            code = getArguments().getString(CODE);
            fromTag = getArguments().getString(FORMTAG);
        }
    }

    @Override
    protected String getLayoutId() {
        return "login_phone_frag";
    }

    @Override
    protected void initView() {
        // Stretches the host activity's window to full screen on both axes each time the views are
        // initialised.
        getActivity().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        policyTv = findViewByIdStr("tv_phone_login_user_protocol");
        phoneLoginBtn = findViewByIdStr("btn_phone_login");
        switchRegisterTv = findViewByIdStr("tv_switch_account_register");
        getCodeTv = findViewByIdStr("tv_phone_login_get_code");
        phoneNumberEt = findViewByIdStr("et_phone_login_number");
        codeEt = findViewByIdStr("et_phone_login_code");
        phoneClearIv = findViewByIdStr("iv_login_phone_clear");
        codeClearIv = findViewByIdStr("iv_login_phone_code_clear");
        phoneHistoryIv = findViewByIdStr("iv_login_phone_history");
        phoneNumberTips = findViewByIdStr("tv_phone_number_tips");
        codeTips = findViewByIdStr("tv_code_tips");
        accountLl = findViewByIdStr("ll_account");
        oneClickLoginFl = findViewByIdStr("fl_switch_oneclick_login");

        policyTv.setOnClickListener(this);
        phoneLoginBtn.setOnClickListener(this);
        switchRegisterTv.setOnClickListener(this);
        getCodeTv.setOnClickListener(this);
        phoneClearIv.setOnClickListener(this);
        codeClearIv.setOnClickListener(this);
        phoneHistoryIv.setOnClickListener(this);
        oneClickLoginFl.setOnClickListener(this);

        // The order matters. initPhoneInfo runs before setInitialAccount, which skips prefilling
        // when the tag is IDVERIFY so the restored values survive, and accountLl must already be
        // bound because the history popup anchors to it.
        initPhoneInfo();
        initServiceIv();
        initUserProtocol();
        initErrTipsTv();
        initHistoryListPopWindow(accountLl);
        initOneClickLoginBtn();
        setInitialAccount();
    }

    private void initOneClickLoginBtn() {
        // The one-click login entry is shown or removed purely from the cached server switch flag.
        boolean isSwitch = CacheHelper.getCache().getSwitchBean().isPhone_one_click_login_switch();
        if(isSwitch){
            oneClickLoginFl.setVisibility(View.VISIBLE);
        }else{
            oneClickLoginFl.setVisibility(View.GONE);
        }
    }

    private void initPhoneInfo() {
        // Only the identity-verification return path fills both fields; other entries leave them
        // empty here.
        if (!TextUtils.isEmpty(fromTag) && fromTag.equals(IDVERIFY)){
            phoneNumberEt.setText(phone);
            codeEt.setText(code);
        }
    }

    @Override
    protected void initData() {
    }

    private void initServiceIv() {
        // Only the layout matching the current orientation is made visible and wired, and onClick
        // accepts either id.
        boolean isPortrait = Util.isPortrait(requireActivity());
        if (isPortrait) {
            LinearLayout serviceLl = findViewByIdStr("sdk7477_service_portrait_ll");
            serviceLl.setVisibility(View.VISIBLE);
            serviceLl.setOnClickListener(this);
        } else {
            LinearLayout serviceLl = findViewByIdStr("sdk7477_service_landscape_ll");
            serviceLl.setVisibility(View.VISIBLE);
            serviceLl.setOnClickListener(this);
        }
    }

    private void initUserProtocol() {
        isAgreeCb = findViewByIdStr("cb_protocol");
        // The box starts checked when the switch is false and unchecked when it is true, so the
        // flag is applied inverted.
        isAgreeCb.setChecked(!CacheHelper.getCache().getSwitchBean().isUser_ticked_switch());
    }

    private void initErrTipsTv() {
        phoneNumberEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // This listener runs on both focus gain and focus loss, so an empty number shows
                // the prompt even when the field first gets focus.
                if(phoneNumberEt == null || phoneNumberEt.getText() == null || TextUtils.isEmpty(getPhoneNumber())){
                    phoneNumberTips.setText(RUtil.string("sdk7477_login_input_account_phone_tips"));
                    phoneNumberTips.setVisibility(View.VISIBLE);
                    return;
                }

                // Only a minimum length is enforced: "1380013800" (10 characters) is rejected
                // here, while 12 characters or non-digits pass on to the server check.
                if(getPhoneNumber().length() < 11){
                    phoneNumberTips.setText(RUtil.string("sdk7477_phone_input_number_format_error_tips"));
                    phoneNumberTips.setVisibility(View.VISIBLE);
                    showToast(RUtil.string("sdk7477_phone_input_number_format_error_tips"));
                    return;
                }

                // The server is queried only when the field loses focus with at least 11
                // characters.
                if(!hasFocus){
                    WelfateApi.getApi().checkPhoneState(requireActivity(), getPhoneNumber(), new WelfareController.ResultCallback<BaseData>() {
                        @Override
                        public void onSuccess(BaseData data) {
                            phoneNumberTips.setVisibility(View.INVISIBLE);
                        }

                        @Override
                        public void onFailed(int code, String message) {
                            // Failure code 2 is treated like success and hides the tip, matching
                            // sendSMSCheck and idVerify, where code 2 also lets the flow continue.
                            // Code 3 shows the banned text, and any other code shows the server's
                            // message.
                            if(code == 2){
                                phoneNumberTips.setVisibility(View.INVISIBLE);
                            }else if(code == 3){
                                phoneNumberTips.setText(RUtil.string("sdk7477_login_input_account_banned"));
                                phoneNumberTips.setVisibility(View.VISIBLE);
                            }else {
                                phoneNumberTips.setText(message);
                                phoneNumberTips.setVisibility(View.VISIBLE);
                            }
                        }
                    });
                }
            }
        });

        codeEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The tip depends on the phone number field, not the code field: it appears
                // whenever the number is empty.
                if(TextUtils.isEmpty(getPhoneNumber())){
                    codeTips.setText(RUtil.string("sdk7477_login_input_account_phone_code_tips"));
                    codeTips.setVisibility(View.VISIBLE);
                }else{
                    codeTips.setVisibility(View.INVISIBLE);
                }
            }
        });
    }

    @Override
    public boolean onActivityBackPressed() {
        // Does no back-press handling of its own and reports false.
        return false;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == getViewId("tv_phone_login_user_protocol")) {
            loadOtherFragment("WebPopupFragment", WebPopupFragment.createFragment("用户服务协议及隐私保护政策",
                    CacheHelper.getCache().getAppInfo().getPolicy_url()));
        } else if (id == getViewId("tv_switch_account_register")) {
            // Both notifier events fire on every click. Each analytics event is sent at most once,
            // and only while the first-open-game flag is set, because its stored flag is set right
            // after reporting.
            YXNotifier.getInstance().getEventNotifier().onClickOneClickRegisterBtn();
            YXNotifier.getInstance().getEventNotifier().onClickAccountLoginBtn();
            if (CacheHelper.getCache().getFirstOpenGame() && !CacheHelper.getCache().getFirstOpenRegister()) {
                AnalysisHelper.getInstance().onEventReport("yjzc");
                CacheHelper.getCache().setFirstOpenRegister(true);
            }
            if(CacheHelper.getCache().getFirstOpenGame() && !CacheHelper.getCache().getFirstClickAccountLogin()){
                AnalysisHelper.getInstance().onEventReport("zhdl");
                CacheHelper.getCache().setFirstClickAccountLogin(true);
            }
            loadOtherFragment("RegisterFragment", new RegisterFragment());
        } else if (id == getViewId("tv_phone_login_get_code")) {
            // Rapid repeat clicks are dropped before any validation runs.
            if (!Util.isClickAllowed()) {
                return;
            }

            // Uses the same checks as the focus listener, but also shows a toast, because the
            // click may come without any focus change.
            if(phoneNumberEt == null || phoneNumberEt.getText() == null || TextUtils.isEmpty(getPhoneNumber())){
                phoneNumberTips.setText(RUtil.string("sdk7477_login_input_account_phone_tips"));
                phoneNumberTips.setVisibility(View.VISIBLE);
                showToast(RUtil.string("sdk7477_login_input_account_phone_tips"));
                return;
            }

            if(getPhoneNumber().length() < 11){
                phoneNumberTips.setText(RUtil.string("sdk7477_phone_input_number_format_error_tips"));
                phoneNumberTips.setVisibility(View.VISIBLE);
                showToast(RUtil.string("sdk7477_phone_input_number_format_error_tips"));
                return;
            }

            // A passing number clears any earlier tip before the agreement check.
            phoneNumberTips.setVisibility(View.INVISIBLE);

            // 协议
            if(isAgreeCb != null && isAgreeCb.isChecked()){
                // With agreement already given the code is requested at once. Otherwise the
                // dialog's callback ticks the box, so later clicks skip the dialog, and then
                // sends.
                sendSMSCheck();
            }else{
                PolicyAgreeDialog dialog = new PolicyAgreeDialog(requireActivity(), () -> {
                    isAgreeCb.setChecked(true);
                    sendSMSCheck();
                });
                dialog.show();
            }
        } else if (id == getViewId("btn_phone_login")) {
            // The event and analytics report fire before the throttle and validation, so they are
            // recorded even for clicks that are later rejected.
            YXNotifier.getInstance().getEventNotifier().onClickNowLoginBtn();
            if(CacheHelper.getCache().getFirstOpenGame() && !CacheHelper.getCache().getFirstClickLogin()){
                AnalysisHelper.getInstance().onEventReport("ljdl");
                CacheHelper.getCache().setFirstClickLogin(true);
            }
            LogUtils.e("login");

            if (!Util.isClickAllowed()) {
                return;
            }

            if(phoneNumberEt == null || phoneNumberEt.getText() == null || TextUtils.isEmpty(getPhoneNumber())){
                phoneNumberTips.setText(RUtil.string("sdk7477_login_input_account_phone_tips"));
                phoneNumberTips.setVisibility(View.VISIBLE);
                showToast(RUtil.string("sdk7477_login_input_account_phone_tips"));
                return;
            }

            if(getPhoneNumber().length() < 11){
                phoneNumberTips.setText(RUtil.string("sdk7477_phone_input_number_format_error_tips"));
                phoneNumberTips.setVisibility(View.VISIBLE);
                showToast(RUtil.string("sdk7477_phone_input_number_format_error_tips"));
                return;
            }

            if(codeEt == null || codeEt.getText() == null || TextUtils.isEmpty(getCode())){
                codeTips.setText(RUtil.string("sdk7477_login_input_account_phone_code_tips"));
                codeTips.setVisibility(View.VISIBLE);
                showToast(RUtil.string("sdk7477_login_input_account_phone_code_tips"));
                return;
            }

            // isSendSMS is set by sendSMSCheck once the phone check passes, so login stays blocked
            // until a code has been requested in this fragment instance. A new instance starts
            // with it false, even if the fields were restored.
            if(!isSendSMS){
                codeTips.setText(RUtil.string("sdk7477_login_send_phone_code_tips"));
                codeTips.setVisibility(View.VISIBLE);
                showToast(RUtil.string("sdk7477_login_send_phone_code_tips"));
                return;
            }

            phoneNumberTips.setVisibility(View.INVISIBLE);
            codeTips.setVisibility(View.INVISIBLE);

            // 协议
            if(isAgreeCb != null && isAgreeCb.isChecked()){
                // Same agreement gate as the get-code branch, but leading into the login flow.
                idVerify();
            }else{
                PolicyAgreeDialog dialog = new PolicyAgreeDialog(requireActivity(), () -> {
                    isAgreeCb.setChecked(true);
                    idVerify();
                });
                dialog.show();
            }

        } else if (id == getViewId("iv_login_phone_clear")) {
            phoneNumberEt.setText("");
        } else if (id == getViewId("iv_login_phone_history")) {
            showHistoryListPopupWindow();
        } else if (id == getViewId("iv_login_phone_code_clear")) {
            codeEt.setText("");
        } else if (id == getViewId("sdk7477_service_landscape_ll")
                || id == getViewId("sdk7477_service_portrait_ll")) {
            loadOtherFragment("WebPopupFragment",
                    WebPopupFragment.createFragment("客服", CacheHelper.getCache().getAppInfo().getKf_url()));
        } else if(id == getViewId("fl_switch_oneclick_login")){
            // When the one-click page reports it has finished, the whole host activity is closed.
            UmengVerifyHelper.getInstance().openOneClickLoginPage(getContext(), new UmengVerifyHelper.UmengVerifyListener() {
                @Override
                public void onFinish() {
                    requireActivity().finish();
                }
            });
        }
    }

    /**
     * Depends on initView having bound the field, and trims spaces, so " 13800138000 " counts as
     * 11 characters.
     */
    private String getPhoneNumber(){
        return phoneNumberEt.getText().toString().trim();
    }

    private String getCode(){
        return codeEt.getText().toString().trim();
    }

    // 是否发生过短信
    private boolean isSendSMS = false;

    // 发送短信校验
    private void sendSMSCheck() {
        // loading is reused once created; the show here is paired with a dismiss in every failure
        // path and in sendSMS's callbacks.
        if(loading == null){
            loading = DialogUtils.createLoadingDialog(requireActivity());
        }
        loading.show();
        // Later requests reuse this countdown, so its duration and bound views are fixed at the
        // first request.
        if(mVerifyCDT == null){
            mVerifyCDT = new VerifyCDT(60 * 1000, 1000);
            mVerifyCDT.initWidget(requireActivity(), phoneNumberEt, codeEt, getCodeTv);
        }

        // The phone state decides the SMS type. On success the type is "1" when the register
        // switch is on and "2" otherwise; failure code 2 always sends "2", and any other failure
        // stops here.
        WelfateApi.getApi().checkPhoneState(requireActivity(), getPhoneNumber(),
                new WelfareController.ResultCallback<BaseData>() {
                    @Override
                    public void onSuccess(BaseData data) {
                        // The flag is set before the SMS request returns, so a failed send still
                        // leaves the login button enabled.
                        isSendSMS = true;
                        if(CacheHelper.getCache().getSwitchBean().isRegster_fcm()) {
                            sendSMS("1");
                        }else{
                            sendSMS("2");
                        }
                    }

                    @Override
                    public void onFailed(int code, String message) {
                        if(code == 2){
                            isSendSMS = true;
                            sendSMS("2");
                        }else{
                            // On other failures the flag is left unchanged and no SMS is
                            // requested.
                            loading.dismiss();
                            showToast(message);
                        }
                    }
                });
    }


    // 发送电话验证码
    private void sendSMS(String phoneRegType) {
        // The country prefix is fixed at "+86" whatever number is entered.
        controller.sendSMS(requireActivity(), getPhoneNumber(), phoneRegType,"+86", new WelfareController.ResultCallback<BaseData>() {

            @Override
            public void onSuccess(BaseData data) {
                showToast("发送成功");
                // The countdown starts only after the server confirms the send, so on failure the
                // get-code control stays usable.
                mVerifyCDT.startCDT();
                loading.dismiss();
            }

            @Override
            public void onFailed(int code, String message) {
                loading.dismiss();
                showToast("message:" + message);
            }
        });
    }

    // 开始登录操作（包含检测手机号-校验验证码）
    private void idVerify(){
        if(loading == null){
            loading = DialogUtils.createLoadingDialog(requireActivity());
        }
        loading.show();
        // The state check routes the login. On success with the register switch on, the code is
        // verified first and then leads to identity verification. On success with the switch off,
        // or on code 2, login is called directly. Any other code ends the flow and reports a
        // failed login to GameHelper.
        WelfateApi.getApi().checkPhoneState(requireActivity(), getPhoneNumber(), new WelfareController.ResultCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData data) {
                if(CacheHelper.getCache().getSwitchBean().isRegster_fcm()){
                    phoneCodeCheck();
                }else{
                    login();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                if(code == 2){
                    login();
                }else {
                    loading.dismiss();
                    GameHelper.getGameHelper().loginFailed(message);
                    showToast(message);
                }

            }
        });
    }

    // 校验短信验证码
    private void phoneCodeCheck(){
        // The "1" argument is fixed. On success the number, code, the server's checkNext value and
        // the PHONE tag go to IDVerifyFragment. Both outcomes dismiss the loading dialog.
        controller.phoneCodeCheck(requireActivity(), getPhoneNumber(), getCode(), "1", new WelfareController.ResultCallback<PhoneCodeCheckBean>() {
            @Override
            public void onSuccess(PhoneCodeCheckBean data) {
                loading.dismiss();
                IDVerifyFragment idVerifyFragment = IDVerifyFragment.newPhoneInstance(getPhoneNumber(), getCode(), data.getCheckNext(), PHONE);
                loadOtherFragment("IDVerifyFragment", idVerifyFragment);
            }

            @Override
            public void onFailed(int code, String message) {
                loading.dismiss();
                showToast(message);
            }
        });
    }

    private void login(){
        controller.phoneLogin(requireActivity(), getPhoneNumber(), getCode(), new WelfareController.ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                loading.dismiss();
                showToast("登录成功");
                LogUtils.i(result.toString() + "PhoneLogin=========");
                // The session is written to preferences and to the in-memory cache. The last
                // password is stored as empty and the login status is set to PHONE.
                SPUtil.save(requireActivity(), "h5sdk_token", result.token);
                SPUtil.save(requireActivity(), "h5sdk_uid", result.uid);
                SPUtil.save(requireActivity(), "h5sdk_username", result.username);

                SPUtil.save(requireActivity(), "SP_PHONE_NUM", getPhoneNumber());
                SPUtil.save(requireActivity(), "LAST_LOGIN_ACCOUNT", result.username);
                SPUtil.save(requireActivity(), "LAST_LOGIN_PWD", "");

                CacheHelper.getCache().setToken(result.token);
                CacheHelper.getCache().setUid(result.uid);
                CacheHelper.getCache().setUserName(result.username);
                CacheHelper.getCache().setLoginStatus(CacheHelper.LoginStatus.PHONE);
                // Adds the number to the history list that feeds the popup.
                SavePhoneAccountUtil.savePhoneInfo(requireActivity(), getPhoneNumber());
                // Runs asynchronously, so its callback may open identity verification or finish
                // the activity after loginSuccess below has already been called.
                getUserInfo();

                LoginBean data = new LoginBean();
                data.setAuth(result.token);
                data.setUsername(result.username);
                // The uid given to the game prefers cp_uid: cp_uid "" and uid "1001" give "1001",
                // while cp_uid "77" gives "77".
                data.setUid(TextUtils.isEmpty(result.cp_uid) ? result.uid : result.cp_uid);
                CacheHelper.getCache().setCpLoginBean(data);
                GameHelper.getGameHelper().loginSuccess(getActivity(), data);
            }

            @Override
            public void onFailed(int code, String message) {
                loading.dismiss();
                GameHelper.getGameHelper().loginFailed(message);
                showToast(message);
            }
        });
    }

    private void getUserInfo() {
        // Runs against the cache's current activity rather than this fragment's own activity.
        controller.getUserInfo(CacheHelper.getCache().getCurrentActivity(), new WelfareController.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo data) {
                CacheHelper.getCache().setmUserInfo(data);
                // A null or empty id_card opens identity verification, and any non-empty value
                // closes the login activity.
                if (data.id_card == null ||
                        data.id_card.equals("") ||
                        data.id_card.length() < 1) {
                    loadOtherFragment("IDVerifyFragment", new IDVerifyFragment());
                } else {
                    requireActivity().finish();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                showToast("code:" + code + ", message:" + message);
            }
        });
    }

    // 初始化弹出框
    private void initHistoryListPopWindow(View view) {
        // The list must be loaded before the adapter is built, because the adapter is constructed
        // with it.
        updateHistoryAccList();
        listPopupWindow = new ListPopupWindow(requireActivity());
        listPopupWindow.setAnchorView(view);
        listPopupWindow.setHeight(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setWidth(ListPopupWindow.WRAP_CONTENT);
        listPopupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(requireActivity(), RUtil.color("bg_color"))));
        // Modal, so the popup takes input focus while it is shown.
        listPopupWindow.setModal(true);
        historyAccountListAdapter = new HistoryAccountListAdapter(getContext(), "sdk7477_pop_list_view_item", list,
                delItemClickListener);
        listPopupWindow.setAdapter(historyAccountListAdapter);
        listPopupWindow.setOnItemClickListener(onHistoryAccListClickListener);
    }

    // 显示弹出框
    private void showHistoryListPopupWindow() {
        // Covers the popup not having been built yet, though initView normally builds it.
        if (listPopupWindow == null) {
            initHistoryListPopWindow(accountLl);
        }
        updateHistoryAccList();
        // Reloads from storage on every open, and opens the popup only when at least one number is
        // stored.
        if (list.size() != 0) {
            listPopupWindow.show();
        }
    }

    AdapterView.OnItemClickListener onHistoryAccListClickListener = (parent, view, position, id) -> {
        // Reads from the adapter's own data and moves the cursor to the end of the chosen number.
        phoneNumberEt.setText(historyAccountListAdapter.getData().get(position));
        phoneNumberEt.setSelection(getPhoneNumber().length());
        listPopupWindow.dismiss();
    };

    // 删除一个账号
    HistoryAccountListAdapter.DelItemClickListener delItemClickListener = position -> {
        // Removes the number at that position from storage, then reloads the list. The popup
        // closes when no numbers remain, and the adapter receives the new list.
        SavePhoneAccountUtil.removeAccount(requireActivity(), list.get(position));
        updateHistoryAccList();
        if (list.size() <= 0) {
            listPopupWindow.dismiss();
        }
        historyAccountListAdapter.setData(list);
    };

    // 更新列表
    private void updateHistoryAccList() {
        List<String> accList = SavePhoneAccountUtil.getHistoryList(requireActivity());
        // Caps the list at 10 entries: 14 stored numbers yield the first 10, while 3 yield all 3.
        list = accList.subList(0, accList.size() < 10 ? accList.size() : 10);
    }

    /**
     * Prefills the number saved by the last successful phone login. It runs last in initView, but
     * keeps the number and code passed back from identity verification.
     */
    private void setInitialAccount() {
        LogUtils.i("Regist======33333");
        // A null fromTag counts as not returning from verification, so the saved number is applied
        // in that case.
        if (SPUtil.get(requireActivity(), "SP_PHONE_NUM", "") != "" && !IDVERIFY.equals(fromTag)) {
            phoneNumberEt.setText(SPUtil.get(requireActivity(), "SP_PHONE_NUM"));
        }
    }

}
