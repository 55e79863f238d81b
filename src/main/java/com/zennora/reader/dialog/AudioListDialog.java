/*
 * Base of the audiobook bottom sheets. The constructor sets up the window, the title and a list
 * whose adapter takes its count and labels from the subclass. A subclass loads its data and then
 * calls refresh with the chosen index, which stores the selected row and rebinds every row. A tap
 * on a row dismisses the sheet and passes the row's current position to onItemClick; the close
 * button dismisses and calls onCloseClick.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.zennora.reader.girl.R;

/**
 * Bottom sheet of the audiobook player holding one list of choices (chapters, voices, speeds,
 * sleep timers); the chosen row is shown selected.
 */
abstract class AudioListDialog extends Dialog {
    protected final TextView titleView;
    protected final RecyclerView listView;
    /**
     * Position drawn as selected; -1 means none. Only refresh writes it.
     */
    protected int selected = -1;

    AudioListDialog(Context context, int titleRes) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.audio_dialog_list);
        Window window = getWindow();
        if (window != null) {
            // Anchors the sheet at the bottom, full width and as tall as its content.
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        titleView = findViewById(R.id.audio_dialog_title);
        titleView.setText(titleRes);
        listView = findViewById(R.id.audio_dialog_list);
        listView.setLayoutManager(new LinearLayoutManager(context));
        listView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Anonymous subclass because ViewHolder is abstract. The item layout's root must
                // be the TextView that onBindViewHolder casts to.
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.audio_item_option, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                TextView text = (TextView) holder.itemView;
                text.setText(getLabel(position));
                text.setSelected(position == selected);
                onItemShow(position);
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Uses the holder's live position rather than the position captured when
                        // the row was bound, which can be stale after the data changes.
                        // NO_POSITION, such as for a row that is being removed, is ignored.
                        int pos = holder.getAdapterPosition();
                        if (pos != RecyclerView.NO_POSITION) {
                            // The sheet is closed before the subclass handles the choice.
                            dismiss();
                            onItemClick(pos);
                        }
                    }
                });
            }

            @Override
            public int getItemCount() {
                return getCount();
            }
        });
        findViewById(R.id.audio_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onCloseClick();
            }
        });
    }

    protected void refresh(int selectedPosition) {
        selected = selectedPosition;
        // Rebinds every row, so the old selection is cleared and the new one is drawn; a negative
        // position skips the scroll.
        listView.getAdapter().notifyDataSetChanged();
        if (selectedPosition >= 0) {
            listView.scrollToPosition(selectedPosition);
        }
    }

    abstract int getCount();

    abstract CharSequence getLabel(int position);

    /** Called each time a row is shown. */
    void onItemShow(int position) {
    }

    abstract void onItemClick(int position);

    abstract void onCloseClick();
}
