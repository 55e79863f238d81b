/*
 * Draws a fixed-size large card on the right side of the page, with an image above a bottom row
 * holding a label tag, the ad source and a status text. onMeasure sets fixed sizes, and layout
 * turns them into the dst and tagRectF rectangles. drawAd paints into those rectangles, falling
 * back to AdFactory.defaultDkAd() and then to a packaged image when no ad image is loaded. Unlike
 * ChapterAd it has no title line, and its status can come from the global config.
 */
package com.zennora.reader.engine.ad;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zennora.reader.R;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.util.ScreenUtils;

/**
 * 文字环绕的大卡广告
 */
public class PageAroundAd extends Ad {

    public PageAroundAd(int placeType, int chapterId, int bookId, String chapterName, String bookName, int totalChapterCount, boolean isAutoBuy) {
        super(placeType, chapterId, bookId, chapterName, bookName, totalChapterCount, isAutoBuy);
    }

    @Override
    public int seId() {
        return 5;
    }

    @Override
    public String positionCode() {
        return "wkr25014";
    }

    @Override
    public String itemCode() {
        return "wkr2501401";
    }

    @Override
    public String typeName() {
        return "dkwbt";
    }
    @Override
    public void onMeasure(int screenWidth, int screenHeight, float defaultLineHeight, float pageContentHeight) {
        super.onMeasure(screenWidth, screenHeight, defaultLineHeight, pageContentHeight);
        width = ScreenUtils.dp2pxf(200);
        // 123.5dp is the sum of the 100dp image, the 7.5dp gap and the 16dp tag row.
        height = ScreenUtils.dp2pxf(123.5f);
        imageHeight = ScreenUtils.dp2pxf(100);
        bottomTextHeight = ScreenUtils.dp2pxf(16);
        textImageSpace = ScreenUtils.dp2pxf(7.5f);
        bottomTextSize = ScreenUtils.sp2px(10);
        adMarkWidth = ScreenUtils.dp2pxf(28);
        tagRadius = ScreenUtils.dp2pxf(4);
        strokeWidth = ScreenUtils.dp2pxf(0.5f);
        // Left and bottom margins share the same 6dp value.
        marginLeft = ScreenUtils.dp2pxf(6);
        marginBottom = marginLeft;
    }

    @Override
    public void layout(float offsetLeft, float offsetRight, float offsetHeight) {
        // Measures the card back from the right: with screenWidth 1080, offsetLeft 48 and a 600 px
        // card, left is 432. So offsetLeft acts as the right-side inset, and offsetHeight sets the
        // top.
        left = screenWidth - offsetLeft - getWidth();
        top = offsetHeight;
        right = left + getWidth();
        bottom = top + getHeight();
        dst = new Rect((int) left, (int) top, (int) (left + width), (int) (top + imageHeight));
        tagRectF = new RectF(left, top + imageHeight + textImageSpace,
                left + adMarkWidth, top + imageHeight + textImageSpace + bottomTextHeight);
    }

    @Override
    protected void drawAd(Canvas canvas, Paint textPaint) {

        //图片
        if(adBitmap == null || adBitmap.isRecycled()){
            defaultServerAd = AdFactory.defaultDkAd();
            if(defaultServerAd != null){
                adBitmap = defaultServerAd.getBitmap();
            }else {
                adBitmap = AdFactory.defaultPageAdBitmap();
            }
        }
        Rect src = new Rect(0, 0, adBitmap.getWidth(), adBitmap.getHeight());
        canvas.drawBitmap(adBitmap, src, dst, textPaint);

        //绘制标签背景
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(tagRectF, tagRadius, tagRadius, textPaint);

        //绘制标识文字
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(bottomTextSize);
        Paint.FontMetrics bfm = textPaint.getFontMetrics();
        float adBottomH = -bfm.descent - bfm.ascent;
        String adTipTxt = adBean == null? "活动" : "广告";
        float txtWidth = textPaint.measureText(adTipTxt);
        float adTipTxtX = tagRectF.centerX() - (txtWidth / 2);
        float adTipTxtY = tagRectF.centerY() + (adBottomH / 2);
        canvas.drawText(adTipTxt, adTipTxtX, adTipTxtY, textPaint);

        String adSourceTxt = adBean != null ? TextUtils.isEmpty(adBean.getSource()) ? "" : adBean.getSource() : "";
        canvas.drawText(adSourceTxt, tagRectF.right + ScreenUtils.dp2pxf(4), adTipTxtY, textPaint);

        String statusTxt;
        float statusTextX;
        //绘制状态
        textPaint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.link_text_color));
        if (txtLinkData != null) {
            statusTxt = txtLinkData.getContent();
        } else if (!isLimitFree) {
            statusTxt = (GlobalConfigManager.getInstance().getConfig() == null) ? "" : GlobalConfigManager.getInstance().getConfig().getClose_ad_msg();
            statusTxt = TextUtils.isEmpty(statusTxt) ? "" : statusTxt;
        } else {
            statusTxt = null;
        }
        // Same 12-character limit: longer text keeps 11 characters plus an ellipsis.
        if (!TextUtils.isEmpty(statusTxt) && statusTxt.length() > 12) {
            statusTxt = statusTxt.substring(0, 11) + "…";
        }
        txtWidth = TextUtils.isEmpty(statusTxt) ? 0 : textPaint.measureText(statusTxt);
        statusTextX = this.right - txtWidth;
        // Any non-empty status, not only a link, gets a tap rectangle and an underline. Adding
        // ascent / 2, a negative value, raises the rectangle's top. An empty status zeroes the
        // rectangle.
        if (!TextUtils.isEmpty(statusTxt)) {
            canvas.drawText(statusTxt, statusTextX, adTipTxtY, textPaint);
            txtLinkLeft = statusTextX;
            txtLinkTop = adTipTxtY - adBottomH + bfm.ascent / 2;
            txtLinkRight = this.right;
            txtLinkBottom = adTipTxtY + bfm.descent / 2;
            textPaint.setStrokeWidth(strokeWidth);
            canvas.drawLine(statusTextX, adTipTxtY + bfm.descent / 2, this.right, adTipTxtY + bfm.descent / 2, textPaint);
        } else {
            txtLinkLeft = txtLinkTop = txtLinkRight = txtLinkBottom = 0;
        }
    }

    @Override
    public float horizontalTextOffset() {
        // Returns a negative offset the size of the card's width with margin, where ChapterAd
        // returns 0.
        return -getWidthWithMargin();
    }

    @Override
    public float verticalTextOffset() {
        return 0;
    }

    @Override
    public int startLine() {
        return -1;
    }
}
