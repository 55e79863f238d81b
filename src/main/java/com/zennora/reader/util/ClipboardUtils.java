/*
 * Copies text to the system clipboard under the label "text" and shows a toast; nothing happens
 * for null text or when there is no clipboard service.
 */
package com.zennora.reader.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class ClipboardUtils {

    /**
     * Puts the text on the clipboard and tells the user.
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && text != null) {
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
            ToastUtils.show("已复制到剪贴板");
        }
    }
}
