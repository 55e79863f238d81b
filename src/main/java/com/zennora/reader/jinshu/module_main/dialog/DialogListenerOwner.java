/*
 * Holds a dialog's dismiss listeners and one click listener. addDismissListener queues listeners,
 * notifyDismiss runs each in insertion order and then drops the whole list, and dispatchClick
 * forwards a view click to the stored listener when one is set.
 */
package com.zennora.reader.jinshu.module_main.dialog;

import android.view.View;

import com.zennora.reader.jinshu.lib_common.utils.NoDoubleClickListener;

import java.util.ArrayList;
import java.util.List;

public class DialogListenerOwner {
    public List<OnDismissListener> dismissListeners;
    public NoDoubleClickListener clickListener;

    public void clearDismissListeners() {
        if (dismissListeners != null) {
            dismissListeners.clear();
            dismissListeners = null;
        }
    }

    public void addDismissListener(OnDismissListener listener) {
        if (listener == null) {
            return;
        }
        // The list is created lazily and is null again after every notifyDismiss or
        // clearDismissListeners.
        if (dismissListeners == null) {
            dismissListeners = new ArrayList<>();
        }
        dismissListeners.add(listener);
    }

    public void notifyDismiss() {
        if (dismissListeners != null) {
            for (OnDismissListener listener : dismissListeners) {
                if (listener == null) {
                    continue;
                }
                listener.onDismiss();
            }
            // Clearing after the loop means each registration fires at most once; a later
            // dismissal needs fresh registrations.
            clearDismissListeners();
        }
    }

    public void dispatchClick(View view) {
        if (clickListener != null) {
            clickListener.onClick(view);
        }
    }

    public void setClickListener(NoDoubleClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
