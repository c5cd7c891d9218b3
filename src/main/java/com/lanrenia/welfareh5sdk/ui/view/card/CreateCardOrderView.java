/*
 * Purchase screen for a month, year or other card. It shows the price, the saving and the card's
 * perks, lets the player pick WeChat (payType 1) or Alipay (payType 3), asks the server for an
 * order and then pays it. WeChat orders open a payment web page in SDKActivity; Alipay orders run
 * the Alipay SDK on a worker thread and then query the order. Both order callbacks fill the shared
 * orderInfo before payment starts, because each payment path reads it. Remote switches decide
 * which methods are shown and whether paying is allowed at all.
 */
package com.lanrenia.welfareh5sdk.ui.view.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.CardBean;
import com.lanrenia.welfareh5sdk.data.CreateOrderResult;
import com.lanrenia.welfareh5sdk.data.CreateVipOrderResult;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.view.base.BaseView;
import com.lanrenia.welfareh5sdk.utils.RUtil;

import java.util.Map;

public class CreateCardOrderView extends BaseView implements View.OnClickListener {
    private final CardBean cardBean;
    private LinearLayout llAlipay;
    private LinearLayout llWechat;
    private CheckBox cbAlipay;
    private CheckBox cbWechat;
    private Button btnPay;
    private TextView tvCost;
    private TextView tvOriginalCost;
    private TextView tvDiscount;
    private TextView tvTip;
    /**
     * Payment method, sent to the server as text: 1 takes the WeChat order path and 3 the Alipay
     * one. initView and onClick keep it in step with the checkboxes.
     */
    private int payType;
    private final OrderInfo orderInfo = new OrderInfo();

    /**
     * bindData runs after super because the base constructor calls initView before cardBean is
     * assigned.
     */
    public CreateCardOrderView(Context context,CardBean cardBean) {
        super(context);
        this.cardBean = cardBean;
        bindData();
    }

    @Override
    protected void initView() {
        llAlipay = findViewByIdStr("sdk7477_create_card_order_alipay_ll");
        llWechat = findViewByIdStr("sdk7477_create_card_order_wechat_ll");
        cbAlipay = findViewByIdStr("sdk7477_create_card_order_alipay_cb");
        cbWechat = findViewByIdStr("sdk7477_create_card_order_wechat_cb");
        btnPay = findViewByIdStr("sdk7477_create_card_order_pay_btn");
        tvCost = findViewByIdStr("sdk7477_create_card_order_cost_tv");
        tvOriginalCost = findViewByIdStr("sdk7477_create_card_order_original_cost_tv");
        tvDiscount = findViewByIdStr("sdk7477_create_card_order_discount_tv");
        tvTip = findViewByIdStr("sdk7477_create_card_order_tip_tv");
        tvOriginalCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        llAlipay.setOnClickListener(this);
        llWechat.setOnClickListener(this);
        cbAlipay.setOnClickListener(this);
        cbWechat.setOnClickListener(this);
        btnPay.setOnClickListener(this);
        // Alipay is the default; with the Alipay switch off, WeChat is checked instead. With both
        // switches off, both rows are hidden, payType stays 1 and the pay button only shows a
        // toast.
        payType = 3;
        if (!CacheHelper.getCache().getSwitchBean().isAlipay_switch()){
            llAlipay.setVisibility(View.GONE);
            cbAlipay.setChecked(false);
            cbWechat.setChecked(true);
            payType = 1;
        }
        if (!CacheHelper.getCache().getSwitchBean().isWechat_switch()){
            llWechat.setVisibility(View.GONE);
        }

    }

    private void bindData(){
        // The saving is the original cost minus the cost. For example, an original cost of 30 and
        // a cost of 25 show a saving of 5.
        tvCost.setText(String.format("%s",cardBean.getData().getCost()));
        tvOriginalCost.setText(String.format("原价￥%s",cardBean.getData().getOriginal_cost()));
        tvDiscount.setText(String.format("（已优惠%s元）",cardBean.getData().getOriginal_cost() - cardBean.getData().getCost()));
        // Id "1" is styled as a month card and "2" as a year card with red tip text; any other id
        // uses the title and description sent with the card. Every branch replaces the title that
        // getTitleName gave.
        if (cardBean.getId().equals("1")){
            setTitleName("购买月卡");
            tvTip.setText(String.format("月卡特权：购买后每天可领取%s手游币，持续%s天"
                    ,cardBean.getData().getCoin()
                    ,cardBean.getData().getDay()));
            tvTip.setBackground(context.getResources().getDrawable(RUtil.drawable("sdk7477_bg_card_month")));
        }else if (cardBean.getId().equals("2")){
            setTitleName("购买年卡");
            tvTip.setText(String.format("年卡特权：购买后每天可领取%s手游币，持续%s天"
                    ,cardBean.getData().getCoin()
                    ,cardBean.getData().getDay()));
            tvTip.setTextColor(Color.parseColor("#B61717"));
            tvTip.setBackground(context.getResources().getDrawable(RUtil.drawable("sdk7477_bg_card_year")));
        }else {
            setTitleName(cardBean.getData().getTitle());
            tvTip.setText(cardBean.getData().getDesc());
        }
    }

    @Override
    protected String getLayoutName() {
        return "sdk7477_create_card_order";
    }

    @Override
    protected String getTitleName() {
        // Placeholder title, shown until the constructor's bindData call sets the real one.
        return "购买月卡";
    }

