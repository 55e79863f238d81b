/*
 * Drives the whole-book purchase panel. show stores the book, price and chosen voucher, registers
 * for bus events and draws the texts through refresh; a tap on the buy button then downloads,
 * opens the charge page or starts a purchase. The purchase collects the unbought VIP chapter ids
 * on a new thread and sends them through BookPresenter, whose answer returns on EventBus to
 * handleBuyBook, filtered by this instance's tag. The helper supplies the activity, page codes and
 * loading dialog, and release unregisters from the bus and drops the helper.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.config.User;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.CouponBean;
import com.zennora.reader.mvp.model.RespBean.BuyBookRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.subscribe.EpubSubscribeHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom panel that sells a whole book at its price. The chosen voucher (the one passed in, else
 * the largest one the price allows) lowers what is paid. Short of coins it leads to the charge
 * page (refresh() on return re-reads the balance); otherwise it buys every unbought chapter of the
 * book. A bought book is offered for download instead.
 */
public class NewEpubSubscribeView extends LinearLayout implements View.OnClickListener {

    /**
     * Item code sent with the show event, as the charge page's source and with the bought-book
     * callback.
     */
    private static final String FROM_ITEM_CODE = "wkr70401";

    private final TextView priceText;
    private final TextView balanceText;
    private final TextView couponText;
    private final TextView buyButton;
    private EpubSubscribeHelper helper;
    private String upack;
    private String cpack;
    private int bookId;
    private int price;
    private int readChapterId;
    private boolean hasBuy;
    private boolean allDownloaded;
    private CouponBean coupon;
    /**
     * hashCode makes the tag differ per instance, so a buy answer reaches only the panel that
     * asked.
     */
    private final String tag = "epub_subscribe" + hashCode();

