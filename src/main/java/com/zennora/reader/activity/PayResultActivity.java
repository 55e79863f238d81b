/*
 * Turns the result extras of a delivered intent into a WifiPaySdkEvent on the default EventBus,
 * then closes the screen with no transition animation. The launching intent is handled in
 * initContent and any later intent in onNewIntent, so one event is posted for each intent that
 * carries extras.
 */
package com.zennora.reader.activity;

import android.content.Intent;

import com.zennora.reader.event.WifiPaySdkEvent;
import com.zennora.reader.girl.R;

import org.greenrobot.eventbus.EventBus;

public class PayResultActivity extends BaseActivity {

    private void postPayResult(Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            try {
                // A missing retcode defaults to -1, which matches neither 0 nor -3, so it is
                // posted as a failure.
                int retCode = intent.getIntExtra("retcode", -1);
                String msg = (String) intent.getExtras().get("retmsg");
                if (retCode == 0) {
                    EventBus.getDefault().post(new WifiPaySdkEvent("wifi_sdk_pay_success", null));

                } else if (retCode == -3) {
                    // -3 is reported when the payment was cancelled
                    EventBus.getDefault().post(new WifiPaySdkEvent("wifi_sdk_pay_cancel", null));
                } else {
                    EventBus.getDefault().post(new WifiPaySdkEvent("wifi_sdk_pay_failure", null));
                }
            }catch (Exception ex) {
                ex.printStackTrace();
            }
            // Finishing follows the try, so the screen closes even when building or posting the
            // event threw.
            finish();
        } else {
            finish();
        }
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.cf);
        postPayResult(getIntent());
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0 for both animations removes the close animation on every finish, including the
        // ones in postPayResult.
        overridePendingTransition(0 ,0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        postPayResult(intent);
    }

    @Override
    protected String getPageCode() {
        return null;
    }
}
