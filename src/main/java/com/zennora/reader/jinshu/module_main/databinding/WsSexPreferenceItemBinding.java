/*
 * Abstract data-binding base for a single-TextView item; it only stores the TextView that the
 * generated subclass pulls from the inflated layout and hands to this constructor.
 */
package com.zennora.reader.jinshu.module_main.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class WsSexPreferenceItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView tvItem;

    public WsSexPreferenceItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
            TextView tvItem) {
        super(_bindingComponent, _root, _localFieldCount);
        this.tvItem = tvItem;
    }
}
