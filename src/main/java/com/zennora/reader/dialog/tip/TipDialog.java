/*
 * setContent must come before the first show, because onCreate reads the title and content only
 * once. The content is parsed as HTML, and a null content leaves the view empty. Either button
 * reports to the callback, if one is set, and then dismisses.
 */
package com.zennora.reader.dialog.tip;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;

/**
 * A titled tip whose content is simple HTML (lines split by &lt;br&gt;). The confirm and the close
 * button go to the callback and close the dialog.
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    public interface Callback {
        void onConfirmClick();

        void onCloseClick();
    }

    private String title;
    private String content;
    private Callback callback;

    public TipDialog(Context context) {
        super(context, R.style.IOSDialogStyle);
    }

    public void setContent(String title, String content) {
        this.title = title;
        this.content = content;
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.rest1_dialog_tip);
        ((TextView) findViewById(R.id.rest1_tip_title)).setText(title);
        ((TextView) findViewById(R.id.rest1_tip_content)).setText(content == null ? null : Html.fromHtml(content));
        findViewById(R.id.rest1_action).setOnClickListener(this);
        findViewById(R.id.rest1_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (callback != null) {
            if (v.getId() == R.id.rest1_action) {
                callback.onConfirmClick();
            } else {
                callback.onCloseClick();
            }
        }
        dismiss();
    }
}
