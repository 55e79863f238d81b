/*
 * Fills its title and message from the ad's app info in the constructor. The button label is
 * switched between download and open with setDownloadMode. Each click dismisses first and then
 * hands the same ad back to whichever listener matches the tapped view.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.WFADRespBean;

/**
 * Shows what a download ad installs (app, version, developer, size) before the download starts.
 */
public class AdDownloadDialog extends Dialog implements View.OnClickListener {

    public interface AdDownloadDialogListener {
        void onDownloadClick(Dialog dialog, View view, WFADRespBean.DataBean.AdsBean ad);
    }

    public interface AdDownloadDialogCloseListener {
        void onClose(Dialog dialog, View view, WFADRespBean.DataBean.AdsBean ad);
    }

    /**
     * May be null; it is passed unchanged to both listeners.
     */
    private final WFADRespBean.DataBean.AdsBean ad;
    private final TextView downloadView;
    private final View closeView;
    private AdDownloadDialogListener downloadListener;
    private AdDownloadDialogCloseListener closeListener;

    public AdDownloadDialog(Context context, WFADRespBean.DataBean.AdsBean ad) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.ad = ad;
        setContentView(R.layout.start_dialog_ad_download);
        downloadView = (TextView) findViewById(R.id.start_dialog_confirm);
        closeView = findViewById(R.id.start_dialog_close);
        downloadView.setOnClickListener(this);
        closeView.setOnClickListener(this);
        // A null ad, or an ad without app info, leaves the layout's own title and message in
        // place.
        WFADRespBean.DataBean.AdsBean.AdAppInfoBean info = ad != null ? ad.getAd_app_info() : null;
        if (info != null) {
            ((TextView) findViewById(R.id.start_dialog_title)).setText(info.getPkg_name());
            ((TextView) findViewById(R.id.start_dialog_message)).setText(getContext().getString(R.string.start_ad_app_info,
                    info.getApp_version(), info.getApp_dev_info(), info.getApp_size()));
        }
    }

    /**
     * In download mode the button starts the download; otherwise it opens the app's page.
     */
    public void setDownloadMode(boolean downloadMode) {
        downloadView.setText(downloadMode ? R.string.start_ad_download : R.string.start_ad_open);
    }

    public void setFullScreen(boolean fullScreen) {
        // Only widens the window to full screen; false leaves the layout as it was, and a missing
        // window is ignored.
        if (fullScreen && getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    public void setDownloadListener(AdDownloadDialogListener listener) {
        this.downloadListener = listener;
    }

    public void setCloseListener(AdDownloadDialogCloseListener listener) {
        this.closeListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Dismisses on every click, so a missing listener just means the dialog closes.
        dismiss();
        // Compared by view identity, so any view other than the download button counts as close.
        if (v == downloadView) {
            if (downloadListener != null) {
                downloadListener.onDownloadClick(this, v, ad);
            }
        } else if (closeListener != null) {
            closeListener.onClose(this, v, ad);
        }
    }
}
