/*
 * Wraps an inflated keyboard layout that is added to an activity's content while showing and
 * removed again on dismiss. Layout and view ids are looked up by name in the activity's package at
 * run time, and every key reports to the YXKeyboardListener: the delete key as a delete, each
 * other key as its own label text. While it is showing, the window carries FLAG_SECURE, which is
 * cleared on dismiss. The isShow flag makes repeated show or dismiss calls harmless.
 */
package com.lanrenia.sdk.market.keyboard;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

public class YXKeyboardView implements View.OnClickListener {
    private View keyboardView;
    private boolean isShow = false;
    private Activity context;
    private final YXKeyboardListener keyboardListener;
    private LinearLayout.LayoutParams layoutParams;
    private YXKeyboard.OnKeyboardShowListener onKeyboardShowListener;

    public YXKeyboardView(Activity activity, YXKeyboardListener keyboardListener) {
        this.context = activity;
        this.keyboardListener = keyboardListener;
        initView();
    }

    public void setOnKeyboardShowListener(YXKeyboard.OnKeyboardShowListener onKeyboardShowListener) {
        this.onKeyboardShowListener = onKeyboardShowListener;
    }

    private void initView() {
        // The layout is inflated with no parent; show later attaches it to the activity content
        // with layoutParams.
        keyboardView = LayoutInflater.from(context).inflate(context.getResources().getIdentifier("sdk7477_keyboard", "layout", context.getPackageName()), null);
        nameGetView("sdk7477_keyboard_btn_1").setOnClickListener(this);
        nameGetView("sdk7477_keyboard_btn_2").setOnClickListener(this);
        nameGetView("sdk7477_keyboard_btn_3").setOnClickListener(this);
        nameGetView("sdk7477_keyboard_btn_4").setOnClickListener(this);
        nameGetView("sdk7477_keyboard_btn_5").setOnClickListener(this);
        nameGetView("sdk7477_keyboard_btn_6").setOnClickListener(this);
        nameGetView("sdk7477_keyboard_btn_7").setOnClickListener(this);
        nameGetView("sdk7477_keyboard_btn_8").setOnClickListener(this);
        nameGetView("sdk7477_keyboard_btn_9").setOnClickListener(this);
        nameGetView("sdk7477_keyboard_btn_x").setOnClickListener(this);
        nameGetView("sdk7477_keyboard_btn_0").setOnClickListener(this);
        nameGetView("sdk7477_keyboard_btn_delete").setOnClickListener(this);
        // The close icon dismisses the view directly, without going through YXKeyboard's
        // pending-show cancel.
        nameGetView("sdk7477_keyboard_clear_iv").setOnClickListener((v) -> dismiss());
        // An empty click listener still makes the panel clickable, so taps on its background are
        // taken here and do not reach the views beneath.
        nameGetView("sdk7477_keyboard_ll").setOnClickListener(v -> {
        });
        // Full-size parameters with bottom gravity, used each time show attaches the view.
        layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.BOTTOM;
    }

    /**
     * Lets a reused view follow a new activity; id lookups, show and dismiss all use this activity
     * afterwards.
     */
    public void setContext(Activity activity) {
        this.context = activity;
    }

    /**
     * Resolves an id by name in the current activity's package, then searches the inflated
     * keyboard tree for it.
     */
    private View nameGetView(String name) {

        return keyboardView.findViewById(context.getResources().getIdentifier(name, "id", context.getPackageName()));
    }

    public void removeX() {
        ((TextView)nameGetView("sdk7477_keyboard_btn_x")).setText("");
    }

    public void showX() {
        ((TextView)nameGetView("sdk7477_keyboard_btn_x")).setText("X");
    }

    /***键盘点击事件*************************************************/
    @Override
    public void onClick(View v) {
        if (v.getId() == context.getResources().getIdentifier("sdk7477_keyboard_btn_delete", "id", context.getPackageName())) {
            keyboardListener.onClickDelete();
        } else {
            // Every other registered key sends its label, so digits send "0" to "9" and the X key
            // sends "X", or "" once removeX has blanked it.
            keyboardListener.onClickWord(((TextView) v).getText().toString());
        }
    }

    public void show() {
        // The flag keeps the view from being added twice when focus and click both post a show.
        if (!isShow) {
            context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
            isShow = true;
            context.addContentView(keyboardView, layoutParams);
            if (onKeyboardShowListener != null) {
                onKeyboardShowListener.onKeyboardShow();
            }
        }
    }

    public void dismiss() {
        if (isShow) {
            context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
            isShow = false;
            ((ViewGroup) keyboardView.getParent()).removeView(keyboardView);
            if (onKeyboardShowListener != null) {
                onKeyboardShowListener.onKeyboardDismiss();
            }
        }
    }
}
