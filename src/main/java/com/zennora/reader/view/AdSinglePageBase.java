package com.zennora.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A page that shows one native ad. It keeps the ad's title, content and button texts so that
 * refresh can show them again, for instance after the page comes back to the front.
 */
public abstract class AdSinglePageBase extends FrameLayout {
    private String adTitle;
    private String adContent;
    private String adButton;

    public AdSinglePageBase(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public abstract boolean isAppVersionInfoVisible();

    public abstract void setAdAppVersionInfo(String versionInfo);

    public abstract void setVisiableWithImageCloseBtn(boolean visiable);

    public void setAdTitle(String text) {
        adTitle = text;
    }

    public void setAdContent(String text) {
        adContent = text;
    }

    public void setAdButton(String text) {
        adButton = text;
    }

    /** Shows the last texts set again. */
    public void refresh() {
        if (adTitle != null) {
            setAdTitle(adTitle);
        }
        if (adContent != null) {
            setAdContent(adContent);
        }
        if (adButton != null) {
            setAdButton(adButton);
        }
    }
}
