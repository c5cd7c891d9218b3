package com.cocos.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.lanrenia.welfareh5sdk.data.SDKConfig;
import com.lanrenia.welfareh5sdk.helper.CacheHelper;
import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;
import com.lanrenia.welfareh5sdk.utils.SPUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import server.BackendServer;

/**
 * The game as a player and the game's script drive it: the backend stand-in running, the game's
 * activity launched by Robolectric (the Application has already started the SDK), screens that
 * the SDK starts followed, and the scripts the game received read back.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestCase {
    protected ActivityController<CocosToNative> gameController;
    protected CocosToNative game;

    @Before
    public void launchGame() throws Exception {
        BackendServer.start(SDKConfig.getConfig().getBaseUrl());
        gameController = Robolectric.buildActivity(CocosToNative.class).setup();
        game = gameController.get();
    }

    /**
     * The SDK's singletons outlive a test in Robolectric's class loader; the next test starts from
     * a fresh SDK as a new process would.
     */
    @After
    public void forgetSdk() throws Exception {
        ShadowLooper.idleMainLooper();
        for (String[] field : new String[][]{
                {"com.lanrenia.welfareh5sdk.helper.CacheHelper", "helper"},
                {"com.lanrenia.welfareh5sdk.api.WelfareH5SDK", "sdk"},
                {"com.lanrenia.welfareh5sdk.api.WelfateApi", "api"},
                {"com.lanrenia.welfareh5sdk.listener.YXNotifier", "INSTANCE"},
                {"com.lanrenia.welfareh5sdk.helper.GameHelper", "helper"},
                {"com.lanrenia.welfareh5sdk.helper.FloatHelper", "instance"},
                {"com.lanrenia.welfareh5sdk.helper.AnalysisHelper", "INSTANCE"},
                {"com.lanrenia.welfareh5sdk.helper.DialogHelper", "INSTANCE"},
                {"com.lanrenia.welfareh5sdk.helper.UmengVerifyHelper", "INSTANCE"},
                {"com.lanrenia.welfareh5sdk.helper.NoticeHelper", "noticeHelper"},
                {"com.lanrenia.sdk.analy.data.source.remote.InsideAgent", "INSTANCE"},
                {"com.lanrenia.sdk.analy.api.AnalyAgent", "sConfig"},
                {"com.umeng.umverify.UMVerifyHelper", "phoneNumber"},
                {"com.alipay.sdk.app.PayTask", "payer"}}) {
            Field f = Class.forName(field[0]).getDeclaredField(field[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
        Class.forName("com.lanrenia.welfareh5sdk.ui.fragment.AutoLoginFragment").getField("isRunningLogin").set(null, false);
        Field level = CocosToNative.class.getDeclaredField("level");
        level.setAccessible(true);
        level.setInt(null, 1);
        // the clock starts again with each test
        for (String field : new String[]{"lastClickTime", "lastIntervalTime"}) {
            Field f = Class.forName("com.lanrenia.welfareh5sdk.utils.Util").getDeclaredField(field);
            f.setAccessible(true);
            f.setLong(null, -1000);
        }
    }

    protected Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the main looper until the condition holds, while HTTP work finishes on other threads.
     */
    protected void await(String what, BooleanSupplier condition) {
        long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(15);
        while (!condition.getAsBoolean()) {
            if (System.nanoTime() > end) {
                fail("timed out waiting for " + what);
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Lets time pass on the main looper, so delayed work runs.
     */
    protected void idle(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /**
     * The scripts the game received through the JavaScript bridge, in order.
     */
    protected List<String> scripts() {
        List<String> list = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJsBridge")) {
            list.add(item.msg);
        }
        return list;
    }

    protected String awaitScript(String prefix) {
        await(prefix, () -> scriptStartingWith(prefix) != null);
        return scriptStartingWith(prefix);
    }

    private String scriptStartingWith(String prefix) {
        for (String script : scripts()) {
            if (script.startsWith(prefix)) {
                return script;
            }
        }
        return null;
    }

    /**
     * SDK init as the game's script calls it, with the privacy screen switched off.
     */
    protected void initSdk() {
        BackendServer.switches().addProperty("privacy_alert_switch", false);
        CocosToNative.initApplication();
        awaitScript("window.initResultCall(true)");
    }

    /**
     * Follows the next activity the SDK started: the game goes to the background and the screen
     * comes up.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T openNext() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertNotNull("no screen was started", intent);
        pauseGame();
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private boolean gamePaused;

    protected void pauseGame() {
        if (!gamePaused) {
            gameController.pause();
            gamePaused = true;
        }
    }

    protected void resumeGame() {
        if (gamePaused) {
            gameController.resume();
            gamePaused = false;
        }
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(Activity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        T view = (T) activity.findViewById(id);
        assertNotNull("no view " + idName, view);
        return view;
    }

    @SuppressWarnings("unchecked")
    protected <T extends View> T view(View root, String idName) {
        int id = root.getResources().getIdentifier(idName, "id", root.getContext().getPackageName());
        T view = (T) root.findViewById(id);
        assertNotNull("no view " + idName, view);
        return view;
    }

    /**
     * A player's tap: a moment after the last one, so the SDK's double-click guard lets it through.
     */
    protected void tap(View view) {
        SystemClock.sleep(600);
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * The content of the screen's top fragment: earlier fragments stay in the activity, hidden.
     */
    protected View top(FragmentActivity activity) {
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (!fragments.get(i).isHidden() && fragments.get(i).getView() != null) {
                return fragments.get(i).getView();
            }
        }
        throw new AssertionError("no fragment shown");
    }

    protected String text(View root, String idName) {
        return ((TextView) view(root, idName)).getText().toString();
    }

    /**
     * Opens the login form as the game's script does after init.
     */
    protected SDKActivity openLoginForm() {
        CocosToNative.login();
        return openNext();
    }

    /**
     * A new player keeps the account the form suggests and enters the game.
     */
    protected SDKActivity registerNewAccount() {
        SDKActivity form = openLoginForm();
        tap(view(top(form), "btn_account_register"));
        awaitScript("window.loginResultCall(true");
        return form;
    }

    /**
     * Waits for the screen's top fragment to be the one holding that view.
     */
    protected View awaitScreen(FragmentActivity activity, String idName) {
        int id = activity.getResources().getIdentifier(idName, "id", activity.getPackageName());
        await(idName, () -> {
            try {
                return top(activity).findViewById(id) != null;
            } catch (AssertionError e) {
                return false;
            }
        });
        return top(activity);
    }

    /**
     * An existing player signs in through the form.
     */
    protected SDKActivity login(String account, String password) {
        SDKActivity form = openLoginForm();
        View root = top(form);
        type(view(root, "et_register_account"), account);
        type(view(root, "et_register_password"), password);
        tap(view(root, "btn_account_register"));
        return form;
    }

    /**
     * What an earlier session left for auto-login: the flag and the player's saved token.
     */
    protected BackendServer.Account saveSession(String account, String token) {
        BackendServer.Account player = BackendServer.addAccount(account, "pass1234");
        player.token = token;
        SPUtil.save(app(), "IS_AUTO_LOGIN", true);
        SPUtil.save(app(), "h5sdk_uid", player.uid);
        SPUtil.save(app(), "h5sdk_username", account);
        SPUtil.save(app(), "h5sdk_token", token);
        return player;
    }

    /**
     * An initialised SDK with that player signed in and back in the game.
     */
    protected void signIn(String account, String password) {
        if (BackendServer.account(account) == null) {
            BackendServer.addAccount(account, password);
        }
        initSdk();
        login(account, password);
        awaitScript("window.loginResultCall(true");
        await("user info", () -> CacheHelper.getCache().getmUserInfo() != null);
        shadowOf(app()).clearNextStartedActivities();
        resumeGame();
    }

    /**
     * The channel the package was built for (its manifest meta-data), as the analytics read it.
     */
    protected void setChannel(String channel) {
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName())
                .applicationInfo.metaData.putString("SDK7477_CHANNEL", channel);
    }

    /**
     * Calls a bridge method of the page in a web view as the page does; returns the script the
     * page gets back.
     */
    protected String callPage(WebView web, String method, String json) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("7477H5SDK");
        Method m = bridge.getClass().getMethod(method, String.class);
        m.invoke(bridge, json);
        idle(200);
        return shadowOf(web).getLastLoadedUrl();
    }

    /**
     * The page asks for an image and the player picks a three-byte file; returns the script the
     * page gets back.
     */
    protected String pickImage(WebView web) throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        callPage(web, "selectImage", "{\"callback\":\"picked\",\"callbackErr\":\"notPicked\"}");
        Intent pick = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File image = new File(game.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(image)) {
            out.write(new byte[]{1, 2, 3});
        }
        shadowOf(game).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image)));
        idle(100);
        return shadowOf(web).getLastLoadedUrl();
    }

    protected void type(TextView field, String text) {
        field.setText(text);
    }

    protected String text(Activity activity, String idName) {
        return ((TextView) view(activity, idName)).getText().toString();
    }
}
