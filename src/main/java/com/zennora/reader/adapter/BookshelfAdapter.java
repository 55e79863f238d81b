/*
 * Backs a bookshelf RecyclerView whose rows are user books, feed-ad slots and one trailing footer,
 * drawn either as a list or as a three-column grid. Callers push data in through
 * setBooks/appendBooks and a per-book download-progress map, then set a style; getItemViewType
 * combines the style with each model's ad_mode to choose a layout, and onBindViewHolder sends each
 * row to the matching bind method. Ad rows are wired through registListener to whatever ad object
 * ShelfFeedAdHelper currently holds, and they report show, click, download and install events to
 * NewStat. Grid sizes and margins are computed once in the constructor from the screen width and
 * reused on every create and bind.
 */
package com.zennora.reader.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.fentenex.wifi.core.base.WXNativeAd;
import com.zennora.reader.R;
import com.zennora.reader.database.model.BookShelfModel;
import com.zennora.reader.engine.ad.helper.ShelfFeedAdHelper;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.StringUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.CircleProgressView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.json.JSONObject;

public class BookshelfAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

	/**
	 * These view-type values start at 11 so they never collide with STYLE_LIST and STYLE_GRID,
	 * which getItemViewType also returns as view types for plain book rows.
	 */
	private final int FOOT_TYPE = 11;					// 底部类型
	private final int LIST_AD_SMALL_IMG_TYPE = 12;      // 小图广告，列表模式
	private final int LIST_AD_BIG_IMG_TYPE = 13;        // 大图广告，列表模式
	private final int GRID_AD_SMALL_IMG_TYPE = 14;      // 小图广告，网格模式
	private final int GRID_AD_BIG_IMG_TYPE = 15;        // 大图广告，网格模式

	/**
	 * The two style values serve both as the layout mode and as the view type of ordinary book
	 * rows.
	 */
	public static final int STYLE_LIST = 1;
	public static final int STYLE_GRID = 2;
	
    private Context mContext;
    private List<BookShelfModel> mBooks;
	/**
	 * Keyed by book_id; a value of 0 means queued and shows "waiting", a value above 0 shows
	 * "downloading". A book with no entry has no progress ring.
	 */
	private SparseArray<Integer> mDownloadingProgress;
    private OnItemClickListener mOnItemClickListener;
    private OnItemLongClickListener mOnItemLongClickListener;
    private int mStyle = STYLE_LIST;
	/**
	 * Passed as the first argument of every NewStat event this adapter sends.
	 */
	private String extSourceId;

    private int mHorizontalMargin;
	private int mItemSpacing;
	private int mGridItemViewWidth;
	private int mGridItemViewHeight;

	/**
	 * Holds the download listener most recently bound to each ad holder, so older listeners can
	 * tell they are stale. Weak keys let holders that RecyclerView drops stop being held by this
	 * map.
	 */
	private Map<RecyclerViewHolder, TTAppDownloadListener> mTTAppDownloadListenerMap = new WeakHashMap<>();

	public BookshelfAdapter(Context context) {
        this.mContext= context;
        mHorizontalMargin = ScreenUtils.dp2px(mContext, 18);
		mItemSpacing = ScreenUtils.dp2px(mContext, 30);
		// Three columns share the width left after two outer margins and two inner gaps. At a
		// density where dp2px gives 54 and 90 on a 1080-pixel screen: (1080 - 108 - 180) / 3 =
		// 264.
		mGridItemViewWidth = (mContext.getResources().getDisplayMetrics().widthPixels - mHorizontalMargin * 2 - mItemSpacing * 2) / 3;
		// Covers keep a 3:4 width-to-height ratio, so a 264-pixel column gives 264 * 4 / 3 = 352.
		mGridItemViewHeight = mGridItemViewWidth * 4 / 3;
    }

    public void setExtSourceId(String extSourceId) {
		this.extSourceId = extSourceId;
	}

    public int getStyle(){
    	return mStyle;
	}

	public void setStyle(int style) {
		this.mStyle = style;
	}

	public void setBooks(List<BookShelfModel> books) {
        // The same list instance is reused and its contents replaced; a null argument leaves the
        // shelf empty, which also hides the footer.
        if (mBooks == null) {
            mBooks = new ArrayList<>();
        } else {
            mBooks.clear();
        }
        if (books != null) {
            mBooks.addAll(books);
        }
        notifyDataSetChanged();
    }

    public void appendBooks(List<BookShelfModel> books) {
		// Unlike setBooks, a null or empty batch triggers no redraw.
		if (mBooks == null) {
			mBooks = new ArrayList<>();
		}
		if (books != null && !books.isEmpty()) {
			mBooks.addAll(books);
			notifyDataSetChanged();
		}
    }

	/**
	 * 修复书架下载标示符
	 * @param newModel
	 */
	public void fixBookShelfDisableDL(BookShelfModel newModel){
		try {
			// Returns quietly when there is nothing to match; the model is changed in place and no
			// redraw is requested, so the new flag shows only on the next bind.
			if(newModel == null || mBooks == null || mBooks.isEmpty()){
				return;
			}
			for (BookShelfModel bookShelfModel : mBooks) {
				// Only the first book with a matching id is updated.
				if (bookShelfModel.book_id == newModel.book_id) {
					bookShelfModel.disable_dl = newModel.disable_dl;
					break;
				}
			}
		}catch (Exception ex){
			ex.printStackTrace();
		}
	}

	/**
	 * Every added id starts at 0 and so shows as waiting. With isClear set, earlier entries are
	 * dropped first; the list then becomes the whole queue.
	 */
	public void addDownloadingBooks(List<Integer> downloadingBooks, boolean isClear) {
		if (mDownloadingProgress == null) {
			mDownloadingProgress = new SparseArray<>();
		}
		if (isClear) {
			mDownloadingProgress.clear();
		}
		if (downloadingBooks != null) {
			for (Integer book : downloadingBooks) {
				mDownloadingProgress.put(book, 0);
			}
		}
		notifyDataSetChanged();
	}

	public void addDownloadingBook(Integer book) {
		if (mDownloadingProgress == null) {
			mDownloadingProgress = new SparseArray<>();
		}
		mDownloadingProgress.put(book, 0);
		notifyDataSetChanged();
	}

	/**
	 * Returns how many books are still tracked after removal, so a caller can tell when the last
	 * download has ended.
	 */
	public int removeDownloadingBook(Integer book) {
		if (mDownloadingProgress == null) {
			mDownloadingProgress = new SparseArray<>();
		}
		mDownloadingProgress.remove(book);
		notifyDataSetChanged();
		return mDownloadingProgress.size();
	}

	/**
	 * Ids that are not already tracked are ignored, so a late progress callback cannot bring back
	 * a removed book. No redraw is requested here.
	 */
	public void updateDownloadProgress(int book_id, int progress) {
		if (mDownloadingProgress != null
				&& mDownloadingProgress.get(book_id) != null) {

			mDownloadingProgress.put(book_id, progress);
		}
	}

	/**
	 * Returns null for a book that is not tracked; 0 means queued.
	 */
	public Integer getDownloadProgress(int book_id) {
		if (mDownloadingProgress == null) {
			mDownloadingProgress = new SparseArray<>();
		}

		return mDownloadingProgress.get(book_id);
	}

	public SparseArray<Integer> getDownloadingBook() {
    	return mDownloadingProgress;
	}

	public boolean hasBookDownloading() {
		if (mDownloadingProgress != null
				&& mDownloadingProgress.size() > 0) {
			return true;
		}
		return false;
	}

    /**
     * Returns null for negative indexes. getItemViewType handles the footer position before any
     * lookup reaches this method.
     */
    public BookShelfModel getItemData(int pos ){
        if(pos<0||pos>getItemCount()-1){
            return null;
        }
        return mBooks.get(pos);
    }

	@Override
	public void onAttachedToRecyclerView(RecyclerView parent) {
		super.onAttachedToRecyclerView(parent);
		// Only a GridLayoutManager gets the span lookup; with a LinearLayoutManager each row
		// already fills the width.
		RecyclerView.LayoutManager manager = parent.getLayoutManager();
		if (manager instanceof GridLayoutManager) {
			// Setting the flag here makes a later setFitGridManager call skip a second install.
			mFitGridManager = true;
			final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
			//设置Span的自适应
			gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
				@Override
				public int getSpanSize(int position) {
					//当是脚布局的时候占满整个宽度
					return getItemViewType(position) == FOOT_TYPE ? gridLayoutManager.getSpanCount() : 1;
				}
			});
			gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
		}
	}
    /**
     * Shared with onAttachedToRecyclerView so the span lookup is installed once, whichever path
     * runs first.
     */
    private boolean mFitGridManager=false;
    public void setFitGridManager(RecyclerView.LayoutManager manager){
        if(mFitGridManager==false&&manager instanceof GridLayoutManager){
            mFitGridManager=true;
            final GridLayoutManager gridLayoutManager = (GridLayoutManager) manager;
            //设置Span的自适应
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    //当是脚布局的时候占满整个宽度
                    return getItemViewType(position) == FOOT_TYPE ? gridLayoutManager.getSpanCount() : 1;
                }
            });
            gridLayoutManager.setSpanCount(gridLayoutManager.getSpanCount());
        }
    }

	@Override
	public int getItemViewType(int position) {
        // The footer sits at index size, one past the last book; for five books getItemCount is 6
        // and position 5 is the footer. With no books there is no footer.
        if(getListSize() > 0 && position == getListSize()){
			return FOOT_TYPE;
		}
		// ad_mode 2 picks the small-image ad type and 3 the big-image type, each split by style;
		// any other ad_mode falls through to a plain book row.
		if(STYLE_LIST == mStyle && getItemData(position).ad_mode == 2) {
			return LIST_AD_SMALL_IMG_TYPE;
		} else if(STYLE_LIST == mStyle && getItemData(position).ad_mode == 3) {
			return LIST_AD_BIG_IMG_TYPE;
		} else if(STYLE_GRID == mStyle && getItemData(position).ad_mode == 2) {
			return GRID_AD_SMALL_IMG_TYPE;
		} else if(STYLE_GRID == mStyle && getItemData(position).ad_mode == 3) {
			return GRID_AD_BIG_IMG_TYPE;
		} else {
			// Plain books return the style itself (1 or 2), which onCreateViewHolder and
			// onBindViewHolder read as the list or grid layout.
			return mStyle;
		}
    }

	public int getListSize(){
        return mBooks == null ? 0 : mBooks.size();
    }

    @Override
    public RecyclerViewHolder onCreateViewHolder(ViewGroup viewGroup, int type) {
        RecyclerViewHolder holder;
        // Small- and big-image ad types of one style share a layout; only list versus grid changes
        // the view.
        if (type == STYLE_LIST) {
            holder = RecyclerViewHolder.get(mContext, viewGroup, R.layout.item_book_shelf_list);
        } else if(type == STYLE_GRID) {
            holder = RecyclerViewHolder.get(mContext, viewGroup, R.layout.item_book_shelf_grid);
			// The cover box and the item view are sized once when the holder is created, since
			// every grid cell has the same width. The margins change with the column and are set
			// at bind time.
			RelativeLayout layout_cover = holder.getView(R.id.layout_cover);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_cover.getLayoutParams();
			lp.width = mGridItemViewWidth;
			lp.height = mGridItemViewHeight;
			layout_cover.setLayoutParams(lp);

			RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
			itemLp.width = mGridItemViewWidth;
			holder.itemView.setLayoutParams(itemLp);
        } else if(type == LIST_AD_BIG_IMG_TYPE || type == LIST_AD_SMALL_IMG_TYPE) {
			holder = RecyclerViewHolder.get(mContext, viewGroup, R.layout.item_book_shelf_list_ad);
		} else if(type == GRID_AD_BIG_IMG_TYPE || type == GRID_AD_SMALL_IMG_TYPE) {
			holder = RecyclerViewHolder.get(mContext, viewGroup, R.layout.item_book_shelf_grid_ad);
			// Grid ad cells use the same cell size as grid books, so ads line up with the book
			// covers in the grid.
			RelativeLayout layout_cover = holder.getView(R.id.ad_cover_container);
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) layout_cover.getLayoutParams();
			lp.width = mGridItemViewWidth;
			lp.height = mGridItemViewHeight;
			layout_cover.setLayoutParams(lp);

			RecyclerView.LayoutParams itemLp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
			itemLp.width = mGridItemViewWidth;
			holder.itemView.setLayoutParams(itemLp);
		} else {
        	// view type is FOOT_TYPE
            holder=  RecyclerViewHolder.get(mContext, viewGroup, R.layout.item_book_list_foot);
        }

        return holder;
    }

    /**
     * Touch coordinates for the WXNativeAd click path. They are fields of the adapter, so all ad
     * rows share one pair and the latest touch anywhere overwrites it.
     */
    private Point downPoint;
    private Point upPoint;

    @Override
    public void onBindViewHolder(RecyclerViewHolder holder, final int position) {
		// Ad and footer rows take their own bind paths and return before the book-only steps, so
		// they get no progress ring and no item click listeners from this method.
		int type = getItemViewType(position);
		if(type == LIST_AD_SMALL_IMG_TYPE || type == LIST_AD_BIG_IMG_TYPE) {
			final BookShelfModel itemData = getItemData(position);
			if(itemData == null) {
				return;
			}
			bindListViewAdHolder(position, holder, itemData);
		} else if(type == GRID_AD_SMALL_IMG_TYPE || type == GRID_AD_BIG_IMG_TYPE) {
			final BookShelfModel itemData = getItemData(position);
			if(itemData == null) {
				return;
			}
			bindGridViewAdHolder(position, holder, itemData);
		} else if(type == FOOT_TYPE) {
			bindFootViewHolder(holder);
        } else {
			final BookShelfModel itemData = getItemData(position);
			if(itemData == null) {
				return;
			}

			// A missing name or the literal text "null" becomes an empty string, and the model
			// itself is changed.
			if(TextUtils.isEmpty(itemData.book_name)
					|| "null".equals(itemData.book_name)){
				itemData.book_name = "";
			}

			// Any view type other than the two styles returns here, before the progress ring and
			// listeners are touched.
			if (getItemViewType(position) == STYLE_LIST) {
				bindListViewHolder(position, holder, itemData);
			} else if (getItemViewType(position) == STYLE_GRID){
				bindGridViewHolder(position, holder, itemData);
			} else {
				return;
			}

			// Both book layouts must contain a download_progress view, because it is read here for
			// either style.
			CircleProgressView downloadProgress = (CircleProgressView)holder.getView(R.id.download_progress);
			if (mDownloadingProgress != null
					&& mDownloadingProgress.get(itemData.book_id) != null) {
				// Progress 0 is the queued state set by addDownloadingBook(s); only a reported
				// progress above 0 switches the hint to downloading.
				if (mDownloadingProgress.get(itemData.book_id) > 0){
					downloadProgress.setTxtHint2(mContext.getString(R.string.downloading));
				} else {
					downloadProgress.setTxtHint2(mContext.getString(R.string.waiting));
				}
				downloadProgress.show();
			} else {
				downloadProgress.hide();
			}
			// The position and model are captured at bind time, so the callback gets the values
			// from the last bind of this holder.
			holder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					if(mOnItemClickListener != null){
						mOnItemClickListener.onItemClick(position, holder.itemView, itemData);
					}
				}
			});

			holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					boolean isLongClick = false;
					if(mOnItemLongClickListener != null){
						mOnItemLongClickListener.onItemLongClick(position, holder.itemView, itemData);
						isLongClick = true;
					}
					return isLongClick;
				}
			});
        }
    }

    private void bindFootViewHolder(RecyclerViewHolder holder) {

        // The footer button raises onFootViewClick on the same listener that handles item clicks.
        holder.itemView.setTag(R.id.with_divider, true);
        RelativeLayout layout=holder.getView(R.id.btn_go_history);

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnItemClickListener!=null){
                    mOnItemClickListener.onFootViewClick();
                }
            }
        });
    }

    private void bindListViewHolder(final int position, final RecyclerViewHolder holder, final BookShelfModel itemData) {
        holder.itemView.setTag(R.id.with_divider, true);
        //封面
        ImageView previewPicture = holder.getView(R.id.iv_cover);
        // Every cover failure falls back to the default cover drawable; the tag image below has no
        // placeholder, so an empty tag_url leaves that view blank.
        Glide.with(mContext).load(itemData.cover)
                .asBitmap()
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.default_bookcover)
                .error(R.drawable.default_bookcover)
                .into(previewPicture);

        //标签
        ImageView ivTag = holder.getView(R.id.iv_tag);
        Glide.with(mContext)
                .load(itemData.tag_url)
                .asBitmap()
                .centerCrop()
                .into(ivTag);

        //书名
        holder.setText(R.id.tv_book_name, itemData.book_name);

        //最后更新时间
        if(itemData.new_update == 1){
            // The update time and the dot are shown only when new_update is 1 and timeAgo returns
            // text. INVISIBLE rather than GONE keeps the row height steady.
            String lastUpdateTime = StringUtils.timeAgo(itemData.last_update_chapter_time);
            if(TextUtils.isEmpty(lastUpdateTime)){
                holder.getView(R.id.tv_last_update_time).setVisibility(View.INVISIBLE);
                holder.getView(R.id.v_read_dot).setVisibility(View.INVISIBLE);
            }else{
                holder.setText(R.id.tv_last_update_time, lastUpdateTime);
                holder.getView(R.id.tv_last_update_time).setVisibility(View.VISIBLE);
                holder.getView(R.id.v_read_dot).setVisibility(View.VISIBLE);
            }
        }else{
            holder.getView(R.id.tv_last_update_time).setVisibility(View.INVISIBLE);
            holder.getView(R.id.v_read_dot).setVisibility(View.INVISIBLE);
        }

        //作者名字
        String authorName = itemData.author_name;
        // Both branches use the same title_auth_format string; only the name inside it changes to
        // unkonwn_auth_name when author_name is empty.
        holder.setText(R.id.tv_auth, TextUtils.isEmpty(authorName) ?
                                     mContext.getString(R.string.title_auth_format, mContext.getString(R.string.unkonwn_auth_name))
                                     : mContext.getString(R.string.title_auth_format, authorName));
        //状态
        holder.setText(R.id.tv_statue, TextUtils.isEmpty(itemData.last_update_chapter_name) ?
                                       mContext.getString(R.string.no_update)
                                       : mContext.getString(R.string.serialize_to_format, itemData.last_update_chapter_name));

        // The more button reports onItemMenuClick, which is separate from the row click set in
        // onBindViewHolder.
        View moreView = holder.getView(R.id.iv_more);
        moreView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(mOnItemClickListener != null){
					mOnItemClickListener.onItemMenuClick(position, holder.itemView, itemData);
				}
			}
		});
    }

	private void bindGridViewHolder(int position, RecyclerViewHolder holder, BookShelfModel itemData) {
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		// Position modulo 3 gives the column, assuming three spans. With 54-pixel margins,
		// 90-pixel spacing and 264-pixel cells, a row is (54+264+45)+(45+264+45)+(45+264+54) =
		// 1080.
		if(position % 3 == 0) {
			lp.leftMargin = mHorizontalMargin;
			lp.rightMargin = mItemSpacing / 2;
		} else if(position % 3 == 1) {
			lp.leftMargin = mItemSpacing / 2;
			lp.rightMargin = mItemSpacing / 2;
		} else if(position % 3 == 2) {
			lp.rightMargin = mHorizontalMargin;
			lp.leftMargin = mItemSpacing / 2;
		}
		holder.itemView.setLayoutParams(lp);

		ImageView imageView = holder.getView(R.id.iv_cover);
		ImageView ivTag = holder.getView(R.id.iv_tag);
		// A book_id of -1 draws a tile from the ab_shelf_add_free_book background under a
		// transparent bitmap, with no title and no update dot.
		if(itemData.book_id == -1) {
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			Glide.with(mContext)
					.load(R.drawable.transparent_drawable)
					.asBitmap()
					.centerCrop()
					.placeholder(R.drawable.transparent_drawable)
					.error(R.drawable.transparent_drawable)
					.into(imageView);
			imageView.setBackgroundResource(R.drawable.ab_shelf_add_free_book);
			holder.setText(R.id.tv_book_name, "");
			holder.getView(R.id.v_read_dot).setVisibility(View.INVISIBLE);
		} else {
			// Real covers go back to CENTER_CROP, because a recycled holder may have had FIT_XY
			// set by the -1 branch.
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(mContext).load(itemData.cover)
					.asBitmap()
					.centerCrop()
					.diskCacheStrategy(DiskCacheStrategy.ALL)
					.placeholder(R.drawable.default_bookcover)
					.error(R.drawable.default_bookcover)
					.into(imageView);
			Glide.with(mContext)
					.load(itemData.tag_url)
					.asBitmap()
					.centerCrop()
					.into(ivTag);

			holder.setText(R.id.tv_book_name, itemData.book_name);
			// The grid has no time text; only the dot shows for a new update with a non-empty
			// timeAgo.
			if(itemData.new_update == 1){
				String lastUpdateTime = StringUtils.timeAgo(itemData.last_update_chapter_time);
				if(TextUtils.isEmpty(lastUpdateTime)){
					holder.getView(R.id.v_read_dot).setVisibility(View.INVISIBLE);
				}else{
					holder.getView(R.id.v_read_dot).setVisibility(View.VISIBLE);
				}
			}else{
				holder.getView(R.id.v_read_dot).setVisibility(View.INVISIBLE);
			}
		}
	}

	private void bindListViewAdHolder(final int position, final RecyclerViewHolder holder, final BookShelfModel itemData) {
		holder.itemView.setTag(R.id.with_divider, true);
		//封面
		ImageView previewPicture = holder.getView(R.id.iv_ad_image);
		// Ad rows read ad_cover, ad_title and ad_description from the model rather than the book
		// fields.
		Glide.with(mContext).load(itemData.ad_cover)
				.asBitmap()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.default_bookcover)
				.error(R.drawable.default_bookcover)
				.into(previewPicture);

		//标题
		holder.setText(R.id.tv_ad_name, itemData.ad_title);
		//描述
		holder.setText(R.id.tv_ad_desc, itemData.ad_description);

		// Ad rows get their click behaviour from registListener and not from the item click
		// listener.
		registListener(holder, position);
	}

	private void bindGridViewAdHolder(int position, final RecyclerViewHolder holder, final BookShelfModel itemData) {
		RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
		// The same three-column margin rule as bindGridViewHolder, so ads fill a cell just like
		// books.
		if(position % 3 == 0) {
			lp.leftMargin = mHorizontalMargin;
			lp.rightMargin = mItemSpacing / 2;
		} else if(position % 3 == 1) {
			lp.leftMargin = mItemSpacing / 2;
			lp.rightMargin = mItemSpacing / 2;
		} else if(position % 3 == 2) {
			lp.rightMargin = mHorizontalMargin;
			lp.leftMargin = mItemSpacing / 2;
		}
		holder.itemView.setLayoutParams(lp);

		ImageView imageView = holder.getView(R.id.iv_ad_image);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		Glide.with(mContext).load(itemData.ad_cover)
				.asBitmap()
				.centerCrop()
				.diskCacheStrategy(DiskCacheStrategy.ALL)
				.placeholder(R.drawable.default_bookcover)
				.error(R.drawable.default_bookcover)
				.into(imageView);

		holder.setText(R.id.tv_ad_title, itemData.ad_title);

		registListener(holder, position);
	}

	/**
	 * Binds the row to the ad currently held by ShelfFeedAdHelper, not to an ad stored per
	 * position, so every ad row uses that one ad object. TTFeedAd and WXNativeAd are handled; for
	 * any other object the row gets no ad behaviour.
	 */
	private void registListener(final RecyclerViewHolder holder, final int position) {
		List<View> clickViews = new ArrayList<>();
		clickViews.add(holder.itemView);

		List<View> creativeViews = new ArrayList<>();
		creativeViews.add(holder.itemView);

		Object currentFeedAd = ShelfFeedAdHelper.getInstance().getCurrentFeedAd();
		final BookShelfModel bookShelfModel = ShelfFeedAdHelper.getInstance().getCurrentBookShelfAd();
		if(currentFeedAd instanceof TTFeedAd) {
			final TTFeedAd ttFeedAd = (TTFeedAd)currentFeedAd;
			// The TTFeedAd path does nothing when the helper has no current shelf-ad model,
			// because every callback below reads its ad_id.
			if(bookShelfModel != null) {
				// 设置下载应用时使用的activity
				if(mContext instanceof Activity) {
					// The ad's download flow is given an Activity only when the adapter was built
					// with one.
					ttFeedAd.setActivityForDownloadApp((Activity)mContext);
				}
				// 注册广告事件
				ttFeedAd.registerViewForInteraction((ViewGroup)holder.itemView, clickViews, creativeViews, new TTNativeAd.AdInteractionListener() {
					@Override
					public void onAdClicked(View view, TTNativeAd ad) {
						if(ad != null && mOnItemClickListener != null) {
							mOnItemClickListener.onAdFeedClick(bookShelfModel);
						}
					}

					@Override
					public void onAdCreativeClick(View view, TTNativeAd ad) {
						if(ad != null && mOnItemClickListener != null) {
							mOnItemClickListener.onAdFeedClick(bookShelfModel);
						}
					}

					@Override
					public void onAdShow(TTNativeAd ad) {
						// This show event is sent only when the ad object calls onAdShow, unlike
						// the WXNativeAd path, which sends it on every bind.
						try {
							JSONObject object = new JSONObject();
							object.put("sfadid", bookShelfModel.ad_id);
							object.put("seid", 1015);
							object.put("position", position);
							object.put("style", getStyle());
							NewStat.getInstance().onShow(extSourceId, "wkr1",
									"wkr105", "wkr102103", -1, null,
									System.currentTimeMillis(), -1, null, object);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				});

				// A new listener is made on every bind. isValid compares it with the map entry for
				// this holder, so a listener from an earlier bind of a recycled holder ignores its
				// callbacks.
				TTAppDownloadListener downloadListener = new TTAppDownloadListener() {
					@Override
					public void onIdle() {
						if(!isValid()) {
							return;
						}
					}

					@SuppressLint("SetTextI18n")
					@Override
					public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
						if(!isValid()) {
							return;
						}
						// The toast appears on every active-download callback, but the start event
						// is sent only while currBytes is still 0.
						ToastUtils.show(mContext, "开始下载");
						if(currBytes == 0) {
							try {
								JSONObject object = new JSONObject();
								object.put("sfadid", bookShelfModel.ad_id);
								object.put("seid", 1015);
								NewStat.getInstance().onCustomEvent(extSourceId, "wkr1",
										"wkr105", "wkr102106", -1, null, System.currentTimeMillis(), object);
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}

					@SuppressLint("SetTextI18n")
					@Override
					public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
						if(!isValid()) {
							return;
						}
					}

					@Override
					public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
						if(!isValid()) {
							return;
						}
					}

					@Override
					public void onInstalled(String fileName, String appName) {
						if(!isValid()) {
							return;
						}
						// The install and finish events differ only in their event code; both
						// carry the ad id and the same seid.
						try {
							JSONObject object = new JSONObject();
							object.put("sfadid", bookShelfModel.ad_id);
							object.put("seid", 1015);
							NewStat.getInstance().onCustomEvent(extSourceId, "wkr1",
									"wkr105", "wkr102108", -1, null, System.currentTimeMillis(), object);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					@Override
					public void onDownloadFinished(long totalBytes, String fileName, String appName) {
						if(!isValid()) {
							return;
						}
						try {
							JSONObject object = new JSONObject();
							object.put("sfadid", bookShelfModel.ad_id);
							object.put("seid", 1015);
							NewStat.getInstance().onCustomEvent(extSourceId, "wkr1",
									"wkr105", "wkr102107", -1, null, System.currentTimeMillis(), object);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}

					// 只处理当前仍绑定在该 holder 上的监听器
					private boolean isValid(){
						// Reference comparison with the entry that put() stored for this holder
						// when the row was last bound.
						return mTTAppDownloadListenerMap.get(holder) == this;
					}
				};

				// The map entry is written after setDownloadListener; until then isValid returns
				// false for the new listener.
				ttFeedAd.setDownloadListener(downloadListener);
				mTTAppDownloadListenerMap.put(holder, downloadListener);
			}

		} else if(currentFeedAd instanceof WXNativeAd) {
			final WXNativeAd WXNativeAd = (WXNativeAd)currentFeedAd;
			// The WXNativeAd path reports the view as shown to the ad object at bind time, and it
			// does so again on each rebind.
			WXNativeAd.onAdShowed(holder.itemView);
			// Returns false so the touch still reaches the click listener; it only records where
			// the finger went down and up.
			holder.itemView.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					if(event.getAction() == MotionEvent.ACTION_DOWN) {
						downPoint = new Point((int)event.getX(), (int)event.getY());
					} else if(event.getAction() == MotionEvent.ACTION_UP) {
						upPoint = new Point((int)event.getX(), (int)event.getY());
					}
					return false;
				}
			});
			holder.itemView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The recorded points go to onAdClick before the app listener is told. Both
					// are the shared fields, so they reflect the last touch on any ad row.
					WXNativeAd.onAdClick(null, v, downPoint, upPoint);
					if(mOnItemClickListener != null) {
						mOnItemClickListener.onAdFeedClick(bookShelfModel);
					}
				}
			});

			// Only ads whose getDspId() is 2 also register the item view for interaction; other
			// ads rely on the click listener above.
			if (WXNativeAd.getDspId() == 2) {
				List<View> view = new ArrayList<>();
				view.add(holder.itemView);
				WXNativeAd.registerViewForInteraction((ViewGroup) holder.itemView, view, holder.itemView);
			}

			// Sent on every bind of the row, with its position and current style.
			try {
				JSONObject object = new JSONObject();
				object.put("sfadid", bookShelfModel.ad_id);
				object.put("seid", 1015);
				object.put("position", position);
				object.put("style", getStyle());
				NewStat.getInstance().onShow(extSourceId, "wkr1",
						"wkr105", "wkr102103", -1, null,
						System.currentTimeMillis(), -1, null, object);
			} catch (Exception ex) {
				ex.printStackTrace();
			}

		}
	}

	@Override
    public int getItemCount() {
        // One extra slot for the footer whenever there is at least one book; an empty shelf
        // reports 0, so the footer is not shown.
        return (mBooks==null||mBooks.size()==0)?0:mBooks.size()+1;
    }

    /**
     * Counts books only, unlike getItemCount, which includes the footer.
     */
    public int getShelfBooksCount(){
        return mBooks==null?0:mBooks.size();
    }

    /**
     * One listener receives row clicks, menu clicks, ad clicks and footer clicks; a null listener
     * makes them all no-ops.
     */
    public interface OnItemClickListener{
        public void onItemClick(int pos, View view, BookShelfModel model);
        public void onItemMenuClick(int pos, View view, BookShelfModel model);
        public void onAdFeedClick(BookShelfModel model);
        public void onFootViewClick();
    }

	/**
	 * When no long-click listener is set, onLongClick returns false and the event is not consumed.
	 */
	public interface OnItemLongClickListener{
		public void onItemLongClick(int pos, View view, BookShelfModel model);
	}


    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

	public void setOnItemLongClickListener(OnItemLongClickListener onItemLongClickListener) {
		this.mOnItemLongClickListener = onItemLongClickListener;
	}

}
