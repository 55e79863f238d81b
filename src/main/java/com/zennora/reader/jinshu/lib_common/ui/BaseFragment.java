package com.zennora.reader.jinshu.lib_common.ui;

import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.zennora.reader.jinshu.lib_common.view.LoadingPopView;

import binding.BindingConfig;

/**
 * Base of this version's pages: the page's states come first (initViewModel), then its layout is
 * bound with the states and the variables of its binding config, then the page sets itself up
 * (initView, initListener, initObserver).
 */
public abstract class BaseFragment extends Fragment {

    /** Where the user came from, as the host screen passes it. */
    public String extSourceId;
    /** The screen the page is in, from when it is attached. */
    protected FragmentActivity activity;
    /** The host screen, from when the page is attached. */
    protected Context context;
    /** When the page last came to the front (ms). */
    protected long resumeTime;
    private ViewDataBinding binding;
    private BasePopupView loadingPopup;
    private boolean viewCreated;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        this.context = context;
        activity = requireActivity();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            extSourceId = getArguments().getString("extSourceId", extSourceId);
        }
        initViewModel();
        BindingConfig config = getDataBindingConfig();
        binding = DataBindingUtil.inflate(inflater, config.getLayout(), container, false);
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.setVariable(config.getVmVariableId(), config.getStateViewModel());
        SparseArray<Object> params = config.getBindingParams();
        for (int i = 0; i < params.size(); i++) {
            binding.setVariable(params.keyAt(i), params.valueAt(i));
        }
        return binding.getRoot();
    }

    /**
     * After the layout is bound: the page sets up its views, then its input, then what it observes,
     * then starts following the app-wide events.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        viewCreated = true;
        initView();
        initListener();
        initObserver();
        observeEvents();
    }

    public abstract BindingConfig getDataBindingConfig();

    public void initView() {
    }

    public void initListener() {
    }

    public void initObserver() {
    }

    /** Whether the page is still on a screen that is not going away. */
    public boolean isPageAlive() {
        return isAdded() && activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /** Starts listening to the app-wide events the page follows, for the life of its view. */
    public void observeEvents() {
    }

    public boolean isViewCreated() {
        return viewCreated;
    }

    /** True while the page should not load its data (it is not shown). */
    public boolean shouldSkipLoad() {
        return false;
    }

    /** Restyles the page for the current page look. */
    public void refreshSkin() {
    }

    /** The page's code in the statistics, null when it has none. */
    public String getPageCode() {
        return null;
    }

    /** Whether the page handles the back key itself (onBackPressed) instead of its screen. */
    public boolean isInterceptBack() {
        return false;
    }

    public void onBackPressed() {
    }

    public void showLoading() {
        showLoadingView();
    }

    public void dismissLoading() {
        hideLoadingView();
    }

    public void showLoadingView() {
        hideLoadingView();
        loadingPopup = new XPopup.Builder(activity).hasShadowBg(false).asCustom(new LoadingPopView(activity));
        loadingPopup.show();
    }

    public void hideLoadingView() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }
    }

    public void initViewModel() {
    }

    public ViewDataBinding getBinding() {
        return binding;
    }

    public <T extends ViewModel> T getFragmentScopeViewModel(Class<T> modelClass) {
        return new ViewModelProvider(this).get(modelClass);
    }

    public <T extends ViewModel> T getActivityScopeViewModel(Class<T> modelClass) {
        return new ViewModelProvider(requireActivity()).get(modelClass);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewCreated = false;
        if (binding != null) {
            binding.unbind();
        }
    }
}
