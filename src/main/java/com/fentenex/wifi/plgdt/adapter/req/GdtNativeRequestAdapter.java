/*
 * Adapts the com.qq.e native ad SDK to the core AdRequester contract, with this object acting as
 * both the requester and the SDK listener. request() checks the ad source and the manifest
 * declarations, sends a request track event, then starts a NativeAD load. The outcome comes back
 * to onADLoaded or onNoAD on this same object. onADLoaded turns each SDK data ref into a
 * GdtNativeAd using buildAdInfo, keeps those wrappers in adItems, and hands the wrapped list to
 * the RequestCallback. onADStatusChanged later matches SDK status updates against adItems and
 * forwards download start, progress, completion and failure to the shared ApkDownloadListener and
 * to track events, so status changes only take effect after a successful load.
 */
package com.fentenex.wifi.plgdt.adapter.req;

import android.text.TextUtils;

import com.fentenex.wifi.base.app.AppContext;
import com.fentenex.wifi.base.utils.JsonUtils;
import com.fentenex.wifi.base.utils.TimeUtils;
import com.fentenex.wifi.bases.model.RequestParams;
import com.fentenex.wifi.bases.model.AdInfo;
import com.fentenex.wifi.bases.listener.ApkDownloadListener;
import com.fentenex.wifi.bases.openbase.AdImage;
import com.fentenex.wifi.core.ListenerManager;
import com.fentenex.wifi.core.base.WXNativeAd;
import com.fentenex.wifi.core.track.TrackEvent;
import com.fentenex.wifi.core.request.AdRequester;
import com.fentenex.wifi.core.request.RequestCallback;
import com.qq.e.ads.nativ.NativeAD;
import com.qq.e.ads.nativ.NativeADDataRef;
import com.qq.e.comm.util.AdError;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONObject;

public class GdtNativeRequestAdapter extends com.fentenex.wifi.plgdt.adapter.base.BaseGdtAdapter implements AdRequester, NativeAD.NativeAdListener {

    private RequestParams requestParams;
    private RequestCallback<List<WXNativeAd>> listener;
    /**
     * Wrappers from the latest onADLoaded that yielded items; it is replaced on each such load, so
     * status changes for ads from an earlier load no longer match anything.
     */
    private List<com.fentenex.wifi.plgdt.adapter.impl.GdtNativeAd> adItems;

    public GdtNativeRequestAdapter(RequestParams params,RequestCallback<List<WXNativeAd>> listener) {
        this.requestParams = RequestParams.copy(params);
        this.listener = listener;

    }

