/*
 * Shows toast messages on the main thread, reusing one cached Toast for plain text. Each text
 * overload ends in show(sequence, duration, isCenter), which calls doShow at once on the main
 * looper or posts it to UI_HANDLER otherwise. doShow builds the toast from the application context
 * on first use, then only swaps text and duration, and sets gravity on every call. showWithIcon
 * builds a fresh toast with its own view each time; reset drops the cached toast so the next call
 * builds a new one.
 */
package com.zennora.reader.util;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import com.zennora.reader.application.WKRApplication;

public class ToastUtils {
    /**
     * Created lazily by doShow and reused until reset clears it.
     */
    private static Toast toast = null;

    //创建并发布到主线程运行的Handler
    private static final Handler UI_HANDLER = new Handler(Looper.getMainLooper());

    /**
     * The context argument is ignored; doShow always uses the application context.
     */
    public static void show(Context ctx, CharSequence text) {
        show(text, Toast.LENGTH_SHORT, false);
    }

    public static void showToast(CharSequence sequence,boolean isCenter){
        show(sequence, Toast.LENGTH_SHORT,isCenter);
    }

    public static void show(CharSequence sequence,boolean isCenter){
        show(sequence, Toast.LENGTH_SHORT,isCenter);
    }

    /** A toast shown long (isLong) or short. */
    public static void showWithDuration(CharSequence sequence, boolean isLong) {
        show(sequence, isLong ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT, false);
    }

    public static void show(final CharSequence sequence, final int duration,final boolean isCenter) {
        // Equal loopers mean the caller is already on the main thread, so the toast is shown
        // without posting.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            doShow(sequence, duration,isCenter);
        } else {
            UI_HANDLER.post(new Runnable() {
                @Override
                public void run() {
                    doShow(sequence, duration,isCenter);
                }
            });
        }
    }

    private static void doShow(CharSequence sequence, int duration,boolean isCenter) {
        try {
            if (toast == null) {
                toast = Toast.makeText(WKRApplication.get(), sequence, duration);
            } else {
                toast.setText(sequence);
                toast.setDuration(duration);
            }
            // Gravity is set on every call because the toast is reused; a centred call would
            // otherwise leave later toasts centred.
            if(isCenter){
                toast.setGravity(Gravity.CENTER,0,0);
            }else {
                // Bottom toasts sit 60 dp above the screen edge, converted to pixels.
                int y =  ScreenUtils.dp2px(WKRApplication.get(),60);
                toast.setGravity(Gravity.BOTTOM,0,y);
            }
            toast.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void show(Context ctx, int resId) {
        show(resId);
    }

    public static void show(int resId) {
        String msg = WKRApplication.get().getString(resId);
        // A resource that resolves to empty text shows nothing.
        if(!TextUtils.isEmpty(msg)) {
            show(msg, Toast.LENGTH_SHORT, false);
        }
    }

    public static void show(CharSequence sequence) {
        show(sequence, Toast.LENGTH_SHORT, false);
    }

    /**
     * A centred toast with the icon above the text, on the main thread.
     */
    public static void showWithIcon(final CharSequence sequence, final Drawable icon) {
        // Posts even when called on the main thread, so the toast appears after the current
        // message finishes.
        UI_HANDLER.post(new Runnable() {
            @Override
            public void run() {
                TextView view = new TextView(WKRApplication.get());
                view.setText(sequence);
                view.setTextColor(Color.WHITE);
                view.setGravity(Gravity.CENTER);
                view.setBackgroundColor(0xCC000000);
                int padding = ScreenUtils.dp2px(WKRApplication.get(), 16);
                view.setPadding(padding, padding, padding, padding);
                // The icon sits in the top slot, 8 dp from the text, half the 16 dp padding.
                view.setCompoundDrawablePadding(padding / 2);
                view.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                Toast iconToast = new Toast(WKRApplication.get());
                iconToast.setView(view);
                iconToast.setGravity(Gravity.CENTER, 0, 0);
                iconToast.show();
            }
        });
    }

    public static void reset() {
        toast = null;
    }
}
