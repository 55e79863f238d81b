/*
 * Holds the ads of an ad response and carries each ad's behaviour: AdsBean opens landing pages,
 * starts APK downloads and reports events by calling tracking urls. A redirect ad posts itself as
 * a sticky event and routes to /go/web; a download ad first reports download start, then hands the
 * landing url to DownloadHelper. Tracking lists live in RptUrlsBean; each report method picks one
 * list and passes it to reportAdxUrl, which fires requests on the shared OkHttp client. Click urls
 * get position macros filled only if an AdInfoBean was injected before reportClick.
 */
package com.zennora.reader.mvp.model.RespBean;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import com.alibaba.android.arouter.launcher.ARouter;
import com.zennora.reader.download.DownloadHelper;
import com.zennora.reader.engine.ad.AdInfoBean;
import com.zennora.reader.event.ReaderToVideoWebEvent;
import com.zennora.reader.network.service.ServiceGenerator;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.Request;
import okhttp3.Response;
import org.greenrobot.eventbus.EventBus;

public class WFADRespBean extends BaseRespBean<WFADRespBean.DataBean> {


    public static class DataBean {

        /**
         * Null when the data carried no ads; getAds returns this list as is.
         */
        private List<AdsBean> ads;

        public List<AdsBean> getAds() {
            return ads;
        }

        /**
         * Serializable, so Java serialization writes every non-transient field including the
         * nested beans, which are all Serializable too; the transient nativeAd, clickBtn and
         * adInfoBean come back as null or false after deserialization.
         */
        public static class AdsBean implements Serializable {

            /**
             * material supplies the landing url, deeplink url, images and title; both click
             * methods return early when it is null.
             */
            private WFADRespBean.DataBean.AdsBean.MaterialBean material;
            private WFADRespBean.DataBean.AdsBean.AdAppInfoBean ad_app_info;
            /**
             * ad_type drives isRedirectType and isDownloadType; executeRedirectClick and
             * executeDownloadClick don't check it themselves, so the caller must pick the one that
             * matches.
             */
            private int ad_type;
            private RptUrlsBean rpt_urls;
            /**
             * A value of 2 makes isGuangDianTongSource true.
             */
            private int source_data_type;
            private String uniqid;
            private String imgUrl;
            private String ad_id;
            /**
             * slot_id and adPageType have setters, so they can be assigned locally after the data
             * is filled.
             */
            private int slot_id;
            private int adPageType;
            private AttachDetailBean attach_detail;
            private boolean adIsDownload;
            private String dl_confirm;
            private String sid;
            private boolean videoAdBean;
            private boolean wIfi;
            private boolean autoPlay;
            private boolean supportPreLoadWeb;
            private String source;
            private int creative_type;
            private int render_type;
            private int expose_num;
            private String qid;
            private boolean cacheAd;
            private boolean usePreCacheImg;
            private int duration;
            private boolean can_skip;
            /**
             * invalid is an int with a setter; its codes aren't defined here.
             */
            private int invalid;
            private WFADRespBean.DataBean.AdBook book_info;
            /**
             * Typed Object, so any ad object can be attached with setNativeAd, but being transient
             * it never survives serialization.
             */
            private transient Object nativeAd;
            private List<String> local_path;
            private int bubbleAdType;
            private String insertIMG;
            private String id;
            private boolean bySdk;
            private int chapterid;
            private boolean insertAD;
            private int adFromType;
            private String adDesc;
            private String buttonText;

            public WFADRespBean.DataBean.AdsBean.MaterialBean getMaterial() {
                return material;
            }

            public WFADRespBean.DataBean.AdsBean.AdAppInfoBean getAd_app_info() {
                return ad_app_info;
            }

            public int getAd_type() {
                return ad_type;
            }

            public RptUrlsBean getRpt_urls() {
                return rpt_urls;
            }

            public int getSource_data_type() {
                return source_data_type;
            }

            public String getUniqid() {
                return uniqid;
            }

            public String getImgUrl() {
                return imgUrl;
            }

            public String getAd_id() {
                return ad_id;
            }

            public int getSlot_id() {
                return slot_id;
            }

            public void setSlot_id(int slot_id) {
                this.slot_id = slot_id;
            }