    /**
     * Takes one of three paths: a fail-fast on an empty app ID, a fail when the base-class
     * component check returns false, or the SDK load. Every path sends a track event; only the
     * load path sends code 0 with an empty message.
     */
    @Override
    public void request() {
        // 未配置广告源 ID
        if (TextUtils.isEmpty(this.requestParams.getAdSource().getAppId()) && this.listener != null) {
            this.listener.onFail(9, true, 11080001, "线上没有配置该广告源");
            new TrackEvent(this.requestParams.getScene(),
                    this.requestParams.getAdSource().getSlotId(),
                    this.requestParams.getAdSource().getAppId(),
                    this.requestParams.getAdSource().getSourceType(),
                    this.requestParams.getRequestId(),
                    this.requestParams.getConfig().getUserID(),
                    1001,
                    this.requestParams.getChannel()).
                    setResult(this.requestParams.getStrategy().getStrategyId(), this.requestParams.getAdCount(100),0,0, 11100003, "线上没有配置该广告源", TimeUtils.now(), this.requestParams.getStrategy().getStrategyVersion()).setStatus(0).send();
        } else {
            // 检测 Activity、Service、权限
            if(hasRequiredComponents()){
                // 上报广告请求事件
                new TrackEvent(this.requestParams.getScene(),
                        this.requestParams.getAdSource().getSlotId(),
                        this.requestParams.getAdSource().getAppId(),
                        this.requestParams.getAdSource().getSourceType(),
                        this.requestParams.getRequestId(),
                        this.requestParams.getConfig().getUserID(),
                        1001,
                        this.requestParams.getChannel()).
                        setResult(this.requestParams.getStrategy().getStrategyId(),
                                this.requestParams.getAdCount(100),0,0,0,"", TimeUtils.now(), this.requestParams.getStrategy().getStrategyVersion()).setStatus(0).send();


                // The load runs asynchronously, and its results arrive only through this object,
                // which is passed as the SDK listener.
                new NativeAD(AppContext.get(), this.requestParams.getAdSource().getAppId(), this.requestParams.getAdSource().getSlotId(), this).loadAD(this.requestParams.getAdCount(10));
            } else{
                // Unlike the fail-fast branch above, this branch still sends its track event when
                // no listener is set.
                if (this.listener != null) {
                    this.listener.onFail(9, true, 11080001, "Gdt Required Activity/Service/Permission Not Declared in AndroidManifest.xml");
                }
                new TrackEvent(this.requestParams.getScene(),
                        this.requestParams.getAdSource().getSlotId(),
                        this.requestParams.getAdSource().getAppId(),
                        this.requestParams.getAdSource().getSourceType(),
                        this.requestParams.getRequestId(),
                        this.requestParams.getConfig().getUserID(),
                        1001,
                        this.requestParams.getChannel()).
                        setResult(this.requestParams.getStrategy().getStrategyId(),
                                this.requestParams.getAdCount(100),0,0, 11100005, "线上没有配置该广告源", TimeUtils.now(), this.requestParams.getStrategy().getStrategyVersion()).setStatus(0).send();
            }

        }


    }

    /**
     * Builds the AdInfo for one SDK ad: images chosen by pattern type, title and text, fixed
     * source name, logo and platform, a button label from the app status, app metadata read by
     * reflection, and a key built from the slot key, the description and the current time.
     */
    private AdInfo buildAdInfo(NativeADDataRef adData) {

        AdInfo info = AdInfo.from(this.requestParams);
        com.fentenex.wifi.bases.model.AdContent adBuilder = new com.fentenex.wifi.bases.model.AdContent();
        // 设置图片
        if ((adData.getAdPatternType() == 4 ||
                adData.getAdPatternType() == 1)) {
            adBuilder.setImage( new AdImage(adData.getPictureWidth(), adData.getPictureHeight(), adData.getImgUrl()));
        } else if ((adData.getAdPatternType() == 3)) {
            // A type-3 ad with a null or empty list ends up with no image set at all.
            if (adData.getImgList() != null && adData.getImgList().size() > 0) {
                List<AdImage> mImages = new ArrayList<>();
                for (String imaUrl : adData.getImgList()) {
                     // Each list entry reuses the ad's one picture width and height, so three URLs
                     // give three AdImage entries with identical sizes.
                     mImages.add(new AdImage(adData.getPictureWidth(), adData.getPictureHeight(), imaUrl));
                }
                adBuilder.setImages( mImages);
            }

        } else {
            // 兼容其他样式
            adBuilder.setImage( new AdImage(adData.getPictureWidth(), adData.getPictureHeight(), adData.getImgUrl()));
        }
        // 设置 Title、Description
        adBuilder.setTitle( adData.getTitle());
        adBuilder.setDescription(adData.getDesc());
        // 设置应用图标
        adBuilder.setIconUrl(adData.getIconUrl());
        adBuilder.setSourceName("广点通");
        adBuilder.setPriority(this.requestParams.getAdSource().getPriority());
        adBuilder.setLogoUrl("http://static1.cdn.example/w001/M00/06/7D/ad_logo.png");
        adBuilder.setPlatform(9);

        // 根据应用状态设置按钮文案
        String appAdText = "查看详情";
        // Non-app ads keep the default label. Among app ads, statuses 4 and 8 share one label, and
        // unknown statuses fall back to the default.
        if (adData != null && adData.isAPP()) {
            switch (adData.getAPPStatus()) {
                case 0:
                    appAdText = "点击下载";
                    break;
                case 1:
                    appAdText = "点击启动";
                    break;
                case 2:
                    appAdText = "点击更新";
                    break;
                case 4:
                    appAdText = "立即安装";
                    break;
                case 8:
                    appAdText = "立即安装";
                    break;
                case 16:
                    appAdText = "下载失败,点击重试";
                    break;
                default:
                    appAdText = "查看详情";
            }
        }
        adBuilder.setButtonText(appAdText);

        // isApp feeds both the key's last argument and the action type, giving 1 for app ads and 0
        // otherwise. App info is attached only when parseAppInfo returns non-null.
        boolean isApp = false;
        if (adData.isAPP()) {
            isApp = true;
            com.fentenex.wifi.bases.model.AppInfo appInfo = parseAppInfo(adData);
            if (appInfo != null) {
                info.setAppInfo(appInfo);
            }
        }
        // Java string concatenation joins the description with the time value, so a description
        // "X" becomes "X" followed by the time's digits, and a null description becomes the text
        // null.
        info.setKey(com.fentenex.wifi.core.key.AdKeyGenerator.generate(this.requestParams.getSlotKey(),
                (adBuilder.getDescription() + TimeUtils.now()),
                isApp ? 1:0))
                .setContent(adBuilder)
                .setRequestId(this.requestParams.getRequestId()).setOriginRequestId(this.requestParams.getRequestId())
                .setUserId(this.requestParams.getConfig().getUserID())
                .setActionType((isApp == true) ? 1:0);

        return info;
    }

