/*
 * Shows a fixed title, a message from the server and two buttons. onCreate reads the message and
 * chat URL into the views once, so setMessage and setChatUrl must be called before the first show.
 * The contact button appears only when a chat URL is present, and every button dismisses the
 * dialog before anything else happens.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;

/**
 * Tells the user the account's balance changed (server message); "Contact support" opens the chat
 * page when the server gave one.
 */
public class AccountChangeDialog extends Dialog implements View.OnClickListener {

    private final String pageCode;
    private String message;
    private String chatUrl;

    public AccountChangeDialog(Context context, String pageCode) {
        super(context, R.style.CustomDialog);
        this.pageCode = pageCode;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rv_unlock_common);
        ((TextView) findViewById(R.id.title)).setText(R.string.charge_account_change);
        ((TextView) findViewById(R.id.message)).setText(message);
        TextView positive = findViewById(R.id.positive);
        positive.setText(R.string.charge_contact_support);
        // Null or empty URLs hide the button, so the click path below only parses a URL that has
        // text.
        positive.setVisibility(TextUtils.isEmpty(chatUrl) ? View.GONE : View.VISIBLE);
        TextView negative = findViewById(R.id.negtive);
        negative.setText(R.string.charge_got_it);
        positive.setOnClickListener(this);
        negative.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setChatUrl(String chatUrl) {
        this.chatUrl = chatUrl;
    }

    @Override
    public void onClick(View v) {
        // The close and got-it buttons only close the dialog; the positive button also opens the
        // chat URL in a viewing activity.
        dismiss();
        if (v.getId() == R.id.positive) {
            getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(chatUrl)));
        }
    }
}
