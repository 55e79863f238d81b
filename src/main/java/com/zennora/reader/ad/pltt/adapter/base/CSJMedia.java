/*
 * Wraps one TT feed ad as the app's IMedia so ad layouts can host its media and register clicks.
 * The constructor decides once from the ad's image mode: modes 5 and 15 take the ad's own view,
 * and any other mode gets a new ImageView and the first image URL. getMediaView returns that view
 * and sets a scale type in the image case, and loadMedia fills the image through
 * ImageLoaderHelper. registerViewForInteraction hands click views to the owning adapter, and
 * setListener forwards the feed ad's video events to the app listener. Autoplay, mute, pause and
 * resume do nothing here.
 */
package com.zennora.reader.ad.pltt.adapter.base;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.zennora.reader.ad.base.image.ImageLoaderHelper;
import com.zennora.reader.ad.base.log.AkLogUtils;
import com.zennora.reader.ad.bases.listener.IMedia;
import com.zennora.reader.ad.bases.listener.NativeAdMediaListener;
import com.zennora.reader.ad.bases.listener.OnNativeAdListener;
import com.zennora.reader.ad.pltt.adapter.impl.CSJAdvNativeFeedAdapterImpl;

import java.util.List;

public class CSJMedia implements IMedia {

    private TTFeedAd ttFeedAd;
    private View mMediaView;
    /**
     * Owning adapter; it supplies the render_type content and performs the click registration.
     */
    private CSJAdvNativeFeedAdapterImpl mAdapter;
    private ImageView mImageView;
    /**
     * First image URL; stays null for modes 5 and 15 and when the ad has no images.
     */
    private String imageUrl;

    CSJMedia(Context context, TTFeedAd ttFeedAd, CSJAdvNativeFeedAdapterImpl mAdapter) {
        this.ttFeedAd = ttFeedAd;
        this.mAdapter = mAdapter;
        AkLogUtils.dev("ImageMode: " + ttFeedAd.getImageMode() );
        // 视频类型判断
        if (this.ttFeedAd.getImageMode() == 5 ||
                this.ttFeedAd.getImageMode() == 15) {
            mMediaView = this.ttFeedAd.getAdView();
        } else {
            mImageView = new ImageView(context);
            // An empty or missing image list only logs; the ImageView is still created, and
            // loadMedia later passes a null URL.
            if (ttFeedAd.getImageList() != null && ttFeedAd.getImageList().size() > 0) {
                imageUrl = ttFeedAd.getImageList().get(0).getImageUrl();
            } else {
                AkLogUtils.error("广告没有获取到图片:" + ttFeedAd.getImageMode());
            }
        }
    }

    @Override
    public View getMediaView(int scale_mode) {
        // Uses the same mode test as the constructor, so this branch matches the view that was
        // built.
        if (ttFeedAd.getImageMode() == 5 ||
                ttFeedAd.getImageMode() == 15) {
            return mMediaView;
        } else {
            if (mImageView != null) {
                // Maps the caller's scale mode to a scale type, e.g. 2 aligns the image to the top
                // and 4 to the bottom; modes 1 and 5 also set a black background.
                switch (scale_mode) {
                    case 3:
                        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        break;
                    case 2:
                        mImageView.setScaleType(ImageView.ScaleType.FIT_START);// top
                        break;
                    case 4:
                        mImageView.setScaleType(ImageView.ScaleType.FIT_END);// bottom
                        break;
                    case 1:
                        mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        mImageView.setBackgroundColor(Color.parseColor("#000000"));
                        break;
                    case 6:
                        mImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        break;
                    case 5:
                        mImageView.setScaleType(ImageView.ScaleType.CENTER);
                        mImageView.setBackgroundColor(Color.parseColor("#000000"));
                        break;
                    case -1:
                        // -1 lets the ad's config choose: render_type defaults to 0 when absent,
                        // which gives FIT_XY.
                        int render_type = mAdapter.getContent().optInt("render_type", 0);
                        if (render_type == 1) {
                            // 0 是自渲染 1 是模板渲染，模板渲染保持图片比例,自渲染图片填充
                            mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            mImageView.setBackgroundColor(Color.parseColor("#000000"));
                        } else {
                            mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        }
                        break;
                    // Any other value, such as 0, falls back to FIT_CENTER on a black background.
                    default:
                        mImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                        mImageView.setBackgroundColor(Color.parseColor("#000000"));
                        break;
                }
                return mImageView;
            } else {
                return null;
            }
        }
    }

    @Override
    public void setAutoPlay(IMedia.AutoPlayPolicy policy) {
    }

    @Override
    public void setMute(boolean mute) {
    }

    @Override
    public void loadMedia() {
        AkLogUtils.dev("loadMedia: " + ttFeedAd);
        // Only meaningful for image modes; for modes 5 and 15 both imageUrl and mImageView are
        // null.
        ImageLoaderHelper.get().loadImage(imageUrl, mImageView);
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void recycle() {
        // Only the video view reference is dropped; the ImageView and the ad object are kept.
        if (mMediaView != null) {
            mMediaView = null;
        }
    }

    @Override
    public void registerViewForInteraction(ViewGroup container,
                                           boolean skipMediaClick, List<View> clickViews,
                                           View skipView, OnNativeAdListener listener,
                                           ViewGroup root, View close, View whyView,
                                           View tagView, View faView, View textView, View... views) {
        // The caller's clickViews list is changed in place, so it must be mutable.
        if (skipView != null) {
            clickViews.add(skipView);
        }
        // At most one media view is added, and the ImageView takes precedence; skipMediaClick
        // leaves the media unclickable.
        if (!skipMediaClick && mImageView != null) {
            clickViews.add(mImageView);
        } else if (!skipMediaClick && mMediaView != null) {
            clickViews.add(mMediaView);
        }
        mAdapter.setClickViews(root, clickViews, listener);
    }

    @Override
    public ViewGroup getRootView() {
        return null;
    }

    @Override
    public void setListener(NativeAdMediaListener listener) {
        // A null listener leaves any earlier video listener on the ad in place.
        if (listener != null && ttFeedAd != null) {
            ttFeedAd.setVideoAdListener(new TTFeedAd.VideoAdListener() {
                @Override
                public void onVideoLoad(TTFeedAd ttFeedAd) {
                    listener.onVideoLoaded();
                }

                @Override
                public void onVideoError(int i, int i1) {
                    // The first SDK code becomes the error code and the second is folded into the
                    // message, e.g. (3, 7) gives code 3 with "CSJ video error: 7".
                    listener.onVideoError(i, "CSJ video error: " + i1);
                }

                @Override
                public void onVideoAdStartPlay(TTFeedAd ttFeedAd) {
                    listener.onVideoStart();
                }

                @Override
                public void onVideoAdPaused(TTFeedAd ttFeedAd) {
                    listener.onVideoPause();
                }

                @Override
                public void onVideoAdContinuePlay(TTFeedAd ttFeedAd) {
                    listener.onVideoResume();
                }

                // Progress updates are dropped; the app listener receives none.
                @Override
                public void onProgressUpdate(long l, long l1) {
                }

                @Override
                public void onVideoAdComplete(TTFeedAd ttFeedAd) {
                    listener.onVideoCompleted();
                }
            });
        }

    }

}
