/*
 * Draws one full-page ad card centred vertically on a reader page, sized from the screen width.
 * onMeasure sets every size and the total card height. layout then places the card and builds the
 * image rectangle dst and the reusable tag rectangle, and drawImgAd needs both, so it must run
 * after layout. Drawing uses one shared Paint whose colour, size, style and typeface are changed
 * step by step: optional heading, title strip, image, corner tag, bottom strip, action button,
 * subtitle, then side fills. The remaining overrides return fixed offsets and codes.
 */
package com.zennora.reader.engine.ad;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.util.ScreenUtils;

public class PageSingleAd extends Ad {

    /**
     * 七天（毫秒）
     */
    public final static long SINGLE_AD_TIME_DURATION = 7 * 24 * 60 * 60 * 1000;

    /**
     * Height of the strip above the image that holds the title; the image starts this far below
     * the card top.
     */
    private float topTextSize;
    private float topTextHeight;

    private float adBtnTextSize;
    private float adImageTextSize;
    private float adImageTextHeight;
    private int btnHeigntEx;
    private int btnTextColor = ContextCompat.getColor(WKRApplication.get(), R.color.chapter_recommend_background_white);
    private int btnBgColor = ContextCompat.getColor(WKRApplication.get(), R.color.link_text_color);
    private float pageTopTextSize;
    private float pageTopSubTextSize;
    private int pageTopTextColor = ContextCompat.getColor(WKRApplication.get(), R.color.gray_66);
    private float pageTopTextMargin;
    private float btnExtHeight;
    /**
     * Distance from the image top up to the baseline of the optional page heading, so the heading
     * floats well above the card.
     */
    private float pageTopTextBottomMargin;
    private float lineWidth;
    private float lineMargin;
    protected int lineColor = ContextCompat.getColor(WKRApplication.get(), R.color.gray_99);

    /**
     * Set once in the constructor; when false the heading, its side lines and the hint line are
     * skipped.
     */
    private boolean needDrawTopText;

    public PageSingleAd(int type, int chapterId, int position, String currentChapterContent, String nextChapterContent, int columnIndex, boolean forceHide, boolean needDrawTopText) {
        super(type, chapterId, position, currentChapterContent, nextChapterContent, columnIndex, forceHide);
        this.needDrawTopText = needDrawTopText;
    }

    @Override
    public void onMeasure(int wSize, int hSize, float screenWidth, float screenHeight) {
        super.onMeasure(wSize, hSize, screenWidth, screenHeight);
        this.width = screenWidth;
        topTextHeight = ScreenUtils.dp2pxf(35);
        topTextSize = ScreenUtils.sp2px(15);
        imageHeight = this.width / 2;
        bottomTextHeight = ScreenUtils.dp2pxf(26);
        adImageTextHeight = ScreenUtils.dp2pxf(16);
        textImageSpace = ScreenUtils.dp2pxf(8);
        bottomTextSize = ScreenUtils.sp2px(13);
        adImageTextSize = ScreenUtils.sp2px(10);
        adBtnTextSize = ScreenUtils.sp2px(8);

        adMarkWidth = ScreenUtils.dp2pxf(14);
        tagRadius = ScreenUtils.dp2pxf(4);
        strokeWidth = ScreenUtils.dp2pxf(0.5f);

        pageTopTextSize = ScreenUtils.sp2px(13);
        pageTopSubTextSize = ScreenUtils.sp2px(11);
        pageTopTextMargin = ScreenUtils.dp2pxf(11);
        btnExtHeight = ScreenUtils.dp2pxf(4);
        pageTopTextBottomMargin = ScreenUtils.dp2pxf(90);
        lineWidth = ScreenUtils.dp2pxf(24);
        lineMargin = ScreenUtils.dp2pxf(18);
        btnExtHeight = ScreenUtils.dp2pxf(6);
        height = topTextHeight + imageHeight + textImageSpace + bottomTextHeight + tagRadius + btnExtHeight * 2;

    }

