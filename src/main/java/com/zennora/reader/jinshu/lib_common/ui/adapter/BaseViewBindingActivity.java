package com.zennora.reader.jinshu.lib_common.ui.adapter;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lxj.xpopup.XPopup;
import com.lxj.xpopup.core.BasePopupView;
import com.zennora.reader.jinshu.lib_common.view.LoadingPopView;
import com.zennora.reader.stat.NewStat;

/**
 * Base of this version's screens that use a view binding: the binding the screen creates is its
 * content.
 */
public abstract class BaseViewBindingActivity<VB extends ViewBinding> extends AppCompatActivity {

    /** Where the user came from: the page code of the screen before this one. */
    public String extSourceId;
    private VB binding;
    private BasePopupView loadingPopup;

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

    /** Whether the screen shows the floating audiobook control; a screen that is about audio says no. */
    public boolean isEnableAudioControl() {
        return true;
    }

    /** Called when the app switches between day and night reading; the screen restyles itself. */
    public void refreshUIWithNightChange() {
    }

    public void showLoading() {
        dismissLoading();
        loadingPopup = new XPopup.Builder(this).hasShadowBg(false).dismissOnBackPressed(false)
                .asCustom(new LoadingPopView(this));
        loadingPopup.show();
    }

    public void dismissLoading() {
        if (loadingPopup != null) {
            loadingPopup.dismiss();
            loadingPopup = null;
        }
    }
}
