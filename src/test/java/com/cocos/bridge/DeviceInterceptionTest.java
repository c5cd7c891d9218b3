package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.ui.dialog.ContactUsView;
import com.lanrenia.welfareh5sdk.ui.dialog.IntercepterView;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import server.BackendServer;

/**
 * A banned device and an emulator that is not on the white list are stopped.
 */
public class DeviceInterceptionTest extends GameTestCase {
    /**
     * Finds the view by its id name under the dialog's decor view; the view helper fails the test
     * when no view has that name, and the cast needs a TextView.
     */
    private String text(Dialog dialog, String id) {
        return ((TextView) view(dialog.getWindow().getDecorView(), id)).getText().toString();
    }

    @Test
    public void aBannedDeviceIsStoppedAtTheLoginFormWithItsNumberToCopy() {
        initSdk();
        await("home info", () -> !BackendServer.requests("sdk/home_info").isEmpty());
        // The banned id is the one the SDK itself sent in its first home_info request, which is
        // why that request is awaited first.
        String device = BackendServer.requests("sdk/home_info").get(0).get("device");
        // The ban goes in before the form opens, so the check made at that point already sees it.
        BackendServer.banDevice(device);
        openLoginForm();
        await("the block", () -> ShadowDialog.getLatestDialog() instanceof IntercepterView);
        Dialog block = ShadowDialog.getLatestDialog();
        assertEquals("false", CacheHelper.getCache().getCanLogin());
        assertEquals("设备异常，请联系客服上报您的错误编码：" + device, text(block, "tv_tips"));
        assertEquals(268, view(block.getWindow().getDecorView(), "tv_tips").getWidth());

        tap(view(block.getWindow().getDecorView(), "tv_copy"));
        ClipboardManager clipboard = (ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE);
        // The copy button puts the bare device id on the clipboard, without the tip's prefix.
        assertEquals(device, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        block.onBackPressed();
        // The block ignores back: it is still showing afterwards.
        assertTrue(block.isShowing());

        tap(view(block.getWindow().getDecorView(), "tv_contact_us"));
        Dialog contact = ShadowDialog.getLatestDialog();
        // Contact-us opens a second dialog, which becomes the latest one over the block.
        assertTrue(contact instanceof ContactUsView);
        assertEquals("示例公众号", text(contact, "tv_wechat_official_account"));
    }

    @Test
    public void anEmulatorOffTheWhiteListIsStoppedAtTheFirstRoleReport() {
        // Robolectric's build fingerprint is set to an emulator-style value before sign-in, so
        // every later check reads it.
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:15/test-keys");
        signIn("emuuser1", "goodpass1");
        CocosToNative.reportRoleData(1, "r1", "英雄");
        await("the block", () -> ShadowDialog.getLatestDialog() instanceof IntercepterView);
        Dialog block = ShadowDialog.getLatestDialog();
        assertEquals("游戏暂不支持模拟器运行。若系统检测有误,请联系客服。", text(block, "tv_tips"));
        // Unlike the banned-device block, this one hides its copy button.
        assertEquals(View.GONE, view(block.getWindow().getDecorView(), "tv_copy").getVisibility());
        assertEquals("false", CacheHelper.getCache().getCanLogin());
    }

    @Test
    public void anEmulatorOnTheWhiteListPlaysOn() {
        ShadowBuild.setFingerprint("generic/sdk_gphone_x86/generic_x86:15/test-keys");
        BackendServer.addToWhiteList("emuuser2");
        signIn("emuuser2", "goodpass1");
        CocosToNative.reportRoleData(1, "r1", "英雄");
        await("white list check", () -> !BackendServer.requests("sdk/white_list").isEmpty());
        // await only proves that the white-list request went out; idling 100 ms more runs delayed
        // main-looper work, so a block posted in reply would already be the latest dialog.
        idle(100);
        assertFalse(ShadowDialog.getLatestDialog() instanceof IntercepterView);
        assertEquals("true", CacheHelper.getCache().getCanLogin());
    }
}
