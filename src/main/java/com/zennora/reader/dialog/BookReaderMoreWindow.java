/*
 * Builds the reading page's "more" popup, which shows the book's cover, title and author with
 * bookmark, auto-subscribe, share, report and remind entries. The constructor inflates the layout
 * once and caches its views. showNotInterestWindow then fills them from the book and the two state
 * flags, rebinds every click listener and shows the popup anchored to a view. Bookmark and
 * auto-subscribe taps pass the toggled state to Listener. Share, report and remind only show a
 * not-open toast. Every tap closes the popup.
 */
package com.zennora.reader.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.database.model.BookDetailModel;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.ToastUtils;

/**
 * 阅读页更多设置
 */

public class BookReaderMoreWindow extends PopupWindow {
    /**
     * Read once in the constructor; the offset in showNotInterestWindow uses this cached value.
     */
    private int screenWidth;
    private int popWidth;
    private int popHeight;
    private View contentView;
    private Context context;
    private AppCompatImageView mSanjiao;
    private View night;
    private View protect;
    private ImageView iv_cover;
    private TextView tv_book;
    private TextView tv_author;
    //书签
    private LinearLayout mLy_bookmark;
    //追更提醒
    private LinearLayout mLy_remind;
    //反馈
    private LinearLayout mLy_report;
    //分享
    private LinearLayout mLy_share;
    private ImageView iv_bookmark;
    private TextView tv_bookmark;
    private BookDetailModel bookDetailModel;
    private LinearLayout mLy_order;
    private ImageView iv_order;
    private TextView tv_order;

    public BookReaderMoreWindow(Context context) {
        super(context);
        this.context = context;
        this.screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The popup is 40% of the screen width, e.g. 1080 px gives 432.
        this.popWidth = (int) (screenWidth * 0.4);
        setWidth(popWidth);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(true);
        // A background drawable, here transparent, is what lets outside touches dismiss a
        // PopupWindow on older platform versions.
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        contentView = LayoutInflater.from(context).inflate(R.layout.more_setting_window, null);
        setContentView(contentView);
        mSanjiao = (AppCompatImageView) contentView.findViewById(R.id.sanjiao);
        night = contentView.findViewById(R.id.night_model);
        protect = contentView.findViewById(R.id.protect_eye_model);
        iv_cover = (ImageView) contentView.findViewById(R.id.iv_cover);
        tv_book = (TextView) contentView.findViewById(R.id.tv_title);
        tv_author = (TextView) contentView.findViewById(R.id.tv_author);
        mLy_bookmark = (LinearLayout) contentView.findViewById(R.id.ly_bookmark);
        mLy_remind = (LinearLayout) contentView.findViewById(R.id.ly_remind);
        mLy_report = (LinearLayout) contentView.findViewById(R.id.ly_report);
        mLy_share = (LinearLayout) contentView.findViewById(R.id.ly_share);
        iv_bookmark = (ImageView) contentView.findViewById(R.id.iv_bookmark);
        tv_bookmark = (TextView) contentView.findViewById(R.id.tv_bookmark);
        mLy_order = (LinearLayout) contentView.findViewById(R.id.ly_order);
        iv_order = (ImageView) contentView.findViewById(R.id.iv_order);
        tv_order = (TextView) contentView.findViewById(R.id.tv_order);

        // popWidth grows only after setWidth, so the window stays 40% wide while the x offset gets
        // an extra margin; e.g. at 1080 px, if dp2px returns 15 then popWidth becomes 447 and the
        // offset is 633.
        popWidth += ScreenUtils.dp2px(WKRApplication.get(), 5);
    }

    /**
     * Call this for every showing, since it refreshes all content and listeners; book must be
     * non-null because its fields are read directly, while listener may be null.
     */
    public void showNotInterestWindow(View view, BookDetailModel book, final boolean isBookmark, final int isOrder, final Listener listener) {
        this.bookDetailModel = book;
        // The default cover is shown while the image loads and again if loading fails.
        Glide.with(context).load(bookDetailModel.cover).asBitmap().error(R.drawable.default_bookcover).placeholder(R.drawable.default_bookcover).into(iv_cover);
        tv_book.setText(bookDetailModel.name);
        tv_author.setText(bookDetailModel.author_name);
        // Both branches set the same color; only visibility depends on the eye-protect setting.
        if (Setting.get().getProtectEyeMode()) {
            protect.setBackgroundColor(ScreenUtils.getProtectEyeColor(30));
            protect.setVisibility(View.VISIBLE);
        } else {
            protect.setBackgroundColor(ScreenUtils.getProtectEyeColor(30));
            protect.setVisibility(View.GONE);
        }
        // This tint is always replaced by one of the two branches below, so the final color
        // depends only on night mode.
        mSanjiao.setColorFilter(ContextCompat.getColor(context, R.color.reader_default_bg_black));
        if (Setting.get().isNightMode()) {
            night.setAlpha(0.5f);
            night.setVisibility(View.VISIBLE);
            mSanjiao.setColorFilter(ContextCompat.getColor(context, R.color.alpha_lack));

        } else {
            night.setVisibility(View.GONE);
            mSanjiao.setColorFilter(ContextCompat.getColor(context, R.color.reader_default_bg_black_no_alpha));
        }

        // The added state uses a transparent tint so the icon's own colors show, while the unadded
        // icon is tinted gray.
        if (isBookmark) {
            tv_bookmark.setText("已添加书签");
            iv_bookmark.setImageResource(R.drawable.ic_bookmark1);
            iv_bookmark.setColorFilter(ContextCompat.getColor(context, R.color.transparent));
        } else {
            tv_bookmark.setText("添加书签");
            iv_bookmark.setImageResource(R.drawable.ic_bookmark);
            iv_bookmark.setColorFilter(ContextCompat.getColor(context, R.color.gray_icon));
        }
        // Only 1 counts as enabled; any other value shows the off text and icon.
        if(isOrder==1){
            tv_order.setText("已开启自动订阅");
            iv_order.setImageResource(R.drawable.v680_ic_auto_buy_open);
        }else {
            tv_order.setText("自动订阅下一章");
            iv_order.setImageResource(R.drawable.v680_ic_auto_buy);
        }
        // Listeners are replaced on each call, so the closures always capture the latest
        // isBookmark, isOrder and listener.
        mLy_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(context.getString(R.string.not_open), true);
                dismiss();
            }
        });
        mLy_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(context.getString(R.string.not_open), true);
                dismiss();
            }
        });
        mLy_remind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtils.showToast(context.getString(R.string.not_open), true);
                dismiss();
            }
        });
        mLy_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // 0 maps to 1 and any other value maps to 0, e.g. isOrder 1 gives 0 and
                    // isOrder 2 also gives 0.
                    final int order = isOrder == 0 ? 1 : 0;
                    listener.orderClick(order);
                }
                dismiss();
            }
        });
        mLy_bookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the requested new state, which is the inverse of what was displayed.
                    listener.bookMarkClick(!isBookmark);
                }
                dismiss();
            }
        });
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // Drops below the anchor, shifted right by screenWidth minus the enlarged popWidth.
        showAsDropDown(view, screenWidth - popWidth, 0);
    }

    /**
     * Each callback receives the requested new state, and the popup dismisses right after calling
     * it.
     */
    public interface Listener {
        public void bookMarkClick(boolean bookmark);

        public void orderClick(int order);
    }
}
