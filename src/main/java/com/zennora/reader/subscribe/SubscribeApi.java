/*
 * Opens a book in ReadBookActivity so its chapters can be bought. A caller fills Params through
 * Builder, then start checks the activity and the book id. It passes the id and both packs as
 * intent extras, launches the reader and only then tells the optional Callback. One shared
 * instance serves every caller and keeps no state between calls.
 */
package com.zennora.reader.subscribe;

import android.app.Activity;
import android.content.Intent;

import com.zennora.reader.activity.ReadBookActivity;

/**
 * The new subscribe flow of a chapter-buy book: it opens the book in the reader, whose chapter
 * subscribe page sells the chapters as the user reaches them.
 */
public class SubscribeApi {

    private static final SubscribeApi INSTANCE = new SubscribeApi();

    /**
     * Called after the reader was launched, with the same params. Never called when start returns
     * early.
     */
    public interface Callback {
        void onStarted(Params params);
    }

    public static SubscribeApi getInstance() {
        return INSTANCE;
    }

    public void start(Activity activity, Params params, Callback callback) {
        // A finishing activity, missing params or a book id below 1 (e.g. 0 or -3) ends the call
        // silently, with no launch and no callback.
        if (activity == null || activity.isFinishing() || params == null || params.bookId < 1) {
            return;
        }
        Intent intent = new Intent(activity, ReadBookActivity.class);
        intent.putExtra("book_id", params.bookId);
        intent.putExtra("upack", params.upack);
        intent.putExtra("cpack", params.cpack);
        activity.startActivity(intent);
        if (callback != null) {
            callback.onStarted(params);
        }
    }

    public static class Params {
        public final int bookId;
        public final String fromItemCode;
        public final String cpack;
        public final String upack;

        private Params(Builder builder) {
            bookId = builder.bookId;
            fromItemCode = builder.fromItemCode;
            cpack = builder.cpack;
            upack = builder.upack;
        }
    }

    /**
     * bookId is fixed in the constructor. The other values stay null unless their setters run, and
     * each setter returns the builder so calls can be chained.
     */
    public static class Builder {
        private final int bookId;
        private String fromItemCode;
        private String cpack;
        private String upack;

        public Builder(int bookId) {
            this.bookId = bookId;
        }

        public Builder setFromItemCode(String fromItemCode) {
            this.fromItemCode = fromItemCode;
            return this;
        }

        public Builder setCpack(String cpack) {
            this.cpack = cpack;
            return this;
        }

        public Builder setUpack(String upack) {
            this.upack = upack;
            return this;
        }

        public Params build() {
            return new Params(this);
        }
    }
}