    /**
     * Reads a JSONObject held in the SDK data object's declared field q and maps its ext object
     * into AppInfo, also copying the values into extra under app_pkg, app_name, app_vc and
     * app_size. It returns null when the field is null or has no ext key, and also when anything
     * throws, because every Throwable is logged and swallowed.
     */
    private static com.fentenex.wifi.bases.model.AppInfo parseAppInfo(NativeADDataRef adData){
        try{
            Class<?> adClass = adData.getClass();
            // 通过反射读取 SDK 内部保存的广告 JSON
            Field extField = adClass.getDeclaredField("q");
            extField.setAccessible(true);
            JSONObject extJsonObject = (JSONObject) extField.get(adData);
            if(extJsonObject != null && extJsonObject.has("ext")){
                com.fentenex.wifi.base.log.Logger.verbose(extJsonObject.toString());
                JSONObject appInfoObject = extJsonObject.optJSONObject("ext");
                com.fentenex.wifi.bases.model.AppInfo appInfo = new com.fentenex.wifi.bases.model.AppInfo();
                JSONObject cstApkObject = new JSONObject();
                String pkgName = appInfoObject.optString("pkg_name","");
                JsonUtils.put(cstApkObject, "app_pkg", pkgName);
                appInfo.packageName = pkgName;
                String appName = appInfoObject.optString("appname","");
                JsonUtils.put(cstApkObject, "app_name", appName);
                appInfo.appName = appName;
                // A missing appver becomes "0", but an empty or non-numeric string makes parseInt
                // throw, and the whole method then returns null.
                int appVc = Integer.parseInt(appInfoObject.optString("appver","0"));
                JsonUtils.put(cstApkObject, "app_vc", appVc);
                appInfo.versionCode = appVc;
                long pkgSize = appInfoObject.optLong("pkgsize",0L);
                JsonUtils.put(cstApkObject, "app_size", pkgSize);
                appInfo.size = pkgSize;
                appInfo.extra = cstApkObject;
                return appInfo;
            }
        }catch(Throwable e){
            com.fentenex.wifi.base.log.Logger.error(e);
        }

        return null;
    }

