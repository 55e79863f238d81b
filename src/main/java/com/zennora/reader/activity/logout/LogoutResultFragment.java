/*
 * Third step of the cancel flow: shows the message from the host's getRightBean field, and "Done"
 * calls showStep(4). The cast to ApplyLogoutActivity means this fragment works only inside that
 * activity.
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

/**
 * Step 3: the server's answer to the cancel request; "Done" goes to the last step.
 */
public class LogoutResultFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_logout_step, container, false);
        final ApplyLogoutActivity activity = (ApplyLogoutActivity) getActivity();
        // While getRightBean is null, the text stays as the layout defines it; the message is read
        // only when the view is created.
        if (activity.getRightBean != null) {
            ((TextView) view.findViewById(R.id.login_logout_text)).setText(activity.getRightBean.getMessage());
        }
        TextView done = view.findViewById(R.id.login_logout_button);
        done.setText(R.string.login_done);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showStep(4);
            }
        });
        return view;
    }
}
