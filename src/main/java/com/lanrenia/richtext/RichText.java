/*
 * Renders an HTML string into a TextView and sends link taps through an optional listener. Call
 * from, then urlClick if needed, then into. Each link's wrapper reads the listener field again at
 * tap time.
 */
package com.lanrenia.richtext;

import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.lanrenia.richtext.callback.OnUrlClickListener;

/**
 * 把 HTML 显示到 TextView，链接点击交给 OnUrlClickListener
 */
public class RichText {
    private final String html;
    private OnUrlClickListener urlClickListener;

    private RichText(String html) {
        // A null argument is stored as empty text, so into always parses a non-null string.
        this.html = html == null ? "" : html;
    }

    public static RichText from(String html) {
        return new RichText(html);
    }

    public RichText urlClick(OnUrlClickListener listener) {
        this.urlClickListener = listener;
        return this;
    }

    public void into(TextView textView) {
        SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY));
        // The parsed text is copied into a mutable builder so each URLSpan can be removed and put
        // back, wrapped, over the same start and end.
        for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
            int start = text.getSpanStart(span);
            int end = text.getSpanEnd(span);
            text.removeSpan(span);
            text.setSpan(new URLSpan(span.getURL()) {
                @Override
                public void onClick(View widget) {
                    // The default open runs when there is no listener or the listener returns
                    // false.
                    if (urlClickListener == null || !urlClickListener.urlClicked(getURL())) {
                        super.onClick(widget);
                    }
                }
            }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(text);
        // Without LinkMovementMethod the TextView does not pass taps to the spans, so onClick
        // would never run.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
