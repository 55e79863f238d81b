/*
 * Replacement for the popup library (XPopup, not served): the side of the window a popup opens on.
 */
package com.lxj.xpopup.enums;

public enum PopupPosition {
    Left, Right, Top, Bottom
}
