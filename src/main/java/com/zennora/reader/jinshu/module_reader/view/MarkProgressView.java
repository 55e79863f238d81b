package com.zennora.reader.jinshu.module_reader.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.jinshu.module_reader.R;
import com.zennora.reader.jinshu.module_reader.database.entities.BookMarkEntity;

/**
 * The tip over the chapter slider while the reader seeks: the chapter the slider points at and how
 * far into the book it is, with a button back to where reading was before seeking.
 */
public class MarkProgressView extends LinearLayout {

    public interface Listener {
        void onMarkSelected(BookMarkEntity mark);
    }

    private final TextView tipText;
    private BookMarkEntity mark;
    private Listener listener;

    public MarkProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        tipText = new TextView(context);
        addView(tipText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        TextView back = new TextView(context);
        back.setText(R.string.reader_progress_back);
        back.setPadding(24, 16, 24, 16);
        back.setOnClickListener(v -> {
            if (listener != null) {
                listener.onMarkSelected(mark);
            }
        });
        addView(back);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /** Where reading was before seeking; the back button returns there. */
    public void setMarkProgress(BookMarkEntity mark) {
        this.mark = mark;
    }

    public void setTip(String chapterName, float percent) {
        tipText.setText(String.format(java.util.Locale.US, "%s  %.1f%%", chapterName == null ? "" : chapterName, percent * 100));
    }
}
