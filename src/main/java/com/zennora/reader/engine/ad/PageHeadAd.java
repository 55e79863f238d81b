/*
 * Draws an advertisement block inside a reader page, either as an image banner under a title strip
 * or, when the ad data carries book info, as a recommended-book card. onMeasure must run before
 * layout, because layout builds its rectangles from the width, topTextHeight and imageHeight that
 * onMeasure sets. drawAd then paints within those rectangles and the left/top/right/bottom edges.
 * Both drawing paths finish with a tag label, a source text and a right-aligned link or close
 * text. They store that text's touch area in the inherited txtLinkLeft/Top/Right/Bottom fields.
 */
package com.zennora.reader.engine.ad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.zennora.reader.R;
import com.zennora.reader.application.GlobalConfigManager;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.util.ScreenUtils;

/**
 * 插文广告
 */
public class PageHeadAd extends Ad{

    /**
     * Height of the title strip at the top of the block (21dp). It also pushes the image, tag row
     * and book card down by the same amount.
     */
    protected float topTextHeight;
    /**
     * Title text size for the image layout; the book layout sets its own 15sp size directly.
     */
    protected float topTextSize;
    /**
     * Right-side link text size, used only by the image layout; the book layout draws its link
     * text at bottomTextSize.
     */
    protected float txtLinkTextSize;

    public PageHeadAd(int pageId, int chapterId, int style, String parentPath,
                       String cacheFileName, int chapterSize, boolean isLimitFree) {
        super(pageId, chapterId, style, parentPath, cacheFileName, chapterSize, isLimitFree);
    }


    /**
     * Sizes the block from space0 rather than from the page width, with the image kept at a 2:1
     * ratio. For example, space0 = 1000px gives imageHeight 500 and a height of 21dp + 500 + 8dp +
     * 16dp. The book layout draws into this same height.
     */
    public void onMeasure(int width, int height, float space0, float lineSpace) {
        super.onMeasure(width, height,space0, lineSpace );

        // Assigned after the super call, so space0 replaces any width the base class may have set.
        this.width = space0;
        topTextHeight = ScreenUtils.dp2pxf(21);
        topTextSize = ScreenUtils.sp2px(15);

        imageHeight = this.width/2;

        bottomTextHeight = ScreenUtils.dp2pxf(16);
        textImageSpace = ScreenUtils.dp2pxf(8);
        bottomTextSize = ScreenUtils.sp2px(10);
        txtLinkTextSize = ScreenUtils.sp2px(12);

        this.height = topTextHeight + imageHeight + textImageSpace + bottomTextHeight;

        adMarkWidth = ScreenUtils.dp2pxf(28);
        tagRadius  = ScreenUtils.dp2pxf(4);
        strokeWidth = ScreenUtils.dp2pxf(.5f);
    }

    /**
     * Places the block with its top-left at (x, y). The image target dst sits just below the title
     * strip, and tagRectF sits below the image after the textImageSpace gap. Both are truncated to
     * whole pixels where Rect is used.
     */
    public void layout(float x, float baseY, float y) {
        left = x;
        top = y;
        right = left + getWidth();
        bottom = top + getHeight();

        dst = new Rect((int)left, (int)(top  + topTextHeight),
                (int)(left+getWidth()), (int)(top + topTextHeight + imageHeight));
        tagRectF = new RectF(left, top + topTextHeight+ imageHeight+ textImageSpace,
                left + adMarkWidth,
                top + topTextHeight + imageHeight + textImageSpace + bottomTextHeight);
    }


    /**
     * A null adBean always takes the image path, which has fallbacks for a missing ad. The book
     * path runs only when book info is present, so drawBookInfo can dereference it.
     */
    @Override
    protected void drawAd(Canvas canvas, Paint paint) {
        if(adBean != null && adBean.getBook_info() != null){
            drawBookAd(canvas, paint);
        } else {
            drawImgAd(canvas, paint);
        }
    }

