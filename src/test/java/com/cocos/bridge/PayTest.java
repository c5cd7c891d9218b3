/*
 * Drives the game's pay call through the cashier and each way to pay to the payResultCall script
 * sent back. As the tests assert, the result is 0 with the order's extras and order id when paid,
 * 1 when the cashier is closed, and 2 when the payment did not complete. Paying needs a signed-in
 * player, and paying in coins also needs a pay password and enough balance, with changing that
 * password gated on a bound phone and SMS codes. The fake server holds accounts, orders, coin
 * balances and SMS codes; markPaid and the PayTask stub decide whether an order counts as paid.
 */
package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.alipay.sdk.app.PayTask;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BackendServer;

/**
 * The game's pay call, through the cashier and each way to pay, to the game's payResultCall.
 */
public class PayTest extends GameTestCase {
    /**
     * Fixed role data sent with every pay call.
     */
    private static final String ROLE = "{\"serverId\":\"1\",\"serverName\":\"星火服务器\",\"roleName\":\"英雄\",\"roleid\":\"r1\",\"roleLevel\":10}";

    /**
     * For an amount of 6 the product name is "60+6 宝石", the price and amount are both 6, and
     * extrasParams is "uid=9&srv=" plus the order id, which the server receives as param and
     * payResultCall returns.
     */
    private static String order(String cpOrderId, int amount) {
        return "{\"cporderId\":\"" + cpOrderId + "\",\"productId\":\"p" + amount + "\",\"productName\":\"" + amount * 10
                + "+6 宝石\",\"productDesc\":\"钻石\",\"price\":" + amount + ",\"rate\":10,\"amount\":" + amount
                + ",\"currencyCode\":\"CNY\",\"extrasParams\":\"uid=9&srv=" + cpOrderId + "\"}";
    }

    /**
     * Opens the cashier as the next started activity after the game's pay call.
     */
    private SDKActivity openCashier(String cpOrderId, int amount) {
        CocosToNative.pay(ROLE, order(cpOrderId, amount));
        return openNext();
    }

