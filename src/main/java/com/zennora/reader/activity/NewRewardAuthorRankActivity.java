/*
 * Hosts a RewardRankView for one book in a screen with no toolbar and no exit animation. The book
 * id, an extra integer and a tag come from the intent, and a missing or non-positive book id ends
 * the activity before the view is set up. Back presses go to the view, and the view can close the
 * screen through its callback. Pause and resume are posted on the default EventBus with the
 * intent's tag, except that a close requested by the view suppresses the pause post.
 */
package com.zennora.reader.activity;

import com.zennora.reader.event.PauseOrResumeEvent;
import com.zennora.reader.girl.R;
import com.zennora.reader.view.RewardRankView;

import org.greenrobot.eventbus.EventBus;

public class NewRewardAuthorRankActivity extends BaseActivity {

    private int bookId;
    private int extraData;
    private String tag;
    /**
     * Set only by onClose, just before finish, so the onPause that follows that finish skips the
     * pause event.
     */
    private boolean finishedByReward;

    private RewardRankView rankView = null;

    private void setupRankView() {
        RewardRankView.RankViewCallback callback = new RewardRankView.RankViewCallback() {
            @Override
            public String getPageCode() {
                return NewRewardAuthorRankActivity.this.getPageCode();
            }

            @Override
            public void onClose() {
                finishedByReward = true;
                finish();
            }

            @Override
            public BaseActivity getActivity() {
                return NewRewardAuthorRankActivity.this;
            }

            @Override
            public String getExtSourceId() {
                return NewRewardAuthorRankActivity.this.getExtSourceId();
            }
        };
        // The callback hands the view this activity, its page code and its ext source id, and lets
        // the view end the screen through onClose.
        rankView.setup(bookId, callback, extraData);
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.yz);
        rankView = (RewardRankView) findViewById(R.id.cb9);

        bookId = getIntent().getIntExtra("wkgreader.intent.extra.BOOK_ID", 0);
        extraData = getIntent().getIntExtra("wkgreader.intent.extra.data", 0);
        tag = getIntent().getStringExtra("extra_tag");

        if (bookId <= 0) {
            finish();
            return;
        }
        setupRankView();
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        // Does not call super, so whether back leaves the screen depends on what handleBack does.
        rankView.handleBack();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (!finishedByReward) {
            EventBus.getDefault().post(new PauseOrResumeEvent(tag,1));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        EventBus.getDefault().post(new PauseOrResumeEvent(tag,0));
    }

    @Override
    protected int getStatusBarColor() {
        return R.color.r6;
    }

    @Override
    protected String getPageCode() {
        return null;
    }

    @Override
    protected boolean shouldShowToolbar() {
        return false;
    }

    @Override
    protected boolean isImmersiveEnabled() {
        return false;
    }

    @Override
    protected boolean useLightStatusBar() {
        return false;
    }

    @Override
    protected boolean isFullScreen() {
        return false;
    }
}
