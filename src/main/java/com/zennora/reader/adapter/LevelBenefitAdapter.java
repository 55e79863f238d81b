/*
 * Lays out the level screen as one flat list whose section bounds updateData computes. The header
 * sits at 0 and the level benefits start at 1. A title row and the daily benefits follow, then a
 * title row and the tasks, and, once books have been loaded, a title row and the books.
 * getItemViewType and onBindViewHolder map a position to its section only through these start and
 * count fields, so the fields are recomputed whenever the data or the books change. Most clicks go
 * to the BenefitListener, but a pickup benefit at a level above 0 opens the pickup book list
 * directly.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zennora.reader.activity.PickupBookListActivity;
import com.zennora.reader.girl.R;
import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.mvp.model.RespBean.UserLevelRespBean;
import com.zennora.reader.util.VipUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The level screen's list: the level card first, then the level's benefits, the daily benefits,
 * the upgrade tasks and the recommended books, each section under its title. The position fields
 * say where each section starts (lotteryPosition: the daily lottery row, -1 for none).
 */
public class LevelBenefitAdapter extends RecyclerView.Adapter<LevelBenefitAdapter.BenefitViewHolder> {

    public interface BenefitListener {
        void onWeekReadTitleClick(View v);

        void onBenefitClick(int position, UserLevelRespBean.DataBean.BenefitBean benefit);

        void onBenefitAction(int position, UserLevelRespBean.DataBean.BenefitBean benefit);

        void onLoginClick();

        void onRechargeClick();

        void onOpenBook(int itemId);

        void onOpenBookshelf();

        void onTaskClick(int position, UserLevelRespBean.DataBean.TaskBean task);

        void onBookClick(int index, BookInfoBean book);

        void onNextLevelClick();
    }

    /**
     * Only the header has its own layout; the title, benefit, task and book types all share the
     * row layout.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_BENEFIT = 2;
    private static final int TYPE_TASK = 3;
    private static final int TYPE_BOOK = 4;
    /** Benefit type 5: paid books to pick up for free, as many as its value. */
    private static final int BENEFIT_PICKUP = 5;

    private final Context context;
    private final BenefitListener listener;
    private UserLevelRespBean.DataBean data;
    private final List<BookInfoBean> books = new ArrayList<>();

    /**
     * Section bounds, e.g. 2 level benefits, 3 daily benefits and 4 tasks give levelStart 1,
     * dailyStart 4 (title at 3), taskStart 8 (title at 7) and bookStart 13 (title at 12).
     */
    public int levelStart, levelCount, dailyStart, dailyCount, taskStart, taskCount, bookStart;
    public int lotteryPosition = -1;
    public int backToTopPosition;
    /** The page of recommended books to load next. */
    public int nextPage = 1;

    public LevelBenefitAdapter(Context context, UserLevelRespBean.DataBean data, BenefitListener listener) {
        this.context = context;
        this.listener = listener;
        // The bounds are computed before the first bind; data must not be null, since updateData
        // reads its lists.
        updateData(data);
    }

    public void updateData(UserLevelRespBean.DataBean data) {
        // Books loaded by appendBooks are kept across calls, so the book section survives a
        // refresh of the level data.
        this.data = data;
        levelStart = 1;
        // A null list counts as an empty section, via size.
        levelCount = size(data.level_benefits);
        // The +1 leaves room for the daily section's title row at dailyStart - 1.
        dailyStart = levelStart + levelCount + 1;
        dailyCount = size(data.daily_benefits);
        lotteryPosition = -1;
        // Walks backwards so the lowest-indexed type-4 daily benefit wins, e.g. type 4 at indices
        // 1 and 2 with dailyStart 4 gives lotteryPosition 5; it stays -1 when there is none.
        for (int i = dailyCount - 1; i >= 0; i--) {
            if (data.daily_benefits.get(i).type == 4) {
                lotteryPosition = dailyStart + i;
            }
        }
        taskStart = dailyStart + dailyCount + 1;
        taskCount = size(data.tasks);
        bookStart = taskStart + taskCount + 1;
        // Set to bookStart + 1 once books exist, otherwise 0.
        backToTopPosition = books.isEmpty() ? 0 : bookStart + 1;
        notifyDataSetChanged();
    }

    public void appendBooks(List<BookInfoBean> page) {
        // A null or empty page changes nothing, so nextPage advances only after a page that
        // brought books; updateData then recomputes the bounds and redraws the list.
        if (page != null && !page.isEmpty()) {
            books.addAll(page);
            nextPage++;
            updateData(data);
        }
    }

