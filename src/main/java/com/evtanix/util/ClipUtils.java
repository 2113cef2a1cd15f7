/*
 * Puts plain text on the system clipboard and reads back the text of its first clip item, both
 * through the ClipboardManager taken from the given Context.
 */
package com.evtanix.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * @Description 剪切板
 */
public class ClipUtils {
    private static final String DEFAULT_LABLE = "Hexin";
    private static final int DEFAULT_INDEX = 0;
    private static final String TAG = "ClipUtils";

    /**
     * Null content is ignored; otherwise the text replaces the primary clip under a fixed label.
     */
    public static void copyString(Context context, String content) {
        if (content != null) {
            ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(DEFAULT_LABLE, content);
            if (content != null) {
                clipboardManager.setPrimaryClip(clipData);
            }
        }
    }

    /**
     * Returns null for a null context or an empty clipboard. String.valueOf turns a null item text
     * into the string "null", not into a null result.
     */
    public static String pasteString(Context context) {
        String result = null;
        if (context == null) {
            return null;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = clipboardManager.getPrimaryClip();
        ClipData.Item item;
        if (clipData != null) {
            item = clipData.getItemAt(DEFAULT_INDEX);
            if (null != item) {
                result = String.valueOf(item.getText());
            }
        }
        return result;
    }
}
