/*
 * Robolectric tests drive the SDK's account and web screens against the in-process BackendServer.
 * Helpers seed accounts, open the login form and walk the forgot-password wizard to step 2. Each
 * test then taps, types and awaits on views found by resource name. The tests cover password reset
 * by SMS code or security question, switching accounts in the wizard, sign-in on the account login
 * screen, the policy and customer-service pages, and the web page bridge, which hands out login
 * data only on its own pages.
 */
package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.ui.activity.WebActivity;
import com.lanrenia.welfareh5sdk.ui.fragment.WebPopupFragment;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The forgot-password wizard, the SDK's web pages and the account login screen.
 */
public class AccountScreensTest extends GameTestCase {
    /**
     * Common prefix of the wizard's view ids.
     */
    private static final String ID_PREFIX = "sdk7477_change_pwd_";

    /**
     * Seeds an account with both a bound phone and a security question, so step 2 offers both
     * recovery methods. It returns once the schedule title reads "2/4".
     */
    private View openWizard(String account) {
        BackendServer.Account player = BackendServer.addAccount(account, "oldpass1");
        player.phone = "13500000001";
        player.question = "母亲的名字";
        player.answer = "王五";
        initSdk();
        SDKActivity form = openLoginForm();
        tap(view(top(form), "tv_login_account_forget_password"));
        // After the forgot-password tap, the form's top view is the wizard.
        View wizard = top(form);
        type(view(wizard, ID_PREFIX + "account_et"), account);
        tap(view(wizard, ID_PREFIX + "confirm_account_btn"));
        await("the recovery methods", () -> "2/4".equals(text(wizard, ID_PREFIX + "title_schedule_tv")));
        return wizard;
    }

    /**
     * Types the same password in both fields, then waits for the success panel to become visible.
     */
    private void setNewPassword(View wizard, String password) {
        type(view(wizard, ID_PREFIX + "pwd_et"), password);
        type(view(wizard, ID_PREFIX + "re_pwd_et"), password);
        tap(view(wizard, ID_PREFIX + "change_btn"));
        await("the new password", () -> view(wizard, ID_PREFIX + "success_include").getVisibility() == View.VISIBLE);
    }

    @Test
    public void forgottenPasswordIsResetWithAnSmsCode() {
        View wizard = openWizard("forgot01");
        tap(view(wizard, ID_PREFIX + "phone_verify_iv"));
        // The bound phone is masked to its first three and last four digits: 13500000001 shows as
        // 135****0001.
        assertEquals("135****0001", text(wizard, ID_PREFIX + "tip_context_tv"));
        tap(view(wizard, ID_PREFIX + "select_verify_btn"));
        assertEquals("3/4", text(wizard, ID_PREFIX + "title_schedule_tv"));
        assertEquals(View.VISIBLE, view(wizard, ID_PREFIX + "phone_verify_ll").getVisibility());

        // A number other than the bound one is refused with the tip, before any SMS code is
        // checked.
        type(view(wizard, ID_PREFIX + "phone_et"), "13500000002");
        type(view(wizard, ID_PREFIX + "code_et"), "123456");
        tap(view(wizard, ID_PREFIX + "phone_verify_btn"));
        assertEquals("请输入绑定的手机号！", text(wizard, ID_PREFIX + "phone_tip_tv"));

        type(view(wizard, ID_PREFIX + "phone_et"), "13500000001");
        tap(view(wizard, ID_PREFIX + "get_code_btn"));
        // The backend records the code it sent, and the test reads it back to type it in.
        await("the SMS", () -> BackendServer.smsCode("13500000001") != null);
        type(view(wizard, ID_PREFIX + "code_et"), BackendServer.smsCode("13500000001"));
        tap(view(wizard, ID_PREFIX + "phone_verify_btn"));
        await("step 4", () -> "4/4".equals(text(wizard, ID_PREFIX + "title_schedule_tv")));
        setNewPassword(wizard, "newpass22");
        // The reset reached the server: the stored password is now the new one.
        assertEquals("newpass22", BackendServer.account("forgot01").password);
    }