    /**
     * Does nothing unless a listener is set and the list is non-empty, so an empty or null result
     * produces no callback at all. Null entries are skipped, and if every entry is null the
     * listener gets onFail instead of onSuccess.
     */
    @Override
    public void onADLoaded(List<NativeADDataRef> list) {
        if (this.listener != null && list != null && list.size() > 0) {
            this.adItems = new ArrayList<>();
            List<WXNativeAd> ads = new ArrayList<>();
            for (NativeADDataRef item : list) {
                if (item != null) {
                    // Each wrapper keeps the raw data ref, which onADStatusChanged later compares
                    // using equalsAdData.
                    com.fentenex.wifi.plgdt.adapter.impl.GdtNativeAd adItem = new com.fentenex.wifi.plgdt.adapter.impl.GdtNativeAd(buildAdInfo(item), item);
                    this.adItems.add(adItem);
                    ads.add(new WXNativeAd(adItem));
                }
            }
            if (ads.size() > 0)
                this.listener.onSuccess(new RequestCallback.Result(9, true, ads));
            else
                this.listener.onFail(9,true, 11020007, "请求广告长度位0");

        }

    }

    /**
     * Passes the SDK's own error code and message straight through to the listener.
     */
    @Override
    public void onNoAD(AdError adError) {
        if (this.listener != null) {
            this.listener.onFail(9, true, adError.getErrorCode(), adError.getErrorMsg());
        }
    }

    /**
     * Fetches the shared APK listener under key 101 on every call, then acts on each stored ad
     * whose data equals the updated ref. The switch reads the stored item's status, and statuses
     * other than 4, 8 and 16 are ignored.
     */
    @Override
    public void onADStatusChanged(NativeADDataRef nativeADDataRef) {
        ListenerManager.init();
        ApkDownloadListener apkListener = (ApkDownloadListener)ListenerManager.get(new Object[]{101});

        com.fentenex.wifi.base.log.Logger.debug("onADStatusChanged:" + nativeADDataRef.getAPPStatus() +  "  apkListener:" + apkListener);
        if(this.adItems != null && this.adItems.size() > 0){
            for(com.fentenex.wifi.plgdt.adapter.impl.GdtNativeAd item : this.adItems){

                if(nativeADDataRef.equalsAdData(item.adData)){
                    // Each event carries a one-element set holding the matched item's key.
                    Set<String> ocpcInfo = new HashSet<String>();
                    ocpcInfo.add(item.getKey());

                    switch (item.getAPPStatus()) {
                        case 4: //下载中
                            // Example: a first status-4 call with progress 5 reports start once
                            // and sets the flag, and later calls at 5 or 40 report progress. If
                            // the first call already shows 40, it reports progress and start is
                            // not reported by that call.
                            if(nativeADDataRef.getProgress() < 10 && !item.downloadStartReported) {
                                item.downloadStartReported = true;
                                if (apkListener != null) {
                                    apkListener.onApkDownloadStart(ocpcInfo);
                                }
                                //汇报下载开始
                                new TrackEvent(item.getTkBean(), 42).send();
                            } else {
                                if(apkListener != null) {
                                    apkListener.onApkDownloadProgress(ocpcInfo, nativeADDataRef.getProgress());
                                }
                            }
                            break;
                        case 8: {
                            //下载完成
                            if (!item.downloadCompleteReported) {
                                item.downloadCompleteReported = true;
                                if (apkListener != null) {
                                    apkListener.onApkDownloadCompleted(ocpcInfo);
                                }
                                new TrackEvent(item.getTkBean(), 43).send();
                            }
                            break;
                        }
                        // Failure has no once-only flag, so every status 16 callback reports again.
                        case 16: {

                            //下载失败
                            if (apkListener != null) {
                                apkListener.onApkDownloadFailed(ocpcInfo);
                            }
                            // org.json optString returns an empty string when pkg_name is absent,
                            // so the message then ends right after the colon.
                            new TrackEvent(item.getTkBean(),47).setError(11080000,"gdt_download_error:" + item.getAPPInfo().optString("pkg_name")).send();
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Only logs the error; neither the RequestCallback nor any tracking is notified.
     */
    @Override
    public void onADError(NativeADDataRef nativeADDataRef, AdError adError) {
        com.fentenex.wifi.base.log.Logger.debug("error: " + adError.getErrorCode() + " errMsg: " + adError.getErrorMsg());
    }
}
