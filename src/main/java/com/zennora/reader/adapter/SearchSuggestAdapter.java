/*
 * Lists search suggestions for a typed prefix and colours the prefix where it appears in each
 * suggested word. setData swaps in a new list together with its prefix and redraws.
 * onBindViewHolder builds the coloured text and picks an icon and label from the suggestion's
 * type. Row clicks reach the listener from setOnClickListener only as a position, which callers
 * resolve through getData. The prefix is shared by all rows, so a list and its prefix are supplied
 * together.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zennora.reader.R;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.mvp.model.RespBean.SearchSuggestRespBean;

import java.util.List;

public class SearchSuggestAdapter extends RecyclerView.Adapter<SearchSuggestAdapter.SearchViewHolder> {

	private Context context;
	private List<SearchSuggestRespBean.SuggestItemBean> data;
	/**
	 * Text to highlight, applied to every row of the current list.
	 */
	private String prefix;
	private OnItemClickListener mClickListener;

	public SearchSuggestAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<SearchSuggestRespBean.SuggestItemBean> data, String prefix) {
		this.data = data;
		this.prefix = prefix;
		// A full refresh makes every visible row pick up both the new list and the new prefix.
		notifyDataSetChanged();
	}

	public List<SearchSuggestRespBean.SuggestItemBean> getData() {
		return data;
	}

	@Override
	public SearchViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(context).inflate(R.layout.item_search_current, parent, false);
		return new SearchViewHolder(view);
	}

	@Override
	public void onBindViewHolder(SearchViewHolder holder, final int position) {
		SearchSuggestRespBean.SuggestItemBean itemBean = getItemData(position);
		if (itemBean == null) {
			return;
		}
		String msg = itemBean.getWord();
		// Only the first occurrence is coloured. Example: the word "harry potter" with prefix
		// "pot" gives start 6 and end 9, so characters 6 to 8 take the colour.
		if (msg.contains(prefix)) {
			int start = msg.indexOf(prefix);
			int end = start + prefix.length();
			if (msg.length() < end) {
				holder.wordTv.setText(msg);
			} else {
				SpannableStringBuilder spannable = spannableStringBuilder(start, end, msg);
				holder.wordTv.setText(spannable);
			}
		} else {
			holder.wordTv.setText(msg);
		}

		// Type 0 hides the kind label and shows the book icon, while types 1 and 2 show a label
		// with the writer or category icon. Any other type changes neither view.
		if (itemBean.getMsg().getType() == 0) {
			holder.kindTv.setVisibility(View.GONE);
			holder.logoIv.setImageResource(R.drawable.ic_search_book);
		} else if (itemBean.getMsg().getType() == 1) {
			holder.kindTv.setVisibility(View.VISIBLE);
			holder.kindTv.setText(" 作家");
			holder.logoIv.setImageResource(R.drawable.ic_search_writer);
		} else if (itemBean.getMsg().getType() == 2) {
			holder.kindTv.setVisibility(View.VISIBLE);
			holder.kindTv.setText(" 类别");
			holder.logoIv.setImageResource(R.drawable.ic_sug_category);
		}

		holder.itemLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Reports the position captured when this row was bound.
				mClickListener.onItemClick(position);
			}
		});
	}

	/**
	 * Covers start up to end with a colorPrimary foreground span. The colour is read through the
	 * application object, not the adapter's context.
	 */
	private SpannableStringBuilder spannableStringBuilder(int start, int end, String msg) {
		SpannableStringBuilder spannable = new SpannableStringBuilder(msg);
		ForegroundColorSpan span = new ForegroundColorSpan(ContextCompat.getColor(WKRApplication.get(), R.color.colorPrimary));
		spannable.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
		return spannable;
	}

	@Override
	public int getItemCount() {
		return data == null ? 0 : data.size();
	}

	public SearchSuggestRespBean.SuggestItemBean getItemData(int position) {
		// Returns null outside 0 to getItemCount() - 1, including before any data has been set.
		if (position >= 0 && position <= getItemCount() - 1) {
			return data.get(position);
		}
		return null;
	}

	static class SearchViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout itemLayout;
		private TextView wordTv;
		private TextView kindTv;
		private ImageView logoIv;

		public SearchViewHolder(View itemView) {
			super(itemView);
			wordTv = (TextView) itemView.findViewById(R.id.tv_word);
			kindTv = (TextView) itemView.findViewById(R.id.tv_kind);
			logoIv = (ImageView) itemView.findViewById(R.id.iv_logo);
			itemLayout = (LinearLayout) itemView.findViewById(R.id.item_layout);
		}
	}

	public void setOnClickListener(OnItemClickListener listener) {
		this.mClickListener = listener;
	}

	public interface OnItemClickListener {
		void onItemClick(int position);
	}
}
