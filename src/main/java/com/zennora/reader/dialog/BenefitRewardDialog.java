/*
 * Shows what reaching a level gives, with the level in both the title and the message, and closes
 * on OK. showDialog stores the level in the fragment arguments as well as in a field, and
 * onCreateView reads it back from the arguments.
 */
package com.zennora.reader.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.girl.R;

/**
 * What reaching a level gives: its benefits open at once and stay while the level holds.
 */
public class BenefitRewardDialog extends DialogFragment {

    private int level;

    public static void showDialog(FragmentManager fm, int level) {
        BenefitRewardDialog dialog = new BenefitRewardDialog();
        dialog.level = level;
        Bundle args = new Bundle();
        // The arguments Bundle is kept when the fragment is recreated while the field is not, so
        // this copy lets a recreated dialog show the right level.
        args.putInt("level", level);
        dialog.setArguments(args);
        dialog.show(fm, "benefit_reward");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getArguments() != null) {
            // The field serves only as the default when the key is missing from the arguments.
            level = getArguments().getInt("level", level);
        }
        View view = inflater.inflate(R.layout.dialog_rewardvideo_confirm_seen, container, false);
        ((TextView) view.findViewById(R.id.tv_rv_title)).setText(getString(R.string.level_reward_title, level));
        ((TextView) view.findViewById(R.id.tv_rv_msg)).setText(getString(R.string.level_reward_msg, level));
        view.findViewById(R.id.btn_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        return view;
    }
}
