package com.zennora.reader.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.BookCateListRespBean;
import com.zennora.reader.mvp.presenter.CategoryPresenter;
import com.zennora.reader.stat.PageCode;
import com.zennora.reader.util.ActivityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The book categories with their book counts; a tap opens the category's books.
 */
public class CategoryActivity extends BaseActivity {

    private static final String TAG = "CategoryActivity";

    private ListView listView;
    private TextView emptyText;
    private ArrayAdapter<String> adapter;
    private final List<Map<?, ?>> categories = new ArrayList<>();

    @Override
    protected void initContent() {
        setContentView(R.layout.screens_activity_list);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        setToolbarTitle(R.string.screens_category);
        listView = (ListView) findViewById(R.id.screens_list);
        emptyText = (TextView) findViewById(R.id.screens_empty_text);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Map<?, ?> cate = categories.get(position);
                ActivityUtils.startCatePageActivity(CategoryActivity.this, String.valueOf(cate.get("name")),
                        ((Number) cate.get("id")).intValue(), 0);
            }
        });
        loadData();
    }

    @Override
    protected void loadData() {
        CategoryPresenter.getInstance().getCategoryList(false, TAG);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCategoryList(BookCateListRespBean respBean) {
        if (!TAG.equals(respBean.getTag())) {
            return;
        }
        categories.clear();
        adapter.clear();
        if (respBean.getCode() == 0 && respBean.getData() instanceof List) {
            for (Object item : (List<?>) respBean.getData()) {
                if (item instanceof Map && ((Map<?, ?>) item).get("id") instanceof Number) {
                    Map<?, ?> cate = (Map<?, ?>) item;
                    categories.add(cate);
                    Object count = cate.get("book_count");
                    adapter.add(count instanceof Number
                            ? getString(R.string.screens_category_item, cate.get("name"), ((Number) count).intValue())
                            : String.valueOf(cate.get("name")));
                }
            }
        }
        emptyText.setText(respBean.getCode() == 0 || respBean.getCode() == -1 ? R.string.screens_no_data : R.string.screens_load_failed);
        emptyText.setVisibility(categories.isEmpty() ? View.VISIBLE : View.GONE);
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Override
    protected String getPageCode() {
        return PageCode.CATEGORY;
    }
}