    @Override
    public void layout(float startX, float startY, float y) {
        this.left = startX;
        this.top = (screenHeight - height) / 2;
        this.right = this.left + getWidth();
        this.bottom = this.top + getHeight();
        dst = new Rect((int) this.left, (int) (this.top + topTextHeight), (int) (this.left + getWidth()), (int) (this.top + topTextHeight + imageHeight));
        tagRectF = new RectF();
    }

    @Override
    protected void drawAd(Canvas canvas, Paint paint) {
        drawImgAd(canvas, paint);
    }


    /**
     * Every colour, size and style set on paint here stays on it for the later steps, so each step
     * sets what it needs before drawing. The typeface is the one setting restored, back to default
     * after the bold subtitle.
     */
    private void drawImgAd(Canvas canvas, Paint paint) {

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();


        // The heading is centred on screenWidth and placed relative to dst.top, so it relies on
        // layout having run.
        if (needDrawTopText) {
            paint.setColor(pageTopTextColor);
            paint.setTextSize(pageTopTextSize);
            String topText = "下方广告收入用于支付作者稿费";
            float topTextWidth = paint.measureText(topText);
            float pageTopTextStartX = (screenWidth - topTextWidth) / 2;
            float pageTopTextStartY = dst.top - pageTopTextBottomMargin;
            canvas.drawText(topText, pageTopTextStartX, pageTopTextStartY, paint);

            paint.setColor(lineColor);

            fontMetrics = paint.getFontMetrics();
            // Ascent is negative, so minus ascent minus descent is the glyph height above the
            // baseline less the descent. Half of it puts the side lines near the visual middle of
            // the text.
            float topTextHeight = -fontMetrics.descent - fontMetrics.ascent;
            canvas.drawLine(pageTopTextStartX - lineMargin - lineWidth, pageTopTextStartY - topTextHeight / 2, pageTopTextStartX - lineMargin, pageTopTextStartY - topTextHeight / 2, paint);
            canvas.drawLine(pageTopTextStartX + topTextWidth + lineMargin, pageTopTextStartY - topTextHeight / 2, pageTopTextStartX + topTextWidth + lineMargin + lineWidth, pageTopTextStartY - topTextHeight / 2, paint);

            paint.setColor(lineColor);
            paint.setTextSize(pageTopSubTextSize);
            float pageTopSubTextWidth = paint.measureText("点击空白区域进入下一页");
            canvas.drawText("点击空白区域进入下一页", (screenWidth - pageTopSubTextWidth) / 2, pageTopTextStartY + pageTopSubTextSize + pageTopTextMargin, paint);

        }

        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        //顶部白色区域
        canvas.drawRect((int) left, (int) top, (int) right, (int) (top + topTextHeight), paint);

        String topText = null;
        // With no ad loaded, the default server ad is refreshed for this chapter and its title is
        // shown. A fixed line is used when there is no default either.
        if (adBean != null) {
            topText = adBean.getInsertContent();
        } else {
            AdFactory.checkDefaultDkAd(chapterId);
            defaultServerAd = AdFactory.defaultDkAd();
            if (defaultServerAd == null) {
                topText = "翻开一本书，打开一个新的世界";
            } else {
                topText = defaultServerAd.getTitle();
            }
        }
            /*top title*/
        paint.setTextSize(topTextSize);
        // The title is cut only when its width plus padding exceeds the card width, and it is then
        // cut to width minus that padding. At 1080px with a 12px radius, it keeps as many
        // characters as fit in 1056px.
        float maxTitleWidth = width - 2 * tagRadius;
        float topTextWidth = paint.measureText(topText) + 2 * tagRadius;
        if (topTextWidth > width) {
            int textCount = paint.breakText(topText, true, maxTitleWidth, null);
            topText = topText.substring(0, textCount);
        }
        paint.setColor(titleTextColor);
        fontMetrics = paint.getFontMetrics();
        float topTextHeight = -fontMetrics.descent - fontMetrics.ascent;
        // Adding half the text height to the strip's midpoint puts the baseline so the glyphs sit
        // centred in the title strip.
        canvas.drawText(topText, left, top + topTextHeight / 2 + this.topTextHeight / 2, paint);
        /*end top title*/

        paint.setColor(contentTextColor);
            /*ad image*/
        if (adBitmap == null || adBitmap.isRecycled()) {
            if (defaultServerAd != null && defaultServerAd.getBitmap() != null && !defaultServerAd.getBitmap().isRecycled()) {
                adBitmap = defaultServerAd.getBitmap();
            } else {
                adBitmap = AdFactory.defaultPageAdBitmap();
            }
        }
        if (adBitmap == null || adBitmap.isRecycled()) {
            adBitmap = AdFactory.defaultPageAdBitmap();
        }

        if (adBitmap != null && !adBitmap.isRecycled()) {
            Rect src = new Rect(0, 0, adBitmap.getWidth(), adBitmap.getHeight());
            canvas.drawBitmap(adBitmap, src, dst, paint);
        }
        /*end ad image*/

        /*ad tag*/
        String adText = "广告";

        // The label is the ad mark, followed by " - source" when the ad has a non-empty source.
        // When no ad is loaded a different fixed label is used.
        if (adBean == null) {
            adText = "活动";
        } else {
            String source = adBean.getSource();
            adText = adText + (TextUtils.isEmpty(source) ? "" : " - " + source);
        }

        paint.setTextSize(adBtnTextSize);
        float adTextWidth = paint.measureText(adText);
        fontMetrics = paint.getFontMetrics();
        float adTextHeight = -fontMetrics.descent - fontMetrics.ascent;
        // The tag sits inside the image's bottom-right corner, inset by tagRadius. Its width is
        // the text width plus adMarkWidth and the inset.
        tagRectF.left = dst.right - adTextWidth - adMarkWidth - tagRadius;
        tagRectF.top = dst.bottom - adImageTextHeight - tagRadius;
        tagRectF.right = dst.right - tagRadius;
        tagRectF.bottom = dst.bottom - tagRadius;
        paint.setColor(btnTextColor);
        // The corner radius is half the tag height, which rounds the ends of the tag fully.
        canvas.drawRoundRect(tagRectF, adImageTextHeight / 2, adImageTextHeight / 2, paint);

        paint.setColor(titleTextColor);
        canvas.drawText(adText, (tagRectF.centerX() - adTextWidth / 2), (adTextHeight / 2 + tagRectF.centerY()), paint);
            /*end ad tag*/

        if (adBean != null && adBean.getAttach_detail() != null && (!TextUtils.isEmpty(adBean.getAttach_detail().getSub_title()) || !TextUtils.isEmpty(adBean.getAttach_detail().getButton_text()))) {
            // With a subtitle or button text the strip under the image is tall enough for the
            // button and text. Without either only a short strip is filled.
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);

            canvas.drawRect(dst.left, dst.bottom, dst.right,
                    dst.bottom + bottomTextHeight + tagRadius + btnExtHeight * 2, paint);

        } else {
            //底部白色区域
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(dst.left, dst.bottom, dst.right, dst.bottom + bottomTextHeight / 2 + tagRadius, paint);
        }


