/*
 * A process-wide singleton that drives a custom numeric keyboard for one or more EditText fields,
 * so the system soft keyboard is never used for them. Binding a field turns off its system
 * keyboard and installs focus and click listeners; those listeners record the touched field in
 * mEditText, hide any system keyboard and post a delayed show of the shared YXKeyboardView. Key
 * presses come back through the YXKeyboardListener built in init and edit mEditText at its cursor.
 * The activity, the keyboard view, its portrait flag and the show listener are all shared by every
 * bound field, and each bind call refreshes them.
 */
package com.lanrenia.sdk.market.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

public class YXKeyboard {
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully built object to
     * other threads.
     */
    private static volatile YXKeyboard instance = null;
    private EditText mEditText; // 输入框控件
    private Activity mContext; // 上下文
    private YXKeyboardView keyboardView;
    private OnKeyboardShowListener onKeyboardShowListener;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable object so dismissKeyboard can cancel exactly the pending show posted by
     * showKeyboard.
     */
    private final Runnable showRunnable = () -> keyboardView.show();
    private YXKeyboard() {
    }

    /**
     * 获取单例
     */
    public static YXKeyboard getInstance() {
        if (instance == null) {
            synchronized (YXKeyboard.class) {
                if (instance == null) {
                    instance = new YXKeyboard();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化数据
     */
    private boolean keyboardViewPortrait = true;
    /**
     * The keyboard view is built once and reused while the orientation stays the same, since its
     * layout is inflated only at construction. When the orientation differs from the one it was
     * built in (or no view exists yet), a new view is made and the portrait flag is updated to
     * match.
     */
    private void init(final Activity activity) {
        this.mContext = activity;
        if (keyboardView != null && isPortrait(activity) == keyboardViewPortrait) {
            keyboardView.setContext(mContext);
            // An earlier field may have bound it without the X key.
            keyboardView.showX();
        } else {
            keyboardViewPortrait = isPortrait(activity);
            // The listener passes each key press straight back into this singleton, so edits
            // always go to whichever field mEditText holds at the time of the press.
            keyboardView = new YXKeyboardView(mContext, new YXKeyboardListener() {

                @Override
                public void onClickWord(String word) {
                    keyboardAdd(word);
                }

                @Override
                public void onClickDelete() {
                    keyboardRemove();
                }

            });
        }
        // Only a non-null listener is pushed, so a listener from an earlier bind stays on the view
        // (and in the field) when a later bind passes none.
        if (onKeyboardShowListener != null) {
            keyboardView.setOnKeyboardShowListener(onKeyboardShowListener);
        }
    }

    /**
     * 绑定输入框
     *
     * @param activity 上下文
     * @param editText 输入框控件
     */
    public void bindEditText(final Activity activity, EditText editText) {
        // Must be set before init and the setShowSoftInputOnFocus call, which both act on the
        // newly bound field.
        mEditText = editText;
        //初始化数据
        init(activity);
        //设置不调用系统键盘
        mEditText.setShowSoftInputOnFocus(false);
        //设置EditText的焦点监听
        mEditText.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                // Several fields can share this singleton, so the focused view replaces mEditText
                // before the keyboard edits it.
                mEditText = (EditText) v;
                hideSoftKeyboard();
                showKeyboard();
            } else {
                // Losing focus cancels any show still waiting in the handler and removes the view
                // if it is showing.
                dismissKeyboard();
            }
        });

        //设置EditText的点击监听
        mEditText.setOnClickListener(v -> {
            //更新输入框
            mEditText = (EditText) v;
            showKeyboard();
        });

    }

    public void bindEditText(final Activity activity, EditText editText, OnKeyboardShowListener onKeyboardShowListener) {
        this.onKeyboardShowListener = onKeyboardShowListener;
        bindEditText(activity, editText);
    }


    public void noXBindEditText(Activity activity, EditText editText) {
        // removeX must come after binding: init calls showX on a reused view, which would
        // otherwise bring the label back; an empty label makes the X key a no-op because
        // keyboardAdd ignores empty words.
        bindEditText(activity, editText);
        keyboardView.removeX();
    }

    public void noXBindEditText(Activity activity, EditText editText, OnKeyboardShowListener onKeyboardShowListener) {
        bindEditText(activity, editText, onKeyboardShowListener);
        keyboardView.removeX();
    }

    /**
     * 隐藏系统键盘
     */
    private void hideSoftKeyboard() {
        // 隐藏软键盘
        View view = mContext.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /***********************************输入框业务逻辑***************************************************/

    /**
     * 输入框输入字符串
     */
    private synchronized void keyboardAdd(String word) {
        // Empty words, such as the blank X key after removeX, change nothing.
        if (TextUtils.isEmpty(word)) {
            return;
        }
        // 获取输入框内容
        StringBuilder content = new StringBuilder(mEditText.getText().toString());
        //获取当前EditText光标位置
        int startInt = mEditText.getSelectionStart();

        //StringBuilder 插入数据
        content.insert(startInt, word);
        // Length before the edit; comparing it with the length after setText tells whether the
        // insert was kept.
        int old = mEditText.getText().toString().length();

        //更新输入框内容
        mEditText.setText(Editable.Factory.getInstance().newEditable(content.toString()));
        // The cursor moves one place, which fits the one-character labels the keys send. Example:
        // text "123" with the cursor at 2, word "5" gives "1253" and the cursor goes to 3; if the
        // stored text is still three long, the cursor stays at 2.
        if (mEditText.getText().toString().length() == old) {
            mEditText.setSelection(startInt);
        } else {
            mEditText.setSelection(startInt + 1);
        }
    }

    /**
     * 输入框移除光标前的一个字符
     */
    private synchronized void keyboardRemove() {
        // 获取输入框内容
        StringBuilder content = new StringBuilder(mEditText.getText().toString());

        //获取当前EditText光标位置
        int startInt = mEditText.getSelectionStart();
        // Nothing to delete when the field is empty or the cursor is at the very start.
        if (TextUtils.isEmpty(content) || startInt == 0) {
            return;
        }

        //StringBuilder 移除数据
        content.deleteCharAt(startInt - 1);

        //更新输入框内容
        mEditText.setText(Editable.Factory.getInstance().newEditable(content.toString()));
        // Example: "123" with the cursor at 2 deletes index 1, leaving "13" with the cursor at 1.
        // Only the selection start is used, so with a range selected one character before the
        // range goes.
        mEditText.setSelection(startInt - 1);
    }


    private void showKeyboard() {
       // Posted to the main looper 100 ms later; show() ignores repeats, so focus and click firing
       // together add the view once. A dismissal before then cancels it.
       mHandler.postDelayed(showRunnable, 100);

    }

    private void dismissKeyboard() {
        // Cancels first so a show posted within the last 100 ms cannot re-add the view after it is
        // dismissed.
        mHandler.removeCallbacks(showRunnable);
        keyboardView.dismiss();
    }

    //判断横竖屏
    public static boolean isPortrait(Activity activity) {
        // Any orientation other than ORIENTATION_PORTRAIT, landscape or undefined, counts as not
        // portrait.
        int mOrientation = activity.getResources().getConfiguration().orientation;
        return mOrientation == Configuration.ORIENTATION_PORTRAIT;
    }

    public interface OnKeyboardShowListener {
        void onKeyboardShow();

        void onKeyboardDismiss();
    }
}
