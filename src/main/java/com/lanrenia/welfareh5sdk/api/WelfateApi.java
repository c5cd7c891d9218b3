/*
 * A lazily created singleton facade that games call for account, login, payment, notice and task
 * features. Most methods pass their arguments and callback straight to one WelfareController; the
 * rest wrap the callback to store results in CacheHelper, update dialogs and the floating view, or
 * report to YXNotifier. Login picks among auto-login, one-click login and the registration form
 * from saved preferences and the cached switch settings. Notice screens are opened on the main
 * thread through a lazily created Handler.
 */
package com.lanrenia.welfareh5sdk.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.lanrenia.welfareh5sdk.data.CreateOrderResult;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.HomeBottomBitmapBean;
import com.lanrenia.welfareh5sdk.data.HomeInfoBean;
import com.lanrenia.welfareh5sdk.data.NoticeTaskBean;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.RedRewardBean;
import com.lanrenia.welfareh5sdk.data.http.BaseData;
import com.lanrenia.welfareh5sdk.data.http.NoticeBean;
import com.lanrenia.welfareh5sdk.data.http.UserInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.helper.FloatHelper;
import com.lanrenia.welfareh5sdk.helper.GameHelper;
import com.lanrenia.welfareh5sdk.helper.NoticeHelper;
import com.lanrenia.welfareh5sdk.helper.UmengVerifyHelper;
import com.lanrenia.welfareh5sdk.listener.InitListener;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.fragment.AutoLoginFragment;
import com.lanrenia.welfareh5sdk.utils.EmulatorUtil;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

import java.util.ArrayList;
import java.util.List;

/**
 * 给游戏提供的API
 */
public class WelfateApi {
    /**
     * Public and volatile; getApi fills it with double-checked locking, so one instance is created
     * even when threads race.
     */
    public static volatile WelfateApi api;

    public static WelfateApi getApi() {
        if (api == null) {
            synchronized (WelfateApi.class) {
                if (api == null) {
                    api = new WelfateApi();
                }
            }
        }
        return api;
    }

    /**
     * Shared by every call on this instance, so all requests go through the same controller.
     */
    private WelfareController controller = new WelfareController();

    public void getAppInfo(Context context, WelfareController.ResultCallback resultCallback) {
        controller.getAppInfo(context, resultCallback);
    }

