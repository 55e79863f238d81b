/*
 * Turns a fixed list of ImageViews into a pager that seems endless. getCount reports
 * Integer.MAX_VALUE, and instantiateItem maps each page onto the list by modulo, reusing the same
 * view objects. Clicking a view logs a bookstore stat and opens that book's detail screen.
 * mPosition holds the index one before the most recently instantiated view, and
 * getCurrentImageView returns the view at that index.
 */
package com.zennora.reader.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;

import com.zennora.reader.mvp.model.BookInfoBean;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.util.ActivityUtils;

import java.util.ArrayList;

public class ImagePagerAdapter extends PagerAdapter {
	private Context context = null;
	private ArrayList<ImageView> mViewList;
	private int mPosition = 0;

	public ImagePagerAdapter(Context context, ArrayList<ImageView> viewList) {
		this.context = context;
		this.mViewList = viewList;
	}

	@Override
	public int getCount() {
		// A huge count lets the pager be swiped in either direction for as long as the user wants.
		return Integer.MAX_VALUE;
	}

	@Override
	public boolean isViewFromObject(View view, Object obj) {
		return view == obj;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Example: with 3 views, page 7 maps to index 1; a negative remainder is shifted back into
		// range.
		position %= mViewList.size();
		if (position < 0) {
			position = mViewList.size() + position;
		}
		ImageView view = mViewList.get(position);
		// A view can have only one parent, so it is removed from its old one before being added
		// again.
		ViewParent vp = view.getParent();
		if (vp != null) {
			ViewGroup parent = (ViewGroup) vp;
			parent.removeView(view);
		}
		container.addView(view);
		mPosition = position;
		// Stores the preceding index, wrapping around. With 3 views, instantiating index 2 stores
		// 1, and index 0 stores 2.
		if (mPosition > 0) {
			mPosition -= 1;

		} else {
			mPosition = mViewList.size() - 1;
		}

		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the tag of the view that was clicked. Every ImageView's tag
				// must be a BookInfoBean.
				BookInfoBean info = (BookInfoBean) v.getTag();
				Stat.getInstance().bookstore("top", info.getId());
				ActivityUtils.startBookDetailActivity(context, info.getId(),info.getName());

			}
		});

		return view;
	}

	public ImageView getCurrentImageView() {
		return mViewList.get(mPosition);
	}

}
