/*
 * Tests AnalysisHelper reporting. buildFor sets the package channel and starts the helper. Tests
 * then check which third-party trackers log under their ShadowLog tags and which in-house CPS
 * requests reach BackendServer. They also cover the server's report check, which can keep a report
 * in-house or replace its amount, and a failed in-house report that is stored in SPUtil and resent
 * with the next one.
 */
package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lanrenia.sdk.analy.data.source.remote.InsideAPI;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.data.OrderInfo;
import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import server.BackendServer;

/**
 * The in-house CPS reports, the reporters the package's channel switches on, and the
 * server's report check that can keep a report in-house or change its amount.
 */
public class AnalyticsTest extends GameTestCase {
    /**
     * Sets the channel before onApplicationCreate, so the helper starts with that channel.
     */
    private void buildFor(String channel) {
        setChannel(channel);
        AnalysisHelper.getInstance().onApplicationCreate(app());
    }

    /**
     * True when any log line under the tag starts with the prefix.
     */
    private boolean logged(String tag, String prefix) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.startsWith(prefix));
    }

    @Test
    public void theChannelPicksTheThirdPartyReporters() {
        // This channel starts the trackers that log under AppLog, TurboAgent and GDTAction, but
        // not QiLinTrans, and sends no in-house install report.
        buildFor("sdk_jrtt_sdk_kuaishouv1_sdk_gdtv1");
        signIn("channel01", "goodpass1");
        await("reporters", () -> logged("AppLog", "init") && logged("TurboAgent", "init") && logged("GDTAction", "init"));
        assertTrue(logged("TurboAgent", "onAppActive"));
        assertFalse(logged("QiLinTrans", "init"));
        assertTrue(BackendServer.requests("cps/device").isEmpty());
    }

    @Test
    public void anApiChannelLeavesToutiaoOutAndTheInstallIsReportedInHouse() {
        // This channel leaves AppLog silent and reports the install in-house to cps/device and
        // cps/version, carrying the full channel string.
        buildFor("sdk_jrtt_api_gdtv3");
        signIn("channel02", "goodpass1");
        await("install report", () -> !BackendServer.requests("cps/device").isEmpty()
                && !BackendServer.requests("cps/version").isEmpty());
        assertEquals("sdk_jrtt_api_gdtv3", BackendServer.requests("cps/device").get(0).get("channel"));
        assertFalse(logged("AppLog", "init"));
        // The click id is saved as an empty string, since the default passed here is null.
        assertEquals("", SPUtil.get(app(), "YXKJ_CLICK_ID", null));
    }

    @Test
    public void qiLinReportsTheLoginFromTheAnalyticsThread() {
        buildFor("7477_sdk_ql");
        signIn("channel03", "goodpass1");
        // Each poll idles 1000 ms before checking the log for the login upload.
        await("QiLin login report", () -> {
            idle(1000);
            return logged("QiLinTrans", "uploadTrans account_login");
        });
        // the tracker is started before the login goes to it
        assertTrue(logged("QiLinTrans", "init"));
    }

    @Test
    public void theReportCheckKeepsReportsInHouseOrChangesTheAmount() {
        // The server marks register and pay for checking: register is judged "0", and the pay
        // amount is replaced by 3.5.
        BackendServer.needCheckEvent().add("register");
        BackendServer.needCheckEvent().add("pay");
        BackendServer.judge("register", "0");
        BackendServer.judgePayMoney("3.5");
        buildFor("sdk_gdtv1");
        initSdk();
        registerNewAccount();
        await("in-house register report", () -> !BackendServer.requests("cps/register").isEmpty());
        idle(100);
        // With judgement "0" the register still goes in-house, but GDTAction logs no onRegister.
        assertFalse(logged("GDTAction", "onRegister"));

        OrderInfo order = new OrderInfo();
        order.setAmount(6);
        order.setsPOrderID("SP1");
        order.setProductName("60钻石");
        order.setCurrencyCode("CNY");
        GameRoleInfo role = new GameRoleInfo();
        role.setGameRoleID("r1");
        AnalysisHelper.getInstance().onPaymentSuccess(game, CacheHelper.getCache().getUid(), CacheHelper.getCache().getUserName(),
                order, role, false);
        await("third-party pay report", () -> logged("GDTAction", "onPurchase"));
        // The checked amount 3.5 reaches the third-party purchase as 350, i.e. times 100.
        assertTrue(logged("GDTAction", "onPurchase 0 CNY 350"));
        await("in-house pay report", () -> !BackendServer.requests("cps/pay").isEmpty());
        // The in-house pay report keeps the order amount, 6, as "6.0".
        assertEquals("6.0", BackendServer.requests("cps/pay").get(0).get("paymoney"));
    }

    @Test
    public void aFailedInHouseReportIsKeptAndSentAgainWithTheNextOne() {
        // A stored click id travels with the in-house login report as click_id.
        SPUtil.save(app(), "YXKJ_CLICK_ID", "ad=7&src=feed");
        signIn("channel04", "goodpass1");
        await("login report", () -> !BackendServer.requests("cps/login").isEmpty());
        assertEquals("ad=7&src=feed", BackendServer.requests("cps/login").get(0).get("click_id"));
        // While CPS is down the logout report fails and is kept under InsideAPI.logoutCount as
        // text containing username=channel04.
        BackendServer.setCpsDown(true);
        AnalysisHelper.getInstance().onLogout(CacheHelper.getCache().getUid(), "channel04");
        await("kept report", () -> !SPUtil.get(app(), InsideAPI.logoutCount, "").isEmpty());
        assertTrue(SPUtil.get(app(), InsideAPI.logoutCount, "").contains("username=channel04"));

        BackendServer.setCpsDown(false);
        int logoutsBefore = BackendServer.requests("cps/logout").size();
        // The next report, an account login, also resends the kept logout. That clears the stored
        // text and adds exactly one cps/logout request.
        AnalysisHelper.getInstance().onAccountLogin(game, CacheHelper.getCache().getUid(), "channel04");
        await("resent report", () -> SPUtil.get(app(), InsideAPI.logoutCount, "").isEmpty());
        assertEquals(logoutsBefore + 1, BackendServer.requests("cps/logout").size());
    }
}