            public void setAdPageType(int adPageType) {
                this.adPageType = adPageType;
            }

            public int getAdPageType() {
                return adPageType;
            }

            public AttachDetailBean getAttach_detail() {
                return attach_detail;
            }

            public boolean isAdIsDownload() {
                return adIsDownload;
            }

            public String getDl_confirm() {
                return dl_confirm;
            }

            public String getSid() {
                return sid;
            }

            public boolean isVideoAdBean() {
                return videoAdBean;
            }

            public boolean isWIfi() {
                return wIfi;
            }

            public boolean isAutoPlay() {
                return autoPlay;
            }

            public boolean isSupportPreLoadWeb() {
                return supportPreLoadWeb;
            }

            public String getSource() {
                return source;
            }

            public int getCreative_type() {
                return creative_type;
            }

            public int getRender_type() {
                return render_type;
            }

            public int getExpose_num() {
                return expose_num;
            }

            public String getQid() {
                return qid;
            }

            public boolean isCacheAd() {
                return cacheAd;
            }

            public boolean isUsePreCacheImg() {
                return usePreCacheImg;
            }

            public int getDuration() {
                return duration;
            }

            public boolean isCan_skip() {
                return can_skip;
            }

            public int getInvalid() {
                return invalid;
            }

            public void setInvalid(int invalid) {
                this.invalid = invalid;
            }

            public WFADRespBean.DataBean.AdBook getBook_info() {
                return book_info;
            }

            public Object getNativeAd() {
                return nativeAd;
            }

            public void setNativeAd(Object nativeAd) {
                this.nativeAd = nativeAd;
            }

            public List<String> getLocal_path() {
                return local_path;
            }

            public void setBubbleAdType(int bubbleAdType) {
                this.bubbleAdType = bubbleAdType;
            }

            public int getBubbleAdType() {
                return bubbleAdType;
            }

            public String getInsertIMG() {
                return insertIMG;
            }

            /** Text shown with the ad: the material's title, else its description. */
            public String getInsertContent() {
                // Falls back to adDesc, not to a material field, when material or its title is
                // null; an empty title is returned as is. Example: title "" gives "", while title
                // null and adDesc "x" gives "x".
                return material != null && material.getTitle() != null ? material.getTitle() : adDesc;
            }

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public void setBySdk(boolean bySdk) {
                this.bySdk = bySdk;
            }

            public void setChapterid(int chapterid) {
                this.chapterid = chapterid;
            }

            public boolean isInsertAD() {
                return insertAD;
            }

            public int getAdFromType() {
                return adFromType;
            }

            public String getAdDesc() {
                return adDesc;
            }

            public String getButtonText() {
                return buttonText;
            }

            /** ad_type of an ad that opens its landing page. */
            public static final int AD_TYPE_REDIRECT = 1;
            /** ad_type of an ad that downloads an app. */
            public static final int AD_TYPE_DOWNLOAD = 2;
            /** source_data_type of an ad served through GDT (Tencent), whose download info is asked for separately. */
            public static final int SOURCE_DATA_TYPE_GDT = 2;

            /** Set when the download was started from the ad's button rather than its body. */
            private transient boolean clickBtn;

            public boolean isRedirectType() {
                // Compares against the constant, so a missing ad_type (0) counts as neither
                // redirect nor download.
                return ad_type == AD_TYPE_REDIRECT;
            }

            public boolean isDownloadType() {
                return ad_type == AD_TYPE_DOWNLOAD;
            }

            public boolean isGuangDianTongSource() {
                return source_data_type == SOURCE_DATA_TYPE_GDT;
            }

            /** A download ad must show the app's version, developer, privacy policy and permissions. */
            public boolean isValidAdAppInfo() {
                // Every check must pass: non-null info, non-empty package name, version, developer
                // info and privacy info, and a non-null permission object; app_size and the
                // permission display url are not checked. TextUtils.isEmpty treats null and ""
                // alike.
                return ad_app_info != null && !TextUtils.isEmpty(ad_app_info.getPkg_name())
                        && !TextUtils.isEmpty(ad_app_info.getApp_version()) && !TextUtils.isEmpty(ad_app_info.getApp_dev_info())
                        && !TextUtils.isEmpty(ad_app_info.getApp_privacy_info()) && ad_app_info.getApp_permission() != null;
            }