    @Test
    public void payBeforeLoginIsRefused() {
        initSdk();
        CocosToNative.pay(ROLE, order("CP0", 6));
        // Before login the pay call only shows a toast and starts no activity.
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(app()).getNextStartedActivity() == null);
    }

    @Test
    public void withoutUserInfoTheAutoLoginScreenClosesAndTheCashierStillOpens() {
        // With user/info failing, the automatic login must still answer the game and close its
        // screen.
        BackendServer.Account player = saveSession("payer009", "tk-payer9");
        BackendServer.fail("user/info", "服务器繁忙");
        initSdk();
        SDKActivity screen = openLoginForm();
        await("device check", () -> "true".equals(CacheHelper.getCache().getCanLogin()));
        idle(3000);
        awaitScript("window.loginResultCall(true,'cp" + player.uid + "','payer009')");
        await("the screen closed", screen::isFinishing);
        // The game is resumed before paying, so the cashier opens over it.
        resumeGame();

        SDKActivity cashier = openCashier("CP9", 6);
        // The pay button shows the order price, 6 giving "￥6.0".
        assertEquals("确认充值 ￥6.0", text(top(cashier), "sdk7477_create_order_pay_btn"));
    }

    @Test
    public void wechatH5PaysInThePayPageAndTheOrderQueryAnswersTheGame() {
        signIn("payer001", "goodpass1");
        SDKActivity cashier = openCashier("CP1", 6);
        View root = top(cashier);
        assertEquals("确认充值 ￥6.0", text(root, "sdk7477_create_order_pay_btn"));
        tap(view(root, "sdk7477_create_order_pay_btn"));
        // Peeking keeps the pay page queued for openNext while its order_id extra is read.
        await("the pay page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app()).peekNextStartedActivity();
        String orderId = intent.getStringExtra("order_id");
        assertEquals(6.0, BackendServer.order(orderId).amount, 0);
        // The first create_order request carries the product name and the game's extras.
        Map<String, String> sent = BackendServer.requests("pay/create_order").get(0);
        assertEquals("60+6 宝石", sent.get("goods_name"));
        assertEquals("uid=9&srv=CP1", sent.get("param"));

        SDKActivity payPage = openNext();
        WebView webView = view(payPage, "web_view");
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("order_id=" + orderId));
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "weixin://wap/pay?prepayid=1");
        idle(3000);
        View confirm = view(payPage, "pay_confirm_dialog");
        assertEquals(View.VISIBLE, confirm.getVisibility());

        // Confirming while the order is unpaid answers 2; once markPaid is set, confirming again
        // answers 0 with the extras and order id.
        tap(view(payPage, "pay_dialog_confirm"));
        awaitScript("window.payResultCall(2,'CP1')");
        BackendServer.markPaid(orderId);
        tap(view(payPage, "pay_dialog_confirm"));
        assertEquals("window.payResultCall(0,'CP1','uid=9&srv=CP1','" + orderId + "')", awaitScript("window.payResultCall(0"));
    }

    @Test
    public void alipayEndsUnpaidUnlessThePaymentGoesThrough() {
        signIn("payer002", "goodpass1");
        SDKActivity cashier = openCashier("CP2", 30);
        // Tapping the Alipay row ticks its checkbox; with the default PayTask the payment does not
        // complete and the game gets 2.
        tap(view(top(cashier), "sdk7477_create_order_alipay_ll"));
        assertTrue(((CheckBox) view(top(cashier), "sdk7477_create_order_alipay_cb")).isChecked());
        tap(view(top(cashier), "sdk7477_create_order_pay_btn"));
        awaitScript("window.payResultCall(2,'CP2')");

        // The stub finds the order id after out_trade_no= in the order string, marks that order
        // paid and returns "9000", after which the game gets 0.
        PayTask.payer = orderInfo -> {
            Matcher matcher = Pattern.compile("out_trade_no=([^&]+)").matcher(orderInfo);
            assertTrue(matcher.find());
            BackendServer.markPaid(matcher.group(1));
            return "9000";
        };
        SDKActivity again = openCashier("CP3", 30);
        tap(view(top(again), "sdk7477_create_order_alipay_ll"));
        tap(view(top(again), "sdk7477_create_order_pay_btn"));
        // Order ids created by the server start with "SP".
        assertTrue(awaitScript("window.payResultCall(0").startsWith("window.payResultCall(0,'CP3','uid=9&srv=CP3','SP"));
    }

    @Test
    public void closingTheCashierCancels() {
        signIn("payer003", "goodpass1");
        SDKActivity cashier = openCashier("CP4", 6);
        // Closing the cashier answers 1 and finishes the activity.
        tap(view(top(cashier), "sdk7477_create_order_close_iv"));
        assertEquals("window.payResultCall(1,'CP4')", awaitScript("window.payResultCall(1"));
        assertTrue(cashier.isFinishing());
    }

    @Test
    public void coinsNeedAPayPasswordEnoughBalanceAndTheRightPassword() {
        BackendServer.addAccount("payer004", "goodpass1");
        // The player starts with 10 coins, enough for one 6-coin order but not two.
        BackendServer.credit("payer004", 10);
        signIn("payer004", "goodpass1");

        SDKActivity cashier = openCashier("CP5", 6);
        tap(view(top(cashier), "sdk7477_create_order_game_ll"));
        tap(view(top(cashier), "sdk7477_create_order_pay_btn"));
        // With no pay password yet, paying in coins first opens the set-password screen; a
        // mismatched repeat shows a tip and sets nothing.
        View set = awaitScreen(cashier, "sdk7477_pay_set_coin_pwd_et");
        type(view(set, "sdk7477_pay_set_coin_pwd_et"), "123456");
        type(view(set, "sdk7477_pay_set_coin_pwd_re_et"), "123457");
        tap(view(set, "sdk7477_pay_set_coin_pwd_btn"));
        assertEquals("两个密码不一致！", text(set, "sdk7477_pay_set_coin_pwd_re_tip_tv"));
        type(view(set, "sdk7477_pay_set_coin_pwd_re_et"), "123456");
        tap(view(set, "sdk7477_pay_set_coin_pwd_btn"));
        // The new password must reach both the server and the cached user info before paying
        // again.
        await("pay password set", () -> "123456".equals(BackendServer.account("payer004").payPwd));
        await("user info", () -> CacheHelper.getCache().getmUserInfo().pay_pwd_status == 1);

        // With the password set, the pay button now opens the password entry.
        tap(view(top(cashier), "sdk7477_create_order_pay_btn"));
        View password = awaitScreen(cashier, "et_pay_code");
        // Typing the password alone submits it; no tap follows, and a wrong one shows the error
        // hint.
        type(view(password, "et_pay_code"), "654321");
        await("refusal", () -> "支付密码错误".equals(text(password, "pay_err_hint")));
        type(view(password, "et_pay_code"), "123456");
        String paid = awaitScript("window.payResultCall(0");
        assertTrue(paid.startsWith("window.payResultCall(0,'CP5','uid=9&srv=CP5','"));
        // 10 coins minus the 6-coin order leaves 4.
        assertEquals(4.0, BackendServer.account("payer004").coins, 0);
        await("balance", () -> CacheHelper.getCache().getmUserInfo().hand_coin_val == 4.0);

        // 4 coins cannot cover 6, so only a toast appears and no payResultCall mentions CP6.
        SDKActivity tooDear = openCashier("CP6", 6);
        tap(view(top(tooDear), "sdk7477_create_order_game_ll"));
        tap(view(top(tooDear), "sdk7477_create_order_pay_btn"));
        assertEquals("手游币余额不足", ShadowToast.getTextOfLatestToast());
        assertFalse(scripts().toString().contains("'CP6'"));
    }

    @Test
    public void changingThePayPasswordNeedsABoundPhoneAndAnSmsCode() {
        // The player has a pay password but no bound phone.
        BackendServer.Account player = BackendServer.addAccount("payer005", "goodpass1");
        player.payPwd = "111111";
        BackendServer.credit("payer005", 100);
        signIn("payer005", "goodpass1");
        SDKActivity cashier = openCashier("CP7", 6);
        tap(view(top(cashier), "sdk7477_create_order_game_ll"));
        tap(view(top(cashier), "sdk7477_create_order_pay_btn"));
        // The change icon on the password screen first leads to the bind-phone tip, since no phone
        // is bound.
        tap(view(awaitScreen(cashier, "et_pay_code"), "sdk7477_change_coin_pay_pwd_iv"));

        View tip = awaitScreen(cashier, "sdk7477_binding_phone_tip_to_binding_ll");
        assertEquals("修改支付密码", text(tip, "sdk7477_binding_phone_tip_title_tv"));
        tap(view(tip, "sdk7477_binding_phone_tip_to_binding_ll"));
        View bind = awaitScreen(cashier, "sdk7477_binding_phone_et");
        type(view(bind, "sdk7477_binding_phone_et"), "13600000005");
        tap(view(bind, "sdk7477_binding_phone_get_code_btn"));
        await("the SMS", () -> BackendServer.smsCode("13600000005") != null);
        type(view(bind, "sdk7477_binding_phone_code_et"), BackendServer.smsCode("13600000005"));
        tap(view(bind, "sdk7477_binding_phone_btn"));
        // The bound phone must show on the server and in the cached user info before the change
        // icon is tried again.
        await("phone bound", () -> "13600000005".equals(BackendServer.account("payer005").phone));
        await("user info", () -> "1".equals(CacheHelper.getCache().getmUserInfo().phone_status));

        // With a phone bound, the change icon opens phone verification instead of the bind tip.
        tap(view(awaitScreen(cashier, "et_pay_code"), "sdk7477_change_coin_pay_pwd_iv"));
        View verify = awaitScreen(cashier, "sdk7477_pay_change_coin_pwd_verify_phone_et");
        type(view(verify, "sdk7477_pay_change_coin_pwd_verify_phone_et"), "13600000005");
        tap(view(verify, "sdk7477_pay_change_coin_pwd_verify_get_code_btn"));
        // A second sms/send request is awaited before the code for this number is read again.
        await("the second SMS", () -> BackendServer.requests("sms/send").size() == 2);
        type(view(verify, "sdk7477_pay_change_coin_pwd_verify_code_et"), BackendServer.smsCode("13600000005"));
        tap(view(verify, "sdk7477_pay_change_coin_pwd_verify_btn"));
        View change = awaitScreen(cashier, "sdk7477_pay_change_coin_pwd_pwd_et");
        type(view(change, "sdk7477_pay_change_coin_pwd_pwd_et"), "222222");
        type(view(change, "sdk7477_pay_change_coin_pwd_re_pwd_et"), "222222");
        tap(view(change, "sdk7477_pay_change_coin_pwd_btn"));
        // The new pay password is set only after both fields match.
        await("new pay password", () -> "222222".equals(BackendServer.account("payer005").payPwd));
    }
}
