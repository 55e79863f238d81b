/*
 * Renders an AdBottomBannerView straight onto the page canvas. onMeasure fixes the view's size at
 * the page width and the ad_bottom_bar_height dimension, and stores them as EXACTLY measure specs.
 * Each drawAd call measures, lays out and draws the view at the canvas origin. The position, item
 * and type codes are all empty strings.
 */
package com.zennora.reader.engine.ad;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.view.AdBottomBannerView;

public class PageBottomBannerAd extends Ad {
    /**
     * This field and measuredHeight hold encoded View.MeasureSpec values, not plain pixel sizes.
     */
    private int measureWidth;
    private int measuredHeight;
    private int adViewWidth;
    private int adViewHeight;
    /**
     * A single view is created when the ad is constructed and reused on every draw.
     */
    private AdBottomBannerView adView = new AdBottomBannerView(WKRApplication.get());

    @Override
    public int seId() {
        return 1014;
    }

    /**
     * 获取广告位编码
     */
    @Override
    public String positionCode() {
        return "";
    }

    /**
     * 获取子列表编码
     */
    @Override
    public String itemCode() {
        return "";
    }

    /**
     * 获取广告内容形式
     */
    @Override
    public String typeName() {
        return "";
    }

    public PageBottomBannerAd(int id, int ad_id, int avoidMutex, String _position_id, String ad_p_code, int ad_type, boolean placeholder) {
        super(id, ad_id, avoidMutex, _position_id, ad_p_code, ad_type, placeholder);
    }

    @Override
    public void onMeasure(int pageWidth, int pageHeight, float pageTextLineSpace, float pageTextParagraphSpace) {
        super.onMeasure(pageWidth, pageHeight, pageTextLineSpace, pageTextParagraphSpace);
        adViewWidth = pageWidth;
        // getDimension returns pixels as a float, and the cast truncates any fraction.
        adViewHeight = (int) WKRApplication.get().getResources().getDimension(R.dimen.ad_bottom_bar_height);
        measureWidth = View.MeasureSpec.makeMeasureSpec(adViewWidth, View.MeasureSpec.EXACTLY);
        measuredHeight = View.MeasureSpec.makeMeasureSpec(adViewHeight, View.MeasureSpec.EXACTLY);
    }

    @Override
    public void layout(float contentLeft, float contentTop,float prefixTextWidth) {
        // The layout arguments are ignored, and the bounds start at the origin with the measured
        // size.
        left = 0;
        top = 0;
        right = getWidth();
        bottom = getHeight();
    }

    @Override
    protected void drawAd(Canvas canvas, Paint paint) {
        if (adBean != null) {

        }

        // The view is measured and laid out again before every draw, so it always uses the sizes
        // from the latest onMeasure.
        adView.measure(measureWidth, measuredHeight);
        adView.layout(0, 0, adViewWidth, adViewHeight);
        adView.draw(canvas);
    }

    @Override
    public float horizontalTextOffset() {
        return 0;
    }

    @Override
    public float verticalTextOffset() {
        // The full height including margin is reported as the vertical text offset.
        return getHeightWithMargin();
    }

    @Override
    public int startLine() {
        return 0;
    }
}
