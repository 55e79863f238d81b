package com.zennora.reader.view.chaptersub;

import android.app.Activity;
import android.content.Intent;

import com.zennora.reader.stat.StatHelper;

import java.util.List;

/**
 * Implementers must also provide every StatHelper method, because this interface extends it; a
 * class implementing only these callbacks will not compile.
 */
public interface BatchSubscribeListener extends StatHelper {

    void showLoadingDialog(String msg);

    void dismissLoadingDialog();

    void onBatchSubscribeSuccess(List<Integer> successChapterIds);

    void startActivityForResult(Intent intent, int requestCode);

    void autoLogin();

    Activity getActivity();

    void showPaySuccessDialog();

    void onHide();

    /** The panel is shown. */
    default void onShown() {
    }

    /** A batch purchase went through and its chapters start downloading. */
    default void onSubscribeStart() {
    }

    /** The reader's strategy ids of the current chapter; hosts outside the reader have none. */
    default List<Integer> getFlowId() {
        return null;
    }

    void onRechargeReturn(boolean success);

    void onChapterDownloadSuccess(int successChapterId);

    String getInvokeUrl();

    String getAdType();

    String getAdButtonType();
}
