/*
 * Builds its layout in code and fills it from the answers to two requests sent through
 * AccountPresenter. Both answers come back as RewardInfoRespBean events on the main thread.
 * Opening the page asks for the reward info under the fragment's tag; Send asks to reward under
 * the tag plus "send". handleRewardInfo accepts both tags: each success refreshes the points
 * balance, only the send answer toasts "sent", and the gift buttons are built once from the first
 * successful answer. Subclasses reuse buildArgs and replace openRank.
 */
package com.zennora.reader.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zennora.reader.activity.RewardRankActivity;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.RewardInfoRespBean;
import com.zennora.reader.mvp.model.RewardAuthorBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The reward-author page: the book's cover and author, the points the user holds, the gifts to
 * choose and Send, which pays the chosen gift with points through AccountPresenter; a refusal
 * shows as the server words it. With showRank it offers the book's reward ranks.
 */
public class RewardAuthorFragment extends BaseFragment {

    protected RewardAuthorBean rewardInfo;
    protected boolean showRank;
    protected String fromItemCode;
    /**
     * hashCode makes the tag differ between instances, so two open pages do not take each other's
     * answers. The "send" suffix lets the handler tell a send answer from a load answer.
     */
    private final String tag = "RewardAuthorFragment" + hashCode();
    private TextView balance;
    private RadioGroup gifts;

    public static RewardAuthorFragment newInstance(RewardAuthorBean rewardInfo, boolean showRank) {
        RewardAuthorFragment fragment = new RewardAuthorFragment();
        fragment.setArguments(buildArgs(rewardInfo, showRank));
        return fragment;
    }

    protected static Bundle buildArgs(RewardAuthorBean rewardInfo, boolean showRank) {
        Bundle args = new Bundle();
        args.putParcelable("wkgreader.intent.extra.REWARD_INFO", rewardInfo);
        args.putBoolean("wkgreader.intent.extra.data", showRank);
        return args;
    }

    public void setFromItemCode(String fromItemCode) {
        this.fromItemCode = fromItemCode;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Reads back the keys written by buildArgs.
        rewardInfo = getArguments().getParcelable("wkgreader.intent.extra.REWARD_INFO");
        showRank = getArguments().getBoolean("wkgreader.intent.extra.data");
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 24dp converted to pixels, reused for the cover size. For example, at density 2 the
        // padding is 48px and the cover is 192×240.
        int padding = (int) (24 * getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        ImageView cover = new ImageView(getContext());
        layout.addView(cover, new LinearLayout.LayoutParams(padding * 4, padding * 5));
        TextView author = new TextView(getContext());
        author.setTextSize(18);
        layout.addView(author);
        balance = new TextView(getContext());
        layout.addView(balance);
        gifts = new RadioGroup(getContext());
        layout.addView(gifts);
        Button send = new Button(getContext());
        send.setText(R.string.charge_reward_send);
        layout.addView(send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends only when the book info exists and a gift is checked. The checked
                // RadioButton's id is the gift id, because each button was given that id when the
                // list was built.
                if (rewardInfo != null && gifts.getCheckedRadioButtonId() != View.NO_ID) {
                    AccountPresenter.getInstance().rewardAuthor(rewardInfo.getBookId(), rewardInfo.getChapterId(),
                            gifts.getCheckedRadioButtonId(), tag + "send");
                }
            }
        });
        // Without book info the cover, author and balance stay empty, and no request is made, so
        // no gifts ever appear.
        if (rewardInfo != null) {
            Glide.with(this).load(rewardInfo.getBookCover()).placeholder(R.drawable.no_cover).into(cover);
            author.setText(getString(R.string.charge_reward_author, rewardInfo.getName()));
            AccountPresenter.getInstance().getRewardInfo(rewardInfo.getBookId(), tag);
        }
        if (showRank) {
            TextView rank = new TextView(getContext());
            rank.setText(R.string.nv);
            rank.setTextColor(ContextCompat.getColor(getContext(), R.color.tabs_accent));
            rank.setPadding(0, padding / 2, 0, 0);
            rank.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openRank();
                }
            });
            layout.addView(rank);
        }
        return layout;
    }

    /** The book's reward ranks, offered when the page was opened with show_rank. */
    protected void openRank() {
        // Falls back to book id 0 when the page has no book info.
        startActivity(new Intent(getContext(), RewardRankActivity.class)
                .putExtra("wkgreader.intent.extra.BOOK_ID", rewardInfo == null ? 0 : rewardInfo.getBookId()));
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleRewardInfo(RewardInfoRespBean resp) {
        // startsWith lets both the load tag and the send tag through. String.valueOf turns a null
        // tag into "null" instead of throwing.
        if (!String.valueOf(resp.getTag()).startsWith(tag)) {
            return;
        }
        if (resp.getCode() != 0) {
            // Shows the server's own message when it gives one, and the generic retry text
            // otherwise.
            ToastUtils.show(TextUtils.isEmpty(resp.getMessage()) ? getString(R.string.load_failed_retry) : resp.getMessage());
            return;
        }
        // Only a send answer carries a tag longer than the plain one, so only that answer toasts
        // "sent"; both kinds update the balance.
        if (!tag.equals(resp.getTag())) {
            ToastUtils.show(R.string.charge_reward_sent);
        }
        balance.setText(getString(R.string.charge_reward_balance, resp.getData().getPoints()));
        // The gift buttons are built only while the group is empty. Later answers, such as the one
        // after a send, leave the choice and the ids untouched.
        if (gifts.getChildCount() == 0 && resp.getData().getGifts() != null) {
            for (RewardInfoRespBean.GiftBean gift : resp.getData().getGifts()) {
                RadioButton button = new RadioButton(getContext());
                button.setId(gift.getId());
                button.setText(getString(R.string.charge_reward_gift, gift.getName(), gift.getPoints()));
                gifts.addView(button);
            }
        }
    }

    /**
     * @return true when the page used the Back press itself
     */
    public boolean handleBackPressed() {
        // Always false, so the host handles Back itself.
        return false;
    }

    @Override
    protected String initReportTag() {
        return "RewardAuthorFragment";
    }

    @Override
    protected boolean registerEventBus() {
        return true;
    }

    @Override
    protected String pageCode() {
        return "wkr54";
    }
}
