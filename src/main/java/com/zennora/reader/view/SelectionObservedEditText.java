/*
 * Forwards each selection change to one optional listener after the base class has handled it.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * EditText that reports every caret or selection move to a listener.
 */
public class SelectionObservedEditText extends AppCompatEditText {

    public interface SelectionListener {
        /**
         * selStart equals selEnd when only the caret moved.
         */
        void onSelectionChanged(int selStart, int selEnd);
    }

    private SelectionListener selectionListener;

    public SelectionObservedEditText(Context context) {
        super(context);
    }

    public SelectionObservedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectionChangedListener(SelectionListener listener) {
        this.selectionListener = listener;
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        // Without a listener nothing is reported, which covers any changes that arrive before a
        // listener is set.
        if (selectionListener != null) {
            selectionListener.onSelectionChanged(selStart, selEnd);
        }
    }
}