    /**
     * A success replaces the cached home info and builds its bottom bitmap list; a failure is
     * ignored and the cache keeps its previous value.
     */
    public void getHomeInfo(Context context) {
        controller.getHomeInfo(context, new WelfareController.ResultCallback<HomeInfoBean>() {
            @Override
            public void onSuccess(HomeInfoBean homeInfoBean) {
                CacheHelper.getCache().setHomeInfoBean(homeInfoBean);
                saveBottomBitmap(homeInfoBean);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    /**
     * Builds one bitmap bean per bottom entry, at the same index. The icon fields are set only
     * when each getUrlBitmap callback runs, so the list stored in the cache may hold beans whose
     * bitmaps are still empty if those callbacks come later.
     */
    private void saveBottomBitmap(HomeInfoBean homeInfoBean) {
        ArrayList<HomeBottomBitmapBean> list = new ArrayList<>();
        for (int i = 0; i < homeInfoBean.getBottom().size(); i++) {
            HomeInfoBean.InfoBean bean = homeInfoBean.getBottom().get(i);
            HomeBottomBitmapBean bitmapBean = new HomeBottomBitmapBean();
            Util.getUrlBitmap(bean.getIcon(), bitmap -> {
                bitmapBean.icon = bitmap;
            });
            Util.getUrlBitmap(bean.getChosen_icon(), bitmap -> {
                bitmapBean.chosenIcon = bitmap;
            });
            // The list size equals i at this point, so add(i, ...) appends and keeps the order of
            // getBottom().
            list.add(i, bitmapBean);
        }
        CacheHelper.getCache().setHomeBottomBitmapList(list);
    }

    public void getSwitch(Context context, WelfareController.ResultCallback resultCallback) {
        controller.getSwitch(context, resultCallback);
    }

    public void getWhiteList(Context context, String username, WelfareController.ResultCallback resultCallback) {
        controller.getWhiteList(context, username, resultCallback);
    }

    public void getDeviceBanned(Context context, WelfareController.ResultCallback resultCallback) {
        controller.getDeviceBanned(context, resultCallback);
    }



    public void getAccountState(Context context, WelfareController.ResultCallback resultCallback) {
        controller.getAccountState(context, resultCallback);
    }

    public void getImageBitmap(String url, WelfareController.ResultCallback resultCallback) {
        controller.getImageBitmap(url, resultCallback);
    }

    /**
     * 上报设置
     */
    public void getReportSetting(Context context, WelfareController.ResultCallback resultCallback) {
        controller.reportSetting(context, resultCallback);
    }

    /**
     * 上报国检
     */
    public void getReportCheck(Context context, String cardNo, String name, WelfareController.ResultCallback resultCallback) {
        controller.reportCheck(context, cardNo, name, resultCallback);
    }

    public void gameEvent(Context context, String sdkType, String memberName, GameRoleInfo roleInfo, WelfareController.ResultCallback<Object> resultCallback) {
        controller.gameEvent(context, sdkType, memberName, roleInfo, resultCallback);
    }

    public void login(Context context) {
        login(context, false);
    }

    /**
     * Repeated taps are dropped by isClickAllowed. Any login status other than NONE returns the
     * cached login bean to the game at once and opens no screen.
     */
    public void login(Context context, Boolean isAccountLogin) {
        if (!Util.isClickAllowed())return;
        if (CacheHelper.getCache().getLoginStatus() != CacheHelper.LoginStatus.NONE) {
            //已经登录过则直接走游戏登录回调
            YXNotifier.getInstance().getLoginNotifier().onSuccess(CacheHelper.getCache().getCpLoginBean());
            return;
        }
        openLoginForm(context, isAccountLogin);
    }

    /**
     * Three routes in order: the auto-login screen when the saved IS_AUTO_LOGIN flag is true and
     * this is not an account login; one-click login on a non-emulator when the switch is on and
     * has not yet succeeded; otherwise the registration screen. Example: isAccountLogin true skips
     * auto-login even when the flag is saved.
     */
    private void openLoginForm(Context context, Boolean isAccountLogin) {
        //判断是否需要打开自动登录界面
        if (!isAccountLogin && SPUtil.get(context, "IS_AUTO_LOGIN", false)) {
            Intent intent = new Intent(context, SDKActivity.class);
            intent.putExtra("fragment_tag", "AutoLoginFragment");
            intent.putExtra("cancelable", false);
            intent.putExtra("is_fullscreen", true);
            // Checked after the intent is built but before it starts, so a second request while
            // auto-login runs starts nothing.
            if (AutoLoginFragment.isRunningLogin) {
                LogUtils.d("自动登录正在运行！");
                return;
            }
            context.startActivity(intent);
        } else if (!EmulatorUtil.isEmulator() && CacheHelper.getCache().getSwitchBean().isPhone_one_click_login_switch() && !SPUtil.get(context, "UM_ONECLICK_LOGIN_SUCCESS", false)) {
            UmengVerifyHelper.getInstance().openOneClickLoginPage(context, null);
        } else {
            Intent intent = new Intent(context, SDKActivity.class);
            intent.putExtra("fragment_tag", "RegisterFragment");
            intent.putExtra("cancelable", false);
            intent.putExtra("is_fullscreen", true);
            context.startActivity(intent);
            // Only this branch tells the game that the login screen was shown.
            YXNotifier.getInstance().getEventNotifier().onShowLoginUi();
        }
    }

    public void pay(Activity context, String payType, String rmb, String extraStr, String currency,
                    GameRoleInfo roleInfo, OrderInfo orderInfo, WelfareController.ResultCallback<CreateOrderResult> resultCallback) {

        // All payment fields go to createOrder unchanged, and the result reaches the caller's
        // callback.
        controller.createOrder(context, payType, rmb, extraStr, currency, roleInfo, orderInfo, resultCallback);

    }

    /**
     * 游币支付订单查询
     */
    public void queryOrder(Activity context, String order, GameRoleInfo roleInfo, OrderInfo orderInfo, boolean isReport, boolean isCloseActivity, boolean isNotifier) {
        // The three flags choose the side effects of a successful query: isCloseActivity picks
        // which success dialog is shown, isReport reports the payment through GameHelper, and
        // isNotifier sends the result to the game's pay notifier.
        controller.queryOrder(context, order, new WelfareController.ResultCallback<BaseData>() {
            @Override
            public void onSuccess(BaseData result) {
                DialogHelper.getInstance().hideProgress();
                if (isCloseActivity) {
                    DialogHelper.getInstance().paySuccessAndCloseActivity(context);
                } else {
                    DialogHelper.getInstance().paySuccess(context);
                }
                // Fires the coin payment listener and refreshes the balance on the coin order view
                // only when one is cached.
                CacheHelper.getCache().onCoinPaySuccessListener();
                if (CacheHelper.getCache().getCreateCoinOrderView() != null) {
                    CacheHelper.getCache().getCreateCoinOrderView().updateHandCoinBalance();
                }
                if (isReport) {
                    GameHelper.getGameHelper().paySuccess(context, CacheHelper.getCache().getUid(), CacheHelper.getCache().getmUserInfo().username, orderInfo, roleInfo);
                }
                if (isNotifier) {
                    YXNotifier.getInstance().getPayNotifier().onSuccess(orderInfo.getcPOrderID(), orderInfo.getExtrasParams(), orderInfo.getsPOrderID());
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                // The failure path always closes the activity, whatever isCloseActivity says, and
                // reports to the game only when isNotifier is true.
                if (isNotifier) {
                    YXNotifier.getInstance().getPayNotifier().onFailed(orderInfo.getcPOrderID(), msg, "支付失败");
                }
                DialogHelper.getInstance().hideProgress();
                DialogHelper.getInstance().payFailedAndCloseActivity(context);
            }
        });
    }

    public void openGameNotice(Context context, InitListener initListener) {
        // Only the two-argument onSuccess is acted on; it and onFailed are posted to the main
        // thread because they open a notice or call back into the game.
        controller.getGameNotice(context, new WelfareController.ResultWithOtherParamsCallback<List<NoticeBean>>() {
            @Override
            public void onSuccess(BaseData baseData, List<NoticeBean> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NoticeHelper.getHelper().openNotice(context, baseData.type, list);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // initListener may be null, in which case a failure is silent.
                        if (initListener != null) {
                            initListener.onFailed(code, msg);
                        }
                    }
                });
            }

            @Override
            public void onSuccess(List<NoticeBean> result) {

            }
        });
    }

    /**
     * Passes the coin amount, order and role straight to the controller.
     */
    public void payFlatformGame(Context context, String coinNum, OrderInfo orderInfo, GameRoleInfo roleInfo, WelfareController.ResultCallback<Object> resultCallback) {
        controller.payFlatformGame(context, coinNum, orderInfo, roleInfo, resultCallback);
    }

    /**
     * Opens the policy screen in SDKActivity, full screen and not cancelable, with the same extras
     * as the login screens.
     */
    public void showPolicy(Context context) {
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("fragment_tag", "PolicyFragment");
        intent.putExtra("cancelable", false);
        intent.putExtra("is_fullscreen", true);
        context.startActivity(intent);
    }

    public void openUserNotice(Context context) {
        // Like openGameNotice, but failures are ignored and no listener is told.
        controller.getUserNotice(context, new WelfareController.ResultWithOtherParamsCallback<List<NoticeBean>>() {
            @Override
            public void onSuccess(BaseData baseData, List<NoticeBean> list) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        NoticeHelper.getHelper().openNotice(context, baseData.type, list);
                    }
                });
            }

            @Override
            public void onFailed(int code, String msg) {

            }

            @Override
            public void onSuccess(List<NoticeBean> result) {

            }
        });
    }

    public void updateUserInfo() {
        // The current activity cached in CacheHelper serves as the context, and a success replaces
        // the cached user info.
        controller.getUserInfo(CacheHelper.getCache().getCurrentActivity(), new WelfareController.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(final UserInfo userInfo) {
                CacheHelper.getCache().setmUserInfo(userInfo);
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    /**
     * Created on first use by getHandler, with double-checked locking on this instance.
     */
    private Handler mHandler;

    private Handler getHandler() {
        if (mHandler == null) {
            synchronized (this) {
                if (mHandler == null) {
                    mHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return mHandler;
    }

    private void runOnUiThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs after the current message
        // finishes rather than right away.
        getHandler().post(runnable);
    }

    /**
     * 检测手机号是否注册过
     */
    public void checkPhoneState(Context context, String phone, WelfareController.ResultCallback<BaseData> resultCallback) {
        // An empty account and the phone number are passed, so this and checkAccountState share
        // one controller call and differ only in which argument is filled.
        controller.checkAccount(context, "", phone, resultCallback);
    }

    /**
     * 检测账号是否注册过
     */
    public void checkAccountState(Context context, String account, WelfareController.ResultCallback<BaseData> resultCallback) {
        controller.checkAccount(context, account, "", resultCallback);
    }

    /**
     * 领取口令奖励
     */
    public void receiveCommand(Context context, String command, WelfareController.ResultCallback<RedRewardBean> resultCallback) {
        controller.receiveCommand(context, command, resultCallback);
    }

    public void syncNotice(Context context) {
        // A success caches the notice bean and its count, updates the floating red-point count,
        // and opens the completion dialog only when the list has entries.
        controller.syncNotice(context, new WelfareController.ResultCallback<NoticeTaskBean>() {
            @Override
            public void onSuccess(NoticeTaskBean noticeTaskBean) {
                Log.i("syncNotice", "onSuccess: " + noticeTaskBean.list);
                CacheHelper.getCache().setNoticeTaskBean(noticeTaskBean);
                CacheHelper.getCache().setNoticeTaskCount(noticeTaskBean.count);
                FloatHelper.getInstance().updateRedTaskPoint(noticeTaskBean.count);
                if (noticeTaskBean.list.size() > 0) {
                    WelfareH5SDK.getSDK().openRedTaskCompleteDialog();
                }
            }

            @Override
            public void onFailed(int code, String msg) {

            }
        });
    }

    public void gettaskreward(Context context, String id, String type, WelfareController.ResultCallback result) {
        // Passes the id, type and callback straight to the controller.
        controller.gettaskreward(context, id, type, result);
    }
}
