package com.zennora.reader.view.subscribe;

import android.app.Activity;
import android.content.Intent;

import com.zennora.reader.config.User;
import com.zennora.reader.dialog.PaySuccessDialog;
import com.zennora.reader.util.VipUtil;
import com.zennora.reader.view.chaptersub.BatchSubscribeListener;

import java.util.List;

/**
 * The host of a chapter batch-subscribe panel: stat names, loading, balance and VIP pages, and the
 * results of a batch purchase. It is the panel's BatchSubscribeListener, answered through these
 * methods.
 */
public abstract class BatchSubscribeHelper implements BatchSubscribeListener {

    public abstract String getPageCode();

    public abstract String getExtSourceId();

    @Override
    public abstract Activity getActivity();

    public abstract void showLoading(String text);

    public abstract void dismissLoading();

    /** Shows the account balance (the user asked to see it). */
    public abstract void showBalance();

    /** The panel was hidden. */
    @Override
    public abstract void onHide();

    @Override
    public abstract void startActivityForResult(Intent intent, int requestCode);

    /** Opens the VIP page from the panel. */
    public abstract void openVip();

    public abstract void onChaptersBought(List<Integer> chapterIds);

    public abstract void onSubscribeFailed(int code);

    public abstract void onAutoBuyChanged(boolean autoBuy);

    // ---- BatchSubscribeListener ----

    @Override
    public String extSourceId() {
        return getExtSourceId();
    }

    @Override
    public String pageCode() {
        return getPageCode();
    }

    @Override
    public void showLoadingDialog(String msg) {
        showLoading(msg);
    }

    @Override
    public void dismissLoadingDialog() {
        dismissLoading();
    }

    @Override
    public void onBatchSubscribeSuccess(List<Integer> successChapterIds) {
        onChaptersBought(successChapterIds);
    }

    @Override
    public void autoLogin() {
        VipUtil.gotoLogin(getActivity());
    }

    @Override
    public void showPaySuccessDialog() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            new PaySuccessDialog(activity).showPrice(User.get().getBalanceAndCoupon());
        }
    }

    /** A charge page returned; a successful charge shows the new balance. */
    @Override
    public void onRechargeReturn(boolean success) {
        if (success) {
            showBalance();
        }
    }

    @Override
    public void onChapterDownloadSuccess(int successChapterId) {
    }

    /** The panel was not opened from a link. */
    @Override
    public String getInvokeUrl() {
        return null;
    }

    /** The panel was not opened from an ad. */
    @Override
    public String getAdType() {
        return null;
    }

    @Override
    public String getAdButtonType() {
        return null;
    }
}
