/*
 * Shows one book's table of contents as a flat list and lets the user open a chapter, flip the
 * sort order, pull to refresh and start a batch download or purchase. Chapter and volume lists are
 * requested from ChapterPresenter by loadChapters and come back as a BookChapterInfoEvent tagged
 * BOOK_CHAPTER_FRAGMENT. mergeVolumeAndChapter then inserts volume header rows (type 1), and
 * showChapters hands the result to the adapter and scrolls it. Download results reload the local
 * list, and face-value answers open a lazily inflated ChapterBatchSubscribeView. Chapter ids
 * downloaded through that panel collect in downloadedChapterIds and are posted on back press.
 */
package com.zennora.reader.fragment;

import org.greenrobot.eventbus.EventBus;
import android.app.Activity;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.elbebex.auth.openapi.IWkAPI;
import com.elbebex.auth.openapi.ImplicitAuthListener;
import com.elbebex.auth.openapi.WkAPIFactory;
import com.elbebex.auth.openapi.WkSDKParams;
import com.elbebex.auth.stub.WkSDKResp;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.zennora.reader.localBook.LocalTxtReadBookActivity;
import com.zennora.reader.R;
import com.zennora.reader.adapter.BookChapterAdapter;
import com.zennora.reader.adapter.DividerItemDecoration;
import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.config.Setting;
import com.zennora.reader.config.User;
import com.zennora.reader.database.model.BookChapterModel;
import com.zennora.reader.database.model.BookReadStatusModel;
import com.zennora.reader.database.model.BookVolumeModel;
import com.zennora.reader.databinding.FragmentBookChapterBinding;
import com.zennora.reader.dialog.BlackLoadingDialog;
import com.zennora.reader.dialog.PaySuccessDialog;
import com.zennora.reader.event.BookChapterInfoEvent;
import com.zennora.reader.event.BookLeftFreeTimeEvent;
import com.zennora.reader.event.ChangeChoosePayEvent;
import com.zennora.reader.event.ChapterListDownloadEvent;
import com.zennora.reader.event.EventTags;
import com.zennora.reader.mvp.model.RespBean.ChapterListDownloadRespBean;
import com.zennora.reader.mvp.model.RespBean.ChapterSubscribeFaceValueRespBean;
import com.zennora.reader.mvp.presenter.BookPresenter;
import com.zennora.reader.mvp.presenter.ChapterPresenter;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.util.ActivityUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ScreenUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.view.ChapterBatchSubscribeView;
import com.zennora.reader.view.SimpleOnMultiPurposeListener;
import com.zennora.reader.view.StateView;
import com.zennora.reader.view.chaptersub.BatchSubscribeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class BookChapterFragment extends BaseFragment implements OnRefreshListener,
        BookChapterAdapter.OnChapterItemClickListener, BackPressFragment, StateView.StateListener
{
    private static final String TAG = "BookChapterFragment";

    /**
     * Tag sent to ChapterPresenter with each local load; download results carrying it are routed
     * to the incremental (pull-to-refresh) handler, and all others to the full handler.
     */
    private static final String INCREMENT_DOWNLOAD_TAG = "increment_download";
    /**
     * The two face-value tags tell a user-started request (opens the panel in subscribe mode)
     * apart from a refresh of an already shown panel; answers with any other tag are ignored.
     */
    private static final String REQUEST_SUBSCRIBE_DATA = "bcf_req_batch_subscribe";
    private static final String REFRESH_SUBSCRIBE_DATA = "bcf_ref_batch_subscribe";
    private static final int POSITIVE = 1;
    private static final int REVERSE = 2;

    private FragmentBookChapterBinding mBinding;
    private int mBookId;

    private BookChapterAdapter mChapterAdapter;

    private List<BookVolumeModel> mVolumes; // 卷列表信息
    private List<BookChapterModel> mChapters; // 章节列表信息
    /**
     * Index into the merged list, so volume header rows are counted, not just chapters.
     */
    private int mLastReadChapterIndex = 0;// 上次阅读章节 在列表中的位置
    private int mChapterCount = 0;
    private int mLastReadChapterId = -1; // 上次阅读的章节ID
    private int mChapterHeadHeight = 0; // 自定义悬停卷名标题高度
    /**
     * Stays 0 in the shown code except where it is reset, so reverse order always scrolls to the
     * top.
     */
    private int mCurrentFirstPosition = 0; // 倒序时滚动到的列表位置
    private int mSortType = POSITIVE; // 1 表示正序 2 表示倒序
    private int lastChapterId = -1;
    private BookChapterModel firstVipChapter = null;
    private long mBuyButtonLastClickTime;

    private String mUpackRecId;
    private String mCpackUniRecId;
    private ChapterBatchSubscribeView chapterBatchSubscribeView = null;
    private BlackLoadingDialog loadingDialog;
    private PaySuccessDialog paySuccessDialog;
    private boolean chapterBatchSubscribeViewShown = false;
    private Set<Integer> downloadedChapterIds = null;
    private boolean isNotFirstAutoLogin = false;

    /**
     * Orders by seq_id, ascending in POSITIVE mode and descending otherwise. For example, seq 3
     * against seq 5 returns -1 in POSITIVE mode, so 3 comes first; in REVERSE it returns 1, so 5
     * comes first. The mode is read on every compare, so mSortType must be set before sorting.
     */
    private Comparator<BookChapterModel> mChapterComparator = new Comparator<BookChapterModel>()
    {
        @Override
        public int compare(BookChapterModel o1, BookChapterModel o2)
        {
            if (o1.seq_id > o2.seq_id)
            {
                return mSortType == POSITIVE ? 1 : -1;
            } else if (o1.seq_id < o2.seq_id)
            {
                return mSortType == POSITIVE ? -1 : 1;
            } else
            {
                return 0;
            }
        }
    };

    /**
     * Same seq_id ordering as the chapter comparator, so volumes and chapters flip together and
     * headers stay next to their chapters.
     */
    private Comparator<BookVolumeModel> mVolumeComparator = new Comparator<BookVolumeModel>()
    {
        @Override
        public int compare(BookVolumeModel o1, BookVolumeModel o2)
        {
            if (o1.seq_id > o2.seq_id)
            {
                return mSortType == POSITIVE ? 1 : -1;
            } else if (o1.seq_id < o2.seq_id)
            {
                return mSortType == POSITIVE ? -1 : 1;
            } else
            {
                return 0;
            }
        }
    };

    /**
     * Set once the list page exposure has been reported, so each fragment instance reports it at
     * most once, however often the list is redrawn.
     */
    boolean hasExpose = false;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu to be called, which adds the sort toggle.
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // Recommendation ids are only passed through to the reader when a chapter is opened.
            mUpackRecId = arguments.getString("upack");
            mCpackUniRecId = arguments.getString("cpack");
        }
        mBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_book_chapter, container, false);
        mBinding.stateView.setStateListener(this);
        // The loading state stays until showChapters hides it or replaces it with no-data or
        // retry.
        mBinding.stateView.showLoading();
        mBinding.setHandler(this);
        return mBinding.getRoot();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);
        // Height of the pinned volume title, used to work out how far an incoming header pushes it
        // up.
        mChapterHeadHeight = ScreenUtils.dp2px(getContext(), 30);
        mBinding.srlChapter.setOnRefreshListener(this);
        mBinding.rvChapter.setLayoutManager(new LinearLayoutManager(getContext()));
        mBinding.rvChapter.addItemDecoration(new DividerItemDecoration(getContext()));
        // Keeps tvListHeader showing the volume of the top visible row, iOS-style sticky header,
        // and moves the fast scroll bar along with the list.
        mBinding.rvChapter.addOnScrollListener(new RecyclerView.OnScrollListener()
        {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy)
            {
                if (mChapterAdapter == null)
                {
                    return;
                }
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int position = linearLayoutManager.findFirstVisibleItemPosition();
                // The bar follows the first fully visible row, not the partly hidden one used for
                // the header.
                mBinding.fastScrollBar.setPosition(linearLayoutManager.findFirstCompletelyVisibleItemPosition());
                View firstChild = linearLayoutManager.findViewByPosition(position);
                if (firstChild == null)
                {
                    return;
                }
                // When the row view carries a data_position tag, that value is used as the index
                // into adapter data instead of the layout position.
                Object positionTag = firstChild.getTag(R.id.data_position);
                int dataPosition = position;
                if (positionTag != null)
                {
                    dataPosition = Integer.parseInt(positionTag.toString());
                }
                BookChapterModel firstChapter = mChapterAdapter.getItemData(dataPosition);

                // The top row is itself a volume header, so the pinned title just shows that name
                // with no offset.
                if (firstChapter != null && firstChapter.type == 1)
                {
                    mBinding.tvListHeader.setText(firstChapter.name);
                    mBinding.tvListHeader.setTranslationY(0);
                } else
                {
                    BookChapterModel secondChapter = mChapterAdapter.getItemData(dataPosition + 1);
                    if (secondChapter != null && secondChapter.type == 1)
                    {
                        firstChild = linearLayoutManager.findViewByPosition(position + 1);
                        if (firstChild.getTop() <= 0)
                        {
                            mBinding.tvListHeader.setText(secondChapter.name);
                            mBinding.tvListHeader.setTranslationY(0);
                        } else
                        {
                            BookVolumeModel volumeModel = getVolumeById(firstChapter.volume_id);
                            if (volumeModel != null)
                            {
                                mBinding.tvListHeader.setText(volumeModel.name);
                            } else
                            {
                                mBinding.tvListHeader.setText("");
                            }
                            // While the next header is within one title height of the top, the
                            // pinned title is pushed up by the overlap. For example, with a 90 px
                            // title and the next header at top 60, translationY becomes -30.
                            if (firstChild.getTop() < mChapterHeadHeight)
                            {
                                mBinding.tvListHeader.setTranslationY(firstChild.getTop() - mChapterHeadHeight);
                            } else
                            {
                                mBinding.tvListHeader.setTranslationY(0);
                            }
                        }

                    } else
                    {
                        // The next row is an ordinary chapter, so the pinned title shows the
                        // current chapter's volume, or nothing if that volume is unknown.
                        BookVolumeModel volumeModel = getVolumeById(firstChapter.volume_id);
                        if (volumeModel != null)
                        {
                            mBinding.tvListHeader.setText(volumeModel.name);
                        } else
                        {
                            mBinding.tvListHeader.setText("");
                        }
                        mBinding.tvListHeader.setTranslationY(0);
                    }
                }
            }
        });
        mBinding.fastScrollBar.setRecyclerView(mBinding.rvChapter);
    }

    /**
     * Linear search of mVolumes by id. Null entries are skipped, and the result is null for a null
     * or empty list or an id that is not found.
     */
    private BookVolumeModel getVolumeById(int id)
    {
        if (mVolumes == null || mVolumes.isEmpty())
        {
            return null;
        }
        for (BookVolumeModel volumeModel : mVolumes)
        {
            if (volumeModel != null)
            {
                if (volumeModel.id == id)
                {
                    return volumeModel;
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null)
        {
            // A missing argument leaves mBookId at -1 too, so the error branch also covers no
            // arguments at all.
            mBookId = arguments.getInt("book_id", -1);
        }
        if (mBookId < 0)
        {
            ToastUtils.show(getContext(), "参数错误");
            if (getActivity() != null)
            {
                getActivity().finish();
            }
        } else
        {
            // Registers for back presses so onBackPress can close the batch panel before the
            // activity reacts.
            if (getActivity() instanceof FragmentBackPressActivity)
            {
                ((FragmentBackPressActivity)getActivity()).setBackPressFragment(this);
            }
            // First load: jump straight to the last read chapter rather than animate.
            loadChapters(true, true);
        }
    }

    /**
     * Runs on the main thread because both paths end in view or toast work.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleChapterListDownload(ChapterListDownloadRespBean respBean)
    {
        if (INCREMENT_DOWNLOAD_TAG.equals(respBean.getTag()))
        {
            handleChapterListIncrementDownload(respBean);
        } else
        {
            handleChapterListFullDownload(respBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleBookLeftFreeTime(BookLeftFreeTimeEvent event)
    {
        // Forwards the remaining free time and the download-disable flag to refreshDownloadButton.
        long freetime = event.getFreetime();
        refreshDownloadButton(freetime, event.isDisable_dl());
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleLocalloadChapters(BookChapterInfoEvent bookChapterModels){
        // Other screens share this event type; only answers to this fragment's own tag are
        // handled.
        if(EventTags.BOOK_CHAPTER_FRAGMENT.equals(bookChapterModels.getTag())){
            mChapters = bookChapterModels.getBookChapterModels();
            if (mChapters == null || mChapters.isEmpty())
            {
                // An empty result skips merging and lookup, and mVolumes keeps its old value.
                showChapters(null,bookChapterModels.isFirstLoad());
                return;
            }
            mVolumes = bookChapterModels.getBookVolumeModels();
            // Lists are used in the order received in positive mode and are re-sorted only when
            // reverse order is active.
            if (mSortType != POSITIVE)
            {
                resortVolumeAndChapter();
            }
            List<BookChapterModel> showChapters = mergeVolumeAndChapter();
            // The last read position is looked up only while no id is known yet. The search runs
            // over the merged list, so headers count. For example, [volume 1, chapter A, chapter
            // B] with B last read gives index 2.
            if (mLastReadChapterId < 1 || mLastReadChapterIndex < 0)
            {
                mLastReadChapterId = getLastReadChapterId();//上次阅读的章节
                if (mLastReadChapterId != -1)
                {
                    for (int i = 0; i < showChapters.size(); i++)
                    {
                        BookChapterModel chapter = showChapters.get(i);
                        if (chapter != null && chapter.type == 0 && chapter.id == mLastReadChapterId)
                        {
                            mLastReadChapterIndex = i;
                            break;
                        }
                    }
                }
            }
            showChapters(showChapters,bookChapterModels.isFirstLoad());
        }
    }


    /**
     * 全量下载目录完成后，从本地重新读取章节数据
     */
    private void handleChapterListFullDownload(ChapterListDownloadRespBean respBean)
    {
        ChapterListDownloadRespBean.DataBean chapterData = respBean.getData();
        // Answers for another book, or without data, are dropped, since any open contents screen
        // receives the same event.
        if (chapterData == null || chapterData.getBookId() != mBookId)
        {
            return;
        }
        if (respBean.getCode() == 0)
        {
            // A successful full download reloads from local storage as a first load, but keeps the
            // current scroll target.
            loadChapters(true,false);
        } else
        {
            // Code -3 gets the network message, and every other non-zero code gets the generic
            // retry message.
            if (respBean.getCode() == -3)
            {
                ToastUtils.show(WKRApplication.get(), R.string.network_exception_tips);
            } else
            {
                ToastUtils.show(WKRApplication.get(), R.string.load_failed_retry);
            }
            mBinding.stateView.showRetry();
        }
    }

    /**
     * 下拉刷新
     */
    private void handleChapterListIncrementDownload(ChapterListDownloadRespBean respBean)
    {
        ChapterListDownloadRespBean.DataBean data = respBean.getData();
        if (data == null || data.getBookId() != mBookId)
        {
            return;
        }
        if (respBean.getCode() == 0)
        {
            // Reloads as a non-first load, so showChapters smooth-scrolls and, while the refresh
            // header is up, waits for it to close.
            loadChapters(false,false);
        } else
        {
            if (respBean.getCode() == -3)
            {
                ToastUtils.show(WKRApplication.get(), R.string.network_exception_tips);
            } else
            {
                ToastUtils.show(WKRApplication.get(), R.string.load_failed_retry);
            }
            // Only failure closes the header here; on success showChapters closes it.
            mBinding.srlChapter.finishRefresh();
        }
    }



    /**
     * Asynchronous: the lists come back later as a BookChapterInfoEvent handled by
     * handleLocalloadChapters, and isFirstLoad is carried through to choose jump or smooth scroll.
     */
    private void loadChapters(boolean isFirstLoad,boolean resetPosition)
    {
        ChapterPresenter.getInstance().getLocalLoadChapters(isFirstLoad,resetPosition,mBookId,EventTags.BOOK_CHAPTER_FRAGMENT,INCREMENT_DOWNLOAD_TAG);
    }


    /**
     * Sorts both lists in place by the current mSortType, so mVolumes and mChapters must both be
     * non-null.
     */
    private void resortVolumeAndChapter()
    {
        Collections.sort(mVolumes, mVolumeComparator);
        Collections.sort(mChapters, mChapterComparator);
    }

    /**
     * Builds the list the adapter shows. Each time a chapter's volume_id differs from the previous
     * chapter's, a synthetic row is inserted with type 1 and with id and volume_id set to the
     * volume id. For example, chapters in volumes 1, 1, 2 give [H1, c1, c2, H2, c3].
     */
    private List<BookChapterModel> mergeVolumeAndChapter()
    {
        List<BookChapterModel> list = new ArrayList<>();
        BookVolumeModel volumeModel = null;
        for (BookChapterModel bookChapterModel : mChapters)
        {
            if (volumeModel == null || volumeModel.id != bookChapterModel.volume_id)
            {
                // Cleared before the search, so a chapter whose volume is missing gets no header
                // and the next chapter searches again.
                volumeModel = null;
                for (BookVolumeModel tempVolume : mVolumes)
                {
                    if (tempVolume != null && tempVolume.id == bookChapterModel.volume_id)
                    {
                        volumeModel = tempVolume;
                        break;
                    }
                }
                if (volumeModel != null)
                {
                    BookChapterModel bookVolumeModel = new BookChapterModel();
                    bookVolumeModel.type = 1;
                    bookVolumeModel.id = volumeModel.id;
                    bookVolumeModel.volume_id = volumeModel.id;
                    bookVolumeModel.name = volumeModel.name;
                    list.add(bookVolumeModel);
                }
            }
            list.add(bookChapterModel);
        }

        return list;
    }

    @Override
    protected boolean registerEventBus()
    {
        return true;
    }

    @Override
    protected String initReportTag()
    {
        return TAG;
    }


    private int getLastReadChapterId()
    {
        // Reads the stored read status only while the cached value is -1. Because "no record" is
        // also cached as -1, a book with no status is queried again on every call.
        if (lastChapterId == -1)
        {
            BookReadStatusModel bookReadStatusModel = BookPresenter.getInstance().getLocalBookReadStatus(mBookId);
            if (bookReadStatusModel == null)
            {
                lastChapterId = -1;
            } else
            {
                lastChapterId = bookReadStatusModel.chapter_id;
            }
        }
        return lastChapterId;
    }


    private void refreshDownloadButton(long leftTime, boolean isDisableDL)
    {
        // Posted to the button's message queue so the change runs on the main thread after pending
        // layout work.
        mBinding.btnDownload.post(new Runnable()
        {
            @Override
            public void run()
            {
                // Remaining free reading time disables download regardless of isDisableDL.
                if (leftTime > 0)
                {
                    //仍有免费阅读时间
                    mBinding.layoutDownload.setEnabled(false);
                    mBinding.ivDownload.setEnabled(false);
                    mBinding.btnDownload.setEnabled(false);
                    return;
                }
                if (isDisableDL)
                {
                    //接口判断不支持下载
                    mBinding.layoutDownload.setEnabled(false);
                    mBinding.ivDownload.setEnabled(false);
                    mBinding.btnDownload.setEnabled(false);
                } else
                {
                    mBinding.layoutDownload.setEnabled(true);
                    mBinding.ivDownload.setEnabled(true);
                    mBinding.btnDownload.setEnabled(true);
                }

            }
        });

    }

    /**
     * Refreshes firstVipChapter first, so a later face-value request uses the data being shown.
     * While mBinding.srlChapter.isRefreshing() holds, nothing is applied yet: the attached listener's
     * onHeaderFinish calls showChapters again with the same arguments.
     */
    private void showChapters(final List<BookChapterModel> chapterModels, final boolean isFirstLoad)
    {
        // Done before any branch, so the VIP chapter matches the latest mChapters even when
        // display is deferred.
        fillFirstVipChapter();
        if (mBinding.srlChapter.isRefreshing())
        {
            // Replaces any earlier listener, so only the newest data is shown when the header
            // closes.
            mBinding.srlChapter.setOnMultiPurposeListener(new SimpleOnMultiPurposeListener()
            {
                @Override
                public void onHeaderFinish(RefreshHeader refreshLayout, boolean success)
                {
                    showChapters(chapterModels,isFirstLoad);
                }
            });
            mBinding.srlChapter.finishRefresh();
        } else
        {
            // Posted to the main queue so the adapter update runs after pending layout. That keeps
            // the visible-position queries below meaningful.
            mBinding.btnDownload.post(new Runnable()
            {
                @Override
                public void run()
                {
                    // If the fragment is not resumed when this runs, the data is dropped rather
                    // than applied later.
                    if (!isResumed())
                    {
                        return;
                    }
                    if (mChapterAdapter == null)
                    {
                        mChapterAdapter = new BookChapterAdapter(getContext());
                        mChapterAdapter.setOnChapterItemClickListener(BookChapterFragment.this);
                    }
                    if (mBinding.rvChapter.getAdapter() != mChapterAdapter)
                    {
                        mBinding.rvChapter.setAdapter(mChapterAdapter);
                    }
                    // The last read id is passed along so the adapter can mark that chapter.
                    mChapterAdapter.setData(chapterModels, mLastReadChapterId);
                    LinearLayoutManager layoutManager = (LinearLayoutManager)mBinding.rvChapter.getLayoutManager();
                    // The fast scroll bar appears only when the list holds more rows than the
                    // visible span. For example, visible rows 3 to 12 give a span of 9, so 20 rows
                    // show the bar and 8 do not.
                    if (mChapterAdapter.getItemCount() > layoutManager.findLastVisibleItemPosition() - layoutManager.findFirstVisibleItemPosition())
                    {
                        mBinding.fastScrollBar.setVisibility(View.VISIBLE);
                    }else{
                        mBinding.fastScrollBar.setVisibility(View.GONE);
                    }
                    // Positive order returns to the last read chapter; reverse order uses
                    // mCurrentFirstPosition, which is reset to 0 by sort changes and refreshes.
                    if (mSortType == POSITIVE)
                    {
                        scrollToPosition(chapterModels, mLastReadChapterIndex, isFirstLoad);
                    } else
                    {
                        scrollToPosition(chapterModels, mCurrentFirstPosition, isFirstLoad);
                    }
                    if (mChapterAdapter.getItemCount() > 0)
                    {
                        mBinding.stateView.hide();
                        if(!hasExpose){
                            NewStat.getInstance().onShow(extSourceId(), pageCode(), null, "wkr230201", mBookId, query(), System.currentTimeMillis(), -1, null, null);
                            hasExpose = true;
                        }
                    } else
                    {
                        mBinding.stateView.showNoData();
                    }

                }
            });

        }

    }

    /**
     * chapterList 滚动到position处的位置
     *
     * @param chapterList
     * @param position
     * @param isFirstLoad 首次加载时直接定位到position的上一项，否则平滑滚动到position附近
     */
    private void scrollToPosition(List<BookChapterModel> chapterList, int position, boolean isFirstLoad)
    {
        if (chapterList == null || chapterList.isEmpty())
        {
            return;
        }
        // The first row is compared with the target. If both are in the same volume, the pinned
        // title shows row 0, which is normally that volume's header.
        BookChapterModel chapterModel = chapterList.get(0);
        BookChapterModel targetChapterModel = null;
        if (position >= 0 && position < chapterList.size())
        {
            targetChapterModel = chapterList.get(position);
        }
        int positionVolume = 0;
        if (targetChapterModel != null)
        {
            // Otherwise the nearest header at or above the target gives the pinned title.
            if (targetChapterModel.volume_id != chapterModel.volume_id)
            {
                for (int i = position; i >= 0; i--)
                {
                    BookChapterModel tempChapter = chapterList.get(i);
                    if (tempChapter != null && tempChapter.type == 1)
                    {
                        positionVolume = i;
                        break;
                    }
                }
            }
        }
        // Reads from the adapter, so the adapter must already hold chapterList, which showChapters
        // ensures by calling setData first.
        BookChapterModel positionVolumeModel = mChapterAdapter.getItemData(positionVolume);
        if (positionVolumeModel != null)
        {
            mBinding.tvListHeader.setText(positionVolumeModel.name);
        }

        if (position >= 0)
        {
            LinearLayoutManager layoutManager = (LinearLayoutManager)mBinding.rvChapter.getLayoutManager();
            int itemCount = mBinding.rvChapter.getAdapter().getItemCount();
            if (isFirstLoad)
            {
                // Aims one row above the target, clamped to the list, so the target is not stuck
                // under the pinned title.
                int visiblePosition = position - 1;
                if (visiblePosition < 0)
                {
                    visiblePosition = 0;
                } else if (visiblePosition > itemCount - 1)
                {
                    visiblePosition = itemCount - 1;
                }
                BookChapterModel tempChapterModel = mChapterAdapter.getItemData(visiblePosition);
                // A header row is placed flush at the top. A chapter row is shifted up by 26 dp so
                // it mostly scrolls off and the target sits just below the pinned title.
                if (tempChapterModel == null || tempChapterModel.type == 1)
                {
                    layoutManager.scrollToPositionWithOffset(visiblePosition, 0);
                } else
                {
                    layoutManager.scrollToPositionWithOffset(visiblePosition, -ScreenUtils.dp2px(getContext(), 26));
                }
                mBinding.fastScrollBar.setPosition(visiblePosition);
            } else
            {
                int firstVisiblePosition = layoutManager.findFirstCompletelyVisibleItemPosition();
                int lastVisiblePosition = layoutManager.findLastCompletelyVisibleItemPosition();
                // Centers the target by subtracting half the visible span. For example, position
                // 50 with rows 10 to 20 fully visible gives span 10 and target 45.
                int scrollToPosition = position - (lastVisiblePosition - firstVisiblePosition) / 2;
                if (scrollToPosition < 0)
                {
                    scrollToPosition = 0;
                } else if (scrollToPosition > itemCount - 1)
                {
                    scrollToPosition = itemCount - 1;
                }
                if (scrollToPosition == 0)
                {//目标为0时先跳到下方较远的位置，再平滑滚动回顶部
                    // For the top, it first jumps two spans down so the smooth scroll has a
                    // distance to animate; with span 10 it jumps to 20, then scrolls to 0.
                    layoutManager.scrollToPosition(0 + (lastVisiblePosition - firstVisiblePosition) * 2);
                } else
                {
                    // Jumps one span short of the target so the following smooth scroll is short
                    // but visible. In the example it jumps to 35.
                    layoutManager.scrollToPosition(scrollToPosition - (lastVisiblePosition - firstVisiblePosition));
                }
                if (scrollToPosition > 0)
                {//多滚动一屏可见项的距离
                    // A smooth scroll going down stops when the row reaches the bottom edge, so
                    // one span is added. In the example it scrolls to 55, leaving about rows 45 to
                    // 55 visible with 50 in the middle.
                    scrollToPosition = scrollToPosition + lastVisiblePosition - firstVisiblePosition;
                }
                layoutManager.smoothScrollToPosition(mBinding.rvChapter, null, scrollToPosition);
            }
        }
    }

    /**
     * 点击批量下载按钮
     */
    public void batchDownload(View view)
    {
        // Ignores clicks within 1000 ms of the last accepted one; the first click always passes
        // because the stored time starts at 0.
        if (mBuyButtonLastClickTime <= 0 || (System.currentTimeMillis() - mBuyButtonLastClickTime >= 1000))
        {
            mBuyButtonLastClickTime = System.currentTimeMillis();
            requestChapterFaceValue(true, REQUEST_SUBSCRIBE_DATA);
        }
    }

    private void requestChapterFaceValue(boolean isShowLoading, String tag)
    {
        // Without a connection nothing is requested and no loading dialog is shown.
        if (!NetUtils.isConnected(getContext()))
        {
            ToastUtils.show(getString(R.string.network_exception_tips), true);
            return;
        }
        if (isShowLoading)
        {
            showLoadingDialog(null);
        }
        // The answer arrives as a ChapterSubscribeFaceValueRespBean with the given tag and is
        // handled by handleChapterSubFaceValueList. Without an unbought VIP chapter, -1 is sent.
        BookPresenter.getInstance().getChapterSubFaceValue(mBookId, firstVipChapter == null ? -1 : firstVipChapter.id, tag);
    }

    /**
     * Finds the first chapter, in the current mChapters order, at or after the last read chapter,
     * with vip > 0 and buy <= 0. With no last read id the scan starts at the beginning. If the
     * last read id is not in the list, nothing is found.
     */
    private void fillFirstVipChapter()
    {
        firstVipChapter = null;
        if (mChapters == null)
        {
            return;
        }
        // True from the start when no chapter was read, so VIP chapters before any read position
        // also count.
        boolean hasLast = mLastReadChapterId <= 0;
        for (BookChapterModel chapterModel : mChapters)
        {
            if (mLastReadChapterId > 0 && chapterModel != null && chapterModel.id == mLastReadChapterId)
            {
                hasLast = true;
            }
            if (hasLast && chapterModel != null && chapterModel.vip > 0 && chapterModel.buy <= 0)
            {
                firstVipChapter = chapterModel;
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Result 205 carries the chapter ids that were downloaded and bought elsewhere. Other
        // screens are told through an event, and this list's adapter is updated directly.
        if (requestCode == 205 && resultCode == Activity.RESULT_OK && data != null)
        {
            ArrayList<Integer> downloaded_ids = data.getIntegerArrayListExtra("ids");//已下载的章节id
            ArrayList<Integer> bought_ids = data.getIntegerArrayListExtra("buy_ids");//购买成功的章节id
            //下载&买章后通知刷新章节状态
            ChapterListDownloadEvent event = new ChapterListDownloadEvent();
            // Empty or missing lists are left off the event instead of being set as empty.
            if (downloaded_ids != null && !downloaded_ids.isEmpty())
            {
                event.setDownloadedChapterIds(downloaded_ids);
            }
            if (bought_ids != null && !bought_ids.isEmpty())
            {
                event.setBoughtChapterIds(bought_ids);
            }
            EventBus.getDefault().post(event);
            if (mChapterAdapter != null)
            {
                mChapterAdapter.updateDownloadStatus(downloaded_ids, 1);
            }
            if (mChapterAdapter != null)
            {
                mChapterAdapter.updateBuyStatus(bought_ids, 1);
            }
        }else if(requestCode == 207 && resultCode == Activity.RESULT_OK){
            EventBus.getDefault().post(new ChangeChoosePayEvent());
        } 
        // Every result, matched or not, is also passed to the state view.
        mBinding.stateView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onChapterItemClick(BookChapterModel chapterModel)
    {
        // Volume header rows and chapters with id below 1 do not open the reader.
        if (chapterModel.type == 1)
        {
            return;
        }
        if (chapterModel.id < 1)
        {
            return;
        }
        BookPresenter.getInstance().addViewHistory(mBookId);
        // A local txt book opens again in the local reader, at the picked chapter; every other
        // book goes to the normal reader with the recommendation ids.
        if (getArguments() != null && getArguments().getString("open_local_book_resources") != null) {
            // A local txt book opens again in the local reader, at the picked chapter.
            startActivity(new Intent(getContext(), LocalTxtReadBookActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    .putExtra("open_local_book_resources", getArguments().getString("open_local_book_resources"))
                    .putExtra("chapter_id", chapterModel.id));
        } else
        ActivityUtils.startReaderActivity(getContext(), mBookId, chapterModel.id, mUpackRecId, mCpackUniRecId);

        // The contents screen closes after opening the reader, unless it is already finishing.
        FragmentActivity activity = getActivity();
        if (activity != null && !activity.isFinishing())
        {
            activity.finish();
        }
    }


    @Override
    protected String pageCode()
    {
        return "wkr23";
    }

    @Override
    protected int bookId()
    {
        return mBookId;
    }

    @Override
    public void setNetwork(int status)
    {
        ActivityUtils.openSystemSetting(this, status, true);
    }

    /**
     * Retry repeats the first load in full, including the reset of the scroll target.
     */
    @Override
    public void onRetry()
    {
        mBinding.stateView.showLoading();
        loadChapters(true,true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.chapter_menu, menu);
        final MenuItem item = menu.findItem(R.id.action_sort);
        if (item != null && item.getActionView() != null)
        {
            TextView actionTv = (TextView) item.getActionView();
            // The label shows the current order; mSortType survives menu recreation because it is
            // a fragment field.
            actionTv.setText(mSortType == POSITIVE ? getString(R.string.positive_sort) : getString(R.string.reverse_sort));
            try
            {
                JSONObject extParamObj = new JSONObject();
                // Reported as 1 for positive order and 0 for reverse.
                extParamObj.put("sort", mSortType == POSITIVE ? 1 : 0);
                NewStat.getInstance().onShow(extSourceId(), pageCode(), "wkr2303", "wkr230301", bookId(), query(), System.currentTimeMillis(), -1, null, extParamObj);
            } catch (JSONException e)
            {
                e.printStackTrace();
            }
            item.getActionView().setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    // Flips the mode, relabels, reports the click, then re-sorts the existing
                    // lists in place; no reload happens.
                    mSortType = mSortType == POSITIVE ? REVERSE : POSITIVE;
                    TextView actionTv = (TextView) v;
                    actionTv.setText(mSortType == POSITIVE ? getString(R.string.positive_sort) : getString(R.string.reverse_sort));
                    try
                    {
                        JSONObject extParamObj = new JSONObject();
                        extParamObj.put("sort", mSortType == POSITIVE ? 1 : 0);
                        NewStat.getInstance().onClick(extSourceId(), pageCode(), "wkr2303", "wkr230301", bookId(), query(), System.currentTimeMillis(), -1, null, extParamObj);
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                    // Before the first load there is nothing to re-sort, but the mode still
                    // changes and is used when data arrives.
                    if (mChapters == null)
                    {
                        return;
                    }
                    resortVolumeAndChapter();
                    List<BookChapterModel> showChapters = mergeVolumeAndChapter();
                    // Reset so reverse order starts at the top after the toggle.
                    mCurrentFirstPosition = 0;
                    showChapters(showChapters, false);
                }
            });
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout)
    {
        // Reset so the list returns to the top in reverse order after the refresh completes.
        mCurrentFirstPosition = 0;
        ChapterPresenter.getInstance().append(mBookId, mChapterCount + 1, "cf");
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Runs on a background thread so isFreeAndSubscribedDownloaded can be read off the main
     * thread; all view work is posted through runOnUiThread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void handleChapterSubFaceValueList(final ChapterSubscribeFaceValueRespBean respBean)
    {
        if (!REQUEST_SUBSCRIBE_DATA.equals(respBean.getTag()) && !REFRESH_SUBSCRIBE_DATA.equals(respBean.getTag()))
        {
            return;
        }
        // A missing or finishing activity leaves any loading dialog as it is, since there is
        // nothing left to update.
        if (getActivity() == null || getActivity().isFinishing())
        {
            return;
        }
        if (respBean.getCode() == 0)
        {
            final ChapterSubscribeFaceValueRespBean.DataBean data = respBean.getData();
            // A success code without data is treated like a failure, and an open panel is closed.
            if (data == null)
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        dismissLoadingDialog();
                        ToastUtils.show(getString(R.string.load_failed_retry), true);
                        if (chapterBatchSubscribeView != null && chapterBatchSubscribeViewShown)
                        {
                            chapterBatchSubscribeView.hide(null);
                            chapterBatchSubscribeViewShown = false;
                        }
                    }
                });
                return;
            }
            // Computed here, before switching threads, so the UI runnable only uses values it
            // already has.
            final boolean isFreeChapterAllDownloaded = BookPresenter.getInstance().isFreeAndSubscribedDownloaded(mBookId);
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    dismissLoadingDialog();
                    // A user-started request opens the panel in subscribe mode, and a refresh
                    // reopens it in the other mode.
                    if (REQUEST_SUBSCRIBE_DATA.equals(respBean.getTag()))
                    {
                        showChapterBatchSubscribeView(data, isFreeChapterAllDownloaded, true);
                    } else
                    {
                        showChapterBatchSubscribeView(data, isFreeChapterAllDownloaded, false);
                    }

                }
            });
        } else
        {
            getActivity().runOnUiThread(new Runnable()
            {
                @Override
                public void run()
                {
                    dismissLoadingDialog();
                    ToastUtils.show(getString(R.string.load_failed_retry), true);
                    if (chapterBatchSubscribeView != null && chapterBatchSubscribeViewShown)
                    {
                        chapterBatchSubscribeView.hide(null);
                        chapterBatchSubscribeViewShown = false;
                    }
                }
            });
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // When the user comes back, for example from a payment screen, the panel is asked to check
        // the payment result.
        if (chapterBatchSubscribeView != null)
        {
            chapterBatchSubscribeView.queryPayResult();
        }
    }

    private void showChapterBatchSubscribeView(ChapterSubscribeFaceValueRespBean.DataBean dataBean, boolean isFreeChapterAllDownloaded, boolean isSubscribeScene)
    {
        // The stub is inflated and the listener set only once; later calls reuse the same view.
        if (chapterBatchSubscribeView == null)
        {
            chapterBatchSubscribeView = (ChapterBatchSubscribeView) mBinding.viewStubBatchSubscribeChapter.getViewStub().inflate();
            chapterBatchSubscribeView.setBatchSubscribeListener(new BatchSubscribeListener()
            {
                @Override
                public String extSourceId()
                {
                    return BookChapterFragment.this.extSourceId();
                }

                @Override
                public String pageCode()
                {
                    return BookChapterFragment.this.pageCode();
                }

                @Override
                public Activity getActivity()
                {
                    return BookChapterFragment.this.getActivity();
                }

                @Override
                public void startActivityForResult(Intent intent, int requestCode)
                {
                    BookChapterFragment.this.startActivityForResult(intent, requestCode);
                }

                @Override
                public void onHide()
                {
                    // Keeps the flag in sync when the panel closes itself, so back presses are no
                    // longer taken by it.
                    chapterBatchSubscribeViewShown = false;
                }

                @Override
                public void onChapterDownloadSuccess(int chapterId)
                {
                    if (mChapterAdapter != null)
                    {
                        mChapterAdapter.updateDownloadStatus(chapterId, 1);
                    }
                    // Downloaded ids are collected across the whole visit and posted together by
                    // onBackPress.
                    if (downloadedChapterIds == null)
                    {
                        downloadedChapterIds = new HashSet<>();
                    }
                    downloadedChapterIds.add(chapterId);
                }

                @Override
                public void onRechargeReturn(boolean isSuccess)
                {

                }

                @Override
                public void onBatchSubscribeSuccess(List<Integer> chapterIdList)
                {
                    // Bought chapters are marked in the list and also added to the download set
                    // reported on back.
                    if (chapterIdList != null && mChapterAdapter != null)
                    {
                        mChapterAdapter.updateBuyStatus(chapterIdList, 1);
                    }
                    if (chapterIdList != null)
                    {
                        if (downloadedChapterIds == null)
                        {
                            downloadedChapterIds = new HashSet<>();
                        }
                        for (Integer chapterId : chapterIdList)
                        {
                            downloadedChapterIds.add(chapterId);
                        }
                    }
                }

                @Override
                public void showLoadingDialog(String content)
                {
                    BookChapterFragment.this.showLoadingDialog(content);
                }

                @Override
                public void dismissLoadingDialog()
                {
                    BookChapterFragment.this.dismissLoadingDialog();
                }

                @Override
                public String getInvokeUrl()
                {
                    return null;
                }

                @Override
                public void autoLogin()
                {
                    wifiImplicitLogin();
                }

                @Override
                public String getAdButtonType()
                {
                    return null;
                }

                @Override
                public String getAdType()
                {
                    return null;
                }

                @Override
                public void showPaySuccessDialog()
                {
                    BookChapterFragment.this.showPaySuccessDialog();
                }
            });
        }
        // The panel is always shown from the last read chapter, with the download state read on
        // the background thread.
        chapterBatchSubscribeView.show("BookChapter", "wkr230201", mBookId, mLastReadChapterId, isFreeChapterAllDownloaded, dataBean, isSubscribeScene, true);
        chapterBatchSubscribeViewShown = true;
    }

    private void wifiImplicitLogin()
    {
        // Runs at most once per fragment instance, and only while the auto-login setting is
        // enabled.
        if (isNotFirstAutoLogin || !Setting.get().isToggleAutoLogin())
        {
            return;
        }
        isNotFirstAutoLogin = true;
        Setting.get().setAutoLogin(true);
        IWkAPI api = WkAPIFactory.createIWkAPI(getActivity());
        WkSDKParams sdkParams = new WkSDKParams("login");
        sdkParams.mAppId = "YOUR_APP_ID";
        sdkParams.mAppName = getString(R.string.app_name);
        sdkParams.mScope = "USERINFO";
        sdkParams.mPackageName = WKRApplication.get().getPackageName();
        sdkParams.mAppIcon = "http://api.example/logo.png";

        // Without a connection the flags are still set but no login is attempted, so later calls
        // stay blocked.
        if (NetUtils.isConnected(getActivity()))
        {
            api.startAuthImplicit(sdkParams, new ImplicitAuthListener()
            {

                @Override
                public void onAuthFinish(WkSDKResp resp)
                {
                    // Responses with empty data or data of 10 characters or fewer are dropped;
                    // others are forwarded to the app package.
                    if (TextUtils.isEmpty(resp.mData) || resp.mData.length() <= 10)
                    {
                        return;
                    }
                    WkSDKResp.send(WKRApplication.get(), WKRApplication.get().getPackageName(), resp);
                }
            });
        }
    }

    private void showLoadingDialog(String content)
    {
        final Activity activity = getActivity();
        if (activity != null && !activity.isFinishing())
        {
            // The dialog is created on first use and reused after; empty content uses the dialog's
            // default text.
            if (loadingDialog == null)
            {
                loadingDialog = new BlackLoadingDialog(activity);
            }
            if (TextUtils.isEmpty(content))
            {
                loadingDialog.showLoadingDialog();
            } else
            {
                loadingDialog.showLoadingDialog(content);
            }
        }
    }

    private void dismissLoadingDialog()
    {
        Activity activity = getActivity();
        // Does nothing if the dialog was never created or the activity is finishing.
        if (activity != null && !activity.isFinishing())
        {
            if (loadingDialog != null)
            {
                loadingDialog.dismiss();
            }
        }
    }

    @Override
    public boolean onBackPress()
    {
        // While the panel is open, back closes it, or is swallowed while it is loading, and
        // returns true so the activity stays.
        if (chapterBatchSubscribeView != null && chapterBatchSubscribeViewShown)
        {
            if (chapterBatchSubscribeView.isLoading())
            {
                return true;
            }
            chapterBatchSubscribeView.hide(null);
            chapterBatchSubscribeViewShown = false;
            return true;
        }
        // Otherwise the collected download ids are posted so other screens update, and false lets
        // the activity handle back.
        if (downloadedChapterIds != null && downloadedChapterIds.size() > 0)
        {
            ChapterListDownloadEvent event = new ChapterListDownloadEvent();
            List<Integer> downloadedIds = new ArrayList<>();
            downloadedIds.addAll(downloadedChapterIds);
            event.setDownloadedChapterIds(downloadedIds);
            EventBus.getDefault().post(event);
        }
        return false;
    }

    private void showPaySuccessDialog()
    {
        final Activity activity = getActivity();
        if (activity == null || activity.isFinishing())
        {
            return;
        }
        // Created on first use, and each call shows the current balance and coupon total.
        if (paySuccessDialog == null)
        {
            paySuccessDialog = new PaySuccessDialog(activity);
        }
        paySuccessDialog.showPrice(User.get().getBalanceAndCoupon());
    }
}