    @Test
    public void forgottenPasswordIsResetWithTheSecurityQuestion() {
        View wizard = openWizard("forgot02");
        tap(view(wizard, ID_PREFIX + "question_verify_iv"));
        tap(view(wizard, ID_PREFIX + "select_verify_btn"));
        assertEquals("母亲的名字", text(wizard, ID_PREFIX + "question_tv"));
        // A wrong answer first shows the error tip and keeps the wizard on step 3.
        type(view(wizard, ID_PREFIX + "answer_et"), "李四");
        tap(view(wizard, ID_PREFIX + "question_verify_btn"));
        await("wrong answer", () -> "答案错误".equals(text(wizard, ID_PREFIX + "question_tip_tv")));
        type(view(wizard, ID_PREFIX + "answer_et"), "王五");
        tap(view(wizard, ID_PREFIX + "question_verify_btn"));
        await("step 4", () -> "4/4".equals(text(wizard, ID_PREFIX + "title_schedule_tv")));
        setNewPassword(wizard, "newpass33");
        assertEquals("newpass33", BackendServer.account("forgot02").password);
    }

    @Test
    public void aSecondAccountInTheWizardOffersItsOwnRecoveryMethods() {
        // forgot03 has neither phone nor question, so the wizard shows the no-recovery panel.
        BackendServer.addAccount("forgot03", "oldpass1");
        BackendServer.addAccount("forgot04", "oldpass1").phone = "13500000004";
        initSdk();
        SDKActivity form = openLoginForm();
        tap(view(top(form), "tv_login_account_forget_password"));
        View wizard = top(form);
        type(view(wizard, ID_PREFIX + "account_et"), "forgot03");
        tap(view(wizard, ID_PREFIX + "confirm_account_btn"));
        await("no recovery method", () -> view(wizard, ID_PREFIX + "unable_find_ll").getVisibility() == View.VISIBLE);

        // Back returns to the account step. The second account must then get its own methods, with
        // the no-recovery panel hidden again.
        tap(view(wizard, ID_PREFIX + "title_back_iv"));
        type(view(wizard, ID_PREFIX + "account_et"), "forgot04");
        tap(view(wizard, ID_PREFIX + "confirm_account_btn"));
        await("the recovery methods", () -> "2/4".equals(text(wizard, ID_PREFIX + "title_schedule_tv")));
        assertEquals(View.VISIBLE, view(wizard, ID_PREFIX + "verify_ll").getVisibility());
        assertEquals(View.GONE, view(wizard, ID_PREFIX + "unable_find_ll").getVisibility());
        tap(view(wizard, ID_PREFIX + "phone_verify_iv"));
        tap(view(wizard, ID_PREFIX + "select_verify_btn"));
        assertEquals(View.VISIBLE, view(wizard, ID_PREFIX + "phone_verify_ll").getVisibility());
    }

