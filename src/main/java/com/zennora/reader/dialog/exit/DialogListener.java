package com.zennora.reader.dialog.exit;

import android.app.Dialog;

/**
 * The buttons of the exit dialog of the book detail page.
 */
public interface DialogListener {
    void onExitClick(Dialog dialog);

    void onCloseClick(Dialog dialog);

    void onCancelClick(Dialog dialog);

    void onAddShelfClick(Dialog dialog);
}
