/*
 * Lets the user pick a hand-coin recharge amount, optionally apply a coupon, choose WeChat H5 or
 * Alipay, and create and pay an order. The constructors load the coin list; its callback runs
 * bindData, whose adapter reports a default choice that sets checkMoney and the price labels. The
 * confirm click runs createOrder, which fills the shared orderInfo, asks WelfateApi to create the
 * order, then hands the result to alipay or weixinPay. checkCoupon is shared state: setTvMoney
 * drops it when the chosen amount is below its minimum, and the pay-success listener clears it
 * after payment. setWebDialog ties CacheHelper's references to this view to the dialog's lifetime.
 */
package com.lanrenia.welfareh5sdk.ui.view.coin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.CoinBean;
import com.lanrenia.welfareh5sdk.data.CouponBean;
import com.lanrenia.welfareh5sdk.data.CreateOrderResult;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.data.http.UserInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.adapter.BaseListHolder;
import com.lanrenia.welfareh5sdk.ui.dialog.PayTypeDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.WebDialog;
import com.lanrenia.welfareh5sdk.ui.view.base.BaseView;
import com.lanrenia.welfareh5sdk.ui.view.coupon.CouponView;
import com.lanrenia.welfareh5sdk.utils.RUtil;

import java.util.List;
import java.util.Map;

public class CreateCoinOrderView extends BaseView {

    protected WelfareController controller;
    private List<CoinBean> coinBeans;
    /**
     * One instance reused for every order: createOrder overwrites its product fields and the
     * server order id is added after creation, and the same object is serialized for the WeChat
     * page and passed to queryOrder.
     */
    private final OrderInfo orderInfo = new OrderInfo();
    private final String WEIXINH5 = "weixinh5";
    private final String ALIPAY = "alipay";
    /**
     * Holds WEIXINH5 or ALIPAY. It is set by initRechargeMethodUI and changed only through
     * setReChargeMethodUI, and the click listeners call equals on it, so it must be set before
     * they fire.
     */
    private String rechargeType;
    /**
     * Coupon to apply to the order, or null for none. setTvMoney clears it when the chosen amount
     * is below its minimum payment, and the pay-success listener clears it after a payment.
     */
    private CouponBean checkCoupon;

    /**
     * Callback with no arguments that signals a finished coin payment.
     */
    public interface OnCoinPaySuccessListener {
        void OnPaySuccess();
    }

    public CreateCoinOrderView(Context context) {
        super(context);
        initData();
    }

    public CreateCoinOrderView(Context context, CouponBean coupon) {
        super(context);
        checkCoupon = coupon;
        initData();
    }

    private WebDialog webDialog;

    /**
     * On dismiss, clears the pay-success listener and this view from CacheHelper so a later
     * payment result no longer reaches a view whose dialog has closed.
     */
    public void setWebDialog(WebDialog webDialog) {
        this.webDialog = webDialog;
        webDialog.setOnDismissListener(dialog -> {
            CacheHelper.getCache().setOnCoinPaySuccessListener(null);
            CacheHelper.getCache().setCreateCoinOrderView(null);
        });
    }

    private TextView checkMoneyView, tvCost, tvOriginalCost, tvCouponMoney, rechargeMethodTv, tvHandCoinBalance;
    private GridView gvMoney;
    private CoinBean checkMoney;
    private ImageView rechargeMethodIv;

    @Override
    protected String getLayoutName() {
        return "sdk7477_create_coin_order";
    }

    @Override
    protected void initView() {
        tvHandCoinBalance = findViewByIdStr("sdk7477_hand_coin_balance");
        gvMoney = findViewByIdStr("sdk7477_create_coin_order_money_gv");
        tvCost = findViewByIdStr("sdk7477_create_coin_order_cost_tv");
        tvOriginalCost = findViewByIdStr("sdk7477_create_coin_order_original_cost_tv");
        tvCouponMoney = findViewByIdStr("sdk7477_create_coin_order_coupon_money_tv");

        // The dialog is told whether WeChat is the current method, and the picked type goes to
        // setReChargeMethodUI, which ignores a repeat pick.
        findViewByIdStr("sdk7477_create_coin_order_charge_method_ll").setOnClickListener(v -> new PayTypeDialog(context, rechargeType.equals(WEIXINH5), type -> setReChargeMethodUI(type)).show());

        findViewByIdStr("sdk7477_confirm_recharge_fl").setOnClickListener(v -> createOrder(rechargeType));

        // The original price is shown struck through next to the discounted cost when a coupon
        // applies.
        tvOriginalCost.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // Does nothing until setWebDialog has been called. The coupon list replaces this page
        // inside the dialog, and its back button restores this view's page.
        findViewByIdStr("sdk7477_create_coin_order_coupon_ll").setOnClickListener(v -> {
            if (webDialog != null) {
                CouponView couponView = new CouponView(context);
                couponView.setWebDialog(webDialog);
                couponView.setBackClickListener(v1 -> webDialog.toRawPage(getView()));
                webDialog.toRawPage(couponView.getView());
            }
        });
        // Runs last so rechargeType is set once the click listeners above are in place.
        initRechargeMethodUI();
        updateHandCoinBalance();
    }

