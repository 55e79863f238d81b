package com.zennora.reader.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.VipUtil;

/**
 * A round floating button that invites a guest to sign in; its text is the server's login tip.
 * A tap opens the sign-in screen and is reported on the page it floats on.
 */
public class LoginCircleView extends TextView implements View.OnClickListener {

    private String pageCode;

    public LoginCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int size = ScreenUtils.dp2px(56.0F);
        setMinWidth(size);
        setMinHeight(size);
        setMaxWidth(size);
        setGravity(Gravity.CENTER);
        setTextSize(11);
        setTextColor(0xFFFFFFFF);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(0xFFE94F4F);
        setBackgroundDrawable(circle);
        setOnClickListener(this);
    }

    public void setPageCode(String pageCode) {
        this.pageCode = pageCode;
    }

    public void setLoginTips(String tips) {
        setText(tips);
    }

    @Override
    public void onClick(View v) {
        NewStat.getInstance().onClick(null, pageCode, "wkr7025", "wkr702501", -1, null, System.currentTimeMillis(), -1, null);
        if (getContext() instanceof Activity) {
            VipUtil.gotoLogin((Activity) getContext());
        }
    }
}
