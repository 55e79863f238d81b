package com.zennora.reader.mvp.presenter;

import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.database.UserDbHelper;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.mvp.model.RespBean.BaseRespBean;
import com.zennora.reader.network.service.BookService;
import com.zennora.reader.stat.NewStat;

/**
 * A book the user takes: onto the shelf from the book detail's buttons (reported as a click of
 * posCode/itemCode when report is set), onto the shelf after buying it whole, and bought chapter
 * by chapter as the reader reaches them (auto-buy). The shelf work is BookshelfPresenter's: its
 * AddShelfCodeRespBean carries tag.
 */
public class BookBuyPresenter extends BasePresenter {

    private static final BookBuyPresenter instance = new BookBuyPresenter();

    public static BookBuyPresenter getInstance() {
        return instance;
    }

    private BookBuyPresenter() {
    }

    public boolean isInShelf(int bookId) {
        return BookshelfPresenter.getInstance().checkBookOnShelf(bookId);
    }

    public void addToShelf(final int bookId, final boolean sync, final String tag, final String extSourceId, final String pageCode,
                           final String posCode, final String uPackRecId, final String cPackUniRecId, final boolean report, final String itemCode) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookshelfPresenter.getInstance().addSync(bookId, sync, tag, extSourceId, pageCode, uPackRecId, cPackUniRecId);
                if (report) {
                    NewStat.getInstance().onClick(extSourceId, pageCode, posCode, itemCode, bookId, null, System.currentTimeMillis(), -1, null);
                }
            }
        });
    }

    /** The shelf add of a screen that has no recommendation ids and reports no click unless report is set. */
    public void addToShelf(int bookId, boolean sync, String tag, String extSourceId, String pageCode, boolean report) {
        addToShelf(bookId, sync, tag, extSourceId, pageCode, "", "", "", report, null);
    }

    /**
     * The shelf add that goes with a download the detail starts (when the config adds downloaded
     * books to the shelf).
     */
    public void addToShelfWithDownload(int bookId, boolean sync, String tag, String extSourceId, String pageCode, String posCode,
                                       String uPackRecId, String cPackUniRecId, boolean report, String itemCode) {
        addToShelf(bookId, sync, tag, extSourceId, pageCode, posCode, uPackRecId, cPackUniRecId, report, itemCode);
    }

    /**
     * A purchase (VIP) starts from this book: it goes onto the shelf.
     */
    public void reportBuyStart(int bookId, boolean sync, String tag, String extSourceId, String pageCode,
                               String uPackRecId, String cPackUniRecId, boolean report) {
        BookshelfPresenter.getInstance().add(bookId, sync, tag, extSourceId, pageCode, uPackRecId, cPackUniRecId);
    }

    /**
     * The whole book is bought: its chapters are marked bought and it goes onto the shelf.
     */
    public void addToShelfAfterBuy(final int bookId, final boolean sync, final String tag, final String extSourceId, final String pageCode,
                                   final String uPackRecId, final String cPackUniRecId, boolean report) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookDbFactory.getBookDb(bookId).buyAllChapter();
                BookshelfPresenter.getInstance().addSync(bookId, sync, tag, extSourceId, pageCode, uPackRecId, cPackUniRecId);
            }
        });
    }

    /**
     * Buys the book's chapters as the reader reaches them (autoBuy) or stops that: kept with the
     * book's read status and, when sync, on the server. The answer is posted with tag.
     */
    public void buyBook(final int bookId, final boolean sync, final Object tag, String extSourceId, String pageCode, final boolean autoBuy) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                BookReadStatusModel status = UserDbHelper.getInstance().getBookReadStatus(bookId);
                if (status != null && status.book_id > 0) {
                    status.auto_buy = autoBuy ? 1 : 0;
                    UserDbHelper.getInstance().insertOrReplaceBookReadStatus(status);
                }
                BaseRespBean resp = sync ? BookService.getInstance().setAutoBuy(bookId, autoBuy ? 1 : 0) : new BaseRespBean();
                resp.setTag(tag);
                postEvent(resp);
            }
        });
    }
}
