/*
 * First step of the cancel flow: shows the explanation text, and "Next" calls the host's
 * showStep(2). The applyCancelAccount request goes out in onCreate, before the view exists. It
 * runs while the user reads the text, and again if the fragment is created anew.
 */
package com.zennora.reader.activity.logout;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.presenter.LogoutPresenter;

/**
 * Step 1 of cancelling the account: what cancelling means. Asks the server meanwhile whether the
 * account is signed in (the activity keeps the answer); "Next" goes to step 2.
 */
public class LogoutStepFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sent with no arguments; this fragment reads no reply.
        LogoutPresenter.getInstance().applyCancelAccount();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_logout_step, container, false);
        ((TextView) view.findViewById(R.id.login_logout_text)).setText(R.string.login_logout_step);
        TextView next = view.findViewById(R.id.login_logout_button);
        next.setText(R.string.login_next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((ApplyLogoutActivity) getActivity()).showStep(2);
            }
        });
        return view;
    }
}
