package com.zennora.reader.mvp.model.RespBean;

import java.io.Serializable;
import java.util.List;

public class WFADRespBean extends BaseRespBean<WFADRespBean.DataBean> {


    public static class DataBean {

        private List<AdsBean> ads;

        public List<AdsBean> getAds() {
            return ads;
        }

        public static class AdsBean implements Serializable {

            private int adPageType;
            private WFADRespBean.DataBean.AdsBean.MaterialBean material;
            private AttachDetailBean attach_detail;
            private boolean adIsDownload;
            private boolean guangDianTongSource;
            private WFADRespBean.DataBean.AdsBean.AdAppInfoBean ad_app_info;
            private boolean redirectType;
            private boolean downloadType;
            private boolean validAdAppInfo;
            private String dl_confirm;
            private String uniqid;
            private String ad_id;
            private String sid;
            private boolean videoAdBean;
            private boolean wIfi;
            private boolean autoPlay;
            private boolean supportPreLoadWeb;
            private int ad_type;
            private String source;
            private int creative_type;
            private int render_type;
            private RptUrlsBean rpt_urls;
            private int source_data_type;
            private int slot_id;
            private int expose_num;
            private String qid;
            private boolean cacheAd;
            private boolean usePreCacheImg;
            private int duration;
            private String imgUrl;
            private boolean can_skip;
            private String downloadADID;
            private String btnDownloadADID;
            private int invalid;
            private WFADRespBean.DataBean.AdBook book_info;
            private String nativeAd;
            private List<String> local_path;
            private String insertIMG;
            private String id;
            private boolean bySdk;
            private int chapterid;
            private int bubbleAdType;
            private boolean insertAD;
            private boolean clickBtn;
            private int adFromType;
            private String adDesc;
            private String buttonText;

            public void setAdPageType(int adPageType) {
                this.adPageType = adPageType;
            }

            public int getAdPageType() {
                return adPageType;
            }

            public WFADRespBean.DataBean.AdsBean.MaterialBean getMaterial() {
                return material;
            }

            public AttachDetailBean getAttach_detail() {
                return attach_detail;
            }

            public boolean isAdIsDownload() {
                return adIsDownload;
            }

            public boolean isGuangDianTongSource() {
                return guangDianTongSource;
            }

            public WFADRespBean.DataBean.AdsBean.AdAppInfoBean getAd_app_info() {
                return ad_app_info;
            }

            public boolean isRedirectType() {
                return redirectType;
            }

            public boolean isDownloadType() {
                return downloadType;
            }

            public boolean isValidAdAppInfo() {
                return validAdAppInfo;
            }

            public String getDl_confirm() {
                return dl_confirm;
            }

            public String getUniqid() {
                return uniqid;
            }

            public String getAd_id() {
                return ad_id;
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

            public int getAd_type() {
                return ad_type;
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

            public RptUrlsBean getRpt_urls() {
                return rpt_urls;
            }

            public int getSource_data_type() {
                return source_data_type;
            }

            public int getSlot_id() {
                return slot_id;
            }

            public void setSlot_id(int slot_id) {
                this.slot_id = slot_id;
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

            public String getImgUrl() {
                return imgUrl;
            }

            public boolean isCan_skip() {
                return can_skip;
            }

            public String getDownloadADID() {
                return downloadADID;
            }

            public String getBtnDownloadADID() {
                return btnDownloadADID;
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

            public String getNativeAd() {
                return nativeAd;
            }

            public List<String> getLocal_path() {
                return local_path;
            }

            public String getInsertIMG() {
                return insertIMG;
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

            public int getBubbleAdType() {
                return bubbleAdType;
            }

            public void setBubbleAdType(int bubbleAdType) {
                this.bubbleAdType = bubbleAdType;
            }

            public boolean isInsertAD() {
                return insertAD;
            }

            public boolean isClickBtn() {
                return clickBtn;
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

            public static class PermissionDisplayBean implements Serializable {


                public static class PermissionKVsBean implements Serializable {

                    private String name;

                    public String getName() {
                        return name;
                    }
                }
            }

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

            public static class AdAppInfoBean implements Serializable {

                private String pkg_name;
                private String app_dev_info;
                private String app_version;
                private int permissionStyle;
                private String app_privacy_info;
                private AppPermissionBean app_permission;
                private String app_size;

                public String getPkg_name() {
                    return pkg_name;
                }

                public String getApp_dev_info() {
                    return app_dev_info;
                }

                public String getApp_version() {
                    return app_version;
                }

                public int getPermissionStyle() {
                    return permissionStyle;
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

                public static class AppPermissionBean implements Serializable {

                    private String display_url;

                    public String getDisplay_url() {
                        return display_url;
                    }
                }
            }

            public static class MaterialBean implements Serializable {

                private com.zennora.reader.mvp.model.RespBean.GDTDownloadRespBean gDTDownloadRespBean;
                private String deeplink_url;
                private List<String> image_urls;
                private String title;

                public void setGDTDownloadRespBean(com.zennora.reader.mvp.model.RespBean.GDTDownloadRespBean gDTDownloadRespBean) {
                    this.gDTDownloadRespBean = gDTDownloadRespBean;
                }

                public String getDeeplink_url() {
                    return deeplink_url;
                }

                public List<String> getImage_urls() {
                    return image_urls;
                }

                public String getTitle() {
                    return title;
                }
            }

            public static class AttachDetailBean implements Serializable {

                private com.zennora.reader.mvp.model.RespBean.GDTDownloadRespBean gDTDownloadRespBean;

                public void setGDTDownloadRespBean(com.zennora.reader.mvp.model.RespBean.GDTDownloadRespBean gDTDownloadRespBean) {
                    this.gDTDownloadRespBean = gDTDownloadRespBean;
                }
            }

            public static class RptUrlsBean implements Serializable {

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

        public static class AdBook {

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
