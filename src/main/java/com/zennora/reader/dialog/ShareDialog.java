/*
 * Shows, at the bottom of the screen and full width, one row for each share target given to
 * setData, each row labelled by its id. setData and setOnShareListener feed the rows and the
 * clicks. The rows are built once, in onCreate, so the list must be set before the dialog is first
 * shown. A row click only hands that row's bean to the listener and does not dismiss. The cancel
 * button and back both go through cancel(), so the listener hears onCancel the same way for
 * either.
 */
package com.zennora.reader.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.ShareInfoBean;

import java.util.List;

/**
 * Bottom sheet listing the ways a book can be shared (1 WeChat friends, 2 WeChat moments, 3 copy
 * the link). A pick goes to the listener; cancel or back reports onCancel.
 */
public class ShareDialog extends android.app.Dialog {

    private int bookId;
    private List<ShareInfoBean> shareList;
    private OnShareListener listener;

    public ShareDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_dialog_share);
        if (getWindow() != null) {
            getWindow().setGravity(Gravity.BOTTOM);
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        LinearLayout items = (LinearLayout) findViewById(R.id.detail_share_items);
        LayoutInflater inflater = LayoutInflater.from(getContext());
        // With no list set, the sheet shows only the cancel button.
        if (shareList != null) {
            // The bean is final so each row's click listener keeps its own row's bean.
            for (final ShareInfoBean info : shareList) {
                TextView item = (TextView) inflater.inflate(R.layout.detail_item_share, items, false);
                item.setText(labelOf(info.getId()));
                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            listener.onShare(info);
                        }
                    }
                });
                items.addView(item);
            }
        }
        findViewById(R.id.detail_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() rather than dismiss(), so the cancel listener set below runs and
                // reports onCancel.
                cancel();
            }
        });
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface dialog) {
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }

    /**
     * Ids 1 and 2 get their own labels; 3 and any other id fall to the copy-link label, so id 7
     * also shows as copy link.
     */
    private int labelOf(int id) {
        switch (id) {
            case 1:
                return R.string.detail_share_wechat;
            case 2:
                return R.string.detail_share_moments;
            default:
                return R.string.detail_share_copy;
        }
    }

    /**
     * Only read in onCreate, so a call after the first show doesn't change the rows.
     */
    public void setData(int bookId, List<ShareInfoBean> shareList) {
        this.bookId = bookId;
        this.shareList = shareList;
    }

    public void setOnShareListener(OnShareListener listener) {
        this.listener = listener;
    }

    public interface OnShareListener {
        void onShare(ShareInfoBean info);

        void onCancel();
    }
}
