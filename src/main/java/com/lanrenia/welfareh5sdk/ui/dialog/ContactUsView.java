/*
 * Shows a dialog with an official account name taken from the cached app info, a back button and a
 * button that calls Util.openWechat. onCreate inflates the layout and then calls initView, which
 * needs those views to exist.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.Util;

/**
 * Despriction : 联系我们弹窗
 */
public class ContactUsView extends Dialog implements View.OnClickListener {

    private ImageView ivBack;
    private LinearLayout llOpenWechat;
    private TextView tvWechatAccounts;
    private TextView tvTips;

    /**
     * initView overwrites this default with the cached value before any text is set.
     */
    String wechatAccounts = "示例公众号";

    public ContactUsView(Context context) {
        super(context, RUtil.style("SDK7477_Dialog"));
    }

    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        rootView = View.inflate(getContext(), RUtil.layout("contact_us_dialog"), null);
        setContentView(rootView);
        // Taps outside the dialog do not close it. iv_back closes it through dismiss().
        setCanceledOnTouchOutside(false);
        initView();
    }

    private void initView() {

        ivBack = findViewById(RUtil.id("iv_back"));
        llOpenWechat = findViewById(RUtil.id("ll_open_wechat"));
        tvWechatAccounts = findViewById(RUtil.id("tv_wechat_official_account"));
        tvTips = findViewById(RUtil.id("tv_tips"));
        wechatAccounts = CacheHelper.getCache().getAppInfo().getPublic_accounts2();

        tvWechatAccounts.setText(wechatAccounts);
        // The tip text embeds the same cached account name shown above it.
        tvTips.setText("关注微信公众号“" + wechatAccounts + "”联系在线客服");

        ivBack.setOnClickListener(this);
        llOpenWechat.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == RUtil.id("iv_back")) {
            dismiss();
        } else if (vId == RUtil.id("ll_open_wechat")) {
            boolean openWechat = Util.openWechat(getContext());
            // When Util.openWechat returns false, the toast is raised on the cache's current
            // activity rather than on this dialog's context.
            if (!openWechat) {
                Toast.makeText(CacheHelper.getCache().getCurrentActivity(), "微信打开失败，请确认是否安装微信", Toast.LENGTH_SHORT).show();
            }
        }

    }


}