            /** Downloads are matched by the package name of the app, as parsed from the downloaded APK. */
            public String getDownloadADID() {
                // Null when ad_app_info is absent; otherwise the package name, which may itself be
                // null or empty.
                return ad_app_info == null ? null : ad_app_info.getPkg_name();
            }

            public String getBtnDownloadADID() {
                // Returns the same value as getDownloadADID, so a download started from the button
                // and one started from the body share one key.
                return getDownloadADID();
            }

            public boolean isClickBtn() {
                return clickBtn;
            }

            /** Opens the landing page in the app's web page; the page takes this ad to report its H5 events. */
            public void executeRedirectClick(Context context) {
                // Without a landing url this does nothing: no event is posted and no page opens.
                if (material == null || TextUtils.isEmpty(material.getLanding_url())) {
                    return;
                }
                // Posted sticky before navigating, so the page, created after this call, can still
                // receive this ad from EventBus.
                EventBus.getDefault().postSticky(new ReaderToVideoWebEvent(this));
                // Routes through ARouter to the /go/web path with the landing url as the "url"
                // string extra; no click report is made here.
                ARouter.getInstance().build("/go/web").withString("url", material.getLanding_url()).navigation(context);
            }

            /** A download ad: hands the app's package at the landing url to the system download manager. */
            public void executeDownloadClick(Activity activity, int bookId) {
                // Same guard as the redirect path: no landing url means no report and no download.
                if (material == null || TextUtils.isEmpty(material.getLanding_url())) {
                    return;
                }
                // Download start is reported before the download is requested, so it is sent even
                // if the download then fails.
                reportDownloadStart();
                // Passes the standard Android APK MIME type; bookId is handed on unchanged.
                DownloadHelper.startDownload(activity, material.getLanding_url(), "application/vnd.android.package-archive", bookId);
            }

            public void executeBtnDownloadClick(Activity activity, int bookId) {
                // clickBtn is set before delegating and no shown code resets it, so it stays true
                // for every later report on this object.
                clickBtn = true;
                executeDownloadClick(activity, bookId);
            }

            public void reportShow() {
                // Each report method does nothing when rpt_urls is null; a null list inside it is
                // handled by reportAdxUrl.
                if (rpt_urls != null) reportAdxUrl(rpt_urls.show_urls);
            }

            public void reportInView() {
                if (rpt_urls != null) reportAdxUrl(rpt_urls.inview_urls);
            }

            /** Where the ad sat and where it was tapped, for the position macros of the click urls. */
            private transient AdInfoBean adInfoBean;

            public void injectAdInfoBean(AdInfoBean adInfoBean) {
                // Keeps a reference to the caller's AdInfoBean, so later changes to it show up in
                // the next reportClick.
                this.adInfoBean = adInfoBean;
            }

            public void reportClick() {
                // Macros are filled at send time, from whatever adInfoBean holds at that moment.
                if (rpt_urls != null) reportAdxUrl(fillClickMacros(rpt_urls.click_urls));
            }

            private List<String> fillClickMacros(List<String> urls) {
                // Without an injected AdInfoBean the urls go out with their macros unreplaced; a
                // null list is passed on unchanged.
                if (urls == null || adInfoBean == null) {
                    return urls;
                }
                // Builds a new list rather than editing the input, so rpt_urls.click_urls keeps
                // its macros for later clicks.
                List<String> filled = new ArrayList<>();
                for (String url : urls) {
                    // Width is right minus left and height is bottom minus top, each cast to int:
                    // left 10 and right 330 give __WIDTH__ 320. Click down and up coordinates are
                    // cast the same way; null entries stay null.
                    filled.add(url == null ? null : url
                            .replace("__WIDTH__", String.valueOf((int) (adInfoBean.getRight() - adInfoBean.getLeft())))
                            .replace("__HEIGHT__", String.valueOf((int) (adInfoBean.getBottom() - adInfoBean.getTop())))
                            .replace("__DOWN_X__", String.valueOf((int) adInfoBean.getClickX()))
                            .replace("__DOWN_Y__", String.valueOf((int) adInfoBean.getClickY()))
                            .replace("__UP_X__", String.valueOf((int) adInfoBean.getClickUpX()))
                            .replace("__UP_Y__", String.valueOf((int) adInfoBean.getClickUpY())));
                }
                // Order and size match the input list.
                return filled;
            }

