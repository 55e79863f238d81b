package com.zennora.reader.view.subscribe;

import android.app.Activity;
import android.content.Intent;

import java.util.List;

/**
 * The host of a chapter batch-subscribe panel: stat names, loading, balance and VIP pages, and the
 * results of a batch purchase.
 */
public interface BatchSubscribeHelper {

    String getPageCode();

    String getExtSourceId();

    Activity getActivity();

    void showLoading(String text);

    void dismissLoading();

    /** Shows the account balance (the user asked to see it). */
    void showBalance();

    /** The panel was hidden. */
    void onHide();

    void startActivityForResult(Intent intent, int requestCode);

    /** Opens the VIP page from the panel. */
    void openVip();

    void onChaptersBought(List<Integer> chapterIds);

    void onSubscribeFailed(int code);

    void onAutoBuyChanged(boolean autoBuy);
}
