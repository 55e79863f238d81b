package com.zennora.reader.activity;

import android.content.Intent;

import com.zennora.reader.fragment.SignInFragment;
import com.zennora.reader.girl.R;

/**
 * The daily sign-in page, a host of SignInFragment. A screen that started a charge for the
 * sign-in may reopen it with the extras wkgreader.intent.extra.REQUEST_CODE and RESULT_CODE: the
 * fragment then gets that result as if the charge had returned to it.
 */
public class SignInActivity extends BaseActivity {

    private SignInFragment signInFragment;

    @Override
    protected void initContent() {
        setContentView(R.layout.screens_activity_fragment);
        signInFragment = new SignInFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.screens_fragment_container, signInFragment).commitNow();
        Intent intent = getIntent();
        if (intent.hasExtra("wkgreader.intent.extra.REQUEST_CODE")) {
            signInFragment.onActivityResult(intent.getIntExtra("wkgreader.intent.extra.REQUEST_CODE", 0),
                    intent.getIntExtra("wkgreader.intent.extra.RESULT_CODE", 0), intent);
        }
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }
}
