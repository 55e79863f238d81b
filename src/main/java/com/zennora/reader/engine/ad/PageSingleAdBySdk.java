/*
 * Renders a full-screen native ad from an SDK onto a reader page canvas. fillAdBean fetches the ad
 * bean once, then calls onMeasure, which sizes the ad view from the ad's title and description
 * lengths and centers it vertically. On each draw the optional caption above the ad, the ad view
 * itself (measured, laid out and drawn translated onto the canvas) and, when the reward config
 * allows and a reward ad is ready, a pink "remove ads" button below it are painted. The button's
 * bounds are copied into the inherited txtLink*Ex extents, and reportNewStatIfNeed logs a
 * different event depending on whether the reward ad is ready.
 */
package com.zennora.reader.engine.ad;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.fentenex.wifi.core.base.WXAdvNativeAd;
import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.engine.ad.helper.PageAdHelper;
import com.zennora.reader.engine.ad.helper.RewardAdHelper;
import com.zennora.reader.mvp.model.RespBean.RewardConfigRespBean;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.view.AdSdkCustomView;

import org.json.JSONObject;

public class PageSingleAdBySdk extends Ad {
    private static String TAG = "PageSingleAdBySdk";
    //免广告按钮区域
    private Rect mRemoveAdButtonRect = null;

    //banner icon
    private Bitmap bannerButtonIcon;

    private float buttonMarginBanner = ScreenUtils.dp2px(30);

    private float mRemoveAdBtnHeight = 0;
    private float mRemoveAdBtnPadding = 0;

    private Bitmap mArrowGradientBmp = null;

    private int pageTopTextColor = ContextCompat.getColor(WKRApplication.get(), R.color.gray_66);

    protected int lineColor = ContextCompat.getColor(WKRApplication.get(), R.color.gray_99);

    protected float txtExpSize;

    private int adViewHeight;
    private int adViewWidth;
    private float adViewY;
    private int measureWidth;
    private int measuredHeight;

    private float pageTopTextSize;
    private float pageBelowTextSize;
    private float pageTopSubTextSize;
    private float pageTopTextMargin;
    private float pageTopTextHeight;
    private float lineMargin;
    private float lineWidth;
    private float pageBottomTextMargin;
    private float pageBottomTextMarginBelow;
    private Paint mMeasurePaint;

    private Bitmap backgroudIcon;

    /**
     * When false, drawImgAd skips the two caption lines and the divider strokes above the ad.
     */
    private boolean needDrawTopText;
    private AdSdkCustomView adView;
    /**
     * Reward config for the "read_page" scene, read once at construction; getRewardButtonMsg
     * re-reads it on every call instead.
     */
    private RewardConfigRespBean.RewardConfigBean bean;
    public PageSingleAdBySdk(int bookId, int chapterId, int ad_position, String styleCode, String adsCode, int adSeId,
                             boolean needClose, boolean fromCache, boolean needDrawTopText) {
        super(bookId, chapterId, ad_position, styleCode, adsCode, adSeId, needClose, fromCache);
        this.needDrawTopText = needDrawTopText;
        adView = new AdSdkCustomView(WKRApplication.get());
        bean=RewardAdHelper.getInstance().getRewardConfigRespBeanByScene("read_page");
    }

