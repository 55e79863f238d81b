/*
 * Shows a report form where the user picks one category from a two-column grid and types free
 * text, with a live character counter measured against 200. The category click listener stores the
 * choice in selectedItem and selectedCatId. The submit handler reads both: it logs a click stat,
 * then sends the report through BookPresenter only when a ReportAdBean arrived in the intent. The
 * result comes back as a ReportBookAdRespBean on the main thread and either closes the screen or
 * shows an error toast.
 */
package com.zennora.reader.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zennora.reader.adapter.CommonAdapter;
import com.zennora.reader.adapter.viewholder.ViewHolder;
import com.zennora.reader.bean.ReportAdBean;
import com.zennora.reader.config.Setting;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.ConfigRespBean;
import com.zennora.reader.mvp.model.RespBean.ReportBookAdRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class BookReportActivity extends BaseActivity implements View.OnClickListener{

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private EditText contentEdit;
    private TextView countView;
    private Button submitButton;

    /**
     * The adapter is referenced from inside its own row click listener, so it must be a field
     * rather than a local.
     */
    CommonAdapter<ConfigRespBean.ReportItemBean> reportAdapter;
    private ReportAdBean reportAdBean;
    private String selectedCatId;
    /**
     * The empty list is replaced in initContent by the list from Setting before the adapter
     * receives it.
     */
    private List<ConfigRespBean.ReportItemBean> reportItems = new ArrayList<>();
    /**
     * Rows are matched against this item by report category id, not by instance, so an equal-id
     * item from another list still shows as selected.
     */
    private ConfigRespBean.ReportItemBean selectedItem;

    @Override
    protected void initContent() {
        setContentView(R.layout.a6);
        toolbar = (Toolbar)findViewById(R.id.biw);
        setSupportActionBar(toolbar);
        recyclerView = (RecyclerView)findViewById(R.id.b49);
        contentEdit = (EditText)findViewById(R.id.a62);
        countView = (TextView)findViewById(R.id.ban);
        submitButton = (Button)findViewById(R.id.rr);
        submitButton.setOnClickListener(this);
        // May be null when the intent has no report_bean extra; the stats then use book id -1, and
        // submit only logs a stat without sending anything.
        reportAdBean = (ReportAdBean)getIntent().getSerializableExtra("report_bean");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        recyclerView.setNestedScrollingEnabled(false);

        reportItems = Setting.get().getReportItems();

        (reportAdapter = new CommonAdapter<ConfigRespBean.ReportItemBean>(this, R.layout.cu) {
            @Override
            public void convert(ViewHolder holder, int position, final ConfigRespBean.ReportItemBean item) {
                holder.setText(R.id.tag_tv, item.getReport_cat_name());
                // Both branches set the selected state explicitly because RecyclerView reuses row
                // views; without the else, a recycled row could stay highlighted for a different
                // category.
                if(selectedItem != null && TextUtils.equals(selectedItem.getReport_cat_id(), item.getReport_cat_id())){
                    holder.getView(R.id.tag_tv).setSelected(true);
                }else{
                    holder.getView(R.id.tag_tv).setSelected(false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectedItem = item;
                        selectedCatId = item.getReport_cat_id();
                        // Rebinding every row clears the highlight on the previously chosen
                        // category, which keeps the selection single.
                        reportAdapter.notifyDataSetChanged();
                    }
                });
            }
        }).setData(reportItems);

        recyclerView.setAdapter(reportAdapter);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String content = s.toString();
                int countNum = content.length();
                // The counter only recolours and does not limit input: 150 characters shows
                // "150/200" in jx, while 230 characters shows "230/200" in pu.
                if(countNum < 200){
                    countView.setTextColor(getResources().getColor(R.color.jx));
                }else{
                    countView.setTextColor(getResources().getColor(R.color.pu));
                }
                countView.setText(content.length() + "/200");
            }
        });

        NewStat.getInstance().onShow(getExtSourceId(),getPageCode(),"wkr13201","wkr1320101",reportAdBean == null ? -1 : reportAdBean.getBook_id(),null, System.currentTimeMillis(),-1,null);
    }

    @Override
    protected String getPageCode() {
        return "wkr132";
    }

    @Override
    protected boolean isStatEnabled() {
        return true;
    }

    @Override
    public void onClick(View v) {
        if (v == submitButton) {
            try {
                JSONObject object = new JSONObject();
                // With no category chosen, the stat records report_id "-1". It is logged before
                // the category check below, so it is sent even when submission is blocked.
                object.put("report_id",selectedItem == null ? "-1" : selectedItem.getReport_cat_id());
                object.put("report_content",contentEdit.getText().toString());
                NewStat.getInstance().onClick(getExtSourceId(),getPageCode(),"wkr13201","wkr1320101",reportAdBean == null ? -1 : reportAdBean.getBook_id(),null, System.currentTimeMillis(),-1, object);
            }catch (Exception e){
                e.printStackTrace();
            }
            if(reportAdBean != null){
                // Without a chosen category, the user gets the zs toast and nothing is sent.
                if(TextUtils.isEmpty(selectedCatId)){
                    ToastUtils.show(R.string.zs);
                    return;
                }
                // The intent's bean is filled in place with the category and text, then handed to
                // the presenter as the request.
                reportAdBean.setReport_id(selectedCatId);
                reportAdBean.setReport_content(contentEdit.getText().toString());
                BookPresenter.getInstance().reportBookAd(reportAdBean);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleReportBookAd(ReportBookAdRespBean reportBookAdRespBean){
        // Only code 0 counts as success: it shows es and leaves the screen. A null response or any
        // other code shows qe and keeps the form open.
        if(reportBookAdRespBean != null && reportBookAdRespBean.getCode() == 0){
            ToastUtils.show(R.string.es);
            onBackPressed();
        }else{
            ToastUtils.show(R.string.qe);
        }
    }
}