    @Override
    public void onClick(View v) {
        // A row and its checkbox make the same choice. The two checkboxes are checked and
        // unchecked by hand so that only one stays selected.
        if (v.getId() == llWechat.getId() || v.getId() == cbWechat.getId()){
            payType = 1;
            cbAlipay.setChecked(false);
            cbWechat.setChecked(true);
        }else if (v.getId() == llAlipay.getId() || v.getId() == cbAlipay.getId()){
            payType = 3;
            cbAlipay.setChecked(true);
            cbWechat.setChecked(false);
        }else if (v.getId() == btnPay.getId()){
            // The switches are checked again at pay time, so no order is created when neither
            // method is enabled.
            if (CacheHelper.getCache().getSwitchBean().isAlipay_switch()
                    || CacheHelper.getCache().getSwitchBean().isWechat_switch()){
                createOrder();
            }else {
                Toast.makeText(context,"暂不支持支付",Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void createOrder() {
        // Both callbacks of either request hide this progress dialog.
        DialogHelper.getInstance().showProgress(context,"正在创建订单，请稍后...");
        if (payType == 1){
            new WelfareController().createVipOrderWx(context
                    ,cardBean.getId()
                    , payType+""
                    , new WelfareController.ResultCallback<CreateVipOrderResult>() {
                @Override
                public void onSuccess(CreateVipOrderResult o) {
                    // orderInfo is filled before weixinPay, which serializes it into the intent.
                    // The WeChat result gives the amount as a number.
                    orderInfo.setAmount(o.getPay_money());
                    orderInfo.setProductID(cardBean.getId());
                    orderInfo.setProductName(cardBean.getTitle());
                    orderInfo.setProductDesc(cardBean.getData().getDesc());
                    orderInfo.setCurrencyCode("CNY");
                    orderInfo.setsPOrderID(o.getOrder_id());
                    weixinPay(o);
                    DialogHelper.getInstance().hideProgress();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                    DialogHelper.getInstance().hideProgress();
                }
            });
        }else {
            new WelfareController().createVipOrderAli(context
                    ,cardBean.getId()
                    , payType+""
                    , new WelfareController.ResultCallback<CreateOrderResult>() {
                @Override
                public void onSuccess(CreateOrderResult o) {
                    // The Alipay result carries pay_money as text, which is parsed here to a
                    // double. orderInfo is filled before alipay because its worker thread passes
                    // it to queryOrder.
                    orderInfo.setAmount(Double.parseDouble(o.pay_money));
                    orderInfo.setProductID(cardBean.getId());
                    orderInfo.setProductName(cardBean.getTitle());
                    orderInfo.setProductDesc(cardBean.getData().getDesc());
                    orderInfo.setCurrencyCode("CNY");
                    orderInfo.setsPOrderID(o.orderid);
                    alipay(o);
                    DialogHelper.getInstance().hideProgress();
                }

                @Override
                public void onFailed(int errorCode, String errorMsg) {
                    Toast.makeText(context,errorMsg,Toast.LENGTH_SHORT).show();
                    DialogHelper.getInstance().hideProgress();
                }
            });
        }
    }

    /**
     * Opens the WeChat payment page in SDKActivity with PAY_REQUEST_CODE, so the result comes
     * back to the host Activity. The context must be an Activity.
     */
    private void weixinPay(CreateVipOrderResult o) {
        Intent intent = new Intent(context,SDKActivity.class);
        intent.putExtra("fragment_tag","WebFragment");
        intent.putExtra("cancelable",true);
        intent.putExtra("is_fullscreen",true);
        intent.putExtra("webview_url",o.getPay_url());
        intent.putExtra("is_pay",true);
        intent.putExtra("is_notify_pay",false);
        intent.putExtra("order_id",o.getOrder_id());
        // Role and order info travel as Gson JSON strings, so orderInfo must already hold this
        // order's details.
        intent.putExtra("game_role_info",new Gson().toJson(CacheHelper.getCache().getGameRoleInfo()));
        intent.putExtra("order_info",new Gson().toJson(orderInfo));
        intent.putExtra("referer",o.getPay_referer());
        ((Activity)context).startActivityForResult(intent,SDKActivity.PAY_REQUEST_CODE);
    }

    private void alipay(CreateOrderResult o){
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. The context must be
        // an Activity, both for PayTask and for the UI posts below.
        new Thread(() -> {
            PayTask payTask = new PayTask((Activity) context);
            Map<String, String> result = payTask.payV2(o.orderinfo, true);
            String resultInfo = result.get("result");
            String resultStatus = result.get("resultStatus");
            String memo = result.get("memo");
            // Only resultStatus "9000" leads to queryOrder, which is called straight from the
            // worker thread with the order id and the filled orderInfo.
            if (TextUtils.equals(resultStatus, "9000")) {
                WelfateApi.getApi().queryOrder((Activity) context,
                        o.order_id,
                        CacheHelper.getCache().getGameRoleInfo(),
                        orderInfo,
                        true,
                        false,false);
            } else {
                // 判断resultStatus 为非“9000”则代表可能支付失败
                if ("6001".equals(resultStatus)) {
                    ((Activity) context).runOnUiThread(() -> {
                        // payFail touches the UI, so it is posted to the main thread. Status
                        // "6001" and every other status except "9000" end in the same failure
                        // dialog.
                        DialogHelper.getInstance().payFail(((Activity) context));
                    });
                } else {
                    ((Activity) context).runOnUiThread(() -> {
                        DialogHelper.getInstance().payFail(((Activity) context));
                    });
                }
            }
        }).start();
    }
}