    private void drawImgAd(Canvas canvas, Paint paint) {
        //绘制顶部背景色
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawRect((int) left, (int) top, (int) right, (int) (top + topTextHeight), paint);
        //绘制顶部广告标题
        String adTitle;
        // Title fallback chain: the served ad's insert content, then the default server ad's title
        // after checkDefaultDkAd for this chapter, then a fixed slogan. The default ad is kept in
        // a field because the bitmap fallback below reuses it.
        if (adBean != null) {
            adTitle = adBean.getInsertContent();
        } else {
            AdFactory.checkDefaultDkAd(chapterId);
            defaultServerAd = AdFactory.defaultDkAd();
            if (defaultServerAd != null) {
                adTitle = defaultServerAd.getTitle();
            } else {
                adTitle = "翻开一本书，打开一个新的世界";
            }
        }
        paint.setTextSize(topTextSize);
        float adTitleWidth = paint.measureText(adTitle);

        // Cuts the title so it fits the width minus tagRadius padding on each side. breakText
        // returns how many characters fit. With width 1000 and tagRadius 12, up to 976px of text
        // is kept.
        if (adTitleWidth + tagRadius * 2 > width) {
            int titleLength = paint.breakText(adTitle, true, width - tagRadius * 2, null);
            adTitle = adTitle.substring(0, titleLength);
        }
        paint.setColor(titleTextColor);

        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        // Ascent is negative, so this is the glyph height above the baseline minus the descent.
        // With ascent -40 and descent 10 it gives 30. The baseline at top + (30 + strip height) /
        // 2 then roughly centres the text in the strip.
        float fontHeight = -fontMetrics.descent - fontMetrics.ascent;
        canvas.drawText(adTitle, left + tagRadius, top + (fontHeight + topTextHeight) / 2, paint);

        paint.setColor(contentTextColor);

        // Bitmap fallback order: the ad's own bitmap, then the default server ad's bitmap if it is
        // still usable, then the default page bitmap.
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
            // The source covers the whole bitmap, so it is stretched into dst without keeping its
            // own aspect ratio.
            Rect src = new Rect(0, 0, adBitmap.getWidth(), adBitmap.getHeight());
            canvas.drawBitmap(adBitmap, src, dst, paint);
        }

        // The tag outline uses contentTextColor, which was set just before the bitmap was drawn.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(tagRectF, tagRadius, tagRadius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(bottomTextSize);
        Paint.FontMetrics fontMetrics2 = paint.getFontMetrics();
        float fontHeight2 = -fontMetrics2.descent - fontMetrics2.ascent;
        String text = null;
        // The label shows one fixed word when no ad was served (fallback content) and another for
        // a served ad.
        if(adBean == null){
            text = "活动";
        }else {
            text = "广告";
        }
        float tw = paint.measureText(text);
        float textLeft = tagRectF.centerX() - tw / 2;
        // Centres the label in the tag box. The same baseline is reused for the source text and
        // the right-side text, so the whole bottom row lines up.
        float textTop = tagRectF.centerY() + fontHeight2 / 2;
        canvas.drawText(text, textLeft, textTop, paint);

        text = "";
        if(adBean != null){
            if (!TextUtils.isEmpty(adBean.getSource())) {
                text = adBean.getSource();
            } else {
                text = "";
            }
        }
        // The source is drawn 4dp to the right of the tag and stays empty when there is no served
        // ad.
        canvas.drawText(text, tagRectF.right + ScreenUtils.dp2pxf(4), textTop, paint);

