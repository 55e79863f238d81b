package com.zennora.reader.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.elbebex.auth.app.WkCountrySelectDialog;

/**
 * Picks the country or region of a phone number in the sign-in SDK's country list; hands its
 * calling code (digits only) back in "country_region_code". Closing the list without a choice
 * returns nothing. The code the caller holds comes in "key_params_country_region_code".
 */
public class CountryRegionActivity extends BaseActivity {

    @Override
    protected void initContent() {
        WkCountrySelectDialog dialog = new WkCountrySelectDialog(this);
        dialog.setListener(new WkCountrySelectDialog.CountrySelectListener() {
            @Override
            public void onCountrySelected(String countryCode) {
                setResult(RESULT_OK, new Intent().putExtra("country_region_code", countryCode));
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                finish();
            }
        });
        // The phone screen passes the code it shows; the list marks it.
        dialog.show(getIntent().getStringExtra("key_params_country_region_code"));
    }
}
