/*
 * Sends fire-and-forget GET pings through its own OkHttpClient, which is separate from the shared
 * client, so the device headers and disk cache of that client are not applied here.
 */
package com.zennora.reader.stat;

import android.net.Uri;
import android.text.TextUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Pings the tracking url the server gives a recommended book, with the action that happened
 * (202 banner click, 203 recommend click, 204 item click). Failures are ignored.
 */
public class AthenaStatistics {

    private static final AthenaStatistics instance = new AthenaStatistics();

    private final OkHttpClient client = new OkHttpClient();

    public static AthenaStatistics getInstance() {
        return instance;
    }

    public void record(String url, int action) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // The action is appended as one more query parameter: a url whose query is a=1, with
        // action 203, ends in a=1&action=203.
        String target = Uri.parse(url).buildUpon().appendQueryParameter("action", String.valueOf(action)).build().toString();
        try {
            client.newCall(new Request.Builder().url(target).build()).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                }

                @Override
                public void onResponse(Call call, Response response) {
                    // Closing the body releases the connection; the answer itself is not read.
                    response.close();
                }
            });
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }
}
