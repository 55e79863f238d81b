package com.zennora.reader.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.ActivityRespBean;

/**
 * The sign-in draw, shown by SignInFragment after a sign-in. A plain sign-in draws for points and
 * cash; one after a charge or a make-up sign-in draws for points only. OK closes it.
 */
public class LotteryDialogFragment extends DialogFragment {

    public interface OnLotteryListener {
        void onActivityClicked(ActivityRespBean.DataBean activityData);

        void onActivityShown(ActivityRespBean.DataBean activityData);
    }

    private OnLotteryListener onLotteryListener;
    private boolean withCash;
    private TextView messageView;

    public void setOnLotteryListener(OnLotteryListener listener) {
        this.onLotteryListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rewardvideo_confirm_seen, container, false);
        ((TextView) view.findViewById(R.id.tv_rv_title)).setText(R.string.signin_lottery_title);
        messageView = view.findViewById(R.id.tv_rv_msg);
        view.findViewById(R.id.btn_tv_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissAllowingStateLoss();
            }
        });
        applyMode();
        return view;
    }

    /** Shows the draw; the mode picks the prize pool text. */
    public void showLottery(boolean isFullyCommonWithCash) {
        withCash = isFullyCommonWithCash;
        applyMode();
        if (getDialog() != null && !getDialog().isShowing()) {
            getDialog().show();
        }
    }

    private void applyMode() {
        if (messageView != null) {
            messageView.setText(withCash ? R.string.signin_lottery_cash : R.string.signin_lottery_points);
        }
    }
}
