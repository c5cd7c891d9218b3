/*
 * Covers the SDK's in-game dialogs under Robolectric: notices fetched at init, red-task claims,
 * the guide, the exclusive red packet with its level gift, and the red-pack video. Each test first
 * stages the fake server (notices, tasks, switches, commands) and only then calls initSdk or
 * signIn, so the requests those calls start see the staged data. Dialogs are taken from
 * ShadowDialog.getLatestDialog and searched by resource name from their decor view through root.
 * Assertions then check the widgets, which dialog instance is showing, and what BackendServer
 * recorded or now holds.
 */
package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrenia.welfareh5sdk.api.WelfareH5SDK;
import com.lanrenia.welfareh5sdk.api.WelfateApi;
import com.lanrenia.welfareh5sdk.api.net.APIs;
import com.lanrenia.welfareh5sdk.api.net.BaseAPIs;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.helper.DialogHelper;
import com.lanrenia.welfareh5sdk.ui.dialog.CenterDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.ExclusiveRedDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.GuideDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.LevelGiftPromptDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.RedPackVideoDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.RedTaskCompleteDialog;
import com.lanrenia.welfareh5sdk.ui.dialog.RichTextNoticeDialog;
import com.lanrenia.welfareh5sdk.helper.NoticeHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The notices at init, the red tasks and the reward dialogs.
 */
public class InGameDialogsTest extends GameTestCase {
    /**
     * Builds one notice entry in the shape the server's notice list uses, with every field a
     * string; each test passes the same type to setGameNotice, and the dialog it then awaits
     * depends on that type ("1" opens a page, "2" a rich-text dialog, "3" an image dialog).
     */
    private static JsonObject notice(String type, String title, String content, String url, String image) {
        JsonObject notice = new JsonObject();
        notice.addProperty("type", type);
        notice.addProperty("title", title);
        notice.addProperty("content", content);
        notice.addProperty("url", url);
        notice.addProperty("imageLinks", image);
        return notice;
    }

    /**
     * Lookups start at the window's decor view, so any view in the dialog's layout can be found by
     * name, not just those under the content view.
     */
    private View root(Dialog dialog) {
        return dialog.getWindow().getDecorView();
    }

    @Test
    public void aLandingNoticeOpensItsPage() {
        JsonArray list = new JsonArray();
        // A type "1" notice with empty content and a URL is shown as a started activity rather
        // than as a dialog.
        list.add(notice("1", "新服活动", "", "https://example.com/act", ""));
        BackendServer.setGameNotice("1", list);
        initSdk();
        // Peeking leaves the intent queued, so it can be read on the next line and still be opened
        // by openNext afterwards.
        await("the notice page", () -> shadowOf(app()).peekNextStartedActivity() != null);
        Intent page = shadowOf(app()).peekNextStartedActivity();
        assertEquals("WebFragment", page.getStringExtra("fragment_tag"));
        assertEquals("https://example.com/act", page.getStringExtra("webview_url"));
        assertEquals("新服活动", page.getStringExtra("webview_title"));
        // The opened page's decor view must be exactly as tall as the display, so the notice page
        // fills the screen.
        View screen = openNext().getWindow().getDecorView();
        assertEquals(game.getResources().getDisplayMetrics().heightPixels, screen.getHeight());
    }