            /*入口按钮*/
        if (adBean != null) {
            // Button text longer than four characters is cut to its first four. tagRectF is reused
            // here, so from now on it holds the button box instead of the tag.
            if (adBean.getAttach_detail() != null && !TextUtils.isEmpty(adBean.getAttach_detail().getButton_text())) {
                adText = adBean.getAttach_detail().getButton_text();
                if (adText.length() > 4) {
                    adText = adText.substring(0, 4);
                }
                paint.setTextSize(adImageTextSize);
                adTextWidth = paint.measureText(adText);
                fontMetrics = paint.getFontMetrics();
                adTextHeight = -fontMetrics.descent - fontMetrics.ascent;
                // The button spans from half the bottom strip minus btnExtHeight down to the full
                // strip plus btnExtHeight, aligned right like the tag.
                tagRectF.left = dst.right - adTextWidth - adMarkWidth - tagRadius;
                tagRectF.top = dst.bottom + bottomTextHeight / 2 - btnExtHeight;
                tagRectF.right = dst.right - tagRadius;
                tagRectF.bottom = dst.bottom + bottomTextHeight + btnExtHeight;
                paint.setColor(btnBgColor);
                canvas.drawRoundRect(tagRectF, tagRadius, tagRadius, paint);

                paint.setColor(btnTextColor);
                canvas.drawText(adText, (tagRectF.centerX() - adTextWidth / 2), (adTextHeight / 2 + tagRectF.centerY()), paint);

                // Copies the button bounds into the inherited link fields.
                txtLinkLeft = tagRectF.left;
                txtLinkTop = tagRectF.top;
                txtLinkRight = tagRectF.right;
                txtLinkBottom = tagRectF.bottom;
            }
        }
            /*end入口按钮*/


