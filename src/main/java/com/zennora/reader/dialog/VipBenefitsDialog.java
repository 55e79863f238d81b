/*
 * Shows a fixed title, text and one button that only closes a system alert. The benefits bean
 * decides only whether it shows, not what it says.
 */
package com.zennora.reader.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.VipListRespBean;

/**
 * Explains what VIP gives, from the VIP page's header.
 */
public class VipBenefitsDialog {

    public static void showDialog(Activity activity, VipListRespBean.DataBean.VipBenefitsBean benefits) {
        // A finishing activity can't host a new dialog window, so nothing is shown then.
        if (activity.isFinishing() || benefits == null || !benefits.isValid()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(R.string.charge_vip_benefits)
                .setMessage(R.string.charge_vip_benefits_text)
                .setPositiveButton(R.string.charge_got_it, null)
                .show();
    }
}
