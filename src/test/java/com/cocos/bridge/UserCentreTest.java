/*
 * Drives the user centre dialog through the Robolectric shadows: each test signs in against
 * BackendServer, opens the centre through DialogHelper, and then either taps its native views or
 * calls bridge methods the way a page script would. openCentre sets the shared centre and web
 * fields, and root, nativePage, coinOrderPage, reachable and call all read them, so every test
 * opens the centre before using those helpers. A bridge reply comes back as a javascript: URL, and
 * answer strips it down to the JSON handed to the page's callback. The wallet tests follow a tap
 * to the backend's recorded order request and to the payment screen or payment call that comes
 * next.
 */
package com.cocos.bridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.lanrenia.welfareh5sdk.api.net.APIs;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.helper.WebSelectImaHelper;
import com.lanrenia.welfareh5sdk.listener.SelectImgNotifier;
import com.lanrenia.welfareh5sdk.ui.dialog.CenterDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.SettingDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.FilterInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import server.BackendServer;

/**
 * The user centre and the JavaScript bridge its pages call, with the wallet's native views.
 */
public class UserCentreTest extends GameTestCase {
    /**
     * Holds the dialog last opened by openCentre, or set directly by a test; it keeps pointing at
     * a dismissed dialog until the next open replaces it.
     */
    private CenterDialog centre;
    /**
     * Is the page's WebView, which every bridge call and every loaded-URL check goes through.
     */
    private WebView web;

    private void openCentre() {
        // The cast on the next line assumes the centre is the most recently shown dialog, so
        // nothing else may show a dialog in between.
        DialogHelper.getInstance().showCenterDialog(game, APIs.CENTER_URL);
        centre = (CenterDialog) ShadowDialog.getLatestDialog();
        // The WebView is expected to be the first child of the "container" view; the cast fails if
        // the layout puts anything else first.
        web = (WebView) ((ViewGroup) view(root(), "container")).getChildAt(0);
    }

    private View root() {
        // Lookups start from the decor view so that views anywhere in the dialog's window, such as
        // the bottom tabs and fold_up, can be found by name.
        return centre.getWindow().getDecorView();
    }

    /**
     * The native view the wallet shows in place of the web page.
     */
    private View nativePage() {
        // Returns null through getChildAt when raw_page has no child, that is, when no native
        // wallet view has been put there.
        return ((ViewGroup) view(root(), "raw_page")).getChildAt(0);
    }

    /**
     * The coin order view, once its six amounts are loaded and the default one is chosen.
     */
    private View coinOrderPage() {
        View coin = nativePage();
        GridView amounts = view(coin, "sdk7477_create_coin_order_money_gv");
        // The amounts load asynchronously, so the wait ends only when the grid's adapter reports
        // exactly six items; populateItems then builds the cells so that the cost and method views
        // read their final values.
        await("amounts", () -> amounts.getAdapter() != null && amounts.getAdapter().getCount() == 6);
        shadowOf(amounts).populateItems();
        // Gives the main looper 200 ms so that selecting the default amount, and the cost text it
        // sets, finish before the caller reads them.
        idle(200);
        return coin;
    }

    /**
     * Scrolls the page as a player does until the view shows: true when all of it lies in the page.
     */
    private boolean reachable(View view) {
        // With immediate set to true, each scrolling parent moves at once to show the whole view,
        // as a player's scroll would.
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        // Both rectangles are moved into the decor view's coordinates before they are compared;
        // for example, a 100 by 40 view at (10, 500) becomes (10, 500, 110, 540), and it passes
        // only if raw_page's rectangle holds all four edges.
        Rect shown = new Rect(0, 0, view.getWidth(), view.getHeight());
        ((ViewGroup) root()).offsetDescendantRectToMyCoords(view, shown);
        View page = view(root(), "raw_page");
        Rect pageRect = new Rect(0, 0, page.getWidth(), page.getHeight());
        ((ViewGroup) root()).offsetDescendantRectToMyCoords(page, pageRect);
        // A view that is left partly outside raw_page after scrolling gives false.
        return pageRect.contains(shown);
    }

