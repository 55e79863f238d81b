/*
 * Handles clicks on a recommended-books notification. A book click opens the book's route through
 * ARouter and tells RecommendBookPresenter which index was tapped. A close click notifies the
 * presenter and records a click stat event, adding AB-test fields unless the recommend AB mode is
 * 1.
 */
package com.zennora.reader.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.json.StatParams;
import com.zennora.reader.mvp.model.NotifiRecommondBookModel;
import com.zennora.reader.mvp.presenter.RecommendBookPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.StringUtils;

import java.io.Serializable;

public class ThreeRecommendReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null intent or empty action is ignored, since nothing can be dispatched.
        if (intent == null) {
            return;
        }

        String action = intent.getAction();
        if (StringUtils.isEmpty(action)) {
            return;
        }

        if ("android.intent.action.THREE_RECOMMEND_BOOKS_CLICK".equals(action)) {
            Serializable serializable = intent.getSerializableExtra("android.intent.EXTRA.NOTIFI_RECOMMOND_BOOK_MODEL");
            // instanceof also rejects a missing extra, because null is never an instance.
            if (serializable instanceof NotifiRecommondBookModel) {
                NotifiRecommondBookModel notifiRecommondBookB = (NotifiRecommondBookModel) serializable;
                // -1 marks an absent index, and the presenter is then not told of a book click.
                int position = intent.getIntExtra("android.intent.EXTRA.NOTIFI_RECOMMOND_BOOK_INDEX", -1);
                // Navigation and click recording are independent: either one can happen without
                // the other.
                if (!StringUtils.isEmpty(notifiRecommondBookB.getBookAction())) {
                    ARouter.getInstance()
                            .build(Uri.parse(notifiRecommondBookB.getBookAction()))
                            .navigation();
                }
                if (position != -1) {
                    RecommendBookPresenter.getInstance().onBookClick(position);
                }
            }
        } else if ("android.intent.action.THREE_RECOMMEND_BOOKS_CLOSE_CLICK".equals(action)) {
            RecommendBookPresenter.getInstance().onCloseClick();

            StatParams params = StatParams.create();
            params.put("eventtype", "click");
            // In mode 1 the event carries only eventtype. In any other mode it also carries
            // ab_type and ab_status, and the other event arguments are the same.
            if (AdPrefs.getRecommendAbMode() == 1) {
                NewStat.getInstance().onCustomEvent(null, "", null,
                        "", -1, null,
                        System.currentTimeMillis(), params);
            } else {
                // ab标记
                params.put("ab_type", AdPrefs.getAbType());
                params.put("ab_status", AdPrefs.getAbStatus());
                NewStat.getInstance().onCustomEvent(null, "", null,
                        "", -1, null,
                        System.currentTimeMillis(), params);
            }
        }
    }
}
