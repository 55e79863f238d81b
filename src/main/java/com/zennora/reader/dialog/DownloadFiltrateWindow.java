/*
 * Popup menu of four fixed rows, each with a title and a tick image, shown as a drop-down 40
 * percent of the screen wide. showNotInterestWindow ticks the row whose index equals its state,
 * sends each row's click to a Listener with that index and then dismisses, and sets the night
 * overlay and the pointer tint from the saved night mode. setItems fills or hides the rows from a
 * list. showAt wraps showNotInterestWindow so that, in check mode 1, the row clicked last stays
 * ticked, and it reports clicks through OnItemClickListener.
 */
package com.zennora.reader.dialog;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.config.Setting;
import com.zennora.reader.dialog.commonpop.CommonMenuItem;
import com.zennora.reader.util.ScreenUtils;

import java.util.List;

/**
 * 下载筛选弹窗
 */

public class DownloadFiltrateWindow extends PopupWindow {
    private Context context;
    private int screenWidth;
    private View contentView;
    private RelativeLayout mLy_none;
    private ImageView mIv_none;
    private TextView mTv_none;
    private TextView mTv_choose_all;
    private RelativeLayout mLy_choose_all;
    private ImageView mIv_choose_all;
    private TextView mTv_choose_free;
    private RelativeLayout mLy_choose_free;
    private ImageView mIv_choose_free;
    private TextView mTv_choose_order;
    private RelativeLayout mLy_choose_order;
    private ImageView mIv_choose_order;
    private int state = 0;
    private View mNight_model;

    /**
     * Row indexes 0 to 3 are the none, all, free and order rows in that order; the same index
     * serves as the tick state and as the click position.
     */
    private ImageView[] ims = new ImageView[4];
    private RelativeLayout[] lys = new RelativeLayout[4];
    private AppCompatImageView mSanjiao;

    private OnItemClickListener onItemClickListener;
    /** Ticks the chosen item when the menu shows (mode 1). */
    private boolean markChosen;
    /**
     * The row showAt ticks in mode 1; each click updates it, so the next showing ticks the row
     * chosen last.
     */
    private int chosen;

    /**
     * The menu of the items that setItems gives, shown in this window's rows. checkMode 1 ticks the
     * chosen item; checked is the item chosen at first.
     */
    public DownloadFiltrateWindow(Context context, int checkMode, int checked) {
        this(context);
        // Any checkMode other than 1 leaves the rows unticked by showAt, whatever checked is.
        markChosen = checkMode == 1;
        chosen = checked;
    }

    public DownloadFiltrateWindow(Context context) {
        super(context);
        this.context = context;
        screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // The width is 40 percent of the screen width in pixels, e.g. 432 px on a 1080 px screen.
        setWidth((int) (screenWidth * 0.4));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setTouchable(true);
        setFocusable(true);
        setOutsideTouchable(true);
        setClippingEnabled(true);
        // 设置pop透明效果
        setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        contentView = LayoutInflater.from(context).inflate(R.layout.donwload_filtrate_window, null);
        setContentView(contentView);

        // 初始化控件
        mSanjiao = (AppCompatImageView) contentView.findViewById(R.id.sanjiao);

        mLy_none = (RelativeLayout) contentView.findViewById(R.id.ly_none);
        // Each row and its tick image go into lys and ims at the same index, which the loops in
        // showNotInterestWindow rely on.
        lys[0] = mLy_none;
        mIv_none = (ImageView) contentView.findViewById(R.id.iv_none);
        ims[0] = mIv_none;
        mTv_none = (TextView) contentView.findViewById(R.id.tv_none);
        mTv_choose_all = (TextView) contentView.findViewById(R.id.tv_choose_all);
        mLy_choose_all = (RelativeLayout) contentView.findViewById(R.id.ly_choose_all);
        lys[1] = mLy_choose_all;
        mIv_choose_all = (ImageView) contentView.findViewById(R.id.iv_choose_all);
        ims[1] = mIv_choose_all;
        mTv_choose_free = (TextView) contentView.findViewById(R.id.tv_choose_free);
        mLy_choose_free = (RelativeLayout) contentView.findViewById(R.id.ly_choose_free);
        lys[2] = mLy_choose_free;
        mIv_choose_free = (ImageView) contentView.findViewById(R.id.iv_choose_free);
        ims[2] = mIv_choose_free;
        mTv_choose_order = (TextView) contentView.findViewById(R.id.tv_choose_order);
        mLy_choose_order = (RelativeLayout) contentView.findViewById(R.id.ly_choose_order);
        lys[3] = mLy_choose_order;
        mIv_choose_order = (ImageView) contentView.findViewById(R.id.iv_choose_order);
        ims[3] = mIv_choose_order;

        mNight_model = contentView.findViewById(R.id.night_model);


    }

