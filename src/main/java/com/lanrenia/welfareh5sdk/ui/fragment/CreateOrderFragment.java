/*
 * Shows a payment-method chooser (WeChat H5, Alipay or platform coin) for one order and carries
 * the chosen payment through to a result. createFragment stores the order and role as JSON
 * strings. initData parses them, reads the cached coin balance and works out a discounted price.
 * initView uses those values to label the pay button and hides the methods that the cached
 * switches turn off. onClick records the chosen method in payType, and pay() reads it: WeChat and
 * Alipay first create a server order and hand it to a web page or the Alipay SDK, while coins go
 * through password setup or password entry, with outcomes reported to the pay notifier by the
 * order's cPOrderID.
 */
package com.lanrenia.welfareh5sdk.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.data.CreateOrderResult;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.net.WelfareController;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.view.pwd.PasswordEditText;
import com.lanrenia.welfareh5sdk.utils.RUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class CreateOrderFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Argument keys for the OrderInfo and GameRoleInfo JSON; ORDER_INFO is also used as the intent
     * extra key when the WeChat payment page is launched.
     */
    public static final String ORDER_INFO = "order_info";
    public static final String ROLE_INFO = "role_info";
    /**
     * These checkboxes act as a radio group: every selection in onClick or initView checks one box
     * and clears the others, so payType matches the checked box.
     */
    private CheckBox wechat, alipay, game;

    /**
     * Asks WelfateApi to refresh user info each time an instance is built, whether through
     * createFragment or when the framework re-creates the fragment.
     */
    public CreateOrderFragment() {
        WelfateApi.getApi().updateUserInfo();
    }

    /**
     * Both values stay raw JSON here; parsing waits until initData, which logs a failure and
     * leaves the fields null.
     */
    public static BaseFragment createFragment(String orderInfo, String roleInfo) {
        CreateOrderFragment fragment = new CreateOrderFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ORDER_INFO, orderInfo);
        bundle.putString(ROLE_INFO, roleInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected String getLayoutId() {
        return "sdk7477_create_order_fragment";
    }

    private LinearLayout wechatLl, alipayLl, gameLl;
    private Button pay;
    private ImageView close;
    private TextView handCoinTv;
    /**
     * Coin balance snapshot, -1 until initData sets it from the cache (0 when no user is cached);
     * pay() checks affordability against this snapshot, not against a fresh value.
     */
    private double handCoin = -1;
    private OrderInfo mOrderInfo;
    /**
     * Selected method: 1 WeChat H5, 2 Alipay, 3 platform coin; starts as WeChat and initView moves
     * it when switches disable methods.
     */
    private int payType = 1;
    private GameRoleInfo roleInfo;
    /**
     * Lets each coin password entry submit only one payFlatformGame call even if completion is
     * reported repeatedly; both result callbacks clear it.
     */
    private boolean isPay = false;
    /**
     * discount is a multiplier parsed from the app's pay_discount, with 0 meaning none;
     * discountMoney is the order amount times that multiplier, rounded to cents.
     */
    private double discount = 0, discountMoney = 0;

    /**
     * Reads handCoin, mOrderInfo and discount as set by initData; with their defaults the balance
     * label keeps its layout text and the button is not relabelled.
     */
    @Override
    protected void initView() {
        DialogHelper.getInstance().hideProgress();
        wechat = findViewByIdStr("sdk7477_create_order_wechat_cb");
        alipay = findViewByIdStr("sdk7477_create_order_alipay_cb");
        game = findViewByIdStr("sdk7477_create_order_game_cb");
        wechatLl = findViewByIdStr("sdk7477_create_order_wechat_ll");
        alipayLl = findViewByIdStr("sdk7477_create_order_alipay_ll");
        gameLl = findViewByIdStr("sdk7477_create_order_game_ll");
        pay = findViewByIdStr("sdk7477_create_order_pay_btn");
        close = findViewByIdStr("sdk7477_create_order_close_iv");

        handCoinTv = findViewByIdStr("sdk7477_create_order_hand_coin");

        // Only a positive balance is shown, so both the 0 from a missing user and the -1 default
        // leave the label as laid out.
        if(handCoin > 0){
            handCoinTv.setText(String.valueOf(handCoin));
        }

        wechat.setOnClickListener(this);
        alipay.setOnClickListener(this);
        game.setOnClickListener(this);
        alipayLl.setOnClickListener(this);
        gameLl.setOnClickListener(this);
        wechatLl.setOnClickListener(this);
        pay.setOnClickListener(this);
        if (mOrderInfo != null) {
            // With a discount the button shows the reduced price and then the original in grey
            // strikethrough; for example, amount 19.9 at 0.85 reads ￥16.92 followed by a struck
            // ￥19.9.
            if (discount > 0) {
                pay.setText(Html.fromHtml("确认充值：￥" + discountMoney + " <font color=\"#CCCCCC\"><del>(￥" + mOrderInfo.getAmount() + ")</del></font>"));
            } else {
                pay.setText("确认充值 ￥" + mOrderInfo.getAmount());
            }
        }
        close.setOnClickListener(this);
        // Fallbacks run in order: WeChat off moves the selection to Alipay, and Alipay off then
        // moves it to coins only if that first fallback happened, so with WeChat on and Alipay off
        // the selection stays on WeChat.
        if (!CacheHelper.getCache().getSwitchBean().isWechat_switch()) {
            wechatLl.setVisibility(View.GONE);
            wechat.setChecked(false);
            alipay.setChecked(true);
            payType = 2;
        }
        if (!CacheHelper.getCache().getSwitchBean().isAlipay_switch()) {
            alipayLl.setVisibility(View.GONE);
            if (payType == 2) {
                wechat.setChecked(false);
                alipay.setChecked(false);
                game.setChecked(true);
                payType = 3;
            }
        }
        if (!CacheHelper.getCache().getSwitchBean().isCoin_status()) {
            gameLl.setVisibility(View.GONE);
        }
        // When every switch is off, the coin row is shown again and selected so the screen always
        // keeps one visible method.
        if (!CacheHelper.getCache().getSwitchBean().isAlipay_switch() && !CacheHelper.getCache().getSwitchBean().isWechat_switch() && !CacheHelper.getCache().getSwitchBean().isCoin_status()) {
            gameLl.setVisibility(View.VISIBLE);
            wechat.setChecked(false);
            alipay.setChecked(false);
            game.setChecked(true);
            payType = 3;
        }
    }

    /**
     * A missing cached user counts as zero coins.
     */
    @Override
    protected void initData() {
        // 用户信息还未取到时按没有手游币算
        handCoin = CacheHelper.getCache().getmUserInfo() == null ? 0 : CacheHelper.getCache().getmUserInfo().hand_coin_val;

        // Parse failures are only logged, and mOrderInfo and roleInfo then stay null.
        try {
            mOrderInfo = new Gson().fromJson(getArguments().getString(ORDER_INFO),
                    new TypeToken<OrderInfo>() {
                    }.getType());
            roleInfo = new Gson().fromJson(getArguments().getString(ROLE_INFO),
                    new TypeToken<GameRoleInfo>() {
                    }.getType());
        } catch (Exception e) {
            Log.i("HTTP", "订单解析失败，原因：" + e.getMessage());
        }

        // 处理平台币折扣金额
        try {
            // Missing app info, a null pay_discount or text that is not a number all end up here
            // as no discount.
            discount = Double.parseDouble(CacheHelper.getCache().getAppInfo().getPay_discount());
        } catch (Exception e) {
            discount = 0;
        }

        // BigDecimal keeps the product exact before rounding half up to two places; for example,
        // 19.9 × 0.85 = 16.915 becomes 16.92.
        if (discount > 0) {
            // 计算优惠后金额
            discountMoney = BigDecimal.valueOf(mOrderInfo.getAmount()).multiply(BigDecimal.valueOf(discount))
                    .setScale(2, RoundingMode.HALF_UP).doubleValue();
        }
    }

    /**
     * Each checkbox and its surrounding row count as the same target; a selection checks that box,
     * clears the other two and sets the matching payType.
     */
    @Override
    public void onClick(View v) {
        int rid = v.getId();
        if (rid == wechat.getId() || rid == wechatLl.getId()) {
            wechat.setChecked(true);
            alipay.setChecked(false);
            game.setChecked(false);
            payType = 1;
        } else if (rid == alipay.getId() || rid == alipayLl.getId()) {
            wechat.setChecked(false);
            alipay.setChecked(true);
            game.setChecked(false);
            payType = 2;
        } else if (rid == game.getId() || rid == gameLl.getId()) {
            wechat.setChecked(false);
            alipay.setChecked(false);
            game.setChecked(true);
            payType = 3;
        } else if (rid == pay.getId()) {
            pay();
        } else if (rid == close.getId()) {
            // Leaves this screen first, then reports cancellation for the order's cPOrderID to the
            // pay notifier.
            requireActivity().onBackPressed();
            YXNotifier.getInstance().getPayNotifier().onCancel(mOrderInfo.getcPOrderID());
        }
    }

    /**
     * The loading dialog stays up on the WeChat and Alipay paths until the order-creation
     * callback; the coin path dismisses it at once because its network call only starts after the
     * password is entered.
     */
    private void pay() {
        DialogHelper.getInstance().showProgress(getActivity(),
                CacheHelper.getCache().getCurrentActivity().getResources().getString(RUtil.string("sdk7477_pay_loading_text")));

        // Shared order-creation callback. It reads payType when the response arrives, not when the
        // request was sent, and stores the returned order_id as the order's sPOrderID before
        // dispatching.
        WelfareController.ResultCallback<CreateOrderResult> callback = new WelfareController.ResultCallback<CreateOrderResult>() {
            @Override
            public void onSuccess(CreateOrderResult data) {
                DialogHelper.getInstance().hideProgress();
                mOrderInfo.setsPOrderID(data.order_id);
                if (payType == 1) {
                    weixinPay(data);
                } else if (payType == 2) {
                    alipay(data);
                } else if (payType == 3) {
                    gamepay(data);
                    WelfateApi.getApi().updateUserInfo();
                }
            }

            @Override
            public void onFailed(int code, String error) {
                DialogHelper.getInstance().hideProgress();
                // A creation failure is reported with the error text and an empty third argument,
                // and the chooser stays open.
                YXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), error, "");
            }
        };
        // Only WeChat and Alipay create a server order here, and the two calls differ only in the
        // channel string.
        if (payType == 1) {
            WelfateApi.getApi().pay(getActivity(), "weixinh5", "0", "", "",
                    roleInfo, mOrderInfo, callback);
        } else if (payType == 2) {
            WelfateApi.getApi().pay(getActivity(), "alipay", "0", "", "",
                    roleInfo, mOrderInfo, callback);
        } else if (payType == 3) {
            DialogHelper.getInstance().hideProgress();

            // The coin path needs the cached user for both the password status and the balance;
            // without one, the user is asked to log in and nothing is sent.
            if(CacheHelper.getCache().getmUserInfo() == null){
                Toast.makeText(getContext(), "请先进行登录！", Toast.LENGTH_SHORT).show();
                return;
            }

            // A pay_pwd_status of 0 opens the screen for setting a coin payment password instead
            // of paying.
            if (CacheHelper.getCache().getmUserInfo().pay_pwd_status == 0) {
                // 跳转设置平台币支付密码
                loadOtherFragment("SetCoinPwdFragment", SetCoinPwdFragment.createFragment());
            } else {
                // The balance is checked against discountMoney when a discount applies; for
                // example, a balance of 17 on amount 19.9 at 0.85 passes because 17 ≥ 16.92.
                if (discount > 0) {
                    if (handCoin < discountMoney) {
                        showToast("手游币余额不足");
                    } else {
                        // 跳转平台币支付界面
                        loadOtherFragment("PayFlatformGamePwdFragment", PayFlatformGamePwdFragment
                                .createFragment(mOrderInfo.getcPOrderID(), new PasswordEditText.OnTextChangeListener() {
                                    @Override
                                    public void onTextChange(String text, boolean isInputFinish) {
                                        // 用户输入完密码后发起支付
                                        if (isInputFinish) {
                                            // Stops a second submission if the password field
                                            // reports completion again while the first request is
                                            // still running.
                                            if(!isPay){
                                                isPay = true;

                                                // Pops the password screen, then shows progress and
                                                // sends the typed password with the order and role.
                                                requireActivity().onBackPressed();

                                                DialogHelper.getInstance().showProgress(requireActivity(),
                                                        CacheHelper.getCache().getCurrentActivity().getResources().getString(RUtil.string("sdk7477_pay_loading_text")));

                                                WelfateApi.getApi().payFlatformGame(getActivity(), text, mOrderInfo, roleInfo,
                                                        new WelfareController.ResultCallback<Object>() {
                                                            @Override
                                                            public void onSuccess(Object data) {
                                                                // Success shows the dialog that closes the activity,
                                                                // refreshes user info, reports cPOrderID with the
                                                                // extras and sPOrderID, clears isPay and then syncs
                                                                // platform notices.
                                                                DialogHelper.getInstance().hideProgress();
                                                                // 显示支付成功界面
                                                                DialogHelper.getInstance().paySuccessAndCloseActivity(requireActivity());
                                                                WelfateApi.getApi().updateUserInfo();
                                                                YXNotifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(), mOrderInfo.getExtrasParams(), mOrderInfo.getsPOrderID());

                                                                isPay = false;

                                                                // 通知平台公告广播
                                                                WelfateApi.getApi().syncNotice(getContext());
                                                            }

                                                            @Override
                                                            public void onFailed(int code, String error) {
                                                                // Failure reports the error, shows the failure
                                                                // dialog that closes the activity and clears isPay.
                                                                DialogHelper.getInstance().hideProgress();
                                                                YXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), error, "");
                                                                DialogHelper.getInstance().payFailedAndCloseActivity(requireActivity());

                                                                isPay = false;
                                                            }
                                                        });
                                            }

                                        }
                                    }
                                })
                        );
                    }
                } else {
                    // Same flow as the discounted branch but compared against the full amount; for
                    // example, a balance of 17 on amount 19.9 gets the insufficient-balance toast.
                    if (handCoin < mOrderInfo.getAmount()) {
                        showToast("手游币余额不足");
                    } else {
                        // 跳转平台币支付界面
                        loadOtherFragment("PayFlatformGamePwdFragment", PayFlatformGamePwdFragment
                                .createFragment(mOrderInfo.getcPOrderID(), new PasswordEditText.OnTextChangeListener() {
                                    @Override
                                    public void onTextChange(String text, boolean isInputFinish) {
                                        if (isInputFinish) {
                                            if(!isPay){
                                                isPay = true;
                                                requireActivity().onBackPressed();

                                                DialogHelper.getInstance().showProgress(requireActivity(),
                                                        CacheHelper.getCache().getCurrentActivity().getResources().getString(RUtil.string("sdk7477_pay_loading_text")));

                                                WelfateApi.getApi().payFlatformGame(getActivity(), text, mOrderInfo, roleInfo,
                                                        new WelfareController.ResultCallback<Object>() {
                                                            @Override
                                                            public void onSuccess(Object data) {
                                                                DialogHelper.getInstance().hideProgress();
                                                                // 显示支付成功界面
                                                                DialogHelper.getInstance().paySuccessAndCloseActivity(requireActivity());
                                                                WelfateApi.getApi().updateUserInfo();
                                                                YXNotifier.getInstance().getPayNotifier().onSuccess(mOrderInfo.getcPOrderID(), mOrderInfo.getExtrasParams(), mOrderInfo.getsPOrderID());

                                                                isPay = false;

                                                                // 通知平台公告广播
                                                                WelfateApi.getApi().syncNotice(getContext());
                                                            }

                                                            @Override
                                                            public void onFailed(int code, String error) {
                                                                DialogHelper.getInstance().hideProgress();
                                                                YXNotifier.getInstance().getPayNotifier().onFailed(mOrderInfo.getcPOrderID(), error, "");
                                                                DialogHelper.getInstance().payFailedAndCloseActivity(requireActivity());
                                                                isPay = false;
                                                            }
                                                        });
                                            }

                                        }
                                    }
                                })
                        );
                    }
                }
            }
        }
    }

    /**
     * Passes data.orderid, a field separate from the order_id stored as sPOrderID, to queryOrder,
     * with the first flag false where the Alipay path passes true.
     */
    private void gamepay(CreateOrderResult data) {
        WelfateApi.getApi().queryOrder(getActivity(), data.orderid, roleInfo, mOrderInfo, false, true, true);
    }

    private void weixinPay(CreateOrderResult data) {
        // Moves to the UI thread before parsing and starting the activity, since nothing here
        // fixes which thread the creation callback runs on.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // data.orderinfo is itself JSON; its pay_url is loaded in a full-screen
                // WebFragment and pay_referer is passed on as the referer extra.
                CreateOrderResult.OrderInfo orderInfo = new Gson().fromJson(data.orderinfo,
                        new TypeToken<CreateOrderResult.OrderInfo>() {
                        }.getType());
                Intent intent = new Intent(getActivity(), SDKActivity.class);
                intent.putExtra("fragment_tag", "WebFragment");
                intent.putExtra("cancelable", true);
                intent.putExtra("is_fullscreen", true);
                intent.putExtra("webview_url", orderInfo.pay_url);
                intent.putExtra("is_pay", true);
                intent.putExtra("is_notify_pay", true);
                intent.putExtra("order_id", data.order_id);
                intent.putExtra("game_role_info", new Gson().toJson(roleInfo));
                // Role and order are serialized again, so the launched screen gets the order with
                // sPOrderID already set.
                intent.putExtra(ORDER_INFO, new Gson().toJson(mOrderInfo));
                intent.putExtra("referer", orderInfo.pay_referer);
                Log.i("MYTEST", "run: 11111111");
                // Started for a result with PAY_REQUEST_CODE, so the outcome comes back to this
                // fragment's onActivityResult.
                startActivityForResult(intent, SDKActivity.PAY_REQUEST_CODE);
            }
        });
    }

    private void alipay(CreateOrderResult data) {
        // payV2 blocks until the Alipay flow ends, so it runs on a new worker thread; the true
        // argument asks the SDK to show its loading indicator.
        new Thread(() -> {
            Map<String, String> payResult = new PayTask(getActivity()).payV2(data.orderinfo, true);
            String resultStatus = payResult.get("resultStatus");
            String result = payResult.get("result"); // 结果实体
            String msg = payResult.get("memo"); // 提示信息

            // Every status leads to the same queryOrder call with the server order_id; the status
            // only changes the thread, since 9000 calls from the worker thread and every other
            // status posts to the UI thread.
            if (TextUtils.equals(resultStatus, "9000")) {
                WelfateApi.getApi().queryOrder(getActivity(), data.order_id, roleInfo, mOrderInfo, true, true, true);
            } else if ("6001".equals(resultStatus)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WelfateApi.getApi().queryOrder(getActivity(), data.order_id, roleInfo, mOrderInfo, true, true, true);
                    }
                });
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        WelfateApi.getApi().queryOrder(getActivity(), data.order_id, roleInfo, mOrderInfo, true, true, true);
                    }
                });
            }
        }).start();
    }
}
