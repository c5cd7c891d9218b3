/*
 * Shows and closes the SDK's dialogs through one process-wide instance. It keeps a field for each
 * kind of dialog, so a later call can close or adjust the one it opened. Center dialogs are also
 * passed to CacheHelper's current-dialog slot when shown, and the center-dialog methods further
 * down act on the last one shown. Payment result dialogs close any visible predecessor, set the
 * Activity result when their callback fires, and in two variants finish the Activity. Message
 * dialogs are shown without being kept.
 */
package com.lanrenia.welfareh5sdk.helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.helper.dialog.PayCancelDialog;
import com.lanrenia.welfareh5sdk.helper.dialog.PayResultDialog;
import com.lanrenia.welfareh5sdk.helper.dialog.ProgressDialog;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.dialog.CenterDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.MessageDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.SettingDialog;

/**
 * dialog显示控制帮助类
 */
public class DialogHelper {

    //单例
    private static volatile DialogHelper INSTANCE = null;

    /**
     * Typed as a plain Dialog; each pay method replaces it with a new PayResultDialog.
     */
    private Dialog payResultDialog; //支付结果dialog
    private ProgressDialog progressDialog;
    private CenterDialog centerDialog; //中间的dialog
    private SettingDialog settingDialog; //设置dialog
    private PayCancelDialog payCoinCancelDialog; //支付取消Dialog

    /**
     * The private constructor leaves getInstance as the only way to obtain the helper.
     */
    private DialogHelper() {
    }

    /**
     * Uses the same double-checked locking as CacheHelper.getCache: the volatile field plus the
     * second null check inside the lock yield a single instance.
     */
    public static DialogHelper getInstance() {
        if (INSTANCE == null) {
            synchronized (DialogHelper.class) {
                if (INSTANCE == null)
                    INSTANCE = new DialogHelper();
            }
        }
        return INSTANCE;
    }


    /**
     * 显示中间的dialog
     */
    public void showCenterDialog(Activity activity, String url) {
        // Each call builds a new dialog and overwrites the field without dismissing the previous
        // one, so hideCenterDialog reaches only the latest.
        centerDialog = new CenterDialog(activity, url);
        CacheHelper.getCache().setCurrentCenterDialog(centerDialog);
        centerDialog.show();
    }

    /**
     * 显示中间的dialog 带订单信息
     */
    public void showCenterDialog(Activity activity, String url, OrderInfo orderInfo, GameRoleInfo gameRoleInfo) {
        centerDialog = new CenterDialog(activity, url, orderInfo, gameRoleInfo);
        CacheHelper.getCache().setCurrentCenterDialog(centerDialog);
        centerDialog.show();
    }

    /**
     * 显示中间的dialog
     */
    public void showCenterDialog(Activity activity, String url, Boolean canClose) {
        centerDialog = new CenterDialog(activity, url, canClose);
        CacheHelper.getCache().setCurrentCenterDialog(centerDialog);
        centerDialog.show();
    }

    /**
     * 关闭中间的dialog
     */
    public void hideCenterDialog() {
        // The field is not cleared here, so the setters further down still reach the dismissed
        // dialog.
        if (centerDialog != null) {
            centerDialog.dismiss();
        }
    }

    /**
     * 显示progressDialog
     */
    public void showProgress(Context context, String msg) {
        // A new progress dialog closes the one still showing, so hideProgress closes what is left.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        progressDialog = new ProgressDialog(context, msg);
        progressDialog.show();
    }