    @Override
    public void onMeasure(int page_width, int page_height, float maxLineWidth, float styleHeight) {
        super.onMeasure(page_width, page_height, maxLineWidth, styleHeight);
        // The caller's maximum line width becomes the ad width, while the view itself is sized
        // from page_width below.
        this.width=maxLineWidth;
        pageTopTextSize = ScreenUtils.sp2px(13);
        pageTopTextHeight = ScreenUtils.dp2pxf(120);
        pageBelowTextSize = ScreenUtils.sp2px(14);
        lineMargin = ScreenUtils.dp2pxf(18);
        lineWidth = ScreenUtils.dp2pxf(24);
        pageTopSubTextSize = ScreenUtils.sp2px(11);
        pageTopTextMargin = ScreenUtils.dp2pxf(11);
        pageBottomTextMargin = ScreenUtils.dp2pxf(10);
        pageBottomTextMarginBelow = ScreenUtils.dp2pxf(40);
        mRemoveAdBtnHeight = ScreenUtils.dp2px(WKRApplication.get(), 48);
        mRemoveAdBtnPadding = ScreenUtils.dp2px(18);
        txtExpSize = ScreenUtils.dp2px(12);
        adViewWidth = page_width;
        // The image area keeps a 16:9 ratio inside a 20dp horizontal inset, e.g. 1020 px of usable
        // width gives about 574 px of height.
        imageHeight = (adViewWidth - ScreenUtils.dp2px(20)) * 9 / 16;
        // The total height adds the description height (0, 20 or 40dp), the title height (0 or
        // 20dp) and 46dp of fixed chrome to the image height.
        height = adViewHeight =(int) (imageHeight + getAdContentHeight()+getAdTitleHeight() + ScreenUtils.dp2px(46));
        // Centers the ad vertically, e.g. a 1920 px page with a 900 px ad gives a top of 510.
        adViewY = (page_height - adViewHeight) / 2f;
        // EXACTLY specs force AdSdkCustomView to take exactly the computed size when measured in
        // drawImgAd.
        measureWidth = View.MeasureSpec.makeMeasureSpec(adViewWidth, View.MeasureSpec.EXACTLY);
        measuredHeight = View.MeasureSpec.makeMeasureSpec(adViewHeight, View.MeasureSpec.EXACTLY);
    }

    @Override
    public void layout(float x, float y, float lineWidth) {
        left = 0;
        top = adViewY;
        right = adViewWidth;
        bottom = adViewY +adViewHeight;
    }

    @Override
    protected void drawAd(Canvas canvas, Paint paint) {
        drawImgAd(canvas, paint);
    }

    private void drawImgAd(Canvas canvas, Paint paint) {
        /**
         * 绘制广告布局
         */
        //广告布局
        adViewY = (screenHeight - adViewHeight) / 2f;
        measureWidth=View.MeasureSpec.makeMeasureSpec(adViewWidth,View.MeasureSpec.EXACTLY);
        measuredHeight=View.MeasureSpec.makeMeasureSpec(adViewHeight,View.MeasureSpec.EXACTLY);

        left = 0;
        top =adViewY;
        right = adViewWidth;
        bottom = adViewY+ adViewHeight;

        // Places the caption baseline halfway through the empty band above the ad.
        pageTopTextHeight = adViewY / 2f;

        if (needDrawTopText) {
            //顶部文字
            String topText1 = "下方广告收入用于支付作者稿费";
            String topText2 = "点击空白区域进入下一页";
            paint.setColor(pageTopTextColor);
            paint.setTextSize(pageTopTextSize);
            float topTextWidth = paint.measureText(topText1);
            float topTextX = (screenWidth - topTextWidth) / 2;
            float topTextY = pageTopTextHeight;
            canvas.drawText(topText1, topTextX, topTextY, paint);

            //画分割线
            paint.setColor(lineColor);

            Paint.FontMetrics fm = paint.getFontMetrics();
            // Ascent is negative, so this is the glyph height above the baseline less the descent;
            // half of it sits roughly at mid-text height, where the divider strokes are drawn.
            float fontHeight = -fm.ascent - fm.descent;

            // Each divider is lineWidth long and sits lineMargin away from its side of the text,
            // left side here and right side below.
            canvas.drawLine(topTextX - lineMargin - lineWidth, topTextY - fontHeight / 2,
                    topTextX - lineMargin, topTextY - fontHeight / 2, paint);

            canvas.drawLine(topTextX + topTextWidth + lineMargin, topTextY - fontHeight / 2,
                    topTextX + topTextWidth + lineWidth + lineMargin, topTextY - fontHeight / 2, paint);
            //顶部第二行文字
            paint.setColor(lineColor);
            paint.setTextSize(pageTopSubTextSize);
            float topSubTextWidth = paint.measureText(topText2);
            float topSubTextX = (screenWidth - topSubTextWidth) / 2;
            // The second line goes one sub-text size plus pageTopTextMargin below the first
            // baseline.
            float topSubTextY = topTextY + pageTopTextMargin + pageTopSubTextSize;
            canvas.drawText(topText2, topSubTextX, topSubTextY, paint);
        }
        // The translate to (left, top) lets the view draw at its own origin; restore keeps the
        // caller's canvas unchanged for the button drawn next.
        canvas.save();
        canvas.translate(left, top);
        // Binding the bean on every draw means a bean swapped in by fillAdBean shows on the next
        // frame.
        adView.setAdViewByBean(adBean);
        adView.measure(measureWidth, measuredHeight);
        adView.layout(0,0,adViewWidth,adViewHeight);
        adView.draw(canvas);
        canvas.restore();

        /**
         * 绘制免广告按钮
         */
        if (bean != null && bean.getIs_show() != 0) {//服务端没有关闭，可以投放
            // This event fires on every draw where the config is shown, even when no reward ad is
            // ready and no button is drawn.
            NewStat.getInstance().onCustomEvent(null, "wkr82", "wkr8201", "wkr8201026", -1, null,
                    System.currentTimeMillis(), null);
            if (RewardAdHelper.getInstance().isReady("read_page")) {
                drawRemoveAdSytle(canvas, paint);
            }
        }
    }