            /**
             * Deep link outcomes each have their own list, so the caller chooses which one to
             * report; nothing here opens deeplink_url.
             */
            public void reportDeepLinkPreClick() {
                if (rpt_urls != null) reportAdxUrl(rpt_urls.deeplink_pre_click_urls);
            }

            public void reportDeepLinkSuccess() {
                if (rpt_urls != null) reportAdxUrl(rpt_urls.deeplink_success_urls);
            }

            public void reportDeeplinkAppInstalledUrls() {
                if (rpt_urls != null) reportAdxUrl(rpt_urls.deeplink_app_installed_urls);
            }

            public void reportDeepLinkAppNoInstallInfoUrls() {
                if (rpt_urls != null) reportAdxUrl(rpt_urls.deeplink_app_no_install_info_urls);
            }

            public void reportDeepLinkAppUninstalledUrls() {
                if (rpt_urls != null) reportAdxUrl(rpt_urls.deeplink_app_uninstalled_urls);
            }

            public void reportDeepLinkUninstalledFail() {
                if (rpt_urls != null) reportAdxUrl(rpt_urls.deeplink_uninstalled_fail_urls);
            }

            public void reportDeepLink5sFail() {
                if (rpt_urls != null) reportAdxUrl(rpt_urls.deeplink_5s_fail_urls);
            }

            public void reportDownloadStart() {
                if (rpt_urls != null) reportAdxUrl(rpt_urls.download_start_urls);
            }

            public void reportBtnDownloadStart() {
                // Unlike executeBtnDownloadClick, this only flags the button and reports; it
                // starts no download.
                clickBtn = true;
                reportDownloadStart();
            }

            public void reportDownloadFinish() {
                if (rpt_urls != null) reportAdxUrl(rpt_urls.download_finish_urls);
            }

            public void reportBtnDownloadFinish() {
                clickBtn = true;
                reportDownloadFinish();
            }

            /**
             * Install urls, like the download ones, are sent as given; only click urls get macros
             * filled.
             */
            public void reportInstall() {
                if (rpt_urls != null) reportAdxUrl(rpt_urls.install_urls);
            }

            public void reportBtnInstall() {
                clickBtn = true;
                reportInstall();
            }

            /** Calls each tracking url of an event once, in the background; the answers are not read. */
            public void reportAdxUrl(List<String> urls) {
                // A null list sends nothing; blank or unparseable urls inside it are skipped one
                // by one, so one bad entry doesn't stop the rest.
                if (urls == null) {
                    return;
                }
                for (String url : urls) {
                    // HttpUrl.parse returns null for a string it can't read as an http or https
                    // url, which turns it into a skip instead of an exception.
                    HttpUrl httpUrl = TextUtils.isEmpty(url) ? null : HttpUrl.parse(url);
                    if (httpUrl == null) {
                        continue;
                    }
                    // enqueue runs the GET on OkHttp's dispatcher threads, so this returns at once
                    // and can be called from the main thread; all requests share
                    // ServiceGenerator.HTTP_CLIENT.
                    ServiceGenerator.HTTP_CLIENT.newCall(new Request.Builder().url(httpUrl).build()).enqueue(new Callback() {
                        // Failures are dropped, with no retry and no log.
                        @Override
                        public void onFailure(Call call, IOException e) {
                        }

                        @Override
                        public void onResponse(Call call, Response response) {
                            // The response must be closed to free its connection, because the body
                            // is never read.
                            response.close();
                        }
                    });
                }
            }

            /**
             * Holds no fields itself; PermissionKVsBean carries a single name string.
             */
            public static class PermissionDisplayBean implements Serializable {


                public static class PermissionKVsBean implements Serializable {

                    private String name;

                    public String getName() {
                        return name;
                    }
                }
            }

            /**
             * Pairs a url with a body string, both read-only.
             */
            public static class ReportBean implements Serializable {

                private String url;
                private String body;

                public String getUrl() {
                    return url;
                }

