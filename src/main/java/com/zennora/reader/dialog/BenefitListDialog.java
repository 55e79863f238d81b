/*
 * Builds a dialog for the level after the given one: how much growth is still missing for it, then
 * the text of each benefit. A button tap passes that next level to a listener. showDialog copies
 * everything into plain fields and shows the fragment, and onCreateView reads those fields to fill
 * a shared layout.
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

import com.zennora.reader.adapter.LevelBenefitAdapter;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.UserLevelRespBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The next level's benefits and the growth still needed for it; the button asks for that level's
 * rewards.
 */
public class BenefitListDialog extends DialogFragment {

    /**
     * Hears the button tap. The number passed is the level after the one given to showDialog.
     */
    public interface BenefitListListener {
        void onLevelClick(int level);
    }

    private int level;
    private int growValue;
    private int nextGrowValue;
    /**
     * Holds level benefits first, then daily benefits, each in list order. showDialog fills it
     * once.
     */
    private final List<UserLevelRespBean.DataBean.BenefitBean> benefits = new ArrayList<>();
    private BenefitListListener listener;

    public static void showDialog(FragmentManager fm, int level, int growValue, int nextGrowValue,
                                  List<UserLevelRespBean.DataBean.BenefitBean> levelBenefits,
                                  List<UserLevelRespBean.DataBean.BenefitBean> dailyBenefits, BenefitListListener listener) {
        BenefitListDialog dialog = new BenefitListDialog();
        dialog.level = level;
        dialog.growValue = growValue;
        dialog.nextGrowValue = nextGrowValue;
        // A null list is skipped, so either group may be absent. With both null, only the growth
        // line shows.
        for (List<UserLevelRespBean.DataBean.BenefitBean> list : new List[]{levelBenefits, dailyBenefits}) {
            if (list != null) {
                dialog.benefits.addAll(list);
            }
        }
        dialog.listener = listener;
        dialog.show(fm, "benefit_list");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Level, benefits and listener live only in fields: recreated (a rotation), it has lost
        // them, so it closes.
        if (savedInstanceState != null) {
            dismissAllowingStateLoss();
            return null;
        }
        View view = inflater.inflate(R.layout.dialog_rewardvideo_confirm_seen, container, false);
        ((TextView) view.findViewById(R.id.tv_rv_title)).setText(getString(R.string.level_next_title, level + 1));
        // Clamped at zero so an overshoot never shows a negative need: growValue 350 with
        // nextGrowValue 500 gives 150, and growValue 600 gives 0.
        StringBuilder text = new StringBuilder(getString(R.string.level_next_need, Math.max(0, nextGrowValue - growValue)));
        for (UserLevelRespBean.DataBean.BenefitBean b : benefits) {
            // Each benefit goes on its own line below the growth line, in the order of the
            // benefits list.
            text.append('\n').append(LevelBenefitAdapter.benefitText(getContext(), b));
        }
        ((TextView) view.findViewById(R.id.tv_rv_msg)).setText(text);
        TextView button = (TextView) view.findViewById(R.id.btn_tv_ok);
        button.setText(R.string.level_reward_button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, then the listener gets the same level + 1 that
                // the title shows.
                dismissAllowingStateLoss();
                listener.onLevelClick(level + 1);
            }
        });
        return view;
    }
}
