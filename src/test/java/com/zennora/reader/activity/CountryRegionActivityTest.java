package com.zennora.reader.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zennora.reader.activity.login.LoginByPhoneActivity;
import com.zennora.reader.fragment.TabsTestSupport;
import com.zennora.reader.girl.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/**
 * Phone login: tapping the calling code opens the country list; the country picked there comes
 * back as the login's calling code, and the list opened again marks it.
 */
@RunWith(RobolectricTestRunner.class)
public class CountryRegionActivityTest {

    @Rule
    public final TestRule server = TabsTestSupport.server();

    @Test
    public void pickedCountryBecomesLoginCallingCode() throws Exception {
        MainActivity main = TabsTestSupport.startMain();
        // Started as the login screens start it once the one-tap login (a stand-in) gives up.
        LoginByPhoneActivity phone = TabsTestSupport.open(LoginByPhoneActivity.class,
                new Intent(main, LoginByPhoneActivity.class));
        TextView code = (TextView) phone.findViewById(R.id.bz6);
        code.performClick();
        ShadowActivity.IntentForResult request = shadowOf(phone).getNextStartedActivityForResult();
        CountryRegionActivity region = TabsTestSupport.open(CountryRegionActivity.class, request.intent);

        ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_country_list);
        // Row 1 of the list: Hong Kong, +852.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        TabsTestSupport.idle();
        assertTrue(region.isFinishing());
        shadowOf(phone).receiveResult(request.intent, shadowOf(region).getResultCode(), shadowOf(region).getResultIntent());
        assertEquals("+852", code.getText().toString());

        // Opened again, the list marks the code the login screen now shows.
        code.performClick();
        TabsTestSupport.open(CountryRegionActivity.class, shadowOf(phone).getNextStartedActivityForResult().intent);
        list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_country_list);
        ImageView mark = (ImageView) list.getAdapter().getView(1, null, list).findViewById(R.id.rb_countryBtn);
        assertEquals(((ColorDrawable) phone.getDrawable(R.drawable.wk_checked)).getColor(),
                ((ColorDrawable) mark.getDrawable()).getColor());
    }
}
