/*
 * Second step of the account-cancel flow, built on the shared step layout. The code field is made
 * visible here. Confirm trims the code and, if it is not blank, sends it to
 * LogoutPresenter.requestLogout; a blank code only shows a prompt toast.
 */
package com.zennora.reader.activity.logout;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.presenter.LogoutPresenter;
import com.zennora.reader.util.ToastUtils;

/**
 * Step 2 for a signed-in account: the verification code confirms cancelling. The answer reaches
 * the activity, which goes on to step 3.
 */
public class LogoutConfirmFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.login_logout_step, container, false);
        ((TextView) view.findViewById(R.id.login_logout_text)).setText(R.string.login_logout_confirm);
        // Final so the click listener can read it when clicked.
        final EditText codeEdit = view.findViewById(R.id.login_logout_code);
        codeEdit.setVisibility(View.VISIBLE);
        TextView confirm = view.findViewById(R.id.login_logout_button);
        confirm.setText(R.string.login_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeEdit.getText().toString().trim();
                if (TextUtils.isEmpty(code)) {
                    ToastUtils.show(getString(R.string.login_logout_enter_code));
                    return;
                }
                // No result is handled in this fragment.
                LogoutPresenter.getInstance().requestLogout(code);
            }
        });
        return view;
    }
}
