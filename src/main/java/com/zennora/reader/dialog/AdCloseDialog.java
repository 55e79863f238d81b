/*
 * Builds its three option rows in the constructor and routes every tap through one click handler.
 * The listener receives the dialog itself, so it decides when to dismiss and can read the ad scene
 * id from it.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

import com.zennora.reader.girl.R;

/**
 * Asked when an ad's close button is tapped: remove ads, not interested, or ad settings. The ad
 * scene id says which ad it was about.
 */
public class AdCloseDialog extends Dialog implements View.OnClickListener {

    public interface OnAdCloseListener {
        void onRemoveAdClick(AdCloseDialog dialog, View view);

        void onNotInterestedClick(AdCloseDialog dialog, View view, int position);

        void onAdSettingClick(AdCloseDialog dialog, View view);
    }

    private final String adSceneId;
    private OnAdCloseListener listener;

    public AdCloseDialog(Context context, String adSceneId) {
        super(context);
        this.adSceneId = adSceneId;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.audio_dialog_ad_close);
        findViewById(R.id.ad_close_remove).setOnClickListener(this);
        findViewById(R.id.ad_close_not_interested).setOnClickListener(this);
        findViewById(R.id.ad_close_setting).setOnClickListener(this);
    }

    public String getAdSceneId() {
        return adSceneId;
    }

    public void setOnAdCloseListener(OnAdCloseListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // With no listener any tap closes the dialog. With a listener the dialog stays open until
        // the listener dismisses it.
        if (listener == null) {
            dismiss();
            return;
        }
        int id = v.getId();
        if (id == R.id.ad_close_remove) {
            listener.onRemoveAdClick(this, v);
        } else if (id == R.id.ad_close_not_interested) {
            // The position argument is always 0 here.
            listener.onNotInterestedClick(this, v, 0);
        } else {
            // Any other id, which here is the settings row, goes to the settings callback.
            listener.onAdSettingClick(this, v);
        }
    }
}
