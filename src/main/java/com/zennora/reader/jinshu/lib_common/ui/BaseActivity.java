package com.zennora.reader.jinshu.lib_common.ui;

import android.os.Bundle;
import android.util.SparseArray;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.stat.NewStat;

import binding.BindingConfig;

/**
 * Base of this version's screens: the screen's states come first (initViewModel), then its layout
 * is bound with the states and the variables of its binding config, then the screen hooks up its
 * input (onInput), its outputs (onOutput) and its first data (onInitData).
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Where the user came from: the page code of the screen before this one. */
    public String extSourceId;
    private ViewDataBinding binding;
    private ViewModelProvider activityProvider;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras of the route that opened the screen go into its @Autowired fields first.
        ARouter.getInstance().inject(this);
        extSourceId = NewStat.getInstance().getPrePageCode(pageCode());
        initViewModel();
        BindingConfig config = getDataBindingConfig();
        binding = DataBindingUtil.setContentView(this, config.getLayout());
        binding.setLifecycleOwner(this);
        binding.setVariable(config.getVmVariableId(), config.getStateViewModel());
        SparseArray<Object> params = config.getBindingParams();
        for (int i = 0; i < params.size(); i++) {
            binding.setVariable(params.keyAt(i), params.valueAt(i));
        }
        onInput();
        onOutput();
        onInitData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        NewStat.getInstance().recordPageCode(pageCode());
    }

    public abstract BindingConfig getDataBindingConfig();

    public void initViewModel() {
    }

    public void onInput() {
    }

    public void onOutput() {
    }

    public void onInitData() {
    }

    public String pageCode() {
        return null;
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        if (activityProvider == null) {
            activityProvider = new ViewModelProvider(this);
        }
        return activityProvider.get(modelClass);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (binding != null) {
            binding.unbind();
        }
    }
}
