package com.cocos.bridge;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanrenia.welfareh5sdk.ui.activity.SDKActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/**
 * The program's start, as the host runs it: the backend stand-in is up, Robolectric creates the
 * Application and launches the game's activity, and this plays the game's script and its player:
 * init (agreeing to the privacy screen), login (a new player keeps the suggested account), a role
 * report. It prints what the script received and what each screen shows. Run it with the README's
 * start command.
 */
public class GameStart extends GameTestCase {
    private int shown;

    @Test
    public void play() {
        say("game started: " + game.getClass().getName());
        CocosToNative.initApplication();
        await("the privacy screen", () -> org.robolectric.Shadows.shadowOf(app()).peekNextStartedActivity() != null);
        SDKActivity policy = openNext();
        screen("privacy screen", top(policy));
        tap(view(top(policy), "sdk7477_policy_confirm_tv"));
        awaitScript("window.initResultCall(");
        scripts("init");

        SDKActivity form = openLoginForm();
        screen("login form", top(form));
        tap(view(top(form), "btn_account_register"));
        awaitScript("window.loginResultCall(");
        scripts("login");
        screen("account card", awaitScreen(form, "tv_account"));
        resumeGame();

        CocosToNative.reportRoleData(1, "r1001", "英雄");
        await("the role report", () -> !server.BackendServer.requests("role/report").isEmpty());
        say("role reported: " + server.BackendServer.requests("role/report").get(0));
        CocosToNative.exit();
        say("exit dialog shows: " + texts(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    private void scripts(String step) {
        List<String> all = scripts();
        for (String script : all.subList(shown, all.size())) {
            say(step + " -> game script: " + script);
        }
        shown = all.size();
    }

    private void screen(String name, View root) {
        say(name + " shows: " + texts(root));
    }

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    private static void say(String line) {
        System.out.println("[game] " + line);
    }
}