    /**
     * Calls a bridge method as a page does and returns the script the page gets back.
     */
    private String call(String method, String json) throws Exception {
        return callPage(web, method, json);
    }

    /**
     * The JSON object a bridge reply hands to the page's callback.
     */
    private JSONObject answer(String script) throws Exception {
        // The JSON runs from the first '(' to the last ')', so a reply of
        // javascript:window['onAuth']({"uid":"1"}) gives {"uid":"1"}, and brackets inside the JSON
        // are kept; a reply with empty brackets would make JSONObject throw.
        return new JSONObject(script.substring(script.indexOf('(') + 1, script.lastIndexOf(')')));
    }

    @Test
    public void tabsComeFromHomeInfoAndFoldUpCloses() {
        signIn("centre01", "goodpass1");
        openCentre();
        LinearLayout tabs = view(root(), "sdk7477_canter_bottom_list_ll");
        // The home info sent at sign-in lists two bottom tabs, and the second one is titled 钱包.
        assertEquals(2, tabs.getChildCount());
        assertEquals("钱包", ((TextView) view(tabs.getChildAt(1), "sdk7477_center_bottom_item_title_tv")).getText().toString());
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5/center"));
        // Tapping a tab loads that tab's page into the same WebView and does not open a new one.
        tap(tabs.getChildAt(1));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5/wallet"));

        tap(view(root(), "fold_up"));
        assertFalse(centre.isShowing());
    }

