/*
 * Gives callers a dialog's listener owner and a way to dismiss it.
 */
package com.zennora.reader.jinshu.module_main.dialog;

public interface IDialogSupport {
    DialogListenerOwner getListenerOwner();

    void dismiss();
}