    /**
     * Returns the drawn button area, or an empty rect if either bitmap is null or recycled. The
     * background is scaled by backgroudScale, centered horizontally, placed buttonMarginBanner
     * below the ad and grown by 1 px on each side. The backgroudIcon parameter shadows the field
     * of the same name.
     */
    public Rect drawButtonStyle(Bitmap backgroudIcon, Bitmap buttonIcon, Canvas canvas, float buttonScale, float backgroudScale) {
        Rect speedRect = new Rect(0, 0, 0, 0);
        if (backgroudIcon == null || buttonIcon == null || backgroudIcon.isRecycled() || buttonIcon.isRecycled()) {
            return speedRect;
        }
        canvas.save();
        int speedWidth = (int) (backgroudIcon.getWidth() * backgroudScale);
        int speedHight = (int) (backgroudIcon.getHeight() * backgroudScale);
        float speedLeft = (screenWidth - speedWidth) / 2;
        float speedRight = speedLeft + speedWidth;
        float speedTop = adViewY + adViewHeight + buttonMarginBanner;
        float speedBottom = speedTop + speedHight;

        // The extents are inset 15/10dp horizontally and 10/15dp vertically from the button, and
        // are zeroed in the else branch when no reward ad can be shown.
        txtLinkLeftEx = speedLeft + ScreenUtils.dp2px(15);
        txtLinkRightEx = speedRight - ScreenUtils.dp2px(10);
        txtLinkTopEx = speedTop + ScreenUtils.dp2px(10);
        txtLinkBottomEx = speedBottom - ScreenUtils.dp2px(15);

        speedRect = new Rect((int) (speedLeft - 1), (int) (speedTop - 1), (int) (speedRight + 1), (int) (speedBottom + 1));
        canvas.drawBitmap(buttonIcon, null, speedRect, null);
        //绘制视频icon


        if (bean != null && bean.getIs_show() > 0 && RewardAdHelper.getInstance().isReady("read_page")) {
            ImageView speedImageView = new ImageView(WKRApplication.get());
            speedImageView.setImageBitmap(backgroudIcon);
            speedImageView.measure((int) (speedWidth * buttonScale), (int) (speedHight * buttonScale));
            speedImageView.layout(0, 0, (int) (speedWidth * buttonScale), (int) (speedHight * buttonScale));
            // Centers the scaled icon inside the button, e.g. a scale of 0.8 on a 300 px wide
            // button shifts it 300*0.2/2 = 30 px right.
            canvas.translate((int) (speedLeft + (speedWidth * (1 - buttonScale) / 2)), (int) (speedTop + (speedHight * (1 - buttonScale) / 2)));
            speedImageView.draw(canvas);
        } else {
            txtLinkLeftEx =0;
            txtLinkRightEx = 0;
            txtLinkTopEx = 0;
            txtLinkBottomEx =0;
        }
        canvas.restore();
        return speedRect;
    }
    private void drawRemoveAdSytle(Canvas canvas, Paint paint) {
        paint.setTextSize(pageBelowTextSize);
        paint.setStrokeWidth(strokeWidth);
        String removeAdText = getRewardButtonMsg();//"看短视频 免广告"

        Paint.FontMetrics fm = paint.getFontMetrics();
        float fontHeight = -fm.ascent - fm.descent;

        float textWidth = paint.measureText(removeAdText);
        float textX = (screenWidth - textWidth) / 2;
        // The baseline is centered in the band between the ad bottom and the screen bottom, then
        // raised by pageBottomTextMarginBelow.
        float textY = bottom + (screenHeight - bottom) / 2f
                - pageBottomTextMarginBelow;
        float btnLeft = textX - mRemoveAdBtnPadding ;
        // Starts the button one text height above the baseline, then lifts it by half the spare
        // button height so the text sits vertically centered in the 48dp button.
        float btnTop = bottom + (screenHeight - bottom) / 2f - pageBottomTextMarginBelow
                - fontHeight
                - (mRemoveAdBtnHeight - fontHeight) / 2f;
        if (mRemoveAdButtonRect == null) {
            mRemoveAdButtonRect = new Rect(0, 0, 0, 0);
        }
        // The width is the text width plus padding on both sides, so the text at textX is
        // horizontally centered.
        mRemoveAdButtonRect.set((int) btnLeft, (int) btnTop,
                (int) (btnLeft + textWidth+mRemoveAdBtnPadding * 2),
                (int) btnTop + (int) (mRemoveAdBtnHeight));
        paint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.pink_main));
        canvas.drawRoundRect(new RectF(mRemoveAdButtonRect), 18, 18, paint);
        paint.setColor(ContextCompat.getColor(WKRApplication.get(), R.color.white_main));
        canvas.drawText(removeAdText, textX, textY, paint);
        // The button's bounds overwrite the txtLink*Ex extents.
        txtLinkLeftEx = mRemoveAdButtonRect.left;
        txtLinkTopEx = mRemoveAdButtonRect.top;
        txtLinkRightEx = mRemoveAdButtonRect.right;
        txtLinkBottomEx = mRemoveAdButtonRect.bottom;

    }

    /**
     * Uses the scene's configured button text when it is non-empty, otherwise the fixed default
     * label.
     */
    private String getRewardButtonMsg() {
        String sSecContent = "";
        RewardConfigRespBean.RewardConfigBean rewardConfig = RewardAdHelper.getInstance().getRewardConfigRespBeanByScene("read_page");
        if(rewardConfig != null && !TextUtils.isEmpty(rewardConfig.getBtn_content())){
            sSecContent = rewardConfig.getBtn_content();
        }
        if(TextUtils.isEmpty(sSecContent)) {
            sSecContent = "看短视频 免广告";
        }
        return sSecContent;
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
        return 1012;
    }

    @Override
    public String positionCode() {
        // Also used as the position code of the not-ready event in reportNewStatIfNeed.
        return "wkr25026";
    }

    @Override
    public String itemCode() {
        return "wkr2502604";
    }

    @Override
    public String defaultItemCode() {
        return "wkr2502605";
    }

    @Override
    public String typeName() {
        return "";
    }

    @Override
    public synchronized void fillAdBean(String refererPage, String styleCode, int position) {
        if (adBean == null) {
            adBean = PageAdHelper.getInstance().getAdBeanBySdk(refererPage, bookId, chapterId, seId());
        }
        LogUtils.d(TAG, "PageSingleAdBySdk fillAdBean:" + (adBean == null ? "null" : (adBean.getNativeAd() == null ? "null" : ((WXAdvNativeAd) adBean.getNativeAd()).getTitle())) + ",adBean id:" + (adBean == null ? "null" : adBean.getId()) + ",AdBank_left:" + PageAdHelper.getInstance().adSparseArraySize(seId()));
        if (adBean != null) {
            onMeasure(screenWidth, screenHeight, pageWidth, pageHeight);
        }
    }

    @Override
    public void reportNewStatIfNeed(String page, String pageCode, int block_p) {
        super.reportNewStatIfNeed(page, pageCode, block_p);
        // A custom event is sent when the reward ad is not ready; when it is ready, a show event
        // with style "1" is sent instead. Both carry the chapter id and, if config exists, the
        // slot id, and any JSON error is only printed.
        if (!RewardAdHelper.getInstance().isReady("read_page")) {
            try {
                JSONObject object = new JSONObject();
                object.put("chapterid",chapterId);
                if (bean != null) {
                    object.put("slotid",bean.getSlot_id());
                }

                NewStat.getInstance().onCustomEvent(page, "wkr25", positionCode(), "wkr2504202",
                        block_p,null, System.currentTimeMillis(),object);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject object = new JSONObject();
                object.put("chapterid",chapterId);
                object.put("style",String.valueOf(1));
                if (bean != null) {
                    object.put("slotid",bean.getSlot_id());
                }
                NewStat.getInstance().onShow(page, "wkr25", "wkr2505", "wkr2504201", block_p, null,
                        System.currentTimeMillis(),-1,null,object);
            }catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void release() {
        if (bannerButtonIcon != null && !bannerButtonIcon.isRecycled()) {
            bannerButtonIcon.recycle();
            bannerButtonIcon = null;
        }

        if (backgroudIcon != null && !backgroudIcon.isRecycled()) {
            backgroudIcon.recycle();
            backgroudIcon = null;
        }

        if (adView != null && adView.adBitmap != null && !adView.adBitmap.isRecycled()) {
            adView.adBitmap.recycle();
            adView.adBitmap=null;
        }

        super.release();
    }

    /**
     * Uses the ad description, or else the default ad's title, or else a fixed sentence. It
     * measures the text at 15sp against the screen width less 20dp, returning 20dp for one line
     * and 40dp for anything longer (capped at two lines), and 0 for empty text.
     */
    public int getAdContentHeight() {
        String content;
        if (adBean != null && adBean.getNativeAd() != null && !TextUtils.isEmpty(((WXAdvNativeAd) adBean.getNativeAd()).getDesc())) {
            content = ((WXAdvNativeAd) adBean.getNativeAd()).getDesc();
        } else {
            AdFactory.checkDefaultDkAd(chapterId);
            // checkDefaultDkAd runs first, and the result is also stored in defaultServerAd as a
            // side effect.
            defaultServerAd = AdFactory.defaultDkAd();
            content = defaultServerAd != null ? defaultServerAd.getTitle() : "翻开一本书，打开一个新的世界";
        }
        if (content == null) {
            content = "";
        }
        int height = 0;
        if (TextUtils.isEmpty(content)) {
        } else {
            Paint paint = mMeasurePaint;
            if (paint == null) {
                paint = new Paint();
                mMeasurePaint = paint;
            }
            paint.setTextSize(ScreenUtils.sp2px(15));
            boolean isInOneLine = paint.measureText(content) <= screenWidth - ScreenUtils.dp2px(20);
            return isInOneLine ? ScreenUtils.dp2px(20) : ScreenUtils.dp2px(40);
        }
        return height;
    }

    /**
     * Reserves a single 20dp line when the SDK ad has a non-empty title, otherwise 0.
     */
    public float getAdTitleHeight() {
        String content = (adBean == null || adBean.getNativeAd() == null || TextUtils.isEmpty(((WXAdvNativeAd) adBean.getNativeAd()).getTitle())) ?
                "" : ((WXAdvNativeAd) adBean.getNativeAd()).getTitle();
        if (content == null) {
            content = "";
        }
        int height = TextUtils.isEmpty(content) ? 0 : ScreenUtils.dp2px(20);
        return height;
    }

    @Override
    public boolean adCloseButtonContains(float x, float y) {
        Rect rect = new Rect();
        // The close view's rect is relative to the ad view, which is drawn shifted down by adViewY
        // and not shifted horizontally, so only top and bottom are offset.
        adView.getmAdClose().getGlobalVisibleRect(rect);
        rect.top+=(int)adViewY;
        rect.bottom+=(int)adViewY;
        return rect.contains((int)x,(int)y);
    }
}