    /**
     * 关闭progressDialog
     */
    public void hideProgress() {
        // Keeps the reference after dismissing, so a second call dismisses the same dialog again.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * 支付成功弹框
     */
    public void paySuccess(final Activity activity) {
        // Dismisses the old dialog only if it is still showing. The callback later goes through
        // hidePayDialog, which dismisses and clears whatever the field holds at that moment.
        if (payResultDialog != null && payResultDialog.isShowing()) {
            payResultDialog.dismiss();
        }
        payResultDialog = new PayResultDialog(activity, true, result -> {
            // Success and failure both set result code PAY_RESULT_CODE. The caller cannot tell
            // them apart from the code alone.
            activity.setResult(SDKActivity.PAY_RESULT_CODE);
            hidePayDialog();
        });
        payResultDialog.show();
    }

    /**
     * 支付成功弹框，关闭后结束Activity
     */
    public void paySuccessAndCloseActivity(final Activity activity) {
        if (payResultDialog != null && payResultDialog.isShowing()) {
            payResultDialog.dismiss();
        }
        payResultDialog = new PayResultDialog(activity, true, result -> {
            // Success and failure both set result code PAY_RESULT_CODE here as well.
            activity.setResult(SDKActivity.PAY_RESULT_CODE);
            hidePayDialog();
            // finish comes after setResult, so the result code is what the calling Activity
            // receives.
            activity.finish();
        });
        payResultDialog.show();
    }

    /**
     * 支付失败弹框
     */
    public void payFail(final Activity activity) {
        if (payResultDialog != null && payResultDialog.isShowing()) {
            payResultDialog.dismiss();
        }
        // Same flow as paySuccess, with the success flag passed as false.
        payResultDialog = new PayResultDialog(activity, false, result -> {
            activity.setResult(SDKActivity.PAY_RESULT_CODE);
            hidePayDialog();
        });
        payResultDialog.show();
    }

    /**
     * 支付失败弹框，关闭后结束Activity
     */
    public void payFailedAndCloseActivity(final Activity activity) {
        if (payResultDialog != null && payResultDialog.isShowing()) {
            payResultDialog.dismiss();
        }
        payResultDialog = new PayResultDialog(activity, false, result -> {
            activity.setResult(SDKActivity.PAY_RESULT_CODE);
            hidePayDialog();
            activity.finish();
        });
        payResultDialog.show();
    }

    /**
     * 关闭付款结果的弹框
     */
    public void hidePayDialog() {
        if (payResultDialog != null) {
            payResultDialog.dismiss();
            // Clearing the field lets the pay methods skip the isShowing check on the next call.
            payResultDialog = null;
        }
    }

    /**
     * 显示设置dialog
     */
    public void showSettingDialog(Activity activity) {
        settingDialog = null;
        settingDialog = new SettingDialog(activity);
        // The field is cleared when the dialog it holds closes by any route, so a later
        // hideSettingDialog does nothing. The old dialog is not dismissed before a new one
        // replaces it, and its closing leaves the new one in the field.
        settingDialog.setOnDismissListener(dialog -> {
            // The identity check stops a stale dialog's dismissal from clearing the field while it
            // holds a newer one.
            if (settingDialog == dialog) {
                settingDialog = null;
            }
        });
        settingDialog.show();
    }

    /**
     * 关闭设置dialog
     */
    public void hideSettingDialog() {
        if (settingDialog != null) {
            settingDialog.dismiss();
            settingDialog = null;
        }
    }


    /**
     * 设置底部菜单状态
     *
     * @param isBolded 状态
     */
    public void setBotMenuActivity(boolean isBolded) {
        // Needs a prior showCenterDialog call, since centerDialog is null until then; the same
        // holds for the three methods after this one.
        centerDialog.setBotMenuActivity(isBolded);
    }

    /**
     * 设置网页放大
     *
     * @param isZoom true为放大 false为不放大
     */
    public void setWebDialogZoom(boolean isZoom) {
        centerDialog.setWebDialogZoom(isZoom);
    }

    /**
     * 设置网页全屏
     */
    public void webFullScreen() {
        centerDialog.webFullScreen(true);
    }

    /**
     * 完成红包任务
     */
    public void completeRedTask() {
        centerDialog.completeRedTask();
    }

    /**
     * 显示消息提示框
     *
     * @param context                  上下文
     * @param title                    标题
     * @param message                  消息内容
     * @param isTouchOutsideCancelable 点击外部是否可取消
     * @param isCancelable             是否可取消
     * @param positiveButtonName       确定按钮名称
     * @param negativeButtonName       取消按钮名称
     * @param listener                 点击监听器
     */
    public void showMessageDialog(Context context, String title, String message,
                                  boolean isTouchOutsideCancelable, boolean isCancelable,
                                  String positiveButtonName, String negativeButtonName,
                                  MessageDialog.OnDialogClickListener listener) {
        // The dialog is not stored in a field, so this helper cannot close it; dismissal is left
        // to the dialog and its listener.
        MessageDialog messageDialog = new MessageDialog(context,
                title, message,
                isTouchOutsideCancelable,
                isCancelable,
                positiveButtonName,
                negativeButtonName,
                listener);

        messageDialog.show();
    }

    /**
     * 显示支付取消弹框
     */
    public void showPayCancelDialog(Context context, PayCancelDialog.PayCancelListener listener) {
        // Replaces the field without dismissing an earlier cancel dialog.
        payCoinCancelDialog = new PayCancelDialog(context, listener);
        payCoinCancelDialog.show();
    }

    /**
     * 关闭支付取消弹框
     */
    public void hidePayCancelDialog() {
        // Skips the dismiss when the dialog is already hidden; the field keeps its reference
        // either way.
        if (payCoinCancelDialog != null && payCoinCancelDialog.isShowing()) {
            payCoinCancelDialog.dismiss();
        }
    }
}
