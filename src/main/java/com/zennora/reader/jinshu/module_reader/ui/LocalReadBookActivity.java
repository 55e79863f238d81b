package com.zennora.reader.jinshu.module_reader.ui;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.jinshu.lib_common.ui.BaseActivity;
import com.zennora.reader.jinshu.lib_common.ui.BaseFragment;
import com.zennora.reader.jinshu.module_reader.BR;
import com.zennora.reader.jinshu.module_reader.R;

import binding.BindingConfig;
import binding.DataBindingConfig;

/**
 * The local reader's screen: it shows the reader page of the route /reader/localContainer with the
 * screen's extras (book_id, book_name, book_resource_path: the .txt file, chapter_id,
 * chapter_offset), and lets the page take the back key.
 */
public class LocalReadBookActivity extends BaseActivity {

    @Override
    public BindingConfig getDataBindingConfig() {
        return new DataBindingConfig(R.layout.reader_local_book_activity, BR.vm, null);
    }

    @Override
    public void onInitData() {
        if (getSupportFragmentManager().findFragmentById(R.id.local_reader_container) == null) {
            Fragment page = (Fragment) ARouter.getInstance().build("/reader/localContainer").navigation(this);
            page.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(R.id.local_reader_container, page).commit();
        }
    }

    @Override
    public void onBackPressed() {
        Fragment page = getSupportFragmentManager().findFragmentById(R.id.local_reader_container);
        if (page instanceof BaseFragment && ((BaseFragment) page).isInterceptBack()) {
            ((BaseFragment) page).onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    /** The screen behind the page turns dark with the night background. */
    public void openNightModel() {
        findViewById(R.id.local_reader_container).setBackgroundColor(ContextCompat.getColor(this, R.color.reader_bg_night));
    }

    public void closeNightModel() {
        findViewById(R.id.local_reader_container).setBackgroundColor(ContextCompat.getColor(this, R.color.white));
    }
}