    public UserLevelRespBean.DataBean.BenefitBean getLevelBenefit(int position) {
        // The offset is not range-checked, so the caller must pass a position inside the level
        // section.
        return data.level_benefits.get(position - levelStart);
    }

    public UserLevelRespBean.DataBean.BenefitBean getDailyBenefit(int position) {
        // As with level benefits, the position must lie inside the daily section.
        return data.daily_benefits.get(position - dailyStart);
    }

    public UserLevelRespBean.DataBean.TaskBean getTask(int position) {
        // Unlike the benefit getters, a position outside the task section gives null.
        return position >= taskStart && position < taskStart + taskCount ? data.tasks.get(position - taskStart) : null;
    }

    private static int size(List<?> list) {
        return list == null ? 0 : list.size();
    }

    /** What a benefit gives, e.g. "5 coupons" for type 1 with value 5. */
    public static String benefitText(Context context, UserLevelRespBean.DataBean.BenefitBean b) {
        // Types 1 and 5 fill in current_level_value, type 3 fills in prize_num, types 2 and 4 take
        // no value, and any other type gives an empty string.
        switch (b.type) {
            case 1:
                return context.getString(R.string.level_benefit_coupon, b.current_level_value);
            case 2:
                return context.getString(R.string.level_benefit_signin);
            case 3:
                return context.getString(R.string.level_benefit_video, b.prize_num);
            case 4:
                return context.getString(R.string.level_benefit_lottery);
            case BENEFIT_PICKUP:
                return context.getString(R.string.level_benefit_pickup, b.current_level_value);
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        // With no books the list ends after the last task, leaving out the book title row; with
        // books it runs through that title and every book.
        return books.isEmpty() ? taskStart + taskCount : bookStart + books.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position == dailyStart - 1 || position == taskStart - 1 || position == bookStart - 1) {
            return TYPE_TITLE;
        } else if (position < taskStart) {
            return TYPE_BENEFIT;
        }
        return position < bookStart ? TYPE_TASK : TYPE_BOOK;
    }