    /**
     * The progress dialog is hidden on both outcomes. On failure the grid stays empty and
     * checkMoney stays null, so confirming only shows the choose-amount toast.
     */
    private void initData() {
        DialogHelper.getInstance().showProgress(context, "正在加载数据，请稍等...");
        new WelfareController().coinList(context, new WelfareController.ResultCallback<List<CoinBean>>() {
            @Override
            public void onSuccess(List<CoinBean> result) {
                coinBeans = result;
                bindData();
                DialogHelper.getInstance().hideProgress();
            }

            @Override
            public void onFailed(int code, String msg) {
                DialogHelper.getInstance().hideProgress();
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void initRechargeMethodUI() {
        rechargeMethodTv = findViewByIdStr("sdk7477_create_coin_order_charge_method_tv");
        rechargeMethodIv = findViewByIdStr("sdk7477_create_coin_order_charge_method_iv");
        // WeChat H5 is the default; when the wechat switch in the cached switch settings is off,
        // Alipay's icon and label are shown and it becomes the method.
        rechargeType = WEIXINH5;
        if (!CacheHelper.getCache().getSwitchBean().isWechat_switch()) {
            rechargeMethodIv.setImageResource(RUtil.drawable("sdk7477_ic_zfb_charge"));
            rechargeMethodTv.setText(RUtil.string("sdk7477_create_order_alipay"));
            rechargeType = ALIPAY;
        }
    }

    private void setReChargeMethodUI(String rechargeType) {
        // Returns early when the method is unchanged, so icons and text are not reloaded.
        if (this.rechargeType.equals(rechargeType)) {
            return;
        }
        if (rechargeType.equals(WEIXINH5)) {
            rechargeMethodIv.setImageResource(RUtil.drawable("sdk7477_ic_wx_charge"));
            rechargeMethodTv.setText(RUtil.string("sdk7477_create_order_wechat_pay"));
        } else {
            rechargeMethodIv.setImageResource(RUtil.drawable("sdk7477_ic_zfb_charge"));
            rechargeMethodTv.setText(RUtil.string("sdk7477_create_order_alipay"));
        }
        this.rechargeType = rechargeType;
    }

    /**
     * Creates the controller lazily. The fetched user info is stored in the cache and the label
     * reads it back from there. A failure is ignored, leaving the previous balance text.
     */
    public void updateHandCoinBalance() {
        if (controller == null) controller = new WelfareController();
        controller.getUserInfo(CacheHelper.getCache().getCurrentActivity(), new WelfareController.ResultCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo result) {
                CacheHelper.getCache().setmUserInfo(result);
                tvHandCoinBalance.setText("手游币：" +CacheHelper.getCache().getmUserInfo().hand_coin_val);
            }

            @Override
            public void onFailed(int code, String msg) {
            }
        });
    }

    @Override
    protected String getTitleName() {
        return "充值手游币";
    }

    private void bindData() {
        // The adapter gets the coupon's minimum payment, or 0 when there is no coupon.
        // getMinpaymoney must hold an integer string, or parseInt throws NumberFormatException.
        CreateCoinOrderMoneyAdapter adapter = new CreateCoinOrderMoneyAdapter(this.context, this.coinBeans, checkCoupon == null ? 0 : Integer.parseInt(checkCoupon.getMinpaymoney()));
        adapter.setOnDefaultCheckListener((view, checkCoinBean, defaultPosition) -> {
            checkMoney = checkCoinBean;
            setCheckMoneyView(view);
            setTvMoney();
        });
        gvMoney.setAdapter(adapter);
        gvMoney.setOnItemClickListener((parent, view, position, id) -> {
            // Compares amounts, so tapping an item worth the same as the current one changes
            // nothing. It relies on checkMoney having been set by the default-check callback.
            if (checkMoney.getMoney() != coinBeans.get(position).getMoney()) {
                checkMoney = coinBeans.get(position);
                setCheckMoneyView(((BaseListHolder) view.getTag()).getView("sdk7477_create_coin_order_money_item_money_tv"));
                setTvMoney();
            }
        });

    }

    /**
     * Returns the previously selected item to grey with dark text before highlighting the new one,
     * so only one amount looks selected.
     */
    private void setCheckMoneyView(TextView view) {
        if (checkMoneyView != null) {
            checkMoneyView.setTextColor(Color.parseColor("#333333"));
            checkMoneyView.setBackground(context.getResources().getDrawable(RUtil.drawable("sdk7477_bg_create_coin_order_money_item_grey")));
        }
        checkMoneyView = view;
        checkMoneyView.setTextColor(Color.parseColor("#FFFFFF"));
        checkMoneyView.setBackground(context.getResources().getDrawable(RUtil.drawable("sdk7477_bg_create_coin_order_money_item_theme_color")));
    }

    private void setTvMoney() {
        // The labels update 100 ms later through a Handler on the calling thread's looper.
        // Example: amount 100 with a coupon of minimum 50 and value 10 shows cost "90.00",
        // original "(￥100.00)" and "—￥10"; with a minimum of 200 the coupon is dropped and the
        // cost is "100.00".
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (checkMoney == null) {
                tvCost.setText("0.00");
                tvOriginalCost.setText("");
                tvCouponMoney.setText("");
            } else {
                if (checkCoupon != null && Integer.parseInt(checkCoupon.getMinpaymoney()) <= checkMoney.getMoney()) {
                    tvCost.setText(String.format("%s.00", checkMoney.getMoney() - Integer.parseInt(checkCoupon.getMoney())));
                    tvOriginalCost.setText(String.format("(￥%s.00)", checkMoney.getMoney()));
                    tvCouponMoney.setText(String.format("—￥%s", checkCoupon.getMoney()));
                } else {
                    // Dropping the coupon is permanent for this view: choosing a larger amount
                    // later does not bring it back.
                    checkCoupon = null;
                    tvCost.setText(String.format("%s.00", checkMoney.getMoney()));
                    tvOriginalCost.setText("");
                    tvCouponMoney.setText("");
                }
            }
        }, 100);
    }

