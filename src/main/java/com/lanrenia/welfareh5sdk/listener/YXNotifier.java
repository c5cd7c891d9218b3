/*
 * Process-wide registry of the callbacks the SDK uses to notify the host: one lazily created
 * instance holds a policy, pay, login, logout, exit and event listener, each replaced by its
 * setter and read back by its getter. Only the event listener has a default, an implementation
 * that just logs each event name, so getEventNotifier returns non-null unless null is set. The
 * other getters return null until set, and callers must check. The fields are plain, with no
 * locking around the setters.
 */
package com.lanrenia.welfareh5sdk.listener;

import com.lanrenia.welfareh5sdk.utils.LogUtils;

public class YXNotifier {

    /**
     * volatile lets the double-checked lock below publish a fully built instance to other threads.
     */
    private static volatile YXNotifier INSTANCE;

    public static YXNotifier getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (INSTANCE == null) {
            synchronized (YXNotifier.class) {
                if (INSTANCE == null) {
                    INSTANCE = new YXNotifier();
                }
            }
        }
        return INSTANCE;
    }

    private PolicyListener policyListener;
    public PolicyListener getPolicyListener() {
        return policyListener;
    }

    public void setPolicyListener(PolicyListener l) {
        this.policyListener = l;
    }

    /* 支付回调通知 */
    private PayNotifier payNotifier;

    public PayNotifier getPayNotifier() {
        return payNotifier;
    }

    public void setPayNotifier(PayNotifier payNotifier) {
        this.payNotifier = payNotifier;
    }

    private LoginNotifier loginNotifier;

    public LoginNotifier getLoginNotifier() {
        return loginNotifier;
    }

    public void setLoginNotifier(LoginNotifier loginNotifier) {
        this.loginNotifier = loginNotifier;
    }

    private LogoutNotifier logoutNotifier;

    public LogoutNotifier getLogoutNotifier() {
        return logoutNotifier;
    }

    public void setLogoutNotifier(LogoutNotifier logoutNotifier) {
        this.logoutNotifier = logoutNotifier;
    }

    private ExitNotifier exitNotifier;

    public ExitNotifier getExitNotifier() {
        return exitNotifier;
    }

    public void setExitNotifier(ExitNotifier exitNotifier) {
        this.exitNotifier = exitNotifier;
    }

    /**
     * Events fired before the host registers its own notifier are logged by this default rather
     * than dropped; setEventNotifier replaces it entirely.
     */
    private EventNotifier eventNotifier = new EventNotifier() {

        @Override
        public void onInitSuccess() {
            LogUtils.e("onInitSuccess");
        }

        @Override
        public void onShowOneClickLoginUi() {
            LogUtils.e("onShowOneClickLoginUi");
        }

        @Override
        public void onShowLoginUi() {
            LogUtils.e("onShowLoginUi");
        }

        @Override
        public void onClickOneClickRegisterBtn() {
            LogUtils.e("onClickOneClickRegisterBtn");
        }

        @Override
        public void onClickAccountLoginBtn() {
            LogUtils.e("onClickAccountLoginBtn");
        }

        @Override
        public void onClickPhoneLoginBtn() {
            LogUtils.e("onClickPhoneLoginBtn");
        }

        @Override
        public void onClickNowLoginBtn() {
            LogUtils.e("onClickNowLoginBtn");
        }

        @Override
        public void onClickAgreeUserAgreement() {
            LogUtils.e("onClickAgreeUserAgreement");
        }

        @Override
        public void onClickDenyUserAgreement() {
            LogUtils.e("onClickDenyUserAgreement");
        }

        @Override
        public void onClickRealNameVerifyBtn() {
            LogUtils.e("onClickRealNameVerifyBtn");
        }

        @Override
        public void onShowAccountPasswordUi() {
            LogUtils.e("onShowAccountPasswordUi");
        }

        @Override
        public void onAgreeDevicePermission() {
            LogUtils.e("onAgreeDevicePermission");
        }

        @Override
        public void onDenyDevicePermission() {
            LogUtils.e("onDenyDevicePermission");
        }

        @Override
        public void onAgreeFilePermission() {
            LogUtils.e("onAgreeFilePermission");
        }

        @Override
        public void onDenyFilePermission() {
            LogUtils.e("onDenyFilePermission");
        }
    };
    public EventNotifier getEventNotifier() {
        return eventNotifier;
    }

    /**
     * Passing null removes the logging default too, after which getEventNotifier returns null.
     */
    public void setEventNotifier(EventNotifier eventNotifier) {
        this.eventNotifier = eventNotifier;
    }
}
