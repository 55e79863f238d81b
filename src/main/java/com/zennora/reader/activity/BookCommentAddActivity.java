/*
 * Lets the user rate a book and write a comment, then submit both. The rating bar is sized to
 * match a drawable's height, and its listener keeps the rating at one star or more while updating
 * the star text. Submitting checks for empty content, network and valid content before asking
 * CommentPresenter to add the comment. On success the result handler reloads the first comment
 * page, refreshes the book status, opens the comment list and closes this screen.
 */
package com.zennora.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.RespBean.CommentAddRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.CommentPresenter;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BookCommentAddActivity extends BaseActivity {
    private Toolbar toolbar;
    private EditText contentInput;
    private RatingBar ratingBar;
    private TextView ratingText;

    private int bookId = 0;

    /**
     * Decodes the star drawable only to read its pixel height and uses that as the bar height; if
     * decoding fails the height stays 0 and the layout is left alone.
     */
    private void adjustRatingBarHeight() {
        int height = 0;
        try {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.abs);
            height = bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (height != 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) ratingBar.getLayoutParams();
            // -2 is ViewGroup.LayoutParams.WRAP_CONTENT, so the bar keeps its natural width.
            params.width = -2;
            params.height = height;
            ratingBar.setLayoutParams(params);
        }
    }

    private void initView() {
        toolbar = findViewById(R.id.biw);
        contentInput = findViewById(R.id.content);
        ratingBar = findViewById(R.id.kk);
        ratingText = findViewById(R.id.kn);
    }

    @Override
    protected boolean isSwipeBackEnabled() {
        return true;
    }

    @Override
    protected int getBookId() {
        return bookId;
    }

    @Override
    protected void initContent() {
        setContentView(R.layout.u);
        initView();
        setSupportActionBar(toolbar);
        setToolbarTitle(R.string.b1);

        adjustRatingBarHeight();

        Intent intent = getIntent();
        if (intent.hasExtra("book_id")) {
            bookId = intent.getIntExtra("book_id", 0);
        }

        // Without a positive book id the screen closes before any listeners are set.
        if (bookId < 1) {
            ToastUtils.show(context, "载入失败");
            finish();
            return;
        }

        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of zero is raised to one. The setRating(1) call fires this listener
                // again with 1, so the label also ends up at one star.
                if (rating <= 0) {
                    ratingBar.setRating(1);
                    ratingText.setText("评 " + String.valueOf(1) + " 颗星");
                } else {
                    // The label shows the whole-number part, so 3.5 reads as 3.
                    ratingText.setText("评 " + String.valueOf((int) rating) + " 颗星");
                }
            }
        });

        contentInput.setSingleLine(false);
        contentInput.setHorizontallyScrolling(false);
        contentInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The done key only checks the text and hides the keyboard; it does not submit.
                // Empty text returns false so the default action runs, and invalid text returns
                // true with the keyboard left open.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String content = contentInput.getText().toString().trim();
                    if (content.isEmpty()) {
                        return false;
                    }

                    if (!StringUtils.isValidContent(context, content)) {
                        return true;
                    }

                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                    return true;
                }

                return false;
            }
        });
    }

    @Override
    protected String getPageCode() {
        return "wkr51";
    }

    @Override
    protected void setStatusBarColor(int color) {
        super.setStatusBarColor(R.color.r6);
    }

    public void clickHandler(View v) {
        switch (v.getId()) {
            case R.id.bg6:
                // The float rating is cut to an int when sent, so a half star is dropped.
                float rating = ratingBar.getRating();
                String content = contentInput.getText().toString().trim();
                if (content.isEmpty()) {
                    ToastUtils.show(context, "请填写评论内容");
                    return;
                }

                if (!NetUtils.isConnected(this)) {
                    ToastUtils.show(context, getString(R.string.t6));
                    return;
                }

                // Nothing is sent if the content fails StringUtils.isValidContent.
                if (StringUtils.isValidContent(context, content)) {
                    CommentPresenter.getInstance().addComment(bookId, (int)rating, content);
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddComment(CommentAddRespBean commentAddRespBean) {
        if (commentAddRespBean.getCode() == 0) {
            ToastUtils.show(context, "评论成功，审核通过后发布");
            // Reloads the first ten comments and refreshes the book status before opening the
            // list, so the new screen and the book show current data.
            CommentPresenter.getInstance().loadComments(bookId, 0, 10, false);
            BookPresenter.getInstance().refreshBookStatus(bookId);

            Intent intent = new Intent(context, BookCommentActivity.class);
            intent.putExtra("book_id", bookId);
            startActivity(intent);

            finish();
        } else if (commentAddRespBean.getCode() == -3) {
            ToastUtils.show(getApplicationContext(), R.string.t6);
        } else if (commentAddRespBean.getCode() == 10109) {
            ToastUtils.show(context, "为了保证您的安全账号，需要绑定安全手机");
        } else if (commentAddRespBean.getCode() == 501001) {
            ToastUtils.show(context, "你的积分不够，无法评论");
        } else {
            ToastUtils.show(context, "写书评失败");
        }
    }
}
