/*
 * Draws a full-width banner image across the top of a page, with a small rounded tag, an optional
 * source name and a right-aligned caption underneath it. onMeasure must run before layout: it
 * derives the image height, text sizes and spacing from the page width, and layout turns these
 * into the image and tag rectangles. drawAd then paints the image, the tag, the source and the
 * caption in that order, switching the shared Paint between stroke and fill as it goes. When link
 * data is present, the caption is drawn in the link color and underlined.
 */
package com.zennora.reader.engine.ad;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.util.ScreenUtils;

/**
 * 页头大图广告
 */

public class PageBannerAd extends Ad {
    /**
     * Holds the content left inset passed to layout, so drawAd can keep the caption that far in
     * from the right edge.
     */
    private float horizontalPageSpacing;

    public PageBannerAd(int id, int ad_id, int avoidMutex, String _position_id, String ad_p_code, int ad_type, boolean placeholder) {
        super(id, ad_id, avoidMutex, _position_id, ad_p_code, ad_type, placeholder);
    }

    @Override
    public void onMeasure(int pageWidth, int pageHeight, float pageTextLineSpace, float pageTextParagraphSpace) {
        super.onMeasure(pageWidth, pageHeight, pageTextLineSpace, pageTextParagraphSpace);
        width = pageWidth;
        // Keeps the image at a 32:5 width-to-height ratio; for example, a 1080 px page gives 5 ×
        // 1080 / 32 = 168.75 px.
        imageHeight = 5f * width / 32f;
        bottomTextHeight = ScreenUtils.dp2pxf(16);
        textImageSpace = ScreenUtils.dp2pxf(8);
        bottomTextSize = ScreenUtils.sp2px(10);
        // The total height stacks the image, the gap below it and the bottom text row, so the tag
        // row always fits inside the ad's bounds.
        height = imageHeight + textImageSpace + bottomTextHeight;
        adMarkWidth = ScreenUtils.dp2pxf(28);
        tagRadius = ScreenUtils.dp2pxf(4);
        strokeWidth = ScreenUtils.dp2pxf(0.5f);
    }

    @Override
    public void layout(float contentLeft, float contentTop,float prefixTextWidth) {
        this.horizontalPageSpacing = contentLeft;
        // The banner is anchored at the page origin, so its bounds simply equal its measured size.
        left = 0;
        top = 0;
        right = getWidth();
        bottom = getHeight();
        dst = new Rect((int) left, (int) top, (int) (left + getWidth()), (int) (top + imageHeight));
        // The tag box lines up with the page text's left inset and sits one textImageSpace below
        // the image, adMarkWidth wide and one text row tall.
        tagRectF = new RectF(left + contentLeft, top + imageHeight + textImageSpace, left + contentLeft + adMarkWidth, top + imageHeight + textImageSpace + bottomTextHeight);
    }

    @Override
    protected void drawAd(Canvas canvas, Paint paint) {
        // A missing or recycled bitmap is replaced before drawing, first by AdFactory's default
        // server ad image and otherwise by its built-in default bitmap.
        if (adBitmap == null || adBitmap.isRecycled()) {
            defaultServerAd = AdFactory.defaultHfAd();
            if (defaultServerAd != null) {
                adBitmap = defaultServerAd.getBitmap();
            } else {
                adBitmap = AdFactory.defaultPageBannerAdBitmap();
            }
        }
        // The source rectangle covers the whole bitmap, so the image is scaled to fill dst.
        Rect rect = new Rect(0, 0, adBitmap.getWidth(), adBitmap.getHeight());
        canvas.drawBitmap(adBitmap, rect, dst, paint);

        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(tagRectF, tagRadius, tagRadius, paint);

        paint.setStyle(Paint.Style.FILL);

        paint.setTextSize(bottomTextSize);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // The ascent is negative, so this gives the glyph height, and adding half of it to the box
        // centre centres the text vertically.
        float textHeight = -fontMetrics.descent - fontMetrics.ascent;
        // The tag label depends only on whether adBean is set.
        String tag = (adBean == null ? "活动" : "广告");
        float tmpWidth = paint.measureText(tag);
        float tmpLeft = tagRectF.centerX() - tmpWidth / 2;
        float baseY = tagRectF.centerY() + textHeight / 2;
        canvas.drawText(tag, tmpLeft, baseY, paint);

        String resoure = "";
        if (adBean != null) {
            if (TextUtils.isEmpty(adBean.getSource())) {
                resoure = "";
            } else {
                resoure = adBean.getSource();
            }
        }

        // The source name starts 4 dp to the right of the tag box on the same baseline.
        canvas.drawText(resoure, (float)tagRectF.right + ScreenUtils.dp2pxf(4), baseY, paint);

        String txt;
        if (this.txtLinkData != null) {
            paint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.link_text_color));
            txt = txtLinkData.getContent();
        } else {
            txt = "收费章节免费看";
        }
        // Captions longer than 12 characters keep their first 11 and gain an ellipsis; a
        // 20-character caption becomes 12 characters.
        if (!TextUtils.isEmpty(txt) && txt.length() > 12) {
            txt = txt.substring(0, 11)+"…";
        }
        float txtWidth = paint.measureText(txt);
        // The caption is right-aligned so that it ends horizontalPageSpacing short of the ad's
        // right edge.
        float txtLeft = right - horizontalPageSpacing - txtWidth;
        canvas.drawText(txt, txtLeft, baseY, paint);

        // The caption's bounds are saved in the txtLink fields only while link data exists, and
        // are zeroed otherwise so that bounds from an earlier draw are not kept.
        if (txtLinkData != null) {
            txtLinkLeft = txtLeft;
            txtLinkTop = baseY - textHeight + fontMetrics.ascent/2;
            txtLinkRight = right;
            txtLinkBottom = baseY + fontMetrics.descent/2;
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(txtLeft, txtLinkBottom, txtLinkRight, txtLinkBottom, paint);
        } else {
            txtLinkLeft = 0;
            txtLinkTop = 0;
            txtLinkRight = 0;
            txtLinkBottom = 0;
        }
    }

    @Override
    public float horizontalTextOffset() {
        return 0;
    }

    @Override
    public float verticalTextOffset() {
        // The banner sits at the top of the page, so its height including margin is reported as
        // the vertical text offset.
        return getHeightWithMargin();
    }

    @Override
    public int startLine() {
        return 0;
    }

    @Override
    public int seId() {
        return 1;
    }

    /**
     * 获取广告位编码
     */
    @Override
    public String positionCode() {
        return "wkr2503";
    }

    /**
     * 获取子列表编码
     */
    @Override
    public String itemCode() {
        return "wkr250301";
    }

    /**
     * 获取广告内容形式
     */
    @Override
    public String typeName() {
        return "hf";
    }
}
