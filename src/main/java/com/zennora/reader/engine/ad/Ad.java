package com.zennora.reader.engine.ad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;

import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.engine.ad.helper.AdBitmapHelper;
import com.zennora.reader.engine.ad.helper.PageAdHelper;
import com.zennora.reader.engine.ad.helper.TxtLinkHelper;
import com.zennora.reader.mvp.model.RespBean.ChapterBuyPageAdRespBean;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean.DataBean.DefaultAdBean;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;
import com.zennora.reader.util.ScreenUtils;

/**
 * An ad block laid out on a reader page. Subclasses measure and lay out their block and draw it;
 * this class holds the common bounds, the ad bean and its image, and the theme colours.
 */
public abstract class Ad {

    protected int bookId;
    protected int chapterId;
    protected String extSourceId;
    protected String adBookFrom;
    protected int subscribeType;
    protected boolean isLimitFree;

    protected WFADRespBean.DataBean.AdsBean adBean;
    protected Bitmap adBitmap;
    protected DefaultAdBean defaultServerAd;
    protected ChapterBuyPageAdRespBean.DataBean txtLinkData;

    protected int screenWidth;
    protected int screenHeight;
    protected float pageWidth;
    protected float pageHeight;

    protected float left;
    protected float top;
    protected float right;
    protected float bottom;
    protected float width;
    protected float height;
    protected float marginLeft;
    protected float marginBottom;

    protected float imageHeight;
    protected float bottomTextHeight;
    protected float bottomTextSize;
    protected float textImageSpace;
    protected float adMarkWidth;
    protected float tagRadius;
    protected float strokeWidth;
    protected Rect dst;
    protected RectF tagRectF;

    // Tap area of the link text in the ad's tag row, and of an extra button below the ad.
    protected float txtLinkLeft, txtLinkTop, txtLinkRight, txtLinkBottom;
    protected float txtLinkLeftEx, txtLinkTopEx, txtLinkRightEx, txtLinkBottomEx;

    protected int backgroundColor;
    protected int titleTextColor;
    protected int contentTextColor;
    protected int tagColor;
    /** Reader background at draw time: 0 at night, -1 for the default paper, else the background index. */
    protected int bookBgMode;

    /**
     * @param extSourceId   page the reader was opened from, sent with the ad request
     * @param adBookFrom    the book's ad source, sent as the request trigger
     * @param subscribeType 2 for a bought chapter, 1 for an ad-unlocked one, sent as charge_chapter
     */
    public Ad(int bookId, int chapterId, int chapterSubscribeType, String extSourceId, String adBookFrom,
              int subscribeType, boolean isLimitFree) {
        this.bookId = bookId;
        this.chapterId = chapterId;
        this.extSourceId = extSourceId;
        this.adBookFrom = adBookFrom;
        this.subscribeType = subscribeType;
        this.isLimitFree = isLimitFree;
    }

    /** fromCache: the SDK ad is taken from the ad cache; the page draws it the same way. */
    public Ad(int bookId, int chapterId, int adPosition, String styleCode, String adsCode, int adSeId, boolean needClose,
              boolean fromCache) {
        this(bookId, chapterId, adPosition, styleCode, adsCode, adSeId, needClose);
    }

    public void onMeasure(int screenWidth, int screenHeight, float pageWidth, float pageHeight) {
        this.screenWidth = screenWidth;
        this.screenHeight = screenHeight;
        this.pageWidth = pageWidth;
        this.pageHeight = pageHeight;
        marginBottom = ScreenUtils.dp2pxf(12);
    }

    public abstract void layout(float x, float y, float offset);

    protected abstract void drawAd(Canvas canvas, Paint paint);

    /** Width the page text gives up beside the ad (negative to shorten the lines). */
    public abstract float horizontalTextOffset();

    /** Height the page text moves down for the ad. */
    public abstract float verticalTextOffset();

    /** Text line before which the ad sits, -1 when the text flows around it. */
    public abstract int startLine();

    /** Ad slot id of the block. */
    public abstract int seId();

    public abstract String positionCode();

    public abstract String itemCode();

    public abstract String typeName();

    /** Item code reported when the block shows no ad of its own. */
    public String defaultItemCode() {
        return itemCode();
    }

    /**
     * Takes the slot's next ad held by PageAdHelper (which asks the server for more when it runs
     * low) and its stored image. Without one the block draws its default ad.
     */
    public synchronized void fillAdBean(String refererPage, String styleCode, int position) {
        if (adBean != null) {
            return;
        }
        WFADRespBean.DataBean.AdsBean bean = PageAdHelper.getInstance().getAdBean(bookId, chapterId, chapterId,
                seId(), refererPage, styleCode, position);
        if (bean == null) {
            return;
        }
        PageAdHelper.getInstance().removeAdsBeansTop(bean, bookId, chapterId, chapterId, seId(), refererPage,
                styleCode, position);
        adBean = bean;
        if (bean.getLocal_path() != null && !bean.getLocal_path().isEmpty()) {
            adBitmap = AdBitmapHelper.getInstance().getAdBitmap(bean.getLocal_path().get(0));
        }
    }

    /**
     * Draws the block in the reader's current colours; the paint is given back as it came.
     */
    public void draw(Canvas canvas, Paint paint, boolean isScrolling) {
        if (adBean == null && !isScrolling) {
            fillAdBean(extSourceId, adBookFrom, subscribeType);
        }
        if (txtLinkData == null) {
            txtLinkData = TxtLinkHelper.getInstance().getTxtLink(chapterId, 6);
        }
        updateColors();
        int color = paint.getColor();
        Paint.Style style = paint.getStyle();
        float textSize = paint.getTextSize();
        float stroke = paint.getStrokeWidth();
        paint.setColor(contentTextColor);
        drawAd(canvas, paint);
        paint.setColor(color);
        paint.setStyle(style);
        paint.setTextSize(textSize);
        paint.setStrokeWidth(stroke);
    }

    private void updateColors() {
        if (Setting.get().isNightMode()) {
            bookBgMode = 0;
            backgroundColor = ContextCompat.getColor(WKRApplication.get(), R.color.gray_44);
            titleTextColor = ContextCompat.getColor(WKRApplication.get(), R.color.reader_font_night);
            contentTextColor = ContextCompat.getColor(WKRApplication.get(), R.color.gray_99);
        } else {
            int background = Setting.get().getBookBackground();
            bookBgMode = background == 0 ? -1 : background;
            backgroundColor = ContextCompat.getColor(WKRApplication.get(), R.color.chapter_recommend_background_white);
            titleTextColor = ContextCompat.getColor(WKRApplication.get(), R.color.gray_33);
            contentTextColor = ContextCompat.getColor(WKRApplication.get(), R.color.gray_99);
        }
        tagColor = contentTextColor;
    }

    /** Hook for blocks that report more than the page reports for every shown ad. */
    public void reportNewStatIfNeed(String page, String pageCode, int block_p) {
    }

    /** Whether a tap hits the block's close button; blocks without one never hit. */
    public boolean adCloseButtonContains(float x, float y) {
        return false;
    }

    /** Drops the image; AdBitmapHelper owns and recycles the ad images it decoded. */
    public void release() {
        adBitmap = null;
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getWidthWithMargin() {
        return width + marginLeft;
    }

    public float getHeightWithMargin() {
        return height + marginBottom;
    }

    public WFADRespBean.DataBean.AdsBean getAdBean() {
        return adBean;
    }

    public ChapterBuyPageAdRespBean.DataBean getTxtLinkData() {
        return txtLinkData;
    }

    public boolean isLimitFree() {
        return isLimitFree;
    }
}