    /**
     * 在 view 下方弹出筛选弹窗
     *
     * @param state 当前选中的筛选项
     */
    public void showNotInterestWindow(View view, int state, final Listener listener) {
        // 只显示当前选中项的勾选标记
        for (int i = 0; i < 4; i++) {
            // A state outside 0 to 3, such as the -1 from showAt, hides every tick.
            if (i == state) {
                if (ims[i].getVisibility() != View.VISIBLE) {
                    ims[i].setVisibility(View.VISIBLE);
                }

            } else {
                if (ims[i].getVisibility() != View.INVISIBLE) {
                    ims[i].setVisibility(View.INVISIBLE);
                }

            }
        }
        // The listeners are rebuilt on each showing so they hold the new listener; with a null
        // listener a click neither reports nor dismisses.
        for (int i = 0; i < 4; i++) {
            // The anonymous class cannot capture the changing loop variable, so each row gets its
            // own final copy.
            final int temp = i;
            lys[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.click(temp);
                        dismiss();
                    }
                }
            });
        }


        this.state = state;
        // Night mode adds a half-transparent overlay and tints the pointer image; the other branch
        // resets both because the same window is reused across showings.
        if (Setting.get().isNightMode()) {
            mNight_model.setAlpha(0.5f);
            mNight_model.setVisibility(View.VISIBLE);
            mSanjiao.setColorFilter(ContextCompat.getColor(context, R.color.alpha_lack));
        }else {
            mNight_model.setVisibility(View.GONE);
            mSanjiao.setColorFilter(ContextCompat.getColor(context, R.color.reader_default_bg_black_no_alpha));
        }

        int[] location = new int[2];
        view.getLocationOnScreen(location);
        // The x offset is 60 percent of the screen width minus 5 dp, e.g. 648 px minus 5 dp on a
        // 1080 px screen, with a 2 dp gap below the anchor.
        showAsDropDown(view, (int) (0.6 * screenWidth) - ScreenUtils.dp2px(context, 5), ScreenUtils.dp2px(context, 2));
    }


    /** Shows the items' titles in the rows, in order; rows past the last item are hidden. */
    public void setItems(List<CommonMenuItem> items) {
        // Titles are listed in row order so that index i matches lys[i].
        TextView[] titles = {mTv_none, mTv_choose_all, mTv_choose_free, mTv_choose_order};
        for (int i = 0; i < lys.length; i++) {
            // A null list hides every row; e.g. two items show rows 0 and 1 with their titles and
            // hide rows 2 and 3. Items past the fourth are ignored.
            boolean shown = items != null && i < items.size();
            lys[i].setVisibility(shown ? View.VISIBLE : View.GONE);
            if (shown) {
                titles[i].setText(items.get(i).getTitle());
            }
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    /** Shows the menu below anchor; a click chooses the item and reports its position. */
    public void showAt(View anchor) {
        // In mode 1 the stored choice is ticked, otherwise -1 ticks nothing; a click stores the
        // position before forwarding it, and the window dismisses after this callback returns.
        showNotInterestWindow(anchor, markChosen ? chosen : -1, new Listener() {
            @Override
            public void click(int position) {
                chosen = position;
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Receives the index, 0 to 3, of the row clicked in showAt.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Receives the index of the row clicked in showNotInterestWindow; the window dismisses after
     * it returns.
     */
    public interface Listener {
        void click(int position);
    }
}
