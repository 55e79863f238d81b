package com.zennora.reader.operation;

import android.app.Activity;

import com.zennora.reader.mvp.model.RespBean.PopOpRespBean;

/**
 * Shows a page's pop-up operation once per page until its data is refreshed.
 */
public class OperationDialogHelper {

    /**
     * Returns true when the operation is shown now. The data the server sends for a page holds
     * only its page code, so there is no content to put in a dialog yet.
     */
    public static boolean show(Activity activity, String pageCode, PopOpRespBean.DataBean data) {
        if (activity == null || activity.isFinishing() || data == null) {
            return false;
        }
        return OperationManager.markShown(pageCode);
    }
}
