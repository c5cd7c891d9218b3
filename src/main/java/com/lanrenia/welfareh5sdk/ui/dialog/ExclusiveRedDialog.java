/*
 * Shows a full-screen, non-cancelable dialog where the user types a command code to claim a red
 * packet. The open button runs openCodeRedClick, which sends the trimmed code through
 * WelfateApi.receiveCommand. On success the dialog either shows a toast with a reason and stays
 * open, or dismisses itself, stores the raffle activity data as JSON in preferences and in the
 * CacheHelper cache, and opens a center dialog on the packet's link. Every message goes through
 * showToast, which shows it on the cache's current activity.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lanrenia.welfareh5sdk.R;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.api.net.BaseAPIs;
import com.lanrenia.welfareh5sdk.data.RedRewardBean;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.lanrenia.welfareh5sdk.utils.Utils;

/**
 * 专属/口令红包窗口
 */
public class ExclusiveRedDialog extends Dialog {
    ImageView closeBtn;
    EditText codeEt;
    ImageView openBtn;

    public ExclusiveRedDialog(Context context) {
        super(context, RUtil.style("SDK7477_Dialog"));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk7477_dialog_exclusive_red_packet_new);
        setCancelable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Writes the same preference key that GuideDialog writes when it is created.
        SPUtil.save(getContext(), "IS_SHOWED_GUIDE_PAGE", true);
        closeBtn = findViewByIdStr("sdk7477_red_exclusive_close_btn");
        closeBtn.setOnClickListener(v -> dismiss());

        codeEt = findViewByIdStr("sdk7477_red_exclusive_code_et");
        openBtn = findViewByIdStr("sdk7477_red_exclusive_open_btn");
        openBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCodeRedClick();
            }
        });

    }

    /**
     * 口令领取
     */
    private void openCodeRedClick() {
        // Leading and trailing spaces are dropped, so a code made only of spaces counts as empty
        // and is never sent.
        String code = codeEt.getText().toString().trim();
        if (TextUtils.isEmpty(code)) {
            showToast("请输入口令领取");
            return;
        }

        WelfateApi.getApi().receiveCommand(CacheHelper.getCache().getCurrentActivity(), code, new WelfareController.ResultCallback<RedRewardBean>() {
            @Override
            public void onSuccess(RedRewardBean data) {
                // A member result code of 1 is the only path that can reach the link; any other
                // code shows raffleMemberResult's message and leaves the dialog open for another
                // try.
                if (data.raffleActivityData.raffleMemberResult.code == 1) {
                    // These receive codes mean there is no packet to take: a toast, and the dialog
                    // stays open with no link.
                    if (data.receiveCode == 2001) {
                        showToast("红包已经没了");
                        return;
                    } else if (data.receiveCode == 2005) {
                        showToast("红包已领完");
                        return;
                    } else if (data.receiveCode == 1302) {
                        showToast("该红包已领取");
                        return;
                    }
                    // Reached only after the three receive codes above are ruled out; the dialog
                    // closes before the link dialog is requested.
                    dismiss();
                    //显示领取连接对话框
                    String openredlink = BaseAPIs.ExclusiveRed_Url + data.appRewardData.id;
                    Gson gson = new Gson();
                    String data_json = gson.toJson(data.raffleActivityData);
                    // The same JSON goes both to preferences and to the in-memory cache, so either
                    // store can supply it later.
                    SPUtil.save(getContext(), "RaffleActivityData", data_json);
                    Log.i("raffleActivityData", "onSuccess: " + data_json);
                    CacheHelper.getCache().setRaffleActivityData(data_json);
                    DialogHelper.getInstance().showCenterDialog(CacheHelper.getCache().getCurrentActivity(), openredlink, true);

                } else {
                    showToast(data.raffleActivityData.raffleMemberResult.msg);
                }
            }

            @Override
            public void onFailed(int code, String msg) {
                showToast(msg);
            }
        });
    }

    /**
     * Resolves a view by its resource name through RUtil.id, so ids are looked up by string at
     * runtime rather than through R constants.
     */
    protected <T extends View> T findViewByIdStr(String str) {
        return findViewById(RUtil.id(str));
    }

    /**
     * Hands the toast to Utils.runOnUiThread so the result callbacks can call it, and uses the
     * cache's current activity rather than the dialog as the toast context.
     */
    protected void showToast(final String msg) {
        Utils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(CacheHelper.getCache().getCurrentActivity(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