    @Test
    public void aRichTextNoticeShowsTitlesAndLinksUntilTheDayIsDismissed() {
        JsonArray list = new JsonArray();
        // Two notices: the first is shown when the dialog opens, and the second is reached only
        // through the title list.
        list.add(notice("2", "开服公告", "<p>欢迎来到新服，<a href=\"https://example.com/gift\">领取礼包</a></p>", "", ""));
        list.add(notice("2", "维护公告", "<p>今晚维护</p>", "", ""));
        BackendServer.setGameNotice("2", list);
        initSdk();
        await("the notice", () -> ShadowDialog.getLatestDialog() instanceof RichTextNoticeDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        TextView title = view(root(dialog), "tv_title");
        // The content view has no lookup by name here: it is the first child of the second child
        // of the title's parent, so moving either view in the layout breaks this cast.
        TextView content = (TextView) ((ViewGroup) ((ViewGroup) title.getParent()).getChildAt(1)).getChildAt(0);
        assertEquals("开服公告", title.getText().toString());
        // The anchor in the notice HTML must come out as a URLSpan on the Spanned text; links[0]
        // throws if no link was parsed.
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        assertEquals("https://example.com/gift", links[0].getURL());
        ListView titles = view(root(dialog), "lv_notice_title");
        // populateItems creates the list's item views, which performItemClick needs before it can
        // click position 1.
        shadowOf(titles).populateItems();
        shadowOf(titles).performItemClick(1);
        assertEquals("维护公告", title.getText().toString());

        ((CheckBox) view(root(dialog), "sdk7477_dont_reminds_today")).setChecked(true);
        tap(view(root(dialog), "iv_close"));
        // Reopening still reaches the server, giving two notice/game requests in all, yet after
        // 100 ms idle the latest dialog is the same instance, so no new notice dialog was shown.
        WelfateApi.getApi().openGameNotice(game, null);
        await("notice request", () -> BackendServer.requests("notice/game").size() == 2);
        idle(100);
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anImageNoticeShowsItsImageAndOpensItsLink() {
        JsonArray list = new JsonArray();
        // The image link reuses the game_lead_img value the fake server already provides in its
        // app info.
        list.add(notice("3", "图片公告", "", "https://example.com/event", BackendServer.appInfo().get("game_lead_img").getAsString()));
        BackendServer.setGameNotice("3", list);
        initSdk();
        await("the notice", () -> ShadowDialog.getLatestDialog() instanceof NoticeHelper.ImageDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        android.widget.ImageView image = view(root(dialog), "iv_notice");
        // The image loads after the dialog opens, so the tap waits until the ImageView has a
        // drawable.
        await("the image", () -> image.getDrawable() != null);
        tap(image);
        // getNextStartedActivity consumes the intent; its data must be the notice's url field.
        assertEquals("https://example.com/event", shadowOf(app()).getNextStartedActivity().getDataString());
        tap(view(root(dialog), "iv_close"));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void finishedRedTasksAreShownOneByOneAndClaimed() throws Exception {
        // Reporting the role after sign-in leads to two task/sync_notice requests; the tasks are
        // added only after both, so they are picked up by a later sync.
        signIn("tasker01", "goodpass1");
        CocosToNative.reportRoleData(1, "r1", "英雄");
        await("the first syncs", () -> BackendServer.requests("task/sync_notice").size() == 2);
        // The second argument is the reward shown on the dialog: "5" appears as "+5", and with the
        // second task's "3" the account ends with 5 + 3 = 8 coins.
        BackendServer.addTask("tasker01", "完成首充", "5", "1");
        BackendServer.addTask("tasker01", "登录3天", "3", "2");

        DialogHelper.getInstance().showCenterDialog(game, APIs.CENTER_URL);
        Dialog centre = ShadowDialog.getLatestDialog();
        // The centre's WebView is the first child of its container view.
        WebView web = (WebView) ((ViewGroup) view(root(centre), "container")).getChildAt(0);
        // The JavaScript interface is fetched under its registered name and completeRedTask is
        // called by reflection with an empty JSON object, as page script would.
        Object bridge = shadowOf(web).getJavascriptInterface("7477H5SDK");
        bridge.getClass().getMethod("completeRedTask", String.class).invoke(bridge, "{}");
        idle(100);
        // The task dialog is awaited only after the centre is folded up.
        tap(view(root(centre), "fold_up"));
        await("task dialog", () -> ShadowDialog.getLatestDialog() instanceof RedTaskCompleteDialog);
        // Both finished tasks are counted as pending notices.
        assertEquals(2, CacheHelper.getCache().getNoticeTaskCount());
        Dialog first = ShadowDialog.getLatestDialog();
        assertEquals("完成首充", ((TextView) view(root(first), "sdk7477_task_des")).getText().toString());
        assertEquals("+5", ((TextView) view(root(first), "sdk7477_task_count")).getText().toString());

        tap(view(root(first), "sdk7477_get_red_btn"));
        // The first dialog is replaced, so the wait is for a different instance that is showing.
        await("second task", () -> ShadowDialog.getLatestDialog() != first && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        // One claim lowers the pending count from 2 to 1.
        assertEquals(1, CacheHelper.getCache().getNoticeTaskCount());
        Dialog second = ShadowDialog.getLatestDialog();
        assertEquals("登录3天", ((TextView) view(root(second), "sdk7477_task_des")).getText().toString());

        tap(view(root(second), "sdk7477_get_red_btn"));
        // The second claim empties the pending count, closes the last dialog and leaves 5 + 3 = 8
        // coins on the server.
        await("second claim", () -> CacheHelper.getCache().getNoticeTaskCount() == 0);
        assertFalse(second.isShowing());
        assertEquals(8.0, BackendServer.account("tasker01").coins, 0);
        // After the claims two more sync requests arrive, bringing the total to 4.
        await("sync again", () -> BackendServer.requests("task/sync_notice").size() == 4);
    }

    @Test
    public void theGuideOpensTheUserCentre() {
        // The guide switch must be on before sign-in so the settings already include it.
        BackendServer.switches().addProperty("guide_page_switch", true);
        signIn("guided01", "goodpass1");
        // The role is reported twice with the same values, and the guide is checked only after the
        // second report.
        CocosToNative.reportRoleData(2, "r1", "英雄");
        CocosToNative.reportRoleData(2, "r1", "英雄");
        Dialog guide = ShadowDialog.getLatestDialog();
        assertTrue(guide instanceof GuideDialog);
        // The jump button both closes the guide and opens the user centre dialog.
        tap(view(root(guide), "jump_guidence_iv"));
        assertFalse(guide.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof CenterDialog);
    }

    @Test
    public void theExclusiveRedPacketCodeOpensItsPageAndThenTheLevelGift() throws Exception {
        BackendServer.switches().addProperty("raffle_act_guide_page_switch", true);
        // The first argument is the code typed later, the second is appended to both the red page
        // URL and the raffle URL, and the third appears as the level in the gift prompt.
        BackendServer.addCommand("7477", "88", "3");
        signIn("lucky001", "goodpass1");
        CocosToNative.reportRoleData(2, "r1", "英雄");
        Dialog red = ShadowDialog.getLatestDialog();
        assertTrue(red instanceof ExclusiveRedDialog);
        EditText code = view(root(red), "sdk7477_red_exclusive_code_et");
        // A code that differs from the command's gives a toast and leaves the dialog open.
        code.setText("0000");
        tap(view(root(red), "sdk7477_red_exclusive_open_btn"));
        await("wrong code", () -> "口令不正确".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(red.isShowing());

        code.setText("7477");
        tap(view(root(red), "sdk7477_red_exclusive_open_btn"));
        await("red page", () -> ShadowDialog.getLatestDialog() instanceof CenterDialog);
        assertFalse(red.isShowing());
        // The red page loads ExclusiveRed_Url with the command's "88" appended.
        assertEquals(BaseAPIs.ExclusiveRed_Url + "88", lastUrl(ShadowDialog.getLatestDialog()));
        // An image pick from the page is answered by a script that calls window['picked'].
        assertTrue(pickImage(web(ShadowDialog.getLatestDialog())).startsWith("javascript:window['picked']("));
        ShadowDialog.getLatestDialog().dismiss();

        // After the red page is dismissed, one more role report shows no level gift prompt; the
        // prompt appears on the report after that.
        CocosToNative.reportRoleData(2, "r1", "英雄");
        assertFalse(ShadowDialog.getLatestDialog() instanceof LevelGiftPromptDialog);
        CocosToNative.reportRoleData(2, "r1", "英雄");
        Dialog gift = ShadowDialog.getLatestDialog();
        assertTrue(gift instanceof LevelGiftPromptDialog);
        assertEquals("恭喜你达到3级", ((TextView) view(root(gift), "level_prompt_txt")).getText().toString());
        // The gift's jump button opens the centre on RaffleActivity_Url plus "88".
        tap(view(root(gift), "gift_jump_btn"));
        assertEquals(BaseAPIs.RaffleActivity_Url + "88", lastUrl(ShadowDialog.getLatestDialog()));
    }

    /**
     * Same path to the WebView as in the red-task test: the first child of the container.
     */
    private WebView web(Dialog centre) {
        return (WebView) ((ViewGroup) view(root(centre), "container")).getChildAt(0);
    }

    /**
     * Reads the last URL loaded into the centre's WebView.
     */
    private String lastUrl(Dialog centre) {
        return shadowOf(web(centre)).getLastLoadedUrl();
    }

    @Test
    public void theRedPackVideoClosesOnADoubleTap() {
        signIn("viewer01", "goodpass1");
        WelfareH5SDK.getSDK().openRedPackVideo();
        Dialog video = ShadowDialog.getLatestDialog();
        assertTrue(video instanceof RedPackVideoDialog);
        View close = view(root(video), "close_btn");
        // The first click on close leaves the video open; only the second click closes it.
        close.performClick();
        assertTrue(video.isShowing());
        close.performClick();
        assertFalse(video.isShowing());
    }
}
