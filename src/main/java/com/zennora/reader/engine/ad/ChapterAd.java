/*
 * Draws the chapter-level large card: a title line, an image, and a bottom row with a label tag,
 * the ad source and a status or link text. onMeasure sizes the parts from the content width, and
 * layout turns them into the dst and tagRectF rectangles. drawAd then paints into those
 * rectangles, so the calls must come in that order. With no ad data bound, both the title and the
 * image fall back to AdFactory.defaultDkAd() and then to packaged resources.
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

public class ChapterAd extends Ad {

    /**
     * Height and text size of the title band above the image, set in onMeasure.
     */
    protected float topTextHeight;
    protected float topTextSize;
    /**
     * Fixed vertical position of the card (157dp), used by layout and verticalTextOffset.
     */
    protected float topOffset;

    public ChapterAd(int placeType, int chapterId, int bookId, String chapterName, String bookName, int totalChapterCount, boolean isAutoBuy) {
        super(placeType, chapterId, bookId, chapterName, bookName, totalChapterCount, isAutoBuy);
    }



    @Override
    public int seId() {
        return 3;
    }

    @Override
    public String positionCode() {
        return "wkr2504";
    }

    @Override
    public String itemCode() {
        return "wkr250401";
    }

    @Override
    public String typeName() {
        return "dk";
    }

    @Override
    public void onMeasure(int screenWidth, int screenHeight, float contentWidth, float pageContentHeight) {
        super.onMeasure(screenWidth, screenHeight, contentWidth, pageContentHeight);
        width = contentWidth;
        topTextHeight = ScreenUtils.dp2pxf(21);
        topTextSize = ScreenUtils.sp2px(15);

        // Keeps a 164:91 image ratio: a 328 px content width gives a 182 px image. The card height
        // then adds the 21dp title band, the 8dp gap and the 16dp tag row.
        imageHeight = width * 91 / 164;
        bottomTextHeight = ScreenUtils.dp2pxf(16);
        textImageSpace = ScreenUtils.dp2pxf(8);
        bottomTextSize = ScreenUtils.sp2px(10);

        height = topTextHeight + imageHeight + textImageSpace + bottomTextHeight;

        adMarkWidth = ScreenUtils.dp2pxf(28);
        tagRadius = ScreenUtils.dp2pxf(4);
        strokeWidth = ScreenUtils.dp2pxf(0.5f);

        topOffset = ScreenUtils.dp2pxf(157);
    }

    /**
     * The top comes from the topOffset field, which the parameter of the same name shadows, so the
     * argument does not move the card. The image sits below the title band, and the tag sits
     * textImageSpace below the image.
     */
    @Override
    public void layout(float leftOffset, float rightOffset, float topOffset) {
        left = leftOffset;
        top = this.topOffset;
        right = left + getWidth();
        bottom = top + getHeight();
        dst = new Rect((int) left, (int) (top + topTextHeight), (int) (left + getWidth()), (int) (top + topTextHeight + imageHeight));
        tagRectF = new RectF(left, top + topTextHeight + imageHeight + textImageSpace,
                left + adMarkWidth, top + topTextHeight + imageHeight + textImageSpace + bottomTextHeight);
    }


    @Override
    protected void drawAd(Canvas canvas, Paint textPaint) {
        //没有广告数据时使用默认标题
        String title;
        // defaultServerAd is set only when no ad bean is bound, and the image step below reuses
        // it.
        if (adBean != null) {
            title = adBean.getInsertContent();
        }else {
            defaultServerAd = AdFactory.defaultDkAd();
            if(defaultServerAd != null){
                title = defaultServerAd.getTitle();
            }else {
                title = "翻开一本书，打开一个新的世界";
            }
        }

        //标题
        textPaint.setTextSize(topTextSize);
        // Keeps tagRadius of padding on each side: with width 300 and radius 4, breakText counts
        // the characters that fit in 292 px and the rest is cut.
        if (textPaint.measureText(title) + tagRadius * 2 > width) {
            int count = textPaint.breakText(title, true, width - tagRadius * 2, null);
            title = title.substring(0, count);
        }
        textPaint.setColor(titleTextColor);
        Paint.FontMetrics fm = textPaint.getFontMetrics();
        // With ascent negative, this is ascent's size minus descent; the baseline below then puts
        // the glyphs' vertical centre at the centre of the title band.
        float adTopTitleH = -fm.descent - fm.ascent;
        canvas.drawText(title, left + tagRadius, top + (adTopTitleH + topTextHeight) / 2, textPaint);

        //图片
        if(adBitmap == null || adBitmap.isRecycled()){
            if(defaultServerAd != null){
                adBitmap = defaultServerAd.getBitmap();
            }else {
                adBitmap = AdFactory.defaultChapterAdBitmap();
            }
        }
        Rect src = new Rect(0, 0, adBitmap.getWidth(), adBitmap.getHeight());
        canvas.drawBitmap(adBitmap, src, dst, textPaint);


        textPaint.setColor(contentTextColor);
        //绘制标签背景
        textPaint.setStyle(Paint.Style.STROKE);
        textPaint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(tagRectF, tagRadius, tagRadius, textPaint);

        //绘制标识文字
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(bottomTextSize);
        Paint.FontMetrics bfm = textPaint.getFontMetrics();
        float adBottomH = -bfm.descent - bfm.ascent;
        String adTipTxt = adBean == null ? "活动" : "广告";
        float txtWidth = textPaint.measureText(adTipTxt);
        // Centres the label in the tag, shifting x by half the text width and the baseline by half
        // the ascent-minus-descent height.
        float adTipTxtX = tagRectF.centerX() - (txtWidth / 2);
        float adTipTxtY = tagRectF.centerY() + (adBottomH / 2);
        canvas.drawText(adTipTxt, adTipTxtX, adTipTxtY, textPaint);

        String adSourceTxt = adBean != null ? TextUtils.isEmpty(adBean.getSource()) ? "" : adBean.getSource() : "";
        canvas.drawText(adSourceTxt, tagRectF.right + ScreenUtils.dp2pxf(4), adTipTxtY, textPaint);

        float statusTextX;
        String statusTxt;
        //绘制状态
        if (txtLinkData != null) {
            textPaint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.link_text_color));
            statusTxt = txtLinkData.getContent();
        } else {
            statusTxt = "收费章节免费看";
        }
        // Text longer than 12 characters becomes its first 11 plus an ellipsis: a 15-character
        // link shows 11 of them.
        if (!TextUtils.isEmpty(statusTxt) && statusTxt.length() > 12) {
            statusTxt = statusTxt.substring(0, 11) + "…";
        }
        txtWidth = textPaint.measureText(statusTxt);
        // Right-aligns the status to the card's right edge.
        statusTextX = this.right - txtWidth;
        canvas.drawText(statusTxt, statusTextX, adTipTxtY, textPaint);
        // Only a link records a tap rectangle and an underline half a descent below the baseline;
        // otherwise the rectangle is zeroed so no earlier tap area remains.
        if (txtLinkData != null) {
            txtLinkLeft = statusTextX;
            txtLinkTop = adTipTxtY - adBottomH;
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
        return 0;
    }

    @Override
    public float verticalTextOffset() {
        // Puts text below the card by adding the fixed top offset to its height with margin.
        return getHeightWithMargin()  + topOffset;
    }

    @Override
    public int startLine() {
        return -1;
    }
}
