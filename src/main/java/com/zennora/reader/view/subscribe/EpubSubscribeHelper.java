package com.zennora.reader.view.subscribe;

import android.app.Activity;
import android.content.Intent;

import com.zennora.reader.mvp.model.RespBean.BuyWholeBookRespBean;

/**
 * The host of a whole-book (epub) subscribe panel: stat names, loading, VIP page and the results of
 * buying and downloading the whole book.
 */
public interface EpubSubscribeHelper {

    String getPageCode();

    String getExtSourceId();

    Activity getActivity();

    void showLoading(String text);

    void dismissLoading();

    /** The panel was hidden. */
    void onHide();

    void startActivityForResult(Intent intent, int requestCode);

    /** Opens the VIP page from the panel. */
    void openVip();

    /** The whole book was bought; itemCode is the item the purchase came from. */
    void onWholeBookBought(BuyWholeBookRespBean.DataBean data, String itemCode);

    void onEpubDownloaded();

    /** The user closed the panel. */
    void onClose();
}
