/*
 * A menu row view that inflates account_linearlayout_view into itself and shows a menu item's icon
 * and name. Every constructor chains to the three-argument one, which keeps the context and
 * inflates, so the child views exist once construction ends. setData loads the icon URL through
 * GlideUtils and sets the name; getLine hands the divider view to callers.
 */
package com.zennora.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.glide.GlideUtils;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;

public class AccountLinearLayout extends LinearLayout {
    private ImageView iv;
    private TextView tv;
    private View line;
    private Context mContext;

    public AccountLinearLayout(Context context) {
        this(context, null);
    }

    public AccountLinearLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AccountLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        // Passing this as root attaches the layout's children directly to this view.
        View view = inflater.inflate(R.layout.account_linearlayout_view, this);
        initView(view);
    }

    private void initView(View view) {
        iv = view.findViewById(R.id.iv);
        tv = view.findViewById(R.id.tv);
        line = view.findViewById(R.id.line);
    }

    public View getLine() {
        return line;
    }

    public void setData(ConfigRespBean.DataBean.MenuBean data) {
        // Null data leaves the current icon and name unchanged.
        if (data != null) {
            GlideUtils.loadImgFromUrl(mContext, data.getIcon(), iv);
            tv.setText(data.getName());
        }
    }

}
