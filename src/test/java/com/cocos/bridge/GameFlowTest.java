package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.data.GameRoleInfo;
import com.lanrenia.welfareh5sdk.helper.AnalysisHelper;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.FloatHelper;
import com.lanrenia.welfareh5sdk.ui.dialog.GuideDialog;
import com.lanrenia.welfareh5sdk.ui.fragment.FloatView;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.security.Permission;

import server.BackendServer;

/**
 * Role reports, switching account, exit, the activity's lifecycle and the event
 * reports, as the game calls them.
 */
public class GameFlowTest extends GameTestCase {
    @Test
    public void reportsBeforeLoginAreRefused() {
        initSdk();
        // With init done but nobody signed in, role and event reports are each refused with a
        // toast, and a switch-account request is answered with logoutResultCall(false).
        CocosToNative.reportRoleData(1, "r1", "英雄");
        assertEquals("用户未登录", ShadowToast.getTextOfLatestToast());
        WelfareH5SDK.getSDK().onEventReport("kill_boss", new JSONObject());
        assertEquals("请登录后再进行事件上报", ShadowToast.getTextOfLatestToast());
        CocosToNative.switchAccount();
        assertEquals("window.logoutResultCall(false)", awaitScript("window.logoutResultCall"));
    }

    @Test
    public void roleReportsSendLevelsAndRedPacketThresholdsAndShowTheGuide() {
        // The guide only appears because this server switch is turned on before sign-in.
        BackendServer.switches().addProperty("guide_page_switch", true);
        signIn("roleplayer", "goodpass1");
        CocosToNative.reportRoleData(1, "r1", "英雄");
        await("role report", () -> BackendServer.requests("role/report").size() == 1);
        Map<String, String> first = BackendServer.requests("role/report").get(0);
        // The first report carries level 1 in both fields; levels come from CocosToNative's static
        // level counter, which GameTestCase resets to 1 after each test.
        assertEquals("1", first.get("cur_level"));
        assertEquals("1", first.get("report_level"));
        assertEquals("英雄", first.get("role_name"));
        // Ten characters means a Unix time in whole seconds.
        assertEquals(10, first.get("create_time").length());
        await("notice sync", () -> !BackendServer.requests("task/sync_notice").isEmpty());

        CocosToNative.reportRoleData(2, "r1", "英雄");
        CocosToNative.reportRoleData(2, "r1", "英雄");
        // The guide is on screen after the level-2 reports, and it also leaves its flag in
        // preferences.
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog);
        assertTrue(SPUtil.get(app(), "IS_SHOWED_GUIDE_PAGE", false));
        for (int i = 0; i < 3; i++) {
            CocosToNative.reportRoleData(2, "r1", "英雄");
        }
        // Waits until some report has reached 5 in both report_level and cur_level.
        await("red packet level 5", () -> BackendServer.requests("role/report").stream()
                .anyMatch(r -> "5".equals(r.get("report_level")) && "5".equals(r.get("cur_level"))));
        await("CPS role report", () -> !BackendServer.requests("cps/role").isEmpty());
        Map<String, String> cpsRole = BackendServer.requests("cps/role").get(0);
        assertEquals("英雄", cpsRole.get("role"));
        assertEquals("英雄", cpsRole.get("roleName"));
        CocosToNative.reportRoleData(3, "r1", "英雄");
        // The first argument ends up as the cached role's current flag.
        assertEquals(3, CacheHelper.getCache().getGameRoleInfo().getCurrentFlag());
    }

    @Test
    public void roleTimestampsAreTakenAsSecondsMillisecondsOrMicroseconds() {
        signIn("timeplayer", "goodpass1");
        // A 10-digit seconds value gains three zeros (1700000000 becomes 1700000000000), and a
        // 16-digit microseconds value drops its last three digits (1700000000123456 becomes
        // 1700000000123), so both end in milliseconds.
        GameRoleInfo seconds = role("1700000000", "1700000000123456");
        WelfareH5SDK.getSDK().reportRoleData(game, seconds);
        assertEquals("1700000000000", seconds.getCreateRoleTime());
        assertEquals("1700000000123", seconds.getServerStartTime());

        // A 9-digit value fits none of these lengths: a toast reports it and the value stays as
        // given.
        GameRoleInfo wrong = role("170000000", "1700000000123");
        WelfareH5SDK.getSDK().reportRoleData(game, wrong);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("SDK角色信息传参时间戳有误"));
        assertEquals("170000000", wrong.getCreateRoleTime());
    }

    private static GameRoleInfo role(String createTime, String serverStartTime) {
        GameRoleInfo info = new GameRoleInfo();
        info.setGameRoleID("r9");
        info.setGameRoleName("法师");
        info.setServerID("1");
        info.setServerName("一区");
        info.setGameRoleLevel(3);
        info.setCurrentFlag(3);
        info.setCreateRoleTime(createTime);
        info.setServerStartTime(serverStartTime);
        return info;
    }

    @Test
    public void switchAccountLogsOutAndOpensTheLoginForm() {
        signIn("switcher", "goodpass1");
        // Lets delayed work after login run before switching.
        idle(1000);
        CocosToNative.switchAccount();
        assertEquals("window.logoutResultCall(true)", awaitScript("window.logoutResultCall"));
        // Logging out sends the player to the login form's register fragment, clears the login
        // status and turns auto-login off.
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals("RegisterFragment", next.getStringExtra("fragment_tag"));
        assertEquals(CacheHelper.LoginStatus.NONE, CacheHelper.getCache().getLoginStatus());
        assertFalse(SPUtil.get(app(), "IS_AUTO_LOGIN", true));
    }

    @Test
    public void exitAsksFirstAndReportsTheChoiceWithTheUserName() {
        // The channel must be set before AnalysisHelper starts, since the analytics read it from
        // the manifest meta-data.
        setChannel("sdk_jrtt_a1");
        AnalysisHelper.getInstance().onApplicationCreate(app());
        signIn("leaver01", "goodpass1");
        CocosToNative.exit();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Closing the dialog declines the exit: the game hears exitResultCall(false).
        tap(view(dialog.getWindow().getDecorView(), "sdk7477_dialog_message_close"));
        assertEquals("window.exitResultCall(false)", awaitScript("window.exitResultCall"));

        CocosToNative.exit();
        View confirm = view(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "sdk7477_dialog_message_again");
        SecurityManager before = System.getSecurityManager();
        // Confirming calls System.exit, so a security manager turns that call into an exception
        // the test can catch; checkPermission is emptied so that other checks, and restoring the
        // old manager in finally, still go through.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }

            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            confirm.performClick();
            fail("the game should have ended");
        } catch (SecurityException expected) {
            assertEquals("exit 0", expected.getMessage());
        } finally {
            System.setSecurityManager(before);
        }
        // Before exiting, the SDK starts the home screen.
        assertEquals(Intent.CATEGORY_HOME, shadowOf(app()).getNextStartedActivity().getCategories().iterator().next());
        // The full prefix is needed because scriptStartingWith returns the first match, and the
        // earlier false answer is still in the log.
        assertEquals("window.exitResultCall(true)", awaitScript("window.exitResultCall(true)"));
        await("exit report", () -> ShadowLog.getLogsForTag("AppLog").stream().anyMatch(l -> l.msg.startsWith("onEventV3 exit")));
        // The exit event in the analytics log carries the signed-in player's name.
        assertTrue(ShadowLog.getLogsForTag("AppLog").stream()
                .anyMatch(l -> l.msg.startsWith("onEventV3 exit") && l.msg.contains("\"user_name\":\"leaver01\"")));
    }

    @Test
    public void lifecycleShowsTheFloatBallWhenLoggedInAndHidesItOnPause() throws Exception {
        initSdk();
        pauseGame();
        resumeGame();
        idle(100);
        // Without a signed-in player, resuming shows no ball.
        assertNull(floatView());

        signIn("floater1", "goodpass1");
        pauseGame();
        resumeGame();
        idle(100);
        FloatView ball = floatView();
        assertNotNull(ball);
        assertEquals(View.VISIBLE, ball.getVisibility());
        pauseGame();
        // Pausing hides the ball and resuming shows it again, without recreating it.
        assertEquals(View.GONE, ball.getVisibility());
        resumeGame();
        assertEquals(View.VISIBLE, ball.getVisibility());
        // Destroying the activity drops FloatHelper's ball.
        gameController.pause().stop().destroy();
        idle(100);
        assertNull(floatView());
    }

    @Test
    public void leavingTheGameBeforeInitEndsCleanly() {
        // Tearing the activity down before any init must not throw.
        gameController.pause().stop().destroy();
        idle(100);
        assertTrue(game.isDestroyed());
    }

    private FloatView floatView() throws Exception {
        Field field = FloatHelper.class.getDeclaredField("floatView");
        field.setAccessible(true);
        return (FloatView) field.get(FloatHelper.getInstance());
    }

    @Test
    public void gameEventsGoToTheServerAndTheAnalytics() throws Exception {
        signIn("eventer1", "goodpass1");
        WelfareH5SDK.getSDK().gameEventReport(game, "level_up", "{\"level\": 5}", role("1700000000", "1700000000000"));
        await("game event", () -> !BackendServer.requests("game/event").isEmpty());
        Map<String, String> event = BackendServer.requests("game/event").get(0);
        assertEquals("level_up", event.get("event_code"));
        // The JSON params reach the server re-serialised, with the space removed.
        assertEquals("{\"level\":5}", event.get("event_params"));
        // The role's create time is sent in whole seconds.
        assertEquals("1700000000", event.get("create_time"));

        WelfareH5SDK.getSDK().onEventReport("kill_boss", new JSONObject().put("boss", "dragon"));
        await("analytics event", () -> BackendServer.requests("cps/event").stream()
                .anyMatch(r -> "kill_boss".equals(r.get("event_key")) && r.get("props").contains("dragon")));
        List<Map<String, String>> events = BackendServer.requests("cps/event");
        // The last analytics event is tagged with the cached user's uid.
        assertEquals(CacheHelper.getCache().getUid(), events.get(events.size() - 1).get("uid"));
    }

    @Test
    public void aFailedDeviceCheckStillLetsAutoLoginThrough() {
        BackendServer.Account account = saveSession("autouser2", "tk-saved2");
        // The device-ban check is made to fail with that message, yet can-login still becomes
        // "true".
        BackendServer.fail("sdk/device_banned", "服务器繁忙");
        initSdk();
        openLoginForm();
        await("device check", () -> "true".equals(CacheHelper.getCache().getCanLogin()));
        // Three seconds of looper time let the delayed auto-login run before its result is
        // awaited.
        idle(3000);
        awaitScript("window.loginResultCall(true,'cp" + account.uid + "','autouser2')");
    }
}
