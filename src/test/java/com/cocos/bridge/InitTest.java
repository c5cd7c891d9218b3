/*
 * Checks how the SDK starts: what app start prepares (the configured app id, resource lookup by
 * name, the UMConfigure log and the four game notifiers), and how the game's init call passes
 * through the privacy screen and, when switched on, the welfare red packet before initResultCall
 * is sent back. A server failure must instead answer false and leave the init result FAILED.
 */
package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.listener.YXNotifier;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.utils.RUtil;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

import server.BackendServer;

/**
 * The app's start prepares the SDK; the game's init call fetches the settings,
 * passes the privacy screen and the welfare red packet, and answers the game.
 */
public class InitTest extends GameTestCase {
    @Test
    public void appStartPreparesTheSdkAndTheGameActivityRegistersItsNotifiers() {
        assertEquals("10086", SDKConfig.getConfig().getAppId());
        // A non-zero id means layout names resolve to resources.
        assertNotEquals(0, RUtil.layout("activity_sdk_fragment"));
        assertFalse(ShadowLog.getLogsForTag("UMConfigure").isEmpty());
        assertNotNull(YXNotifier.getInstance().getLoginNotifier());
        assertNotNull(YXNotifier.getInstance().getPayNotifier());
        assertNotNull(YXNotifier.getInstance().getLogoutNotifier());
        assertNotNull(YXNotifier.getInstance().getExitNotifier());
    }

    @Test
    public void initShowsThePrivacyScreenThenTheRedPacketThenAnswersTheGame() {
        // With this switch on, the red packet screen follows the privacy screen.
        BackendServer.switches().addProperty("welfare_red_alert", true);
        CocosToNative.initApplication();
        await("the privacy screen", () -> shadowOfApp().peekNextStartedActivity() != null);

        SDKActivity policy = openNext();
        assertTrue(text(policy, "sdk7477_policy_content_tv").contains("《服务及隐私政策协议》"));
        // Cancelling sends the game nothing; only confirming stores the agreement flag and moves
        // on.
        tap(view(policy, "sdk7477_policy_cancel_tv"));
        assertTrue(scripts().isEmpty());
        tap(view(policy, "sdk7477_policy_confirm_tv"));
        assertTrue(SPUtil.get(app(), "SP_IS_AGREE_POLICY", false));

        SDKActivity redPacket = openNext();
        // The game is still not answered while the red packet is open; closing it releases the
        // init answer.
        assertTrue(scripts().isEmpty());
        tap(view(redPacket, "red_packet_close"));

        awaitScript("window.initResultCall(true)");
        assertEquals(CacheHelper.InitResult.SUCCESS, CacheHelper.getCache().getInitResult());
        // Home info arrives after the init answer, so it is awaited separately.
        await("home info", () -> !CacheHelper.getCache().getHomeInfoBean().getBottom().isEmpty());
    }

    @Test
    public void initAnswersFalseWhenTheServerFails() {
        // Failing app_info makes init answer false.
        BackendServer.fail("sdk/app_info", "服务器维护中");
        CocosToNative.initApplication();
        awaitScript("window.initResultCall(false)");
        assertEquals(CacheHelper.InitResult.FAILED, CacheHelper.getCache().getInitResult());
    }

    private org.robolectric.shadows.ShadowApplication shadowOfApp() {
        return org.robolectric.Shadows.shadowOf(app());
    }
}
