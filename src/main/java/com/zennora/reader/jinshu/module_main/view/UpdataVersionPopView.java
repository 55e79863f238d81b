/*
 * Shows an upgrade offer as an XPopup popup. The caller sets the upgrade data and the listener
 * before showing it; onCreate then writes V plus the version as the title, lists the advice lines
 * through UpdataDescAdapter and wires both buttons to the listener.
 */
package com.zennora.reader.jinshu.module_main.view;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.BasePopupView;
import com.zennora.reader.jinshu.module_main.R;
import com.zennora.reader.jinshu.module_main.adapter.UpdataDescAdapter;
import com.zennora.reader.jinshu.module_main.data.bean.SwitcherConfigBean;

/**
 * The upgrade popup: the new version, what it brings, an upgrade button and (unless the upgrade is
 * forced) a close button.
 */
public class UpdataVersionPopView extends BasePopupView {

    /**
     * Receives the two button presses; this popup passes 0 as whichChild in both.
     */
    public interface UpdataVersionListener {
        void onClose(int whichChild);

        void onUpdate(String url, int whichChild);
    }

    /**
     * Must be set before the popup is built, because onCreate reads its fields without a null
     * check; listener likewise must be set before either button is tapped.
     */
    private SwitcherConfigBean.UpgradeBean contentBean;
    private UpdataVersionListener listener;

    public UpdataVersionPopView(Context context) {
        super(context);
    }

    public void setContentBean(SwitcherConfigBean.UpgradeBean contentBean) {
        this.contentBean = contentBean;
    }

    public void setUpdataVersionListener(UpdataVersionListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.ws_pop_updata_version;
    }

    @Override
    protected void onCreate() {
        ((TextView) findViewById(R.id.tv_title)).setText("V" + contentBean.version);
        // The advice lines are handed to the adapter as they are, one row each.
        RecyclerView list = findViewById(R.id.recycler_view);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        UpdataDescAdapter adapter = new UpdataDescAdapter();
        adapter.setItems(contentBean.advise);
        list.setAdapter(adapter);
        findViewById(R.id.tv_update).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onUpdate(contentBean.url, 0);
            }
        });
        View close = findViewById(R.id.iv_close);
        // isForce 0 leaves the close button visible; any other value, e.g. 1, hides it, so the
        // popup shows only the upgrade button.
        close.setVisibility(contentBean.isForce == 0 ? View.VISIBLE : View.GONE);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClose(0);
            }
        });
    }
}