    @Test
    public void anOrderPageOpensTheCentreAndATabWithoutItsOwnIconStillOpens() {
        signIn("centre09", "goodpass1");
        // The order overload is given its own URL and loads that page instead of CENTER_URL, which
        // is why the fields are set here and not through openCentre.
        DialogHelper.getInstance().showCenterDialog(game, APIs.BASE_URL + "h5/order?id=9", new OrderInfo(), new GameRoleInfo());
        centre = (CenterDialog) ShadowDialog.getLatestDialog();
        web = (WebView) ((ViewGroup) view(root(), "container")).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5/order?id=9"));
        centre.dismiss();

        // the cached icons cover only the first tab
        CacheHelper.getCache().setHomeBottomBitmapList(new ArrayList<>(CacheHelper.getCache().getHomeBottomBitmapList().subList(0, 1)));
        openCentre();
        tap(((LinearLayout) view(root(), "sdk7477_canter_bottom_list_ll")).getChildAt(1));
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("h5/wallet"));
    }

    @Test
    public void withoutHomeTabsTheCentreShowsTheDefaultTab() {
        // The empty bottom array has to be in the home info before sign-in fetches it, and with it
        // the centre falls back to a single tab titled 账户.
        BackendServer.homeInfo().add("bottom", new JsonArray());
        signIn("centre02", "goodpass1");
        openCentre();
        LinearLayout tabs = view(root(), "sdk7477_canter_bottom_list_ll");
        assertEquals(1, tabs.getChildCount());
        assertEquals("账户", ((TextView) view(tabs.getChildAt(0), "sdk7477_center_bottom_item_title_tv")).getText().toString());
    }

    @Test
    public void bridgeAnswersThePagesCallbacks() throws Exception {
        signIn("centre03", "goodpass1");
        // The role is reported before the centre opens, and getGameInfo below returns it.
        CocosToNative.reportRoleData(1, "r7", "战士");
        openCentre();

        String auth = call("getAuth", "{\"callback\":\"onAuth\"}");
        assertTrue(auth.startsWith("javascript:window['onAuth']({"));
        JSONObject authJson = answer(auth);
        assertEquals("centre03", authJson.getString("username"));
        assertEquals(BackendServer.account("centre03").uid, authJson.getString("uid"));
        // The token arrives URL-encoded in the reply, so it is decoded before it is compared with
        // the account's token.
        assertEquals(BackendServer.account("centre03").token, Uri.decode(authJson.getString("token")));

        String info = call("getGameInfo", "{\"callback\":\"onGame\"}");
        // These checks match the raw script text, including the space after each colon, so any
        // change in how the reply is formatted breaks them.
        assertTrue(info.contains("\"role_id\": \"r7\"") && info.contains("\"role_name\": \"战士\""));
        assertTrue(call("getAppInfo", "{\"callback\":\"onApp\"}").contains("\"gid\":\"10086\""));
        assertTrue(call("getOrientation", "{\"callback\":\"onOri\"}").contains("{\"orientation\":\"1\"}"));
        assertTrue(call("hasApp", "{\"callback\":\"onHas\",\"payload\":{\"packageName\":\"com.tencent.mm\"}}").contains("{\"isExist\":2}"));
        // The copy callback is called with no argument, so this reply is not passed to answer.
        assertEquals("javascript:window['onCopy']()", call("copyToClipboard", "{\"callback\":\"onCopy\",\"payload\":{\"data\":\"GIFT2024\"}}"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("GIFT2024", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(call("onlineTime", "{\"callback\":\"onTime\"}").startsWith("javascript:window['onTime']("));
        assertTrue(call("getMaterialList", "{\"callback\":\"onList\"}").contains("url_str"));

        call("openBrowser", "{\"callback\":\"onOpen\",\"payload\":{\"url\":\"https://example.com/page\"}}");
        // openBrowser hands the URL to the system as an ACTION_VIEW intent, and the shadow
        // application records it.
        Intent browser = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://example.com/page", browser.getDataString());

        // Without WRITE_EXTERNAL_STORAGE the reply goes to callbackErr; after the grant it goes to
        // callback. "notSaved" does not contain the lowercase "saved", so the second check can
        // tell the two replies apart.
        assertTrue(call("saveImage", "{\"callback\":\"saved\",\"callbackErr\":\"notSaved\"}").contains("notSaved"));
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(call("saveImage", "{\"callback\":\"saved\",\"callbackErr\":\"notSaved\"}").contains("saved"));

        // openDebugMode shows a SettingDialog that displays the app id 10086 and the signed-in
        // username.
        call("openDebugMode", "{}");
        Dialog debug = ShadowDialog.getLatestDialog();
        assertTrue(debug instanceof SettingDialog);
        assertEquals("10086", ((TextView) view(debug.getWindow().getDecorView(), "tv_appid")).getText().toString());
        assertEquals("centre03", ((TextView) view(debug.getWindow().getDecorView(), "tv_username")).getText().toString());
        debug.dismiss();

        // is_show false hides bot_btn_fl, and webFullScreen then hides fold_up.
        call("setBotMenuActivity", "{\"payload\":{\"is_show\":false}}");
        assertEquals(View.GONE, view(root(), "bot_btn_fl").getVisibility());
        call("webFullScreen", "{}");
        assertEquals(View.GONE, view(root(), "fold_up").getVisibility());
        // After completeRedTask, a tap on fold_up still dismisses the centre.
        call("completeRedTask", "{}");
        tap(view(root(), "fold_up"));
        assertFalse(centre.isShowing());
    }

    @Test
    public void bridgeQuotesThePlayersTextsAndGivesForeignPagesNoAuth() throws Exception {
        signIn("centre08", "goodpass1");
        // The role name holds a double quote and a backslash, so the reply only parses back to the
        // same string if the bridge escapes both.
        CocosToNative.reportRoleData(1, "r8", "战士\"一号\\");
        openCentre();
        String info = call("getGameInfo", "{\"callback\":\"onGame\"}");
        JSONObject gameInfo = answer(info);
        assertEquals("战士\"一号\\", gameInfo.getString("role_name"));

        // the player follows a link from the centre to another site
        web.loadUrl("https://other.example/page");
        assertEquals("javascript:window['onAuth']({})", call("getAuth", "{\"callback\":\"onAuth\"}"));
    }

    @Test
    public void pagesCanClosePickAnImageAndLogOut() throws Exception {
        signIn("centre04", "goodpass1");
        openCentre();
        // closePage does not dismiss the centre at once; idling 600 ms runs the main looper past
        // the dismissal.
        call("closePage", "{}");
        idle(600);
        assertFalse(centre.isShowing());

        openCentre();
        String picked = pickImage(web);
        assertTrue(picked.startsWith("javascript:window['picked']({\"files\":\"file:"));
        assertTrue(picked.contains("\"base64\":\"AQID"));

        call("logoutSuccess", "{\"callback\":\"bye\"}");
        // logoutSuccess runs the page's window.logoutResultCall(true) and closes the centre.
        assertEquals("window.logoutResultCall(true)", awaitScript("window.logoutResultCall"));
        assertFalse(centre.isShowing());
    }

    @Test
    public void aGalleryImageIsSentWholeWhateverItsStreamReportsAvailable() throws Exception {
        Uri gallery = Uri.parse("content://media/external/images/media/7");
        byte[] image = new byte[3000];
        Arrays.fill(image, (byte) 7);
        // available() always answers 0 here, so reading the image must not size its buffer from
        // it; all 3000 bytes of value 7 still have to arrive.
        shadowOf(game.getContentResolver()).registerInputStream(gallery, new FilterInputStream(new ByteArrayInputStream(image)) {
            @Override
            public int available() {
                return 0;
            }
        });
        // The one-element array lets the anonymous notifier hand the encoded image back to the
        // test.
        String[] sent = new String[1];
        WebSelectImaHelper.getInstance().selectImage(game, new SelectImgNotifier() {
            @Override
            public void SelectImgSuccess(String files, String path, String imageBase64) {
                sent[0] = imageBase64;
            }

            @Override
            public void SelectImgFail(long errorCode) {
            }
        });
        // setImageURI feeds the gallery URI in as if the picker had returned it, and the callback
        // is expected to have run before the next line decodes the result.
        WebSelectImaHelper.getInstance().setImageURI(gallery, "/sdcard/DCIM/7.png");
        assertArrayEquals(image, Base64.decode(sent[0], Base64.DEFAULT));
    }

    @Test
    public void walletCoinTopUpOrdersWithTheMethodShown() throws Exception {
        // Because the WeChat switch is off before sign-in, the coin page shows 支付宝 as the method
        // and the order is sent with pay_type alipay.
        BackendServer.switches().addProperty("wechat_switch", false);
        signIn("centre05", "goodpass1");
        openCentre();
        call("walletOption", "{\"payload\":{\"type\":1}}");
        View coin = coinOrderPage();
        assertEquals("支付宝", ((TextView) view(coin, "sdk7477_create_coin_order_charge_method_tv")).getText().toString());
        assertEquals("6.00", ((TextView) view(coin, "sdk7477_create_coin_order_cost_tv")).getText().toString());
        // The confirm button must be scrollable into full view inside raw_page before it is
        // tapped.
        assertTrue(reachable(view(coin, "sdk7477_confirm_recharge_fl")));
        tap(view(coin, "sdk7477_confirm_recharge_fl"));
        await("order", () -> !BackendServer.requests("pay/create_order").isEmpty());
        Map<String, String> order = BackendServer.requests("pay/create_order").get(0);
        assertEquals("alipay", order.get("pay_type"));
        assertEquals("6.0", order.get("pay_money"));
        // The wait ends once a log entry under the tag PayTask appears, which payV2 writes when it
        // is handed the order.
        awaitCallOf("PayTask");
    }

    private void awaitCallOf(String tag) {
        // ShadowLog keeps Log calls per tag, so any entry under the tag ends the wait; the 100 ms
        // idle then lets the posted work run.
        await(tag, () -> !org.robolectric.shadows.ShadowLog.getLogsForTag(tag).isEmpty());
        idle(100);
    }

    private ListView openCoupons() throws Exception {
        // Wallet option type 2 puts the coupon list into raw_page; its adapter arrives
        // asynchronously, and populateItems builds the rows that the caller counts.
        call("walletOption", "{\"payload\":{\"type\":2}}");
        ListView list = view(nativePage(), "sdk7477_pay_coupon_lv");
        await("coupons", () -> list.getAdapter() != null);
        shadowOf(list).populateItems();
        return list;
    }

    @Test
    public void walletListsThePlayersCouponsAndACoinOrderUsesOne() throws Exception {
        signIn("centre07", "goodpass1");
        String five = BackendServer.grantCoupon("centre07", 5, 30, "满30减5", "2027-01-31到期");
        BackendServer.grantCoupon("centre07", 20, 128, "满128减20", "2027-02-28到期");
        // This coupon belongs to another account, so the list for centre07 must show only its own
        // two.
        BackendServer.grantCoupon("centre05", 50, 0, "别人的券", "2027-02-28到期");
        openCentre();
        ListView coupons = openCoupons();
        assertEquals(2, coupons.getChildCount());
        assertEquals("满30元可用", text(coupons.getChildAt(0), "sdk7477_pay_coupon_item_min_pay"));
        // Using the first coupon (满30减5) leads to the coin order page with that coupon applied.
        tap(view(coupons.getChildAt(0), "sdk7477_pay_coupon_item_use"));

        View coin = coinOrderPage();
        // With the coupon applied the cost reads 25.00, and the backend order records 25.0
        // together with that coupon's id as ticket_id.
        assertEquals("25.00", text(coin, "sdk7477_create_coin_order_cost_tv"));
        tap(view(coin, "sdk7477_confirm_recharge_fl"));
        await("pay page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        assertEquals(five, BackendServer.requests("pay/create_order").get(0).get("ticket_id"));
        String orderId = shadowOf(app()).getNextStartedActivity().getStringExtra("order_id");
        assertEquals(25.0, BackendServer.order(orderId).amount, 0);

        // Once the order has used the first coupon, the list shows only the one that is left,
        // 满128减20.
        ListView left = openCoupons();
        assertEquals(1, left.getChildCount());
        assertEquals("满128减20", text(left.getChildAt(0), "sdk7477_pay_coupon_item_name"));
    }

    @Test
    public void walletCardOrderOpensThePayPage() throws Exception {
        // With the Alipay switch off, the card page checks the WeChat box and the order is sent
        // with pay_way "1".
        BackendServer.switches().addProperty("alipay_switch", false);
        signIn("centre06", "goodpass1");
        openCentre();
        call("walletOption", "{\"payload\":{\"type\":3,\"cardinfo\":{\"id\":\"1\",\"title\":\"月卡\",\"data\":"
                + "{\"title\":\"月卡\",\"desc\":\"每天领币\",\"cost\":25,\"original_cost\":30,\"coin\":10,\"day\":30}}}}");
        View card = nativePage();
        // The discount line is original_cost minus cost: 30 − 25 = 5.0.
        assertEquals("（已优惠5.0元）", ((TextView) view(card, "sdk7477_create_card_order_discount_tv")).getText().toString());
        assertTrue(((android.widget.CheckBox) view(card, "sdk7477_create_card_order_wechat_cb")).isChecked());
        assertTrue(reachable(view(card, "sdk7477_create_card_order_pay_btn")));
        tap(view(card, "sdk7477_create_card_order_pay_btn"));
        await("card order", () -> !BackendServer.requests("pay/create_vip_order").isEmpty());
        assertEquals("1", BackendServer.requests("pay/create_vip_order").get(0).get("pay_way"));
        await("pay page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        // The card order opens the pay page as an activity whose fragment_tag is WebFragment.
        assertEquals("WebFragment", shadowOf(app()).getNextStartedActivity().getStringExtra("fragment_tag"));
    }
}
