/*
 * Drives the login screens from the game's login call to the loginResultCall script sent back:
 * registration, password login refused for a wrong password or a ban, automatic login from a saved
 * session, switching account, one-click phone login with its fallback, real-name checks and SMS
 * phone login. Accounts and switches are staged in BackendServer before initSdk. Results are read
 * from the scripts sent to the game, the cache's login state and the SharedPreferences flags read
 * through SPUtil. A successful answer carries the server uid prefixed with "cp" and the account
 * name, so a uid of 42 for player01 gives true,'cp42','player01'.
 */
package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.utils.SPUtil;
import com.umeng.umverify.UMVerifyHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

/**
 * The login screens, from the game's login call to the game's loginResultCall.
 */
public class LoginTest extends GameTestCase {
    @Test
    public void newAccountRegistersShowsTheAccountCardAndReachesTheGame() {
        initSdk();
        SDKActivity form = registerNewAccount();
        String account = CacheHelper.getCache().getUserName();
        BackendServer.Account saved = BackendServer.account(account);
        // The login answer is the second script sent to the game (index 1); the account name comes
        // from the cache and the uid from the server's record of it.
        assertEquals("window.loginResultCall(true,'cp" + saved.uid + "','" + account + "')", scripts().get(1));

        // The account card appears after registration and shows the password the server stored.
        View card = awaitScreen(form, "tv_account");
        assertEquals(account, text(card, "tv_account"));
        assertEquals(saved.password, text(card, "tv_password"));
        assertTrue(SPUtil.get(app(), "IS_AUTO_LOGIN", false));
        assertTrue(SPUtil.get(app(), "IS_ALREADY_REGISTER", false));
    }

    @Test
    public void existingAccountLogsInAndWrongPasswordOrBanIsRefused() {
        BackendServer.addAccount("player01", "goodpass1");
        BackendServer.addAccount("banned01", "goodpass1");
        BackendServer.banAccount("banned01");
        initSdk();

        // A wrong password answers the game false and shows the refusal both as a tip under the
        // field and as a toast.
        SDKActivity form = login("player01", "wrongpass");
        await("refusal", () -> scripts().contains("window.loginResultCall(false)"));
        assertEquals("密码错误", text(top(form), "tv_pwd_err_tips"));
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        // The same root is reused for the later attempts, so its fields keep what was typed
        // before.
        View root = top(form);
        type(view(root, "et_register_account"), "banned01");
        type(view(root, "et_register_password"), "goodpass1");
        tap(view(root, "btn_account_register"));
        // A banned account is refused with a tip under the account field.
        await("ban", () -> "账号已被封禁".equals(text(top(form), "tv_account_err_tips")));

        // Only the account is retyped; the password field still holds goodpass1.
        type(view(root, "et_register_account"), "player01");
        tap(view(root, "btn_account_register"));
        String uid = BackendServer.account("player01").uid;
        awaitScript("window.loginResultCall(true,'cp" + uid + "','player01')");
        // A successful login finishes the form activity.
        assertTrue(form.isFinishing());
    }

    @Test
    public void savedSessionLogsInAutomatically() {
        BackendServer.Account account = saveSession("autouser1", "tk-saved");
        initSdk();

        SDKActivity screen = openLoginForm();
        assertTrue(text(top(screen), "tv_switch_account").contains("autouser1"));
        // The automatic login answer is awaited only after the device check passes and 3 s of
        // simulated time have elapsed.
        await("device check", () -> "true".equals(CacheHelper.getCache().getCanLogin()));
        idle(3000);
        awaitScript("window.loginResultCall(true,'cp" + account.uid + "','autouser1')");
        assertEquals(CacheHelper.LoginStatus.LOGIN, CacheHelper.getCache().getLoginStatus());
    }

    @Test
    public void switchingAccountOnTheAutoLoginScreenOpensTheForm() {
        saveSession("someone", "tk-old");
        initSdk();
        SDKActivity screen = openLoginForm();
        // Switching account opens the register form; after the same 3 s delay no uid has been set,
        // so the automatic login did not go ahead.
        tap(view(top(screen), "btn_switch_account"));
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals("RegisterFragment", next.getStringExtra("fragment_tag"));
        idle(3000);
        assertNull(CacheHelper.getCache().getCpLoginBean().getUid());
    }

