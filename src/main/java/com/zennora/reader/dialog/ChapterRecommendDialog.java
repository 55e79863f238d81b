/*
 * Dialog that recommends a book. It covers itself with overlays that follow the saved
 * eye-protection and night modes, and showDialog fills in the book's name and sets the confirm
 * button to record a statistics path, open the reader for that book and dismiss. The decline
 * button only dismisses.
 */
package com.zennora.reader.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.config.Setting;
import com.zennora.reader.mvp.model.RespBean.ChapterBannerRespBean;
import com.zennora.reader.stat.BehaviorPath;
import com.zennora.reader.stat.StatisticsPositions;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.ScreenUtils;

public class ChapterRecommendDialog extends Dialog implements View.OnClickListener {
    private View protect;
    private View night;
    private TextView ok;
    private TextView no;
    private TextView content;

    public ChapterRecommendDialog(@NonNull Context context) {
        super(context, R.style.CustomDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are found here, so they exist only after show has run onCreate.
        setContentView(R.layout.dialog_chapter_banner);
        protect = findViewById(R.id.protect_eye_model);
        night = findViewById(R.id.night_model);
        ok = (TextView) findViewById(R.id.ok);
        no = (TextView) findViewById(R.id.no);
        content = (TextView) findViewById(R.id.content);
        if (Setting.get().getProtectEyeMode()) {
            // The overlay color is set in both branches; only its visibility depends on the mode.
            protect.setBackgroundColor(ScreenUtils.getProtectEyeColor(30));
            protect.setVisibility(View.VISIBLE);
        } else {
            protect.setBackgroundColor(ScreenUtils.getProtectEyeColor(30));
            protect.setVisibility(View.GONE);
        }

        if (Setting.get().isNightMode()) {
            // Night mode adds a half-transparent overlay over the dialog.
            night.setAlpha(0.5f);
            night.setVisibility(View.VISIBLE);
        } else {
            night.setVisibility(View.GONE);
        }

        no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    public void showDialog(final ChapterBannerRespBean.DataBean date) {
        if (date == null) {
            return;
        }
        // show comes first because on the first call it runs onCreate, which creates ok and
        // content; setting them before that would hit null fields. A null bean shows nothing.
        show();
        // The listener is replaced on each call, so it opens the book passed in most recently.
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //点击量
                BehaviorPath.getInstance().recordPath(StatisticsPositions.READ_BOOK_BANNER_RECOMMEND.code, -1);
                // Records the click, opens the book and dismisses the dialog.
                ActivityUtils.startReaderActivity(getContext(), date.getId());
                dismiss();
            }
        });
        String string = getContext().getResources().getString(R.string.chapter_recommend_dialog_string, date.getName());
        content.setText(string);
    }

    @Override
    public void onClick(View view) {
        dismiss();
    }
}