    private void createOrder(String payType) {
        // Registered before the order is created, so a completed payment clears the used coupon
        // and refreshes the price labels.
        CacheHelper.getCache().setOnCoinPaySuccessListener(() -> {
            checkCoupon = null;
            setTvMoney();
        });
        DialogHelper.getInstance().showProgress(context, "正在创建订单，请稍等...");
        // The progress dialog is shown before this check, so it is hidden again right away when no
        // amount is chosen.
        if (checkMoney == null) {
            Toast.makeText(context, "请先选择金额", Toast.LENGTH_SHORT).show();
            DialogHelper.getInstance().hideProgress();
        } else {
            orderInfo.setProductID(checkMoney.getProduct_id());
            orderInfo.setAmount(checkMoney.getMoney());
            orderInfo.setProductName(checkMoney.getName());
            orderInfo.setProductDesc(checkMoney.getName());
            orderInfo.setCurrencyCode("CNY");
            // The coupon's user ticket id is sent when a coupon applies, otherwise an empty
            // string.
            WelfateApi.getApi().pay((Activity) context, payType, "1", checkCoupon == null ? "" : checkCoupon.getUserticketid(), "", CacheHelper.getCache().getGameRoleInfo(), orderInfo, new WelfareController.ResultCallback<CreateOrderResult>() {
                @Override
                public void onSuccess(CreateOrderResult result) {
                    // Stores the server order id before dispatch so both payment paths carry it in
                    // orderInfo.
                    orderInfo.setsPOrderID(result.order_id);
                    // Any type other than ALIPAY takes the WeChat path.
                    if (payType.equals(ALIPAY)) {
                        alipay(result);
                    } else {
                        weixinPay(result);
                    }
                    DialogHelper.getInstance().hideProgress();
                }

                @Override
                public void onFailed(int code, String msg) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                    DialogHelper.getInstance().hideProgress();
                }
            });
        }
    }

    private void weixinPay(CreateOrderResult result) {
        // For WeChat, orderinfo is a JSON string that holds the pay page URL and referer. The page
        // opens in SDKActivity, and its result returns to the hosting activity under
        // PAY_REQUEST_CODE.
        CreateOrderResult.OrderInfo order_info = new Gson().fromJson(result.orderinfo, new TypeToken<CreateOrderResult.OrderInfo>() {
        }.getType());
        Intent intent = new Intent(context, SDKActivity.class);
        intent.putExtra("fragment_tag", "WebFragment");
        intent.putExtra("cancelable", true);
        intent.putExtra("is_fullscreen", true);
        intent.putExtra("webview_url", order_info.pay_url);
        intent.putExtra("is_pay", true);
        intent.putExtra("is_notify_pay", false);
        intent.putExtra("order_id", result.order_id);
        intent.putExtra("game_role_info", new Gson().toJson(CacheHelper.getCache().getGameRoleInfo()));
        intent.putExtra("order_info", new Gson().toJson(orderInfo));
        intent.putExtra("referer", order_info.pay_referer);
        ((Activity) context).startActivityForResult(intent, SDKActivity.PAY_REQUEST_CODE);
    }

    private void alipay(CreateOrderResult result) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new thread. Status "9000",
        // Alipay's success code, goes to server verification through queryOrder. "6001" and every
        // other status show the failure dialog, posted to the UI thread because this code runs off
        // it.
        Thread payThread = new Thread(() -> {
            PayTask alipay = new PayTask((Activity) context);
            Map<String, String> payResult = alipay.payV2(result.orderinfo, true);
            String pay_status = payResult.get("resultStatus");
            if (TextUtils.equals(pay_status, "9000")) {
                // 提交服务器验证
                WelfateApi.getApi().queryOrder((Activity) context, result.order_id, CacheHelper.getCache().getGameRoleInfo(), orderInfo, true, false, false);
            } else if ("6001".equals(pay_status)) {
                ((Activity) context).runOnUiThread(() -> {
                    DialogHelper.getInstance().payFail((Activity) context);
                });
            } else {
                ((Activity) context).runOnUiThread(() -> {
                    DialogHelper.getInstance().payFail((Activity) context);
                });
            }
        });
        payThread.start();
    }

}