    @Test
    public void oneClickLoginFallsBackToTheFormWithoutSim() {
        // The one-click switch is on but no phone number is set, so one-click fails: the toast
        // carries the failure code and the register form opens instead.
        BackendServer.switches().addProperty("phone_one_click_login_switch", true);
        initSdk();
        CocosToNative.login();
        idle(100);
        Intent next = shadowOf(app()).getNextStartedActivity();
        assertEquals("RegisterFragment", next.getStringExtra("fragment_tag"));
        assertEquals("获取手机号失败，请选择其他登录方式\n600007", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneClickLoginSignsInARegisteredNumberAndRegistersANewOneWithRealName() {
        // This account owns the number the one-click helper reports next, so one-click signs into
        // it.
        BackendServer.Account known = BackendServer.addAccount("phoneowner", "pass1234");
        known.phone = "13900000001";
        BackendServer.switches().addProperty("phone_one_click_login_switch", true);
        BackendServer.switches().addProperty("regster_fcm", true);
        initSdk();

        // The static phoneNumber decides which number the one-click helper returns.
        UMVerifyHelper.phoneNumber = "13900000001";
        CocosToNative.login();
        awaitScript("window.loginResultCall(true,'cp" + known.uid + "','phoneowner')");
        assertTrue(SPUtil.get(app(), "UM_ONECLICK_LOGIN_SUCCESS", false));

        // After switching account, pending intents are cleared and the success flag is reset so
        // the second one-click login starts from the same state as the first.
        CocosToNative.switchAccount();
        shadowOf(app()).clearNextStartedActivities();
        SPUtil.save(app(), "UM_ONECLICK_LOGIN_SUCCESS", false);
        UMVerifyHelper.phoneNumber = "13900000002";
        idle(1000);
        CocosToNative.login();
        // A number with no account and regster_fcm on leads to the real-name screen, so the wait
        // is for that fragment tag specifically.
        await("real-name screen", () -> shadowOf(app()).peekNextStartedActivity() != null
                && "IDVerifyFragment".equals(shadowOf(app()).peekNextStartedActivity().getStringExtra("fragment_tag")));
        SDKActivity verify = openNext();
        View root = top(verify);
        type(view(root, "ed_verify_name"), "张三");
        type(view(root, "ed_verify_id_num"), "11010519491231002X");
        tap(view(root, "btn_certification"));
        // The new account is named "m" followed by the phone number.
        await("the new account", () -> scripts().toString().contains("'m13900000002')"));
        BackendServer.Account created = BackendServer.account("m13900000002");
        assertEquals("张三", created.realName);
        assertEquals("11010519491231002X", created.idCard);
    }

    @Test
    public void loginAsksForRealNameWhenSwitchedOnAndChecksTheIdNumber() {
        BackendServer.addAccount("noname01", "goodpass1");
        // With login_fcm on, an account without a real name is sent to the real-name screen after
        // its password is accepted.
        BackendServer.switches().addProperty("login_fcm", true);
        initSdk();
        SDKActivity form = login("noname01", "goodpass1");
        View root = awaitScreen(form, "ed_verify_id_num");
        View id = view(root, "ed_verify_id_num");
        type(view(root, "ed_verify_name"), "李四");

        // Seventeen characters give the length tip when the field loses focus; focus is set then
        // cleared by calling the listener, and tapping confirm keeps the same tip.
        type(view(root, "ed_verify_id_num"), "11010519491231002");
        id.getOnFocusChangeListener().onFocusChange(id, true);
        id.getOnFocusChangeListener().onFocusChange(id, false);
        assertEquals("请输入18位身份证号", text(root, "ed_verify_id_error_tip"));
        tap(view(root, "btn_certification"));
        assertEquals("请输入18位身份证号", text(root, "ed_verify_id_error_tip"));

        // Eighteen characters still fail if the number's form is rejected, and the confirm button
        // does not get past it.
        type(view(root, "ed_verify_id_num"), "110105194912310021");
        id.getOnFocusChangeListener().onFocusChange(id, false);
        assertEquals("身份证号格式不正确", text(root, "ed_verify_id_error_tip"));
        tap(view(root, "btn_certification"));
        assertEquals("身份证号格式不正确", text(root, "ed_verify_id_error_tip"));
        // No login answer reaches the game while the ID number is refused.
        assertFalse(scripts().toString().contains("loginResultCall"));

        // A lowercase final x is accepted, and the server stores the number exactly as typed.
        type(view(root, "ed_verify_id_num"), "11010519491231002x");
        tap(view(root, "btn_certification"));
        String uid = BackendServer.account("noname01").uid;
        awaitScript("window.loginResultCall(true,'cp" + uid + "','noname01')");
        assertEquals("11010519491231002x", BackendServer.account("noname01").idCard);
    }

    @Test
    public void phoneLoginSendsACodeAndSignsInWithIt() {
        initSdk();
        View root = requestPhoneCode(openLoginForm(), "13700000009");

        // Picks whichever of "000000" and "111111" is not the sent code, so this attempt always
        // uses a wrong code.
        type(view(root, "et_phone_login_code"), "000000".equals(BackendServer.smsCode("13700000009")) ? "111111" : "000000");
        tap(view(root, "btn_phone_login"));
        awaitScript("window.loginResultCall(false)");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());

        type(view(root, "et_phone_login_code"), BackendServer.smsCode("13700000009"));
        tap(view(root, "btn_phone_login"));
        // awaitScript returns the full matching script, so the uid and name can be checked whole.
        String uid = awaitScript("window.loginResultCall(true");
        assertEquals("window.loginResultCall(true,'cp" + BackendServer.account("m13700000009").uid + "','m13700000009')", uid);
        assertEquals(CacheHelper.LoginStatus.PHONE, CacheHelper.getCache().getLoginStatus());
        // A phone login saves the number under SP_PHONE_NUM.
        assertEquals("13700000009", SPUtil.get(app(), "SP_PHONE_NUM", ""));
    }

    @Test
    public void aNewPhoneRegistersWithRealNameWhenSwitchedOn() {
        BackendServer.switches().addProperty("regster_fcm", true);
        initSdk();
        SDKActivity form = openLoginForm();
        View phone = requestPhoneCode(form, "13700000010");
        // The first SMS request sent carries type "1".
        assertEquals("1", BackendServer.requests("sms/send").get(0).get("type"));
        type(view(phone, "et_phone_login_code"), BackendServer.smsCode("13700000010"));
        tap(view(phone, "btn_phone_login"));

        View verify = awaitScreen(form, "ed_verify_id_num");
        type(view(verify, "ed_verify_name"), "赵六");
        type(view(verify, "ed_verify_id_num"), "440304199001011233");
        tap(view(verify, "btn_certification"));
        await("the new player", () -> scripts().toString().contains("'m13700000010')"));
        assertEquals("440304199001011233", BackendServer.account("m13700000010").idCard);
        assertEquals(CacheHelper.LoginStatus.REGISTER_PHONE, CacheHelper.getCache().getLoginStatus());
    }

    @Test
    public void theCertificationRedAlertShowsTheRewardOnTheRealNameScreen() {
        BackendServer.switches().addProperty("regster_fcm", true);
        BackendServer.switches().addProperty("certification_red_alert", true);
        initSdk();
        SDKActivity form = openLoginForm();
        View phone = requestPhoneCode(form, "13700000012");
        type(view(phone, "et_phone_login_code"), BackendServer.smsCode("13700000012"));
        tap(view(phone, "btn_phone_login"));
        View verify = awaitScreen(form, "ed_verify_id_num");
        // The reward text fills in after the real-name screen opens, so it is awaited.
        await("the reward", () -> "¥6".equals(text(verify, "tv_reward_count")));
    }

    /**
     * On the login form: switch to phone login, enter the number and have a code sent.
     */
    private View requestPhoneCode(SDKActivity form, String number) {
        // The phone login view replaces the form, so the top view is read again after the switch.
        tap(view(top(form), "tv_register_switch_phone"));
        View phone = top(form);
        type(view(phone, "et_phone_login_number"), number);
        tap(view(phone, "tv_phone_login_get_code"));
        // The code is read from the fake server once it records an SMS for this number.
        await("the SMS", () -> BackendServer.smsCode(number) != null);
        return phone;
    }
}
