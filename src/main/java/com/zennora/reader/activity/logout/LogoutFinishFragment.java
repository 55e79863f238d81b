/*
 * Final step of the cancel flow: shows the finish text in the shared step layout, and its single
 * button finishes the host activity.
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
 * Last step: the request is in; the button closes the screen.
 */
public class LogoutFinishFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_logout_step, container, false);
        ((TextView) view.findViewById(R.id.login_logout_text)).setText(R.string.login_logout_finish);
        TextView close = view.findViewById(R.id.login_logout_button);
        close.setText(R.string.start_confirm);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the activity ends the whole flow, not just this step.
                getActivity().finish();
            }
        });
        return view;
    }
}
