/*
 * Replacement for the toast library of this version (not served): toasts go to the main
 * version's ToastUtils.
 */
package toast;

import android.widget.Toast;

public class ToastUtils {

    public static void show(CharSequence text) {
        com.zennora.reader.util.ToastUtils.show(text);
    }

    public static void showLong(CharSequence text) {
        com.zennora.reader.util.ToastUtils.show(text, Toast.LENGTH_LONG, false);
    }

    public static void showRes(int resId) {
        com.zennora.reader.util.ToastUtils.show(resId);
    }
}
