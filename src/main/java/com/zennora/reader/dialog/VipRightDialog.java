/*
 * Rights can come at construction or later through setRights. Both paths go through bindRights,
 * which writes the message only once onCreate has found the message view. So a list set before
 * show is drawn in onCreate, and one set after show is redrawn at once. The button and the close
 * view just dismiss.
 */
package com.zennora.reader.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.VipListRespBean;

import java.util.List;

/**
 * Lists what VIP gives, one right a line ("title: description"), from the VIP list answer.
 */
public class VipRightDialog extends Dialog implements View.OnClickListener {

    private List<VipListRespBean.DataBean.VipRightBean> rights;
    private TextView messageView;

    public VipRightDialog(Activity activity, List<VipListRespBean.DataBean.VipRightBean> rights) {
        super(activity, R.style.CustomDialog);
        this.rights = rights;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_rv_unlock_common);
        ((TextView) findViewById(R.id.title)).setText(R.string.subscribe_vip_rights);
        messageView = findViewById(R.id.message);
        TextView positive = findViewById(R.id.positive);
        positive.setText(R.string.charge_got_it);
        findViewById(R.id.negtive).setVisibility(View.GONE);
        positive.setOnClickListener(this);
        findViewById(R.id.close).setOnClickListener(this);
        bindRights();
    }

    public void setRights(List<VipListRespBean.DataBean.VipRightBean> rights) {
        this.rights = rights;
        bindRights();
    }

    private void bindRights() {
        // Before onCreate there is no view yet; the list is kept and drawn when onCreate calls
        // bindRights.
        if (messageView == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (rights != null) {
            for (VipListRespBean.DataBean.VipRightBean right : rights) {
                // Null entries are skipped without leaving a blank line.
                if (right == null) {
                    continue;
                }
                // A newline goes only between entries, so the text has no trailing break: two
                // rights give "A: x", a newline, then "B".
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(right.getTitle());
                // A right with an empty or null description shows its title alone, with no colon.
                if (!TextUtils.isEmpty(right.getDesc())) {
                    text.append(": ").append(right.getDesc());
                }
            }
        }
        messageView.setText(text);
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
