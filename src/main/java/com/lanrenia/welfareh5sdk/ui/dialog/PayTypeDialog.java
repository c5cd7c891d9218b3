/*
 * Shows a non-cancelable dialog where the user picks WeChat H5 or Alipay payment, and passes the
 * chosen type string to a listener when the confirm button is pressed. The two checkboxes behave
 * as a radio pair. Every row or checkbox click goes through setWxChargeType, which sets one box to
 * the flag and the other to its opposite and rewrites chargeType, so the confirmed value matches
 * the visible selection. Server switches read from the cache can hide either row and force the
 * other choice.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.utils.RUtil;

public class PayTypeDialog extends Dialog {
    private final String WEIXINH5 = "weixinh5";
    private final String ALIPAY = "alipay";
    /**
     * This default is overwritten in initCheckBoxLl from the constructor's flag before the user
     * can confirm.
     */
    private String chargeType = WEIXINH5;

    private Boolean isWxChargeType = true;
    private ConfirmPayTypeListener confirmPayTypeListener;
    private CheckBox wxChargeCb;
    private CheckBox zfbChargeCb;

    private PayTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * wxChargeType picks the option checked at start, and true preselects WeChat. The listener is
     * called on confirm without a null check, so it must be non-null.
     */
    public PayTypeDialog(Context context, Boolean wxChargeType,ConfirmPayTypeListener confirmPayTypeListener) {
        this(context, RUtil.style("SDK7477_Dialog"));
        this.confirmPayTypeListener = confirmPayTypeListener;
        isWxChargeType = wxChargeType;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(RUtil.layout("sdk7477_dialog_recharge_type_confirm"));
        setCancelable(false);
        initView();
    }

    private void initView() {

        findViewById(RUtil.id("close_btn")).setOnClickListener(view -> dismiss());
        findViewById(RUtil.id("confirm_type_btn")).setOnClickListener(view -> {
            confirmPayTypeListener.onTypeConfirm(chargeType);
            dismiss();
        });

        initCheckBoxLl();
    }

    private void initCheckBoxLl() {
        LinearLayout wxChargeLL=findViewById(RUtil.id("sdk7477_charge_type_wx_ll"));
        wxChargeCb=findViewById(RUtil.id("sdk7477_charge_type_wx_cb"));
        wxChargeLL.setOnClickListener(v -> setWxChargeType(true));
        wxChargeCb.setOnClickListener(v -> setWxChargeType(true));
        LinearLayout zfbChargeLL=findViewById(RUtil.id("sdk7477_charge_type_zfb_ll"));
        zfbChargeCb=findViewById(RUtil.id("sdk7477_charge_type_zfb_cb"));
        zfbChargeLL.setOnClickListener(v -> setWxChargeType(false));
        zfbChargeCb.setOnClickListener(v -> setWxChargeType(false));
        // The caller's choice is applied first so that the switch checks below can override it
        // when an option is disabled.
        setWxChargeType(isWxChargeType);
        // Hide payment options that are switched off on the server side
        if (!CacheHelper.getCache().getSwitchBean().isWechat_switch()){
          wxChargeLL.setVisibility(View.GONE);
            setWxChargeType(false);
        }
        // This check runs after the WeChat check. If both switches are off, both rows are hidden
        // and the selection ends on weixinh5.
        if (!CacheHelper.getCache().getSwitchBean().isAlipay_switch()){
            zfbChargeLL.setVisibility(View.GONE);
            setWxChargeType(true);
        }
    }

    private void setWxChargeType(Boolean isWxChargeType) {
        wxChargeCb.setChecked(isWxChargeType);
        zfbChargeCb.setChecked(!isWxChargeType);
        chargeType=isWxChargeType?WEIXINH5:ALIPAY;
    }


    public interface ConfirmPayTypeListener {
        void onTypeConfirm(String type);
    }
}