                public String getBody() {
                    return body;
                }
            }

            /**
             * app_size and permissionStyle are read only through getters; isValidAdAppInfo ignores
             * both.
             */
            public static class AdAppInfoBean implements Serializable {

                private String pkg_name;
                private String app_version;
                private String app_dev_info;
                private String app_privacy_info;
                private AppPermissionBean app_permission;
                private String app_size;
                private int permissionStyle;

                public String getPkg_name() {
                    return pkg_name;
                }

                public String getApp_version() {
                    return app_version;
                }

                public String getApp_dev_info() {
                    return app_dev_info;
                }

                public String getApp_privacy_info() {
                    return app_privacy_info;
                }

                public AppPermissionBean getApp_permission() {
                    return app_permission;
                }

                public String getApp_size() {
                    return app_size;
                }

                public int getPermissionStyle() {
                    return permissionStyle;
                }

                /**
                 * Holds the permission list's url as a string; nothing here fetches it.
                 */
                public static class AppPermissionBean implements Serializable {

                    private String display_url;

                    public String getDisplay_url() {
                        return display_url;
                    }
                }
            }

            public static class MaterialBean implements Serializable {

                private String landing_url;
                private List<String> image_urls;
                private String deeplink_url;
                /**
                 * Set here only through its setter and, being transient, null again after Java
                 * deserialization.
                 */
                private transient GDTDownloadRespBean gDTDownloadRespBean;
                private String title;

                public String getLanding_url() {
                    return landing_url;
                }

                public List<String> getImage_urls() {
                    return image_urls;
                }

                public String getDeeplink_url() {
                    return deeplink_url;
                }

                public void setGDTDownloadRespBean(GDTDownloadRespBean gDTDownloadRespBean) {
                    this.gDTDownloadRespBean = gDTDownloadRespBean;
                }

                public String getTitle() {
                    return title;
                }
            }

            public static class AttachDetailBean implements Serializable {

                /**
                 * Same kind of transient holder as in MaterialBean, with its own separate
                 * reference.
                 */
                private transient GDTDownloadRespBean gDTDownloadRespBean;
                private String sub_title;
                private String button_text;

                public String getSub_title() {
                    return sub_title;
                }

                public String getButton_text() {
                    return button_text;
                }

                public void setGDTDownloadRespBean(GDTDownloadRespBean gDTDownloadRespBean) {
                    this.gDTDownloadRespBean = gDTDownloadRespBean;
                }
            }

            /**
             * Each list holds one event's tracking urls; the public lists are read directly by the
             * report methods, while the two h5 lists are private and have getters.
             */
            public static class RptUrlsBean implements Serializable {

                public List<String> show_urls;
                public List<String> inview_urls;
                public List<String> click_urls;
                public List<String> deeplink_pre_click_urls;
                public List<String> deeplink_success_urls;
                public List<String> deeplink_app_installed_urls;
                public List<String> deeplink_app_no_install_info_urls;
                public List<String> deeplink_app_uninstalled_urls;
                public List<String> deeplink_uninstalled_fail_urls;
                public List<String> deeplink_5s_fail_urls;
                public List<String> download_start_urls;
                public List<String> download_finish_urls;
                public List<String> install_urls;
                /**
                 * No report method here sends the h5 lists; they are reached only through their
                 * getters.
                 */
                private List<String> h5_success_urls;
                private List<String> h5_start_urls;

                public List<String> getH5_success_urls() {
                    return h5_success_urls;
                }

                public List<String> getH5_start_urls() {
                    return h5_start_urls;
                }
            }
        }

        /**
         * Type of book_info: name, description, author, category, cover and id, all read-only.
         */
        public static class AdBook implements Serializable {

            private String name;
            private String description;
            private String author_name;
            private String finish_cn;
            private String cate1_name;
            private String cover;
            private int id;

            public String getName() {
                return name;
            }

            public String getDescription() {
                return description;
            }

            public String getAuthor_name() {
                return author_name;
            }

            public String getFinish_cn() {
                return finish_cn;
            }

            public String getCate1_name() {
                return cate1_name;
            }

            public String getCover() {
                return cover;
            }

            public int getId() {
                return id;
            }
        }
    }
}
