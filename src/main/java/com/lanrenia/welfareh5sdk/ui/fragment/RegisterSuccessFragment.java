/*
 * Shows a newly registered account and password, then asks for storage permission so the screen
 * can be saved as a picture. Whatever the permission outcome, the same steps run. The event
 * notifier hears grant or denial, and a first-launch analytics event may be reported. Then the
 * content view is captured into the app's pictures and the credentials are stored through
 * RemeberAccountUtil. A successful capture starts a countdown on the entry button that finishes
 * the host. The button itself finishes the host at once.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.utils.LogUtils;
import com.lanrenia.welfareh5sdk.utils.PermissionUtil;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.RemeberAccountUtil;
import com.lanrenia.welfareh5sdk.utils.ScreenShotUtil;
import com.lanrenia.welfareh5sdk.utils.StorageUtil;
import com.lanrenia.welfareh5sdk.utils.permission.PermissionCallback;

import java.util.Timer;
import java.util.TimerTask;

public class RegisterSuccessFragment extends BaseFragment implements View.OnClickListener {
    private static final String ACCOUNT = "ACCOUNT";
    private static final String PASSWORD = "PASSWORD";


    private String account, password;
    private Button entryGameBtn;

    private final String TAG = "RegisterSuccessFragment";

    /**
     * Credentials travel in the fragment arguments, so they survive re-creation. onCreate reads
     * them back, and they stay null when no arguments were set.
     */
    public static RegisterSuccessFragment newInstance(String account,String password) {
        Bundle args = new Bundle();
        args.putString(ACCOUNT, account);
        args.putString(PASSWORD, password);
        RegisterSuccessFragment fragment = new RegisterSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            account = getArguments().getString(ACCOUNT);
            password = getArguments().getString(PASSWORD);
        }
    }

    @Override
    protected String getLayoutId() {
        return "register_success_frag";
    }

    @Override
    protected void initView() {
        TextView tvAccount = findViewByIdStr("tv_account");
        TextView tvPassword = findViewByIdStr("tv_password");
        TextView tvPublicAccount = findViewByIdStr("tv_public_account_hint");
        entryGameBtn = findViewByIdStr("btn_entry_game");
        tvAccount.setText(account);
        tvPassword.setText(password);
        entryGameBtn.setOnClickListener(this);
        // The explanation text is a format string whose placeholder receives public_accounts2 from
        // the cached app info.
        tvPublicAccount.setText(String.format(getContext().getString(RUtil.string("sdk7477_tip_account_register_success_explain")), CacheHelper.getCache().getAppInfo().getPublic_accounts2()));
    }

    @Override
    protected void initData() {
        // The account is remembered whichever callback fires, so denial does not lose it; only the
        // countdown depends on the picture saving.
        requestPermission(getContext());
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == getViewId("btn_entry_game")) {
            getActivity().finish();

        }
    }

    private void requestPermission(Context context) {
        PermissionUtil.request(context,
                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE","android.permission.READ_EXTERNAL_STORAGE"},
                "存储权限使用说明",
                "用于储存帐号信息，保存活动进度等功能",
                new PermissionCallback()
                {


                    @Override
                    public void onPermissionGranted()
                    {
                        YXNotifier.getInstance().getEventNotifier().onAgreeFilePermission();
                        // yxfw is reported only on the first game launch and only once, because
                        // FirstGrantAccess is set right after.
                        if (CacheHelper.getCache().getFirstOpenGame()) {
                            if (!CacheHelper.getCache().getFirstGrantAccess()) {
                                //首次数据埋点
                                AnalysisHelper.getInstance().onEventReport("yxfw");
                                CacheHelper.getCache().setFirstGrantAccess(true);
                            }
                        }
                        Log.d(TAG, "图片存储权限请求成功！");
                        saveUserPicture();
                        RemeberAccountUtil.saveAccount(context, account, password);

                    }

                    @Override
                    public void shouldShowRational(String[] permissionsToRationale, boolean isMustPermission) {
                        YXNotifier.getInstance().getEventNotifier().onDenyFilePermission();
                        if (CacheHelper.getCache().getFirstOpenGame()) {
                            // Rationale and rejection share the jjfw event and the FirstDenyAccess
                            // flag, so only the first of them to run reports it.
                            if (!CacheHelper.getCache().getFirstDenyAccess()) {
                                //首次数据埋点
                                AnalysisHelper.getInstance().onEventReport("jjfw");
                                CacheHelper.getCache().setFirstDenyAccess(true);
                            }
                        }
                        saveUserPicture();
                        RemeberAccountUtil.saveAccount(context, account, password);
                    }

                    @Override
                    public void onPermissonReject(String[] permission) {
                        YXNotifier.getInstance().getEventNotifier().onDenyFilePermission();
                        if (CacheHelper.getCache().getFirstOpenGame()) {
                            if (!CacheHelper.getCache().getFirstDenyAccess()) {
                                //首次数据埋点
                                AnalysisHelper.getInstance().onEventReport("jjfw");
                                CacheHelper.getCache().setFirstDenyAccess(true);
                            }
                        }
                        Log.d(TAG, "权限请求失败:" + permission.toString());
                        saveUserPicture();
                        RemeberAccountUtil.saveAccount(context, account, password);
                    }
                });
    }

    /**
     * One Timer per fragment; a Timer cannot schedule new tasks after cancel.
     */
    Timer timer = new Timer();
    private int remainingSeconds = 5; // 初始倒计时时间（5秒）

    private void saveUserPicture() {
        try {
            // Captures the content view as a bitmap. An exception from capture or save is only
            // logged, and then the countdown does not start.
            boolean isSaveSuc = StorageUtil.saveImage2AppPictures(getContext(),ScreenShotUtil.getViewBitmap(getContentView()));
            if (isSaveSuc) {
                showToast("图片保存成功!");
                // 每秒执行一次 timerTask 中的代码
                timer.schedule(timerTask, 0, 1000);
            } else {
                showToast("权限获取失败，图片无法保存，请手动记录账号后进入游戏");
            }
        } catch (Exception e) {
            LogUtils.e(e.getMessage());
        }
    }

    /**
     * Runs on the Timer's background thread and posts to the UI thread to touch the button. Trace:
     * the tick at 0 s shows 5s and leaves 4. Ticks at 1, 2 and 3 s show 4s, 3s and 2s. The tick at
     * 4 s shows 1s, reaches 0, cancels and finishes the host, about four seconds after the save.
     */
    TimerTask timerTask = new TimerTask() {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    entryGameBtn.setText("进入游戏("+remainingSeconds+"s)");
                    remainingSeconds = remainingSeconds - 1;
                    if (remainingSeconds == 0) {
                        timer.cancel();
                        // The fragment may already be detached when the last tick runs; finish is
                        // then skipped.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                }
            });
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 页面关闭后倒计时不再继续
        timer.cancel();
    }
}