    @Override
    public BenefitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == TYPE_HEADER ? R.layout.rest3_level_header : R.layout.rest3_level_row;
        return new BenefitViewHolder(LayoutInflater.from(context).inflate(layout, parent, false));
    }

    @Override
    public void onBindViewHolder(BenefitViewHolder holder, int position) {
        // Cleared on every bind so that a recycled holder that last showed the lottery does not
        // count down for another row; only bindBenefit sets it again.
        holder.benefit = null;
        switch (getItemViewType(position)) {
            case TYPE_HEADER:
                bindHeader(holder.itemView);
                break;
            case TYPE_TITLE:
                int title = position == dailyStart - 1 ? R.string.level_daily_title
                        : position == taskStart - 1 ? R.string.level_task_title : R.string.level_book_title;
                // Title rows pass no action, so bind hides the button and puts the null click on
                // the row.
                holder.bind(context.getString(title), null, null, null);
                break;
            case TYPE_BENEFIT:
                // Positions before dailyStart are level benefits, since dailyStart - 1 is already
                // taken by the title row.
                bindBenefit(holder, position, position < dailyStart ? getLevelBenefit(position) : getDailyBenefit(position));
                break;
            case TYPE_TASK:
                bindTask(holder, position, getTask(position));
                break;
            default:
                // final copies of the index and book for the click listener.
                final int index = position - bookStart;
                final BookInfoBean book = books.get(index);
                holder.bind(book.getName(), book.getAuthor_name(), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onBookClick(index, book);
                    }
                });
                break;
        }
    }

    private void bindHeader(View view) {
        ((TextView) view.findViewById(R.id.level_name)).setText(context.getString(R.string.level_name, data.current_level));
        ((TextView) view.findViewById(R.id.level_grow)).setText(context.getString(R.string.level_grow,
                data.current_grow_value, data.next_level_grow_value));
        // The login entry shows only while no user is logged in.
        view.findViewById(R.id.level_login).setVisibility(VipUtil.isLogin() ? View.GONE : View.VISIBLE);
        view.findViewById(R.id.level_week_read).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onWeekReadTitleClick(v);
            }
        });
        // One listener serves the four header buttons by view id; level_shelf, like any other id,
        // falls through to the last branch and opens the bookshelf.
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (v.getId() == R.id.level_next) {
                    listener.onNextLevelClick();
                } else if (v.getId() == R.id.level_login) {
                    listener.onLoginClick();
                } else if (v.getId() == R.id.level_charge) {
                    listener.onRechargeClick();
                } else {
                    listener.onOpenBookshelf();
                }
            }
        };
        for (int id : new int[]{R.id.level_next, R.id.level_login, R.id.level_charge, R.id.level_shelf}) {
            view.findViewById(id).setOnClickListener(click);
        }
    }

    private void bindBenefit(BenefitViewHolder holder, final int position, final UserLevelRespBean.DataBean.BenefitBean b) {
        holder.benefit = b;
        holder.bind(benefitText(context, b), null, context.getString(b.state == 1 ? R.string.level_used : R.string.level_claim),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A pickup benefit at a level above 0 opens the pickup list with the
                        // benefit's value as the limit; every other case, including pickup at
                        // level 0, goes to onBenefitAction.
                        if (b.type == BENEFIT_PICKUP && data.current_level > 0) {
                            context.startActivity(new Intent(context, PickupBookListActivity.class)
                                    .putExtra("limit_num", b.current_level_value)
                                    .putExtra("user_level", data.current_level));
                        } else {
                            listener.onBenefitAction(position, b);
                        }
                    }
                });
        // A benefit in state 1 shows the used text and its button is disabled.
        holder.action.setEnabled(b.state != 1);
        // Only the lottery (type 4) gets a row click and the countdown; other benefit rows keep
        // the null row click that bind set because they have an action.
        if (b.type == 4) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBenefitClick(position, b);
                }
            });
            holder.updateCountDown();
        }
    }

    private void bindTask(BenefitViewHolder holder, final int position, final UserLevelRespBean.DataBean.TaskBean task) {
        holder.bind(task.name, context.getString(R.string.level_task_prize, task.prize_num),
                context.getString(task.status == 1 ? R.string.level_used : R.string.level_go), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        listener.onTaskClick(position, task);
                    }
                });
        // A task with status 1 shows the used text and its button is disabled.
        holder.action.setEnabled(task.status != 1);
    }

    public static class BenefitViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView detail;
        final TextView action;
        /**
         * The benefit bound to this row, or null for any other kind of row; updateCountDown reads
         * it, so the host can refresh a visible lottery row without rebinding it.
         */
        UserLevelRespBean.DataBean.BenefitBean benefit;

        BenefitViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.level_row_title);
            detail = (TextView) itemView.findViewById(R.id.level_row_detail);
            action = (TextView) itemView.findViewById(R.id.level_row_action);
        }

        /** A null action hides the button; the click goes to the button, or to the row without one. */
        void bind(String titleText, String detailText, String actionText, View.OnClickListener click) {
            title.setText(titleText);
            detail.setText(detailText);
            detail.setVisibility(detailText == null ? View.GONE : View.VISIBLE);
            action.setText(actionText);
            action.setVisibility(actionText == null ? View.GONE : View.VISIBLE);
            // The click goes on either the button or the row, never both, and the other listener
            // is cleared so that a recycled view keeps no stale click.
            action.setOnClickListener(actionText == null ? null : click);
            itemView.setOnClickListener(actionText == null ? click : null);
        }

        /** A lottery drawn today (state 1) counts down to the next draw at midnight. */
        public void updateCountDown() {
            // Only a drawn lottery counts down; any other row, or a holder with no benefit, keeps
            // its current text.
            if (benefit == null || benefit.state != 1) {
                return;
            }
            Calendar midnight = Calendar.getInstance();
            // Moves one day ahead and then zeroes the hour, minute and second to reach the next
            // local midnight.
            midnight.add(Calendar.DAY_OF_MONTH, 1);
            midnight.set(Calendar.HOUR_OF_DAY, 0);
            midnight.set(Calendar.MINUTE, 0);
            midnight.set(Calendar.SECOND, 0);
            // Whole seconds left, split into hours, minutes and seconds, e.g. 3725 seconds show as
            // 1, 2 and 5.
            long left = (midnight.getTimeInMillis() - System.currentTimeMillis()) / 1000;
            detail.setText(itemView.getContext().getString(R.string.level_next_draw, left / 3600, left / 60 % 60, left % 60));
            detail.setVisibility(View.VISIBLE);
        }
    }
}