            /*入口文字*/
        if (adBean != null) {
            if (adBean.getAttach_detail() != null && !TextUtils.isEmpty(adBean.getAttach_detail().getSub_title())) {

                paint.setColor(titleTextColor);
                paint.setTextSize(topTextSize);
                paint.setTypeface(Typeface.DEFAULT_BOLD);

                topText = adBean.getAttach_detail().getSub_title();
                // The subtitle leaves room for tagRectF's width plus lineMargin. When no button
                // was drawn, tagRectF still holds the tag box, so the tag's width is reserved
                // instead.
                maxTitleWidth = width - tagRectF.width() - lineMargin;
                maxTitleWidth = maxTitleWidth - 2 * tagRadius;
                topTextWidth = paint.measureText(topText) + 2 * tagRadius;

                if (topTextWidth > width - tagRectF.width() - lineMargin) {
                    int textCount = paint.breakText(topText, true, maxTitleWidth, null);
                    topText = topText.substring(0, textCount);
                }

                // The subtitle baseline is half the strip plus the text-image gap plus
                // btnExtHeight below the image, roughly level with the button.
                canvas.drawText(topText, dst.left, dst.bottom + bottomTextHeight / 2 + textImageSpace + btnExtHeight, paint);
                paint.setTypeface(Typeface.DEFAULT);
            }
        }

            /*end 入口文字*/


        //底部白色区域
        if (adBean != null && adBean.getAttach_detail() != null && (!TextUtils.isEmpty(adBean.getAttach_detail().getSub_title()) || !TextUtils.isEmpty(adBean.getAttach_detail().getSub_title()))) {
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, top, left, dst.bottom + bottomTextHeight + tagRadius + btnExtHeight * 2, paint);

            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(right, top, screenWidth, dst.bottom + bottomTextHeight + tagRadius + btnExtHeight * 2, paint);

        } else {
            //底部白色区域
            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(0, top, left, dst.bottom + bottomTextHeight / 2 + tagRadius, paint);

            paint.setColor(backgroundColor);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawRect(right, top, screenWidth, dst.bottom + bottomTextHeight / 2 + tagRadius, paint);
        }


    }

    @Override
    public float horizontalTextOffset() {
        return 0;
    }

    @Override
    public float verticalTextOffset() {
        return 0;
    }

    @Override
    public int startLine() {
        return 0;
    }

    @Override
    public int seId() {
        return 12;
    }

    @Override
    public String positionCode() {
        return "wkr25026";
    }

    @Override
    public String itemCode() {
        return "wkr2502601";
    }

    @Override
    public String defaultItemCode() {
        return "wkr2502602";
    }

    @Override
    public String typeName() {
        return "";
    }


}
