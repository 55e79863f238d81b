package com.zennora.reader.jinshu.lib_common.ui.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.stat.NewStat;

/**
 * Base of this version's screens that use a view binding: the binding the screen creates is its
 * content.
 */
public abstract class BaseViewBindingActivity<VB extends ViewBinding> extends AppCompatActivity {

    /** Where the user came from: the page code of the screen before this one. */
    public String extSourceId;
    private VB binding;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras of the route that opened the screen go into its @Autowired fields first.
        ARouter.getInstance().inject(this);
        extSourceId = NewStat.getInstance().getPrePageCode(pageCode());
        binding = createBinding();
        setContentView(binding.getRoot());
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewStat.getInstance().recordPageCode(pageCode());
    }

    public abstract VB createBinding();

    public VB getBinding() {
        return binding;
    }

    public String pageCode() {
        return null;
    }
}
