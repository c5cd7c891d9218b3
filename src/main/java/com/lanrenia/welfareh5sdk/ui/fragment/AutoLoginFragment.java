/*
 * Runs the automatic login screen. It greets a returning user, and once the device-permission
 * callback fires it waits 3 seconds and then tries a login with no user input; the switch button
 * hands off to manual login instead. Message 1 on mHandler calls autoLogin. autoLogin closes the
 * host activity or falls back to manual login unless the login status is NONE, no switch has
 * happened, no other login is running and the cached canLogin flag allows it. On success the
 * token, uid and username are saved with SPUtil, copied into CacheHelper and reported to
 * GameHelper, and getUserInfo then either opens IDVerifyFragment or closes the activity.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.LoginBean;
import com.lanrenia.welfareh5sdk.data.http.LoginResult;
import com.lanrenia.welfareh5sdk.data.http.UserInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.GameHelper;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.activity.BaseFragmentActivity;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

public class AutoLoginFragment extends BaseFragment implements View.OnClickListener {
    private Button switchBtn;
    private TextView switchTv;
    /**
     * Only ever set to true, and it belongs to this instance; once set, this fragment never
     * completes a login.
     */
    private boolean switchedAccount = false;
    /**
     * Static, so it is shared by all instances; it is set at the start of the request and reset to
     * false on each callback path.
     */
    public static boolean isRunningLogin;
    public static BaseFragment createFragment() {
        return new AutoLoginFragment();
    }

    @Override
    protected void initView() {
        switchBtn = findViewByIdStr("btn_switch_account");
        switchTv = findViewByIdStr("tv_switch_account");
        switchBtn.setOnClickListener(this);

        // The greeting appears only if a username was saved by an earlier successful login, under
        // the same key that onSuccess writes; otherwise the layout's own text remains.
        if(!TextUtils.isEmpty(SPUtil.get(CacheHelper.getCache().getCurrentActivity(),"h5sdk_username"))){
            String contentStr="欢迎回来，<font color=\"#FF7D1F\">"+SPUtil.get(CacheHelper.getCache().getCurrentActivity(),"h5sdk_username")+"</font>，登录中...";
            switchTv.setText(Html.fromHtml(contentStr));
        }
        // The 3000 ms timer starts only inside the permission callback, so the auto login waits
        // until that callback runs.
        WelfareH5SDK.getSDK().requestDevicePermission(() -> {
            mHandler.sendEmptyMessageDelayed(1, 3000);
        });
    }

    @Override
    protected void initData() {
        if(requireActivity() instanceof BaseFragmentActivity){
            ((BaseFragmentActivity) requireActivity()).isInterceptDown =true;//是否拦截对界面的操作
        }
    }

    @Override
    protected String getLayoutId() {
        return "login_auto_frag";
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getViewId("btn_switch_account")) {
            if (Util.isClickAllowed()){
                // Removing message 1 stops a pending timer. switchedAccount stops a request already
                // sent from completing the login.
                switchedAccount = true;
                mHandler.removeMessages(1);
                WelfateApi.getApi().login(CacheHelper.getCache().getCurrentActivity(),true);
                if (getActivity() != null) {
                    // Closes the auto-login screen once control has passed to manual login.
                    getActivity().finish();
                }
            }
        }
    }


    /**
     * Bound to the main looper, so autoLogin and the UI calls it makes run on the main thread
     * whichever thread sent the message.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                synchronized (this.getClass()) {
                    autoLogin();
                }
            }
        }
    };

    public void autoLogin() {
        // Any status other than NONE means no auto login is wanted, so the screen just closes.
        if (CacheHelper.getCache().getLoginStatus() != CacheHelper.LoginStatus.NONE) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // No finish here, because onClick already closed the activity when it set this flag.
        if (switchedAccount) {
            return;
        }
        if (isRunningLogin) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // canLogin is a string, and only null, empty or exactly "false" blocks the login; any
        // other text, such as "true" or "0", goes on. When blocked, IS_AUTO_LOGIN is saved as
        // false and the flow falls back to manual login.
        if (TextUtils.isEmpty(CacheHelper.getCache().getCanLogin()) || CacheHelper.getCache().getCanLogin().equals("false")) {
            showToast("SDK未初始化完成，请稍等片刻...");
            SPUtil.save(getContext(),"IS_AUTO_LOGIN",false);
            WelfateApi.getApi().login(CacheHelper.getCache().getCurrentActivity(),true);
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // Set before the request is sent, so a second message or instance that reaches autoLogin
        // in the meantime closes instead of sending a duplicate request.
        isRunningLogin = true;
        controller.autoLogin(CacheHelper.getCache().getCurrentActivity(), new WelfareController.ResultCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult loginResult) {
                // The user switched accounts while the request was in flight: the result is
                // dropped, nothing is saved, and IS_AUTO_LOGIN is cleared.
                if (switchedAccount) {
                    isRunningLogin = false;
                    SPUtil.save(CacheHelper.getCache().getCurrentActivity(),"IS_AUTO_LOGIN",false);
                    return;
                }
                // h5sdk_username saved here is what initView reads to greet the user on a later
                // launch.
                SPUtil.save(CacheHelper.getCache().getCurrentActivity(), "h5sdk_token", loginResult.token);
                SPUtil.save(CacheHelper.getCache().getCurrentActivity(), "h5sdk_uid", loginResult.uid);
                SPUtil.save(CacheHelper.getCache().getCurrentActivity(), "h5sdk_username", loginResult.username);

                CacheHelper.getCache().setToken(loginResult.token);
                CacheHelper.getCache().setUid(loginResult.uid);
                CacheHelper.getCache().setUserName(loginResult.username);
                CacheHelper.getCache().setLoginStatus(CacheHelper.LoginStatus.LOGIN);
                getUserInfo();
                //回调
                LoginBean loginBean = new LoginBean();
                loginBean.setAuth(loginResult.token);
                loginBean.setUsername(loginResult.username);
                // cp_uid is used when it is non-empty; for example, uid "100" with cp_uid "" gives
                // "100", while cp_uid "g9" gives "g9".
                String uid = TextUtils.isEmpty(loginResult.cp_uid) ? loginResult.uid : loginResult.cp_uid;
                loginBean.setUid(uid);

                CacheHelper.getCache().setCpLoginBean(loginBean);
                GameHelper.getGameHelper().loginSuccess(CacheHelper.getCache().getCurrentActivity(), loginBean);
                isRunningLogin = false;
            }

            @Override
            public void onFailed(int code, String msg) {
                // Cleared before the switch check, so it ends up false on every failure path.
                SPUtil.save(CacheHelper.getCache().getCurrentActivity(),"IS_AUTO_LOGIN",false);
                if (switchedAccount) {
                    isRunningLogin = false;
                    return;
                }
                showToast(msg);
                WelfateApi.getApi().login(CacheHelper.getCache().getCurrentActivity(),true);

                isRunningLogin = false;
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    private void getUserInfo() {
        controller.getUserInfo(CacheHelper.getCache().getCurrentActivity(), new WelfareController.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo info) {
                CacheHelper.getCache().setmUserInfo(info);
                // Opens IDVerifyFragment only when the switch is on and id_card is null or empty,
                // keeping the activity open for verification; in every other case the activity
                // finishes.
                if(CacheHelper.getCache().getSwitchBean().isLogin_fcm()){
                    //如果开关展示实名界面
                    if(info.id_card==null||info.id_card.equals("")||info.id_card.length()<1){
                        //开关打开且未实名
                        loadOtherFragment("IDVerifyFragment",new IDVerifyFragment());
                    }else {
                        //开关打开但已实名
                        requireActivity().finish();
                    }
                }else {
                    //如果开关隐藏实名界面
                    requireActivity().finish();
                }
            }

            @Override
            public void onFailed(int code, String message) {
                // The login itself has succeeded: a toast, and the screen closes.
                showToast("message:"+message);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面关闭后不再自动登录
        mHandler.removeMessages(1);
    }
}