        String defaultDesc = "";
        // Right-side text: link content in link colour if a link exists; otherwise the configured
        // close-ad message in link colour when the chapter is not limited-free; otherwise a fixed
        // notice in content colour.
        if (txtLinkData != null) {
            paint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.link_text_color));
            defaultDesc = txtLinkData.getContent();
        } else if (!isLimitFree) {
            paint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.link_text_color));
            if(GlobalConfigManager.getInstance().getConfig() == null){
                defaultDesc = "";
            } else {
                defaultDesc = GlobalConfigManager.getInstance().getConfig().getClose_ad_msg();
                if (TextUtils.isEmpty(defaultDesc)) {
                    defaultDesc = "";
                }
            }
        } else {
            paint.setColor(contentTextColor);
            defaultDesc = "收费章节免费看";
        }
        // Texts longer than 12 characters are cut to their first 11 with no ellipsis here. A
        // 15-character text becomes 11 characters, while a 12-character text is kept whole.
        if (!TextUtils.isEmpty(defaultDesc)
                && defaultDesc.length() > 12) {
            defaultDesc = defaultDesc.substring(0, 11);
        }

        paint.setTextSize(txtLinkTextSize);
        float vW = paint.measureText(defaultDesc);
        // Right-aligned: the text ends exactly at the block's right edge.
        float descLeft = right - vW;
        if(!TextUtils.isEmpty(defaultDesc)){
            canvas.drawText(defaultDesc, descLeft, textTop, paint);
        }
        // A touch area is recorded only for the link or close text. In the limited-free case it is
        // zeroed so no area remains from an earlier draw. The underline is drawn before the area
        // is widened, so it spans only the text.
        if(txtLinkData != null || !isLimitFree) {
            txtLinkLeft = descLeft;
            txtLinkRight = right;
            txtLinkTop = textTop - fontHeight2 + (fontMetrics2.ascent) / 2;
            txtLinkBottom = textTop + (fontMetrics2.descent) / 2;
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(txtLinkLeft, txtLinkBottom, txtLinkRight, txtLinkBottom, paint);
            // Widens a short touch area leftward to at least 2/3 of right. With right = 900, the
            // area starts at 600 or further left.
            txtLinkLeft = Math.min(txtLinkRight - (txtLinkRight / 3), txtLinkLeft);
        } else {
            txtLinkLeft = 0;
            txtLinkTop = 0;
            txtLinkRight = 0;
            txtLinkBottom = 0;
        }
    }

    /**
     * Book layout: the title strip, an optional divider, the book card from drawBookInfo, and then
     * the same tag, source and link row as the image layout.
     */
    private void drawBookAd(Canvas canvas, Paint paint) {
        float top_margin = ScreenUtils.dp2pxf(9);
        float image_top_margin = ScreenUtils.dp2pxf(11);
        float bottom_height = ScreenUtils.dp2pxf(25);

        //绘制背景色
        paint.setColor(backgroundColor);
        paint.setStyle(Paint.Style.FILL);
        // The background stops 25dp above the bottom, leaving the tag and link row over the page
        // background.
        canvas.drawRect( left,  top,  right,  bottom- bottom_height , paint);
        canvas.drawRect( (int)left,  (int)top,  (int)right,  (int)(top + topTextHeight), paint);

        //广告标题
        int titleSize = ScreenUtils.sp2px(15);
        paint.setColor(titleTextColor);
        paint.setTextSize(titleSize);
        String adTitle = "";
        if(adBean != null){
            adTitle = adBean.getInsertContent();
        } else {
            adTitle = "经典好书 邀您共享";
        }
        float adTitleWidth = paint.measureText(adTitle);

        // The width check pads by tagRadius, but the title is drawn at top_margin from the left.
        if (adTitleWidth + tagRadius * 2 > width) {
            int titleLength = paint.breakText(adTitle, true, width - tagRadius * 2, null);
            adTitle = adTitle.substring(0, titleLength);
        }
        paint.setColor(titleTextColor);
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = -fontMetrics.descent - fontMetrics.ascent;
        canvas.drawText(adTitle,
                left +top_margin,
                top + (fontHeight + topTextHeight) / 2,
                paint
        );

        //仅在背景模式为 -1 或 1 时绘制标题下的分割线
        boolean isSysTheme = bookBgMode == -1
                || bookBgMode == 1;
        // The divider sits one stroke width above the strip's bottom edge. The style is reset to
        // FILL afterwards because later text drawing relies on it.
        if(isSysTheme) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(contentTextColor);
            paint.setStrokeWidth(strokeWidth);
            canvas.drawLine(left,
                    top + topTextHeight - strokeWidth,
                    right,
                    top + topTextHeight - strokeWidth,
                    paint
            );
            paint.setStyle(Paint.Style.FILL);
        }

        //绘制推荐书籍信息
        drawBookInfo(canvas, paint, top_margin, image_top_margin);

        //绘制广告标签
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(contentTextColor);
        paint.setStrokeWidth(strokeWidth);
        canvas.drawRoundRect(tagRectF, tagRadius, tagRadius, paint);

        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(bottomTextSize);
        Paint.FontMetrics fontMetrics2 = paint.getFontMetrics();
        float fontHeight2 = -fontMetrics2.descent - fontMetrics2.ascent;
        String text = null;
        if(adBean == null){
            text = "活动";
        }else {
            text = "广告";
        }
        float tw = paint.measureText(text);
        float textLeft = tagRectF.centerX() - tw / 2;
        float textTop = tagRectF.centerY() + fontHeight2 / 2;
        canvas.drawText(text, textLeft, textTop, paint);

        text = "";
        if(adBean != null){
            if (!TextUtils.isEmpty(adBean.getSource())) {
                text = adBean.getSource();
            } else {
                text = "";
            }
        }
        canvas.drawText(text, tagRectF.right + ScreenUtils.dp2pxf(4), textTop, paint);

        // Link colour is used whether the text is a link or the close message; this path has no
        // limited-free branch.
        paint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.link_text_color));
        String defaultDesc = "";
        if (txtLinkData != null) {
            //进入链接
            defaultDesc = txtLinkData.getContent();
        } else {
            //关闭广告
            if(GlobalConfigManager.getInstance().getConfig() == null){
                defaultDesc = "";
            } else {
                defaultDesc = GlobalConfigManager.getInstance().getConfig().getClose_ad_msg();
                if (TextUtils.isEmpty(defaultDesc)) {
                    defaultDesc = "";
                }
            }
        }

        // Long texts keep 11 characters plus an ellipsis, so at most 12 visible characters.
        if (!TextUtils.isEmpty(defaultDesc)
                && defaultDesc.length() > 12) {
            defaultDesc = defaultDesc.substring(0, 11) +"…";
        }

        float vW = paint.measureText(defaultDesc);
        float descLeft = right - vW;

        canvas.drawText(defaultDesc, descLeft, textTop, paint);

        // The touch area is always set here and runs from the glyph top to the baseline, without
        // the widening used in the image layout. The underline sits half a descent below the
        // baseline.
        txtLinkLeft = descLeft;
        txtLinkRight = right;
        txtLinkTop = textTop - fontHeight2 ;
        txtLinkBottom = textTop ;
        float lineY = textTop  + (fontMetrics2.descent) / 2;
        paint.setStrokeWidth(strokeWidth);
        canvas.drawLine(txtLinkLeft, lineY, txtLinkRight, lineY, paint);
    }

    /**
     * Lays out the card below the title strip. A 26dp name row carries the recommend logo on the
     * right, with the 63x84dp cover below it. Up to five description lines sit beside the cover,
     * then the author row with right-aligned status and category labels.
     */
    private void drawBookInfo(Canvas canvas, Paint paint, float top_margin,
                              float image_top_margin) {
        WFADRespBean.DataBean.AdBook book = adBean.getBook_info();
        //书名
        int titleSize = ScreenUtils.sp2px(15);
        float tagH = ScreenUtils.dp2pxf( 26);

        paint.setColor(titleTextColor);
        paint.setTextSize(titleSize);
        String title = book.getName();
        // Names over 24 characters keep 23 characters plus an ellipsis.
        if(!TextUtils.isEmpty(title) && title.length() > 24){
            title = title.substring(0, 23) + "…";
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float fontHeight = -fontMetrics.descent - fontMetrics.ascent;
        canvas.drawText( title ,
                left + top_margin,
                top+image_top_margin + topTextHeight + (tagH + fontHeight) / 2,
                paint
        );

        //推荐标识
        Bitmap recommendBitmap = AdFactory.recommendLogoBitmap();
        float tagW = ScreenUtils.dp2pxf( 45);
        float tagL = right - top_margin - tagW;
        // The 45x13.6dp logo is vertically centred in the 26dp name row and inset from the right
        // by top_margin.
        float tagTop = top+image_top_margin + topTextHeight + (tagH - ScreenUtils.dp2pxf( 13.6f)) / 2 ;
        float tagB = tagTop + ScreenUtils.dp2pxf( 13.6f);
        Rect tagRect = new Rect(
                (int)tagL,
                (int)tagTop,
                (int)(tagL+tagW),
                (int)(tagB)
        );
        canvas.drawBitmap(recommendBitmap, null, tagRect, paint);

        // Only the default page bitmap is used as a fallback here; the default server ad is not
        // consulted.
        if (adBitmap == null || adBitmap.isRecycled()) {
            adBitmap = AdFactory.defaultPageAdBitmap();
        }

        //绘制推荐书籍封面
        tagW = ScreenUtils.dp2pxf( 63);
        tagH = ScreenUtils.dp2pxf(84);
        tagL = left + top_margin;
        // The cover starts 3dp below the 26dp name row.
        tagTop = top + image_top_margin + topTextHeight + ScreenUtils.dp2pxf(26) + ScreenUtils.dp2pxf(3);
        tagB = tagTop + tagH;
        float tagR = tagL + tagW;
        tagRect = new Rect(
                (int)tagL,
                (int)tagTop,
                (int)(tagR),
                (int)(tagB)
        );
        // The cover box is filled in titleTextColor, still set from the name text. The fill shows
        // wherever the cover bitmap is missing or transparent.
        canvas.drawRect(tagRect, paint);
        if (adBitmap != null && !adBitmap.isRecycled()) {
            canvas.drawBitmap(adBitmap, null, tagRect, paint);
        }

        //绘制推荐书籍简介->最多5行
        int descSize = ScreenUtils.sp2px( 13);
        paint.setColor(contentTextColor);
        paint.setTextSize(descSize);
        Paint.FontMetrics desFontMetrics = paint.getFontMetrics();
        float desFontHeight = -desFontMetrics.descent - desFontMetrics.ascent;
        String desc = book.getDescription();
        float descMargin = ScreenUtils.dp2pxf(6);
        // Description width is the block width minus both side margins, the cover width and the
        // 6dp gap.
        float descW = width - 2*top_margin - tagW - descMargin;
        // Spreads five lines over the cover height. With an 84dp cover of 252px and a line height
        // of 36, the gap is (252 - 180) / 4 = 18. A large font makes the gap negative, so lines
        // overlap.
        float lineGap = (tagH - 5*desFontHeight) / 4;
        float descL = tagR + descMargin;
        float descB = tagTop;
        // Each pass draws as many characters as fit and moves the baseline down by the line height
        // before drawing. It stops early once the text is used up. Text beyond five lines is
        // dropped without an ellipsis.
        for(int i=0; i<5; i++) {
            int count = paint.breakText(desc, true, descW, null);
            String line = desc.substring(0, count);
            descB += desFontHeight;
            canvas.drawText(line, descL, descB, paint);
            String s = desc.substring(count);
            if(TextUtils.isEmpty(s)) {
                break;
            }
            desc = s;
            descB += lineGap;
        }

        //绘制作者信息
        paint.setTextSize(ScreenUtils.sp2px(11));
        Paint.FontMetrics authorFontMetrics = paint.getFontMetrics();
        float authorFontHeight = -authorFontMetrics.descent - authorFontMetrics.ascent;
        String author = book.getAuthor_name();
        author += " 著";
        float tags = ScreenUtils.dp2pxf(7);
        tagH = ScreenUtils.dp2pxf(18);
        float authorL = left + top_margin;
        // The author row is 18dp tall, starts 7dp below the cover, and has its text baseline
        // centred in that row.
        float authorB = tags + tagB + (tagH + authorFontHeight) / 2;
        canvas.drawText(author,
                authorL,
                authorB,
                paint
        );

        //绘制书籍标签
        paint.setTextSize(ScreenUtils.sp2px(9));
        paint.setColor(tagColor);
        paint.setStrokeWidth(strokeWidth);
        Paint.FontMetrics bookPsfm = paint.getFontMetrics();
        float bookLabelFontHeight = -bookPsfm.descent - bookPsfm.ascent;

        float space = ScreenUtils.dp2pxf(4);
        tagH = ScreenUtils.dp2pxf(16);
        RectF labelRectF = null;
        // Centres the 16dp labels on the author text's middle (baseline minus half the text
        // height).
        float labelTop = (authorB - authorFontHeight / 2 - tagH / 2);
        // Labels are packed from the right edge leftward. Each is its text width plus 4dp padding
        // per side, so 60px text with 12px space gives an 84px label.
        float labelRight = right - top_margin;

        //绘制完成状态标签
        String finish = book.getFinish_cn();
        if(!TextUtils.isEmpty(finish)) {
            float fWidth = paint.measureText(finish);
            float l = labelRight - (space * 2 + fWidth);
            float r = l + fWidth + space * 2;
            labelRectF = new RectF(l,
                    labelTop,
                    r,
                    labelTop + tagH
            );

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(labelRectF, tagRadius, tagRadius, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(finish,
                    l + space,
                    labelRectF.centerY() + bookLabelFontHeight / 2,
                    paint
            );
            // Moves the next label's right edge left of this one, with a gap.
            labelRight = l - space;
        }

        //绘制类型标签
        String cate1_name = book.getCate1_name();
        // When no status label was drawn, the category label takes the rightmost spot.
        if(!TextUtils.isEmpty(cate1_name)) {
            float fWidth = paint.measureText(cate1_name);
            float l = labelRight - (space * 2 + fWidth);
            float r = l + fWidth + space * 2;
            labelRectF = new RectF(l,
                    labelTop,
                    r,
                    labelTop + tagH
            );

            paint.setStyle(Paint.Style.STROKE);
            canvas.drawRoundRect(labelRectF, tagRadius, tagRadius, paint);
            paint.setStyle(Paint.Style.FILL);
            canvas.drawText(cate1_name,
                    l + space,
                    labelRectF.centerY() + bookLabelFontHeight / 2,
                    paint
            );
        }

    }

    /**
     * The ad adds no horizontal shift to the page text.
     */
    public float horizontalTextOffset() {
        return 0;
    }

    /**
     * Page text is shifted down by the block height plus the margin returned by
     * getHeightWithMargin.
     */
    @Override
    public float verticalTextOffset() {
        return getHeightWithMargin();
    }

    @Override
    public int startLine() {
        return 3;
    }

    /**
     * Fixed identifiers for this ad kind, returned here and in the methods below.
     */
    @Override
    public int seId() {
        return 6;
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
        return "dkybt";
    }

}