    @Test
    public void theAccountLoginScreenSignsIn() {
        BackendServer.addAccount("legacy01", "goodpass1");
        initSdk();
        // fragment_tag selects the account login screen inside SDKActivity.
        Intent intent = new Intent(app(), SDKActivity.class).putExtra("fragment_tag", "LoginFragment");
        SDKActivity screen = Robolectric.buildActivity(SDKActivity.class, intent).setup().get();
        // Login is attempted only after the device check has set canLogin to "true".
        await("device check", () -> "true".equals(CacheHelper.getCache().getCanLogin()));
        View root = top(screen);
        type(view(root, "et_account_login_account"), "legacy01");
        // "goodpass" lacks the trailing 1, so the server refuses it with a toast.
        type(view(root, "et_account_login_password"), "goodpass");
        tap(view(root, "btn_account_login"));
        await("refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(view(root, "et_account_login_password"), "goodpass1");
        tap(view(root, "btn_account_login"));
        // A successful login is passed to the game script as loginResultCall(true, "cp" followed
        // by the uid, account name).
        awaitScript("window.loginResultCall(true,'cp" + BackendServer.account("legacy01").uid + "','legacy01')");
    }

    @Test
    public void policyAndCustomerServicePagesOpenInTheSdkScreen() {
        initSdk();
        SDKActivity form = openLoginForm();
        tap(view(top(form), "tv_register_user_protocol"));
        WebView policy = view(top(form), "sdk7477_web_popup_wv");
        // The policy popup loads policy_url from the backend's app info and is cached as the
        // customer-service fragment.
        assertEquals(BackendServer.appInfo().get("policy_url").getAsString(), shadowOf(policy).getLastLoadedUrl());
        assertEquals("用户服务协议及隐私保护政策", text(top(form), "sdk7477_web_popup_title_tv"));
        assertTrue(CacheHelper.getCache().getKefuFragment() instanceof WebPopupFragment);
        // Back closes the popup and shows the login form again, with its register button visible.
        tap(view(top(form), "sdk7477_web_popup_back_iv"));
        assertEquals(View.VISIBLE, view(top(form), "btn_account_register").getVisibility());

        // The customer-service entry reuses the same popup, with title "客服" and the kf_url page.
        tap(view(top(form), "sdk7477_service_portrait_ll"));
        assertEquals("客服", text(top(form), "sdk7477_web_popup_title_tv"));
        assertEquals(BackendServer.appInfo().get("kf_url").getAsString(),
                shadowOf((WebView) view(top(form), "sdk7477_web_popup_wv")).getLastLoadedUrl());
    }

    @Test
    public void theBrowserScreenOpensItsUrlAndTheWebPageBridgeAnswers() throws Exception {
        // WebActivity loads WEB_URL into a WebView that is the first child of web_container; the
        // back button finishes the activity.
        Intent intent = new Intent(app(), WebActivity.class).putExtra(WebActivity.WEB_URL, "https://example.com/news");
        WebActivity browser = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = (WebView) ((android.view.ViewGroup) view(browser, "web_container")).getChildAt(0);
        assertEquals("https://example.com/news", shadowOf(web).getLastLoadedUrl());
        tap(view(browser, "title_back"));
        assertTrue(browser.isFinishing());

        // A signed-in user gives getAuth login data to return.
        signIn("webpage1", "goodpass1");
        Intent page = new Intent(app(), SDKActivity.class).putExtra("fragment_tag", "WebFragment")
                .putExtra("webview_url", "https://example.com/event").putExtra("webview_title", "活动");
        SDKActivity screen = Robolectric.buildActivity(SDKActivity.class, page).setup().get();
        WebView pageView = view(screen, "web_view");
        assertEquals("https://example.com/event", shadowOf(pageView).getLastLoadedUrl());
        assertEquals("活动", text(screen, "tv_webview_title"));
        // The bridge is registered under "7477H5SDK". Its methods are called reflectively because
        // its class is not referenced here.
        Object bridge = shadowOf(pageView).getJavascriptInterface("7477H5SDK");
        bridge.getClass().getMethod("getAuth", String.class).invoke(bridge, "{\"callback\":\"auth\"}");
        // The reply arrives as a javascript: URL calling window['auth'] with a JSON object that
        // includes the username.
        idle(100);
        String reply = shadowOf(pageView).getLastLoadedUrl();
        assertTrue(reply.startsWith("javascript:window['auth']({") && reply.contains("\"username\":\"webpage1\""));
        // a link on the page leads to another site
        pageView.loadUrl("https://other.example/page");
        bridge.getClass().getMethod("getAuth", String.class).invoke(bridge, "{\"callback\":\"auth\"}");
        idle(100);
        // On a page from another host, getAuth answers an empty object instead of login data.
        assertEquals("javascript:window['auth']({})", shadowOf(pageView).getLastLoadedUrl());
        // closePage finishes the hosting screen.
        bridge.getClass().getMethod("closePage", String.class).invoke(bridge, "{}");
        assertTrue(screen.isFinishing());
    }
}
