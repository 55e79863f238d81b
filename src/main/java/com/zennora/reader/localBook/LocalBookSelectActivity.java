/*
 * Hosts the two-tab screen for choosing local books to import, and handles the storage permissions
 * the import needs. initContent builds a ViewPager with LocalBookPagerAdapter and binds it to a
 * tab strip, in the same way as the chapter screen. The permission flow goes through three steps.
 * requestStoragePermissions shows a policy overlay, records the attempt in Setting and AdPrefs,
 * and asks for permissions with request code 1. onRequestPermissionsResult hides the overlay and
 * forwards the result to PermissionHelper. showPermissionDialog offers a confirm button that
 * starts LocalBookImporter. bookShelfList is a holder exposed through its getter and setter.
 */
package com.zennora.reader.localBook;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.zennora.reader.activity.BaseActivity;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.dialog.ConfirmDialog;
import com.zennora.reader.fragment.BackPressFragment;
import com.zennora.reader.fragment.FragmentBackPressActivity;
import com.zennora.reader.girl.R;
import com.zennora.reader.config.Setting;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.LocalBookImporter;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.PermissionHelper;
import com.zennora.reader.view.PolicyViewLayout;
import com.zennora.reader.view.indicator.ViewPagerHelper;
import com.zennora.reader.view.indicator.WKReaderIndicator;
import com.zennora.reader.view.indicator.commonnavigator.CommonNavigator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.adapter.IPagerTitleView;
import com.zennora.reader.view.indicator.commonnavigator.adapter.NavigatorAdapter;
import com.zennora.reader.view.indicator.commonnavigator.indicators.LinePagerIndicator;
import com.zennora.reader.view.indicator.commonnavigator.titles.TomatoCategoryPagerTitleView;

import java.util.List;

public class LocalBookSelectActivity extends BaseActivity implements
        ViewPager.OnPageChangeListener,
        FragmentBackPressActivity{


    private Toolbar toolbar;

    private ViewPager viewPager;

    private WKReaderIndicator indicator;
    private PolicyViewLayout policyView;
    /**
     * Created lazily on the first showPermissionDialog call and reused afterwards; cleared in
     * onDestroy.
     */
    private ConfirmDialog permissionDialog;

    private BackPressFragment currentFragment = null;

    /**
     * Pixel sizes of the tab underline. They are computed in initContent before the adapter is
     * set, and getIndicator reads them later.
     */
    private int lineWidth;
    private int lineHeight;

    /**
     * Never filled by this class itself, only through setBookShelfList; it is null until that is
     * called.
     */
    private List<BookShelfModel> bookShelfList;

    /**
     * Both permissions must be granted for hasStoragePermissions to return true.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };

    @Override
    protected void setStatusBarColor(int colorID) {
        // Ignores colorID and always passes R.color.r6.
        super.setStatusBarColor(R.color.r6);
    }

    @Override
    protected void initContent() {
        initStatusBar();

        setContentView(R.layout.ay);
        initView();
        setSupportActionBar(toolbar);
        // Gives a 16dp by 2dp underline, converted to pixels for the current density.
        lineWidth=ScreenUtils.dp2px(16.0f);
        lineHeight=ScreenUtils.dp2px(2.0f);

        viewPager.setAdapter(new LocalBookPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(this);

        final CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setScrollPivotX(0.5f);
        commonNavigator.setAdapter(new NavigatorAdapter() {
            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // Mode 2, unlike the chapter screen's mode 1, combined with the fixed lineWidth
                // set below.
                indicator.setMode(2);
                indicator.setLineHeight(lineHeight);
                indicator.setLineWidth(lineWidth);
                indicator.setColors(context.getResources().getColor(R.color.jl));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int position) {
                String title = "";
                if (position == 0) {
                    // Position 0 is the smart-detection tab and position 1 the phone-folders tab;
                    // other positions get an empty title.
                    title = "智能识别";
                } else if (position == 1) {
                    title = "手机目录";
                }
                TomatoCategoryPagerTitleView commonPagerTitleView = new TomatoCategoryPagerTitleView(context,true);
                commonPagerTitleView.setTextSize(15);
                commonPagerTitleView.setText(title);
                commonPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Guards against the pager field being unset when the click arrives.
                        if (null != viewPager) {
                            viewPager.setCurrentItem(position);
                        }
                    }
                });
                return commonPagerTitleView;
            }

            @Override
            public int getCount() {
                // Must equal the number of pages LocalBookPagerAdapter provides, since the titles
                // map one-to-one onto pages.
                return 2;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    private void initView()
    {
        toolbar = (Toolbar) findViewById(R.id.biw);
        viewPager = (ViewPager) findViewById(R.id.c_v);
        indicator = (WKReaderIndicator) findViewById(R.id.bax);
        policyView = (PolicyViewLayout) findViewById(R.id.azc);
    }

    @Override
    protected String getTitleText() {
        return null;
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return false;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void setBackPressFragment(BackPressFragment fragment) {
        currentFragment = fragment;
    }

    @Override
    public void onBackPressed() {
        // The registered fragment gets the first chance at Back; the activity closes only if the
        // fragment returns false or none is registered.
        if (null != currentFragment) {
            if (currentFragment.onBackPress()) {
                return;
            }
        }
        super.onBackPressed();
    }

    public boolean hasStoragePermissions() {
        for (String permission : STORAGE_PERMISSIONS) {
            // Returns false at the first permission that is not granted, so both must be held for
            // true.
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing the dialog here keeps its window from staying attached to a destroyed
        // activity.
        if (null != permissionDialog) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    public List<BookShelfModel> getBookShelfList() {
        return bookShelfList;
    }

    public void requestStoragePermissions() {
        if (policyView != null) {
            // Delay 0 shows the overlay at once, while the system permission prompt is on screen.
            policyView.setDelay(0);
            policyView.show();
        }
        // Counts and timestamps each request in Setting; this happens on every call, before the
        // system prompt answers.
        Setting.get().setRequestPhonePermissionCount(Setting.get().getRequestPhonePermissionCount() + 1);
        Setting.get().setRequestPhonePermissionTime(System.currentTimeMillis());
        // Request code 1 is the only code that onRequestPermissionsResult handles.
        requestRuntimePermissions(STORAGE_PERMISSIONS, 1);
        // Marks the permission as asked even before the user answers.
        AdPrefs.setStoragePermissionAsked(true);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results with any other request code are dropped here without being forwarded.
        if (requestCode == 1) {
            // The overlay is hidden inside try/catch, so a failure while hiding can't stop the
            // result from reaching PermissionHelper below.
            try {
                if (policyView != null) {
                    policyView.setDelay(0);
                    policyView.hide();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            PermissionHelper.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void setBookShelfList(List<BookShelfModel> shelfList) {
        this.bookShelfList = shelfList;
    }

    protected void showPermissionDialog() {
        // The dialog is built only once; later calls reuse it with the same texts and listener.
        if (permissionDialog == null) {
            permissionDialog = new ConfirmDialog(this);
            permissionDialog.setTitleText(getString(R.string.a5x));
            permissionDialog.setContentText(getString(R.string.a5w));
            permissionDialog.setConfirmText(getString(R.string.ht));
            permissionDialog.setCancelText(getString(R.string.fl));
            permissionDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // Confirming starts the import through LocalBookImporter bound to this
                    // activity.
                    new LocalBookImporter(LocalBookSelectActivity.this).importBooks();
                }

                @Override
                public void onCancel() {
                }
            });
        }
        // Skips show() when the dialog is already up, so repeated calls don't show it twice.
        if (!permissionDialog.isShowing()) {
            permissionDialog.show();
        }
    }

}