    public NewEpubSubscribeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setClickable(true);
        LayoutInflater.from(context).inflate(R.layout.detail_epub_subscribe, this, true);
        priceText = (TextView) findViewById(R.id.detail_epub_price);
        balanceText = (TextView) findViewById(R.id.detail_epub_balance);
        couponText = (TextView) findViewById(R.id.detail_epub_coupon);
        buyButton = (TextView) findViewById(R.id.detail_epub_buy);
        buyButton.setOnClickListener(this);
        findViewById(R.id.detail_epub_close).setOnClickListener(this);
        setVisibility(GONE);
    }

    public void setEpubSubscribeHelper(EpubSubscribeHelper helper) {
        this.helper = helper;
    }

    public void setRecIds(String upack, String cpack) {
        this.upack = upack;
        this.cpack = cpack;
    }

    public String getFromItemCode() {
        return FROM_ITEM_CODE;
    }

    public void show(String bookType, int bookId, int price, long startTime, String from, String fromCode, int readChapterId,
                     int inApp, boolean hasBuy, boolean allDownloaded, List<CouponBean> coupons, String couponId) {
        this.bookId = bookId;
        this.price = price;
        this.readChapterId = readChapterId;
        this.hasBuy = hasBuy;
        this.allDownloaded = allDownloaded;
        // Must follow the price assignment above, because pickCoupon compares voucher minimums
        // against the price field.
        this.coupon = pickCoupon(coupons, couponId);
        // Guarded because show can run many times while the panel lives, and EventBus refuses to
        // register the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        refresh();
        showAgain();
        if (helper != null) {
            NewStat.getInstance().onShow(helper.getExtSourceId(), helper.getPageCode(), "wkr704", FROM_ITEM_CODE, bookId, null,
                    System.currentTimeMillis(), -1, null);
        }
    }

    /** The voucher with the given id, else the largest one whose minimum the price reaches. */
    private CouponBean pickCoupon(List<CouponBean> coupons, String couponId) {
        CouponBean best = null;
        if (coupons != null) {
            for (CouponBean c : coupons) {
                // A voucher named by id or voucher_id wins at once, even when its minimum is above
                // the price.
                if (!TextUtils.isEmpty(couponId) && (couponId.equals(c.id) || couponId.equals(c.voucher_id))) {
                    return c;
                }
                // Otherwise the largest amount among vouchers the price reaches is kept, and ties
                // keep the earlier one. At price 300, with vouchers of 50 (minimum 200) and 100
                // (minimum 500), the 50 one is chosen.
                if (c.min_limit <= price && (best == null || c.amount > best.amount)) {
                    best = c;
                }
            }
        }
        return best;
    }

    private int toPay() {
        // Never below zero: price 300 with a 500 voucher pays 0.
        return Math.max(0, price - (coupon == null ? 0 : coupon.amount));
    }

    /** Re-reads the balance (back from the charge page) and updates the texts. */
    public void refresh() {
        // The spendable total is the account balance plus its coupon points, the same sum onClick
        // tests.
        int balance = User.get().getUserAccount().balance + User.get().getUserAccount().coupon;
        priceText.setText(getContext().getString(R.string.detail_epub_price, price));
        balanceText.setText(getContext().getString(R.string.detail_epub_balance, balance));
        couponText.setVisibility(coupon == null ? GONE : VISIBLE);
        if (coupon != null) {
            couponText.setText(getContext().getString(R.string.detail_epub_coupon, coupon.amount));
        }
        // A bought book shows download, disabled once every chapter is downloaded. An unbought one
        // is enabled again and shows the buy amount when the total covers it; with balance 350
        // against price 500 less a 100 voucher (400), it shows charge.
        if (hasBuy) {
            buyButton.setText(allDownloaded ? R.string.detail_epub_downloaded : R.string.detail_epub_download);
            buyButton.setEnabled(!allDownloaded);
        } else {
            buyButton.setEnabled(true);
            buyButton.setText(balance >= toPay() ? getContext().getString(R.string.detail_epub_buy, toPay())
                    : getContext().getString(R.string.detail_epub_charge));
        }
    }

    public void showAgain() {
        setVisibility(VISIBLE);
    }

    /** Hides the panel; done runs afterwards when given. */
    public void hide(Runnable done) {
        setVisibility(GONE);
        if (helper != null) {
            // onHide runs on every hide, including back presses, the close button and a finished
            // purchase.
            helper.onHide();
        }
        if (done != null) {
            done.run();
        }
    }

    /** Back closes the open panel. */
    public boolean handleBackPressed() {
        if (getVisibility() == VISIBLE) {
            hide(null);
            return true;
        }
        return false;
    }

    public void release() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        helper = null;
    }

    @Override
    public void onClick(View v) {
        // Close hides first and then tells the helper, so onClose follows onHide.
        if (v.getId() == R.id.detail_epub_close) {
            hide(null);
            if (helper != null) {
                helper.onClose();
            }
            return;
        }
        // Without a helper there is no activity to start and no loading to show, so the other taps
        // do nothing.
        if (helper == null) {
            return;
        }
        if (hasBuy) {
            hide(null);
            ActivityUtils.startDownloadActivity(helper.getActivity(), bookId, readChapterId);
            return;
        }
        int balance = User.get().getUserAccount().balance + User.get().getUserAccount().coupon;
        if (balance < toPay()) {
            ActivityUtils.startChargeActivity(helper.getActivity(), FROM_ITEM_CODE, 0);
            return;
        }
        // This loading indicator is dismissed only in handleBuyBook.
        helper.showLoading(getContext().getString(R.string.detail_epub_buying));
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<Integer> ids = new ArrayList<>();
                // The chapter list is read on the new thread, and the presenter is called from
                // that thread too.
                List<BookChapterModel> chapters = BookDbFactory.getBookDb(bookId).getChapters();
                if (chapters != null) {
                    for (BookChapterModel chapter : chapters) {
                        // Only chapters marked vip and not marked bought are paid for; with no
                        // chapter list, an empty id list is still sent.
                        if (chapter.vip == 1 && chapter.buy != 1) {
                            ids.add(chapter.id);
                        }
                    }
                }
                BookPresenter.getInstance().buyBookWithChapter(bookId, ids, tag);
            }
        }).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBuyBook(BuyBookRespBean resp) {
        // Answers with another tag belong to other panels; a null helper means release has run, so
        // late answers are dropped.
        if (!tag.equals(resp.getTag()) || helper == null) {
            return;
        }
        helper.dismissLoading();
        // Code 0 is success. The purchase is recorded before refresh so the button turns to
        // download, and then the panel hides. On failure the server message, or a default text, is
        // shown and the button is redrawn.
        if (resp.getCode() == 0) {
            hasBuy = true;
            helper.onWholeBookBought(null, FROM_ITEM_CODE);
            refresh();
            hide(null);
        } else {
            ToastUtils.show(TextUtils.isEmpty(resp.getMessage()) ? getContext().getString(R.string.detail_epub_buy_failed) : resp.getMessage());
            refresh();
        }
    }
}
