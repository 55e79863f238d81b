/*
 * Wraps a ConstraintLayout as a ViewBinding root: getRoot returns the public rootLayout field, so
 * it must be assigned before anyone asks for the root.
 */
package com.zennora.reader.jinshu.module_reader.databinding;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

public final class ReaderLayoutReaderFooterBinding implements ViewBinding {
    @NonNull
    public ConstraintLayout rootLayout;

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
