package com.zennora.reader.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.view.Gravity;

import com.zennora.reader.R;

/**
 * The small label in a book cover's corner for the book's mark (MarkUtils): e-book, VIP,
 * complete, free for now, published, VIP complete, free for members.
 */
public class CornerMarkView extends AppCompatTextView {

    private static final int[] MARK_TEXTS = {R.string.ui_mark_epub, R.string.ui_mark_vip, R.string.ui_mark_finished,
            R.string.ui_mark_limit_free, R.string.ui_mark_publish, R.string.ui_mark_vip_finished, R.string.ui_mark_enjoy_read};

    public CornerMarkView(Context context) {
        this(context, null);
    }

    public CornerMarkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextSize(10);
        setTextColor(0xFFFFFFFF);
        setBackgroundResource(R.color.tabs_accent);
        int padding = (int) (3 * context.getResources().getDisplayMetrics().density);
        setPadding(padding, 0, padding, 0);
    }

    /** Shows the label of mark 1..7; any other mark hides the view. */
    public void setMark(int mark) {
        if (mark >= 1 && mark <= MARK_TEXTS.length) {
            setText(MARK_TEXTS[mark - 1]);
            setVisibility(VISIBLE);
        } else {
            setVisibility(GONE);
        }
    }
}
