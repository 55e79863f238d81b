/*
 * Replacement for the popup library's builder (XPopup, not served): sets a popup's options
 * and hands the popup back to be shown.
 */
package com.lxj.xpopup;

import android.content.Context;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.enums.PopupPosition;

public class XPopup {

    public static class Builder {
        private boolean hasShadowBg = true;
        private boolean dismissOnBackPressed = true;
        private boolean dismissOnTouchOutside = true;
        private PopupPosition popupPosition;

        public Builder(Context context) {
        }

        public Builder hasShadowBg(boolean hasShadowBg) {
            this.hasShadowBg = hasShadowBg;
            return this;
        }

        public Builder dismissOnBackPressed(boolean dismiss) {
            this.dismissOnBackPressed = dismiss;
            return this;
        }

        public Builder dismissOnTouchOutside(boolean dismiss) {
            this.dismissOnTouchOutside = dismiss;
            return this;
        }

        /** The colour of the navigation bar while the popup shows: the window keeps its own. */
        public Builder navigationBarColor(int color) {
            return this;
        }

        public Builder isLightNavigationBar(boolean light) {
            return this;
        }

        /** A dismissed popup is built again on its next show in any case. */
        public Builder isDestroyOnDismiss(boolean destroy) {
            return this;
        }

        public Builder autoFocusEditText(boolean autoFocus) {
            return this;
        }

        /** The side of the window the popup opens on (a drawer); none: the middle. */
        public Builder popupPosition(PopupPosition position) {
            this.popupPosition = position;
            return this;
        }

        public BasePopupView asCustom(BasePopupView popup) {
            popup.popupPosition = popupPosition;
            popup.hasShadowBg = hasShadowBg;
            popup.dismissOnBackPressed = dismissOnBackPressed;
            popup.dismissOnTouchOutside = dismissOnTouchOutside;
            return popup;
        }
    }
}
