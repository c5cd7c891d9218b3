/*
 * Copies plain text to the system clipboard and reads it back through ClipboardManager. The only
 * state the two methods share is the clipboard itself.
 */
package com.lanrenia.welfareh5sdk.utils;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtil {
    public static final String TAG = "ClipboardUtils";

    /**
     * 复制内容到剪贴板
     *
     * @param context
     * @param text
     */
    public static void put(Context context, String text) {
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // "Text" is only the clip's label; the copied content is the text argument.
        ClipData clipData = ClipData.newPlainText("Text", text);
        clipboardManager.setPrimaryClip(clipData);
    }

    /**
     * 获取剪贴板内容
     *
     * @param context
     */
    public static String get(Context context) {
        // Returns "" when there is no clip, the clip is not plain text, or the item text is null.
        // Otherwise it returns the text trimmed, e.g. "  abc \n" becomes "abc".
        String content = "";
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager.hasPrimaryClip()) {
            if (clipboardManager.getPrimaryClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {
                ClipData cdText = clipboardManager.getPrimaryClip();

                // Only the first item of the clip is read; any further items are ignored.
                ClipData.Item item = cdText.getItemAt(0);
                if (item.getText() == null) {
                    return content;
                }
                content = item.getText().toString().trim();
            }

        }
        return content;

    }
}
