/*
 * Shows whether the storage and phone-state permissions are granted, showing each row only when
 * its AdPrefs switch is 1, and links to the system app settings or to configured help pages. The
 * status text is refreshed in onResume, so a change made in system settings shows up when the user
 * returns. clickHandler dispatches on view id, drops rapid repeat clicks through ClickUtil, and
 * reports each handled click via NewStat. Exposures are reported once, when the views are built.
 * LocalBookImporter is used here only to open app settings and is created in initContent.
 */
package com.zennora.reader.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.dialog.ConfirmDialog;
import com.zennora.reader.girl.R;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.AdPrefs;
import com.zennora.reader.util.SPUtils;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.LocalBookImporter;

import org.json.JSONObject;

public class PermissionCenterActivity extends BaseActivity {

    private Toolbar toolbar;
    private LinearLayout storageLayout, phoneLayout;
    private TextView storageStatus, phoneStatus;
    private TextView storageDesc, phoneDesc;
    private ConfirmDialog confirmDialog;
    private LocalBookImporter permissionRequester;

    /**
     * Index 0 is storage and index 1 is phone state; refreshPermissionStatus and clickHandler both
     * depend on this order.
     */
    private final String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE};

    private void refreshPermissionStatus() {
        for (String permission : permissions) {
            int storageFlag = R.string.wc;
            int phoneFlag = R.string.wc;

            // Every entry other than index 0 updates the phone row, so the loop assumes exactly
            // these two entries.
            if (permissions[0].equals(permission)) {
                // Granted shows R.string.wc and denied shows R.string.a1f. The text is set even
                // when the row is hidden.
                if (hasPermission(permission)) {
                    storageFlag = R.string.wc;
                    storageStatus.setText(getString(storageFlag));
                } else {
                    storageFlag = R.string.a1f;
                    storageStatus.setText(getString(storageFlag));
                }
            } else {
                if (hasPermission(permission)) {
                    phoneFlag = R.string.wc;
                    phoneStatus.setText(getString(phoneFlag));
                } else {
                    phoneFlag = R.string.a1f;
                    phoneStatus.setText(getString(phoneFlag));
                }
            }
        }
    }

    /**
     * An authDesc of -1 leaves auth_desc out of the payload. Callers pass 0 for storage, 1 for
     * phone and -1 for the details link. Any failure while building or sending the report is only
     * printed.
     */
    private void reportClick(String ss, int authDesc) {
        try {
            JSONObject data = new JSONObject();
            if (authDesc > -1) {
                data.put("auth_desc", authDesc);
            }
            NewStat.getInstance().onClick(getExtSourceId(), getPageCode(), "wkr14801", ss, -1, null, System.currentTimeMillis(), -1, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same payload rule as reportClick but sent as an exposure. initView calls it once per visible
     * row, so a row hidden by its switch is never reported.
     */
    private void reportExpose(String ss, int authDesc) {
        try {
            JSONObject data = new JSONObject();
            if (authDesc > -1) {
                data.put("auth_desc", authDesc);
            }
            NewStat.getInstance().onShow(getExtSourceId(), getPageCode(), "wkr14801", ss, -1, null, System.currentTimeMillis(), -1, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The dialog is built on first use and reused, with only its text replaced on each call.
     * Confirming opens app settings through permissionRequester, which initContent has already
     * set.
     */
    private void showRationaleDialog(String message) {
        if (confirmDialog == null) {
            confirmDialog = new ConfirmDialog(this);
            confirmDialog.setConfirmText("\u786e\u8ba4");
            confirmDialog.setCancelText("\u53d6\u6d88");
            confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    permissionRequester.openAppSettings();
                }

                @Override
                public void onCancel() {

                }
            });
        }

        confirmDialog.setContentText(message);
        confirmDialog.show();
    }

    private void initView() {
        toolbar = findViewById(R.id.biw);
        phoneLayout = findViewById(R.id.apr);
        storageLayout = findViewById(R.id.aqp);

        storageDesc = findViewById(R.id.bp6);
        // Both description rows fill the same R.string.h1 template, one with the storage wording
        // and one with the phone wording, and render the result as HTML.
        storageDesc.setText(Html.fromHtml(String.format(getString(R.string.h1), getString(R.string.a0s))));
        phoneDesc = findViewById(R.id.bp5);
        phoneDesc.setText(Html.fromHtml(String.format(getString(R.string.h1), getString(R.string.wn))));

        storageStatus = findViewById(R.id.c2d);
        phoneStatus = findViewById(R.id.c2c);

        // Only a switch value of exactly 1 shows a row and reports its exposure; any other value
        // hides both the row and its description.
        if (AdPrefs.getPhonePermissionSwitch() == 1) {
            phoneLayout.setVisibility(View.VISIBLE);
            phoneDesc.setVisibility(View.VISIBLE);
            reportExpose("wkr1480101", 1);
        } else {
            phoneLayout.setVisibility(View.GONE);
            phoneDesc.setVisibility(View.GONE);
        }

        if (AdPrefs.getStoragePermissionSwitch() == 1) {
            storageLayout.setVisibility(View.VISIBLE);
            storageDesc.setVisibility(View.VISIBLE);
            reportExpose("wkr1480101", 0);
        } else {
            storageLayout.setVisibility(View.GONE);
            storageDesc.setVisibility(View.GONE);
        }

    }

    /**
     * Checks the current grant through ContextCompat on every call instead of caching it, so
     * onResume picks up changes made in settings.
     */
    @Override
    protected boolean hasPermission(String permission) {
        return ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.bb);
        initView();
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.wb);
        // Created after initView and before any click can arrive. The status-row clicks and the
        // dialog's confirm button use it to open app settings.
        permissionRequester = new LocalBookImporter(this);
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return true;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return true;
    }

    public void clickHandler(View view) {
        switch (view.getId()) {
            case R.id.bp6:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                ActivityUtils.startActivityByUrl(this, SPUtils.getSdCardPermissionUrl());
                reportClick("wkr1480103", 0);
                break;

            case R.id.bp5:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                ActivityUtils.startActivityByUrl(this, SPUtils.getPhonePermissionUrl());
                reportClick("wkr1480103", 1);
                break;

            case R.id.c2d:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                // When storage is already granted, the user first sees the configured explanation
                // and reaches settings only by confirming; when it is denied, settings open
                // straight away.
                if (hasPermission(permissions[0])) {
                    showRationaleDialog(SPUtils.getSdCardPermissionText());
                } else {
                    permissionRequester.openAppSettings();
                }
                reportClick("wkr1480101", 0);
                break;

            case R.id.c2c:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                if (hasPermission(permissions[1])) {
                    showRationaleDialog(SPUtils.getPhonePermissionText());
                } else {
                    permissionRequester.openAppSettings();
                }
                reportClick("wkr1480101", 1);
                break;

            // The details link reports with authDesc -1, so its click carries no auth_desc.
            case R.id.bl0:
                if (ClickUtil.isFastClick()) {
                    return;
                }
                ActivityUtils.startActivityByUrl(this, AdPrefs.getPermissionDetailUrl());
                reportClick("wkr1480102", -1);
                break;
        }
    }


    @Override
    protected String getPageCode() {
        return "wkr148";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume updates both status rows after the user comes back from the
        // settings screen.
        refreshPermissionStatus();
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }
}
