/*
 * Displays the first pending task reward from the cached notice list and lets the user claim it or
 * close the dialog. A successful claim, a failed claim and a close after the delay each remove the
 * head of that cached list. If entries remain, each then asks the SDK to open a new dialog for the
 * next one, so the list is worked through one dialog at a time. A successful claim also lowers the
 * cached task count and updates the floating view's badge. When the list is empty after a success,
 * it asks the API to sync notices again.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.welfareh5sdk.R;
import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.NoticeTaskBean;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.FloatHelper;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.Utils;

public class RedTaskCompleteDialog extends Dialog {

    TextView task_txt;
    ImageView task_get_btn;
    TextView task_coin_count;
    FrameLayout sdk7477_close_bg;

    /**
     * Set in onCreate. closePager compares against it to ignore close taps during the first two
     * seconds.
     */
    private long open_time;
    /**
     * False while a reward request is outstanding, and set back to true in both callbacks, so one
     * request runs at a time.
     */
    boolean is_click=true;

    private NoticeTaskBean.NoticeDetail noticeDetail;

    public RedTaskCompleteDialog(Context context) {
        super(context, RUtil.style("SDK7477_Dialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sdk7477_dialog_red_task_complete);
        setCancelable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        sdk7477_close_bg = findViewByIdStr("sdk7477_close_bg");
        sdk7477_close_bg.setOnClickListener(v -> closePager());

        task_txt = findViewByIdStr("sdk7477_task_des");
        task_get_btn = findViewByIdStr("sdk7477_get_red_btn");
        task_get_btn.setOnClickListener(v -> taskGetClick());
        task_coin_count = findViewByIdStr("sdk7477_task_count");

        // Precondition: the cached notice list must hold at least one entry when the dialog is
        // created. The head entry is the task this dialog shows and later removes.
        noticeDetail = CacheHelper.getCache().getNoticeTaskBean().list.get(0).noticeDetail;

        Log.i("syncNotice", "RedTaskCompleteDialog: "+noticeDetail.toString());

        Log.i("syncNotice", "RedTaskCompleteDialog: "+noticeDetail);

        task_txt.setText(noticeDetail.taskDesc);
        // The coin count is shown with a plus sign, e.g. a taskCoin of 50 displays as +50.
        task_coin_count.setText("+"+noticeDetail.taskCoin);

        open_time=System.currentTimeMillis();
        is_click=true;
    }

    private void taskGetClick(){
        // Ignore repeated clicks while a request is in flight
        if (!is_click){
            return;
        }
        is_click=false;
        WelfateApi.getApi().gettaskreward(
                getContext(),
                noticeDetail.taskId,
                noticeDetail.taskRewardType,
                new WelfareController.ResultCallback() {
                    @Override
                    public void onSuccess(Object data) {

                        is_click=true;

                        removeTaskBean();
                        showToast("领取成功");
                        // Example: a cached count of 3 becomes 2. That value is stored and passed
                        // to the floating view so its badge matches.
                        int count=CacheHelper.getCache().getNoticeTaskCount()-1;
                        CacheHelper.getCache().setNoticeTaskCount(count);
                        FloatHelper.getInstance().updateRedTaskPoint(count);

                        // This dialog is dismissed before the next one is opened, so only one
                        // reward dialog is on screen at a time.
                        dismiss();
                        if (CacheHelper.getCache().getNoticeTaskBean().list.size()>0){
                            WelfareH5SDK.getSDK().openRedTaskCompleteDialog();
                        }else {
                            // This runs only when the list is empty after a claim, and it fetches
                            // fresh notices.
                            WelfateApi.getApi().syncNotice(getContext());
                        }

                    }

                    @Override
                    public void onFailed(int code, String msg) {

                        is_click=true;

                        // A failure still drops the current task from the list, so the next task
                        // is shown instead of this one being retried. The cached task count is
                        // left unchanged.
                        showToast(msg+"："+code);
                        dismiss();
                        removeTaskBean();
                        if (CacheHelper.getCache().getNoticeTaskBean().list.size()>0){
                            WelfareH5SDK.getSDK().openRedTaskCompleteDialog();
                        }
                    }
                }
        );
    }

    // Closing is blocked during the first 2 seconds after opening
    private void closePager(){
        if (System.currentTimeMillis()-open_time<2*1000){
            return;
        }
        // After the delay, closing drops the task from the list without claiming it. The toast
        // tells the user the reward can still be collected in the user center.
        showToast("可前往用户中心领取");
        dismiss();
        removeTaskBean();
        if (CacheHelper.getCache().getNoticeTaskBean().list.size()>0){
            WelfareH5SDK.getSDK().openRedTaskCompleteDialog();
        }
    }

    protected <T extends View> T findViewByIdStr(String id){
        return findViewById(RUtil.id(id));
    }

    protected void showToast(String msg) {
        Utils.runOnUiThread(
                new Runnable(){
                    @Override
                    public void run() {
                        Toast.makeText(CacheHelper.getCache().getCurrentActivity(),msg,Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    /**
     * The size check makes removal from an already empty list a no-op.
     */
    private void removeTaskBean(){
        if (CacheHelper.getCache().getNoticeTaskBean().list.size()>0){
            CacheHelper.getCache().getNoticeTaskBean().list.remove(0);
        }
    }

}
