package com.zennora.reader.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.event.LotteryCompleteEvent;
import com.zennora.reader.event.LotteryTimesEvent;
import com.zennora.reader.mvp.model.RespBean.ActivityRespBean;
import com.zennora.reader.mvp.model.RespBean.LotteryRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The sign-in draw, shown by SignInFragment after a sign-in and by UserLevelActivity for its
 * lottery benefit. A plain sign-in draws for points and cash; one after a charge or a make-up
 * sign-in draws for points only. Draw asks the server for one of the device's draws; the prize
 * or the server's refusal is shown, the draws left and the result code are posted
 * (LotteryTimesEvent, LotteryCompleteEvent), and an activity the draw offers is handed to the
 * listener, shown under the prize. OK then closes it.
 */
public class LotteryDialogFragment extends DialogFragment {

    public interface OnLotteryListener {
        void onActivityClicked(ActivityRespBean.DataBean activityData);

        void onActivityShown(ActivityRespBean.DataBean activityData);
    }

    private OnLotteryListener onLotteryListener;
    private boolean withCash;
    private TextView messageView;
    private TextView button;
    /** 0 before the draw, 1 while the server is asked, 2 once it answered. */
    private int drawState;
    private ActivityRespBean.DataBean offeredActivity;

    public void setOnLotteryListener(OnLotteryListener listener) {
        this.onLotteryListener = listener;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_rewardvideo_confirm_seen, container, false);
        ((TextView) view.findViewById(R.id.tv_rv_title)).setText(R.string.signin_lottery_title);
        messageView = view.findViewById(R.id.tv_rv_msg);
        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (offeredActivity != null && onLotteryListener != null) {
                    onLotteryListener.onActivityClicked(offeredActivity);
                    dismissAllowingStateLoss();
                }
            }
        });
        button = view.findViewById(R.id.btn_tv_ok);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawState == 0) {
                    drawState = 1;
                    button.setEnabled(false);
                    AccountPresenter.getInstance().drawLottery();
                } else {
                    dismissAllowingStateLoss();
                }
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
        drawState = 0;
        offeredActivity = null;
        if (messageView != null) {
            messageView.setText(withCash ? R.string.signin_lottery_cash : R.string.signin_lottery_points);
            button.setText(R.string.a20);
            button.setEnabled(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLottery(LotteryRespBean resp) {
        if (drawState != 1 || messageView == null) {
            return;
        }
        drawState = 2;
        button.setText(R.string.ok);
        button.setEnabled(true);
        if (resp.getCode() == 0) {
            String text = resp.getData().getPrize();
            offeredActivity = resp.getData().getActivity();
            if (offeredActivity != null && onLotteryListener != null) {
                if (!TextUtils.isEmpty(offeredActivity.getTitle())) {
                    text += "\n" + offeredActivity.getTitle().replaceAll("</?red>", "");
                }
                onLotteryListener.onActivityShown(offeredActivity);
            }
            messageView.setText(text);
            EventBus.getDefault().post(new LotteryTimesEvent(resp.getData().getLottery_times()));
        } else {
            messageView.setText(resp.getCode() == -3 ? getString(R.string.t6) : resp.getMessage());
        }
        EventBus.getDefault().post(new LotteryCompleteEvent(resp.getCode()));
    }
}
