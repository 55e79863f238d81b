/*
 * No-argument callback that DialogListenerOwner.notifyDismiss invokes once per registration.
 */
package com.zennora.reader.jinshu.module_main.dialog;

public interface OnDismissListener {
    void onDismiss();
}
