/*
 * Helpers that build a loading dialog and a SpannableString whose regex matches become colored,
 * non-underlined clickable spans that all call one listener.
 */
package com.lanrenia.welfareh5sdk.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.lanrenia.welfareh5sdk.utils.RUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DialogUtils {

    public static Dialog createLoadingDialog(Context context) {
        // The dialog cannot be closed by an outside tap. The caller shows and dismisses it.
        Dialog loadingDialog = new Dialog(context, RUtil.style("sdk7477_loading_dialog"));
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.setContentView(RUtil.layout("sdk7477_dialog_loading"));
        return loadingDialog;
    }

    /**
     * 多处点击事件
     */
    public static SpannableString checkKeyWordWithoutWithClick(final int color,
                                                               String string,
                                                               String keyWords,
                                                               final KeyWordClickListener keyWordClickListener) {

        // keyWords is compiled as a regular expression, so characters such as | or . act as
        // pattern syntax. For example, "a|b" in "abc" gives two spans, 0-1 and 1-2.
        final Pattern pattern = Pattern.compile(keyWords);
        Matcher match = pattern.matcher(string);

        SpannableString spannableString = new SpannableString(string);
        // Each match gets its own span, and every span calls the same listener.
        while (match.find()) {
            int start = match.start();
            int end = match.end();
            spannableString.setSpan(new ClickableSpan() {
                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(color);
                    ds.setUnderlineText(false);//去掉下划线
                }

                @Override
                public void onClick(View widget) {

                    // With a null listener, matches are only colored.
                    if (keyWordClickListener != null) {
                        keyWordClickListener.keyWordClick();
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // A TextView shows these spans as clickable only when it has a movement method such as
        // LinkMovementMethod.
        return spannableString;
    }

    public interface KeyWordClickListener {
        void keyWordClick();
    }
}
