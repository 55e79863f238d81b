/*
 * Builds the category page from one category-list answer: the raw list is split into sections by
 * audience, and the result goes into a CategoryListFragment. The request is sent in onCreate right
 * after registering on the default EventBus, and the answer is matched by this screen's tag.
 * Unregistering in onDestroy stops answers from reaching a closed screen. With no section, the
 * empty text shows instead of a fragment, reading no data or load failed depending on the answer's
 * code.
 */
package com.zennora.reader.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.zennora.reader.girl.R;
import com.zennora.reader.jinshu.lib_ui.data.bean.CategoryBean;
import com.zennora.reader.jinshu.module_category.data.bean.CategoryLabelBean;
import com.zennora.reader.jinshu.module_category.data.bean.ChannelBean;
import com.zennora.reader.jinshu.module_category.ui.fragment.CategoryListFragment;
import com.zennora.reader.mvp.model.RespBean.BookCateListRespBean;
import com.zennora.reader.mvp.presenter.CategoryPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.PageCode;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The book categories, on the category page of the other version (CategoryListFragment): one
 * channel whose filters are the readers the categories are written for, each with its section of
 * categories and their book counts; a tap lists the category's books.
 */
public class CategoryActivity extends AppCompatActivity {

    /**
     * Request tag; answers carrying any other tag belong to other screens and are ignored.
     */
    private static final String TAG = "CategoryActivity";
    /** The channel of the app's books on the category page. */
    private static final int BOOK_CHANNEL = 1;
    /** The audiences of the categories (their "sex": 0 everyone, 1 boys, 2 girls), in filter order. */
    private static final int[] AUDIENCES = {0, 1, 2};
    /**
     * Parallel to AUDIENCES: index i gives the name of audience AUDIENCES[i], used for both its
     * filter label and its section title.
     */
    private static final int[] AUDIENCE_NAMES = {R.string.screens_category_everyone, R.string.screens_category_boys,
            R.string.screens_category_girls};

    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screens_activity_category);
        findViewById(R.id.screens_back).setOnClickListener(v -> finish());
        emptyText = findViewById(R.id.screens_empty_text);
        // Registered before the request is sent, so the answer cannot arrive unheard.
        EventBus.getDefault().register(this);
        CategoryPresenter.getInstance().getCategoryList(false, TAG);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recorded on every resume, not only on create, so it runs again each time the user comes
        // back to this screen.
        NewStat.getInstance().recordPageCode(PageCode.CATEGORY);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleCategoryList(BookCateListRespBean respBean) {
        if (!TAG.equals(respBean.getTag())) {
            return;
        }
        // labels and sections grow together, so index i of one always matches index i of the
        // other.
        List<ChannelBean.LabelBean> labels = new ArrayList<>();
        List<CategoryLabelBean> sections = new ArrayList<>();
        // The data is read as loosely typed maps. Any other shape, or a non-zero code, leaves both
        // lists empty and shows the empty text.
        if (respBean.getCode() == 0 && respBean.getData() instanceof List) {
            for (int i = 0; i < AUDIENCES.length; i++) {
                String labelId = String.valueOf(AUDIENCES[i]);
                List<CategoryBean> categories = new ArrayList<>();
                // The whole list is scanned once per audience, so each item lands in the section
                // its sex value names. Items whose sex is outside 0..2, or whose id or sex is not
                // a number, are dropped.
                for (Object item : (List<?>) respBean.getData()) {
                    Map<?, ?> cate = item instanceof Map ? (Map<?, ?>) item : null;
                    if (cate != null && cate.get("id") instanceof Number && cate.get("sex") instanceof Number
                            && ((Number) cate.get("sex")).intValue() == AUDIENCES[i]) {
                        // A missing or non-numeric book_count shows as 0 books.
                        int count = cate.get("book_count") instanceof Number ? ((Number) cate.get("book_count")).intValue() : 0;
                        // The name goes through String.valueOf, so a missing name shows as the
                        // text null.
                        categories.add(new CategoryBean(((Number) cate.get("id")).intValue(), String.valueOf(cate.get("name")),
                                getString(R.string.screens_category_books, count), BOOK_CHANNEL, labelId));
                    }
                }
                // An audience with no categories gets neither a label nor a section. For example,
                // data holding only sex 2 items gives one label and one section.
                if (!categories.isEmpty()) {
                    labels.add(new ChannelBean.LabelBean(labelId, getString(AUDIENCE_NAMES[i])));
                    sections.add(new CategoryLabelBean(getString(AUDIENCE_NAMES[i]), categories));
                }
            }
        }
        // The text is set on every answer but only becomes visible when no section was built.
        emptyText.setText(respBean.getCode() == 0 || respBean.getCode() == -1 ? R.string.screens_no_data : R.string.screens_load_failed);
        emptyText.setVisibility(sections.isEmpty() ? View.VISIBLE : View.GONE);
        if (!sections.isEmpty()) {
            ChannelBean channel = new ChannelBean(BOOK_CHANNEL, getString(R.string.screens_category), labels, sections);
            // commitAllowingStateLoss lets an answer that arrives after the state is saved still
            // show. replace drops any fragment from an earlier answer.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.screens_category_container, CategoryListFragment.newInstance(channel))
                    .commitAllowingStateLoss();
        }
    }
}
