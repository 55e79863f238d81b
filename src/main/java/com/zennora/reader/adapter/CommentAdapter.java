/*
 * Shows a book's comments, each with an avatar, nickname, text and time. setComments keeps the
 * given list and rebinds all rows. getItemData returns null for positions out of range. Each bind
 * tags the row with with_divider, so a decoration reading that tag, such as
 * BookshelfItemDecoration, draws a line under every comment except the last.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zennora.reader.R;
import com.zennora.reader.mvp.model.RespBean.BookDetailRespBean;
import com.zennora.reader.view.CircleImageView;

import java.util.List;

public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.CommentViewHolder> {
    private List<BookDetailRespBean.DataBean.TabCommentBean.ListBean> comments;
    private Context context;

    public CommentAdapter(Context context) {
        this.context = context;
    }

    public void setComments(List<BookDetailRespBean.DataBean.TabCommentBean.ListBean> comments) {
        // Keeps the caller's list reference rather than a copy, and a null list shows no rows.
        this.comments = comments;
        notifyDataSetChanged();
    }

    @Override
    public CommentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.item_book_detail_comment, parent, false);
        return new CommentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CommentViewHolder holder, int position) {
        // The tag must be set on every bind, because a recycled holder may carry the value from
        // its earlier position.
        if(position==getItemCount()-1) {
            holder.itemView.setTag(R.id.with_divider, false);
        }else {
            holder.itemView.setTag(R.id.with_divider, true);
        }
        BookDetailRespBean.DataBean.TabCommentBean.ListBean data = getItemData(position);
        if (data != null) {
            // When there is no user, the avatar URL stays null and the name is blank;
            // default_avatar serves as both placeholder and error image.
            String avatarUrl = null;
            String userName = "";
            if (data.getUser() != null) {
                avatarUrl = data.getUser().getAvatar();
                userName = data.getUser().getNickname();
            }
            Glide.with(context).load(avatarUrl)
                    .asBitmap()
                    .placeholder(R.drawable.default_avatar)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .error(R.drawable.default_avatar)
                    .into(holder.avatarImageView);
            holder.userNameTextView.setText(userName);
            holder.contentTextView.setText(data.getContent());
            holder.timeTextView.setText(data.getTime());
        }
    }

    @Override
    public int getItemCount() {
        return comments == null ? 0 : comments.size();
    }

    public BookDetailRespBean.DataBean.TabCommentBean.ListBean getItemData(int position) {
        // Returns null outside 0..count-1; because getItemCount is 0 for a null list, comments is
        // only read when it holds that position.
        return (position >= 0 && position <= getItemCount() - 1) ? comments.get(position) : null;
    }


    static class CommentViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView avatarImageView;
        private TextView userNameTextView;
        private TextView contentTextView;
        private TextView timeTextView;

        public CommentViewHolder(View itemView) {
            super(itemView);
            avatarImageView = (CircleImageView) itemView.findViewById(R.id.img_head);
            userNameTextView = (TextView) itemView.findViewById(R.id.tv_user_name);
            contentTextView = (TextView) itemView.findViewById(R.id.tv_content);
            timeTextView = (TextView) itemView.findViewById(R.id.tv_time);
        }
    }
}
