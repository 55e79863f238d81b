/*
 * A view that inflates book_free_unlock_view into itself and exposes its description and button
 * text views for callers to fill. Every constructor chains to the three-argument one, which stores
 * the context and inflates, so both getters return their views once construction ends.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.R;

public class BookFreeUnlockView extends LinearLayout {
    private TextView tvDesc;
    private TextView tvBtn;
    private Context mContext;

    public BookFreeUnlockView(Context context) {
        this(context, null);
    }

    public BookFreeUnlockView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BookFreeUnlockView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // With this as root the inflated children attach directly to this layout.
        View view = inflater.inflate(R.layout.book_free_unlock_view, this);
        initView(view);
    }

    private void initView(View view) {
        tvDesc = view.findViewById(R.id.tv_desc);
        tvBtn = view.findViewById(R.id.tv_btn);
    }

    public TextView getTvDesc() {
        return tvDesc;
    }

    public TextView getTvBtn() {
        return tvBtn;
    }
}
