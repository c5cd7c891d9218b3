/*
 * EditText limited to a six-digit numeric password. It reports every text change to an optional
 * listener, with a flag telling whether all six digits are entered. All three constructors run
 * init, which sets the input type, the length filter and the watcher.
 */
package com.lanrenia.welfareh5sdk.ui.view.pwd;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 6 位数字支付密码输入框，输满 6 位即为输入完成
 */
public class PasswordEditText extends EditText {
    private static final int PASSWORD_LENGTH = 6;

    private OnTextChangeListener onTextChangeListener;

    public PasswordEditText(Context context) {
        super(context);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PasswordEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        // The filter drops input past six characters, so pasting 8 digits into the empty field
        // keeps the first 6.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(PASSWORD_LENGTH)});
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (onTextChangeListener != null) {
                    // Runs after every change, including deletions; a length of 5 reports false,
                    // and reaching 6 reports true.
                    onTextChangeListener.onTextChange(s.toString(), s.length() == PASSWORD_LENGTH);
                }
            }
        });
    }

    /**
     * Only one listener is kept. A later call replaces it, and null stops the reports.
     */
    public void setOnTextChangeListener(OnTextChangeListener onTextChangeListener) {
        this.onTextChangeListener = onTextChangeListener;
    }

    public interface OnTextChangeListener {
        void onTextChange(String text, boolean isInputFinish);
    }
}
