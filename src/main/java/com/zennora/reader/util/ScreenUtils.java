package com.zennora.reader.util;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import com.zennora.reader.application.WKRApplication;

/**
 * Screen sizes and dp/sp to pixel conversions. Calls without a context use the application.
 */
public class ScreenUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(float dp) {
        return dp2px(WKRApplication.get(), dp);
    }

    public static int px2dp(float px) {
        return (int) (px / WKRApplication.get().getResources().getDisplayMetrics().density + 0.5f);
    }

    public static float dp2pxf(float dp) {
        return dp * WKRApplication.get().getResources().getDisplayMetrics().density;
    }

    public static int sp2px(Context context, float sp) {
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int sp2px(float sp) {
        return sp2px(WKRApplication.get(), sp);
    }

    /**
     * scaledDensity already carries the user's font scale, so a reader font follows it.
     */
    public static float sp2pxByScale(float sp) {
        return sp * WKRApplication.get().getResources().getDisplayMetrics().scaledDensity;
    }

    /**
     * The number the dimension resource gives, in its own unit (18 for 18sp), not in pixels.
     */
    public static float getDimenDefine(Context context, int dimenId) {
        TypedValue value = new TypedValue();
        context.getResources().getValue(dimenId, value, true);
        return TypedValue.complexToFloat(value.data);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenWidth() {
        return getScreenWidth(WKRApplication.get());
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static Point getScreenSize() {
        DisplayMetrics dm = WKRApplication.get().getResources().getDisplayMetrics();
        return new Point(dm.widthPixels, dm.heightPixels);
    }

    /**
     * Falls back to 25dp when the system gives no status bar height.
     */
    public static int getStatusHeight(Context context) {
        return getStatusHeight(context, 25);
    }

    /**
     * Falls back to defaultDp when the system gives no status bar height.
     */
    public static int getStatusHeight(Context context, int defaultDp) {
        Resources res = context.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? res.getDimensionPixelSize(id) : 0;
        return height > 0 ? height : dp2px(context, defaultDp);
    }

    public static int getNavigationBarHeight(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * The warm eye-care overlay; alpha is in percent.
     */
    public static int getProtectEyeColor(int alpha) {
        return Color.argb(alpha * 255 / 100, 255, 170, 40);
    }

    public static Bitmap captureScreen(Activity activity) {
        View view = activity.getWindow().getDecorView();
        if (view.getWidth() <= 0 || view.getHeight() <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
