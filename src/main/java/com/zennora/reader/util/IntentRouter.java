package com.zennora.reader.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.text.TextUtils;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.constant.IntentParams;

/**
 * Reads what the link that started the app asks for before the main screen exists: a bookid in
 * the link (intent data or the URL extra) becomes the book the bookshelf opens once it shows.
 */
public class IntentRouter {

    public static void route(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri link = intent.getData();
        if (link == null && intent.hasExtra(IntentParams.EXTRA_URL)) {
            Parcelable extra = intent.getParcelableExtra(IntentParams.EXTRA_URL);
            link = extra instanceof Uri ? (Uri) extra : null;
        }
        if (link == null || !link.isHierarchical()) {
            return;
        }
        String bookId = Uri.parse(Uri.decode(link.toString())).getQueryParameter("bookid");
        if (!TextUtils.isEmpty(bookId) && TextUtils.isDigitsOnly(bookId) && bookId.length() < 10) {
            ((WKRApplication) activity.getApplication()).setOpenBookId(Integer.parseInt(bookId));
        }
    }
}
