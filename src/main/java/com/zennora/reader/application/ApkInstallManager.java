/*
 * Watches APKs handed to the installer, confirms their installation and claims the coupon rewards
 * tied to them. onStartInstall parses the downloaded file, records it in packages and
 * packageInfos, reads a coupon count from its uri, then polls until the package shows an update
 * time no earlier than the call. onInstalled then deletes the file, sends stats and, for packages
 * carrying a coupon, moves them to needCheckPackages and shows a toast. checkCoupon sends pending
 * packages to the account service and drops each one the server flags, toasting the reward or
 * message. All changes to the three collections happen under the instance monitor, with most work
 * on the application thread pool.
 */
package com.zennora.reader.application;

import android.graphics.Typeface;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.util.Log;
import android.widget.Toast;

import com.zennora.reader.config.StorageManager;
import com.zennora.reader.mvp.model.RespBean.ActivityCheckRespBean;
import com.zennora.reader.mvp.presenter.AccountPresenter;
import com.zennora.reader.network.service.AccountService;
import com.zennora.reader.stat.NewStat;
import com.zennora.reader.stat.Stat;
import com.zennora.reader.util.AppUtil;
import com.zennora.reader.util.ClickUtil;
import com.zennora.reader.util.FileUtils;
import com.zennora.reader.util.LogUtils;
import com.zennora.reader.util.NetUtils;
import com.zennora.reader.util.ToastUtils;
import com.zennora.reader.util.WebViewDownloadWatcher;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ApkInstallManager {
    private static final String TAG = "ApkInstallManager";
    private static ApkInstallManager instance;
    /**
     * Package names whose install is awaited; the contains check in onStartInstall keeps each name
     * in it at most once.
     */
    private List<String> packages = null;
    /**
     * Installed packages with a positive coupon, waiting for the server check in checkCoupon.
     */
    private List<String> needCheckPackages = null;
    /**
     * Records of the nested PackageInfo type, not Android's; after install an entry survives only
     * while its coupon is pending.
     */
    private HashMap<String, PackageInfo> packageInfos = null;

    private ApkInstallManager() {
        packages = new ArrayList<>();
        needCheckPackages = new ArrayList<>();
        packageInfos = new HashMap<>();
    }

    public static ApkInstallManager getInstance() {
        if (instance == null) {
            synchronized (ApkInstallManager.class) {
                if (instance == null) {
                    instance = new ApkInstallManager();
                }
            }
        }

        return instance;
    }

    /**
     * Returns at once; parsing and polling run on the pool. A package already in packages ends the
     * task before polling, so only the first caller for a package polls.
     */
    public void onStartInstall(final String uri, final String fileName) {
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                LogUtils.i(TAG, "start install: {uri: " + uri + ", fileName: " + fileName + "}");
                // Captured before parsing so that an app installed before this call does not
                // count: polling below requires lastUpdateTime at or after this moment.
                final long startTime = System.currentTimeMillis();
                String packageName = null;
                synchronized (ApkInstallManager.this) {
                    if (TextUtils.isEmpty(uri) || TextUtils.isEmpty(fileName)) {
                        return;
                    }

                    try {
                        String downloadPath = StorageManager.getDownloadFilePath(fileName);
                        File file = new File(downloadPath);
                        if (!file.exists()) {
                            return;
                        }
                        //解析包名
                        android.content.pm.PackageInfo packageInfo = AppUtil.getPackageInfoFromApk(file.getAbsolutePath());
                        if (packageInfo == null || TextUtils.isEmpty(packageInfo.packageName)) {
                            return;
                        }

                        packageName = packageInfo.packageName;
                        if (packages.contains(packageName)) {
                            return;
                        }

                        packages.add(packageInfo.packageName);
                        // The label is read from the archive's applicationInfo; a null label is
                        // stored as an empty name, which onInstalled later fills from the
                        // installed app.
                        CharSequence appName = WKRApplication.get().getPackageManager().getApplicationLabel(packageInfo.applicationInfo);
                        packageInfos.put(packageInfo.packageName, new PackageInfo(file.getAbsolutePath(), uri, appName == null ? "" : appName.toString()));
                    } catch (Exception e) {
                        Log.e(TAG, "parse apk failed", e);
                    }
                }

                // packageName is non-empty once parsing has named the package, even if a later
                // step inside the try then failed.
                if (!TextUtils.isEmpty(packageName)) {
                    try {
                        Thread.sleep(2 * 1000);
                    } catch (InterruptedException e) {
                    }

                    // As in ADDownloadReportManager, 40 checks with 39 half-second sleeps plus the
                    // initial 2 s bound the wait at about 21.5 s.
                    int count = 0;
                    while (true) {
                        try {
                            // getPackageInfo throws when the package is absent; the empty catch
                            // counts that as a failed check rather than ending the loop.
                            if (AppUtil.getApplicationInfo(packageName) != null
                                    && WKRApplication.get().getPackageManager().getPackageInfo(packageName, 0).lastUpdateTime >= startTime) {
                                onInstalled(packageName);
                                break;
                            }
                        } catch (Exception e) {
                        }

                        count ++;
                        if (count >= 40) {
                            LogUtils.d(TAG, "loop check install status time out");
                            break;
                        }

                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e1) {
                        }
                    }
                }
            }
        });
    }

    /**
     * Acts only for a package still in packages and removes it first, so calls from both the
     * polling loop and checkInstallStatus handle an install once.
     */
    public void onInstalled(final String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            return;
        }

        runOnBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (ApkInstallManager.this) {
                    if (packages.contains(pkg)) {
                        packages.remove(pkg);
                        PackageInfo packageInfo = packageInfos.get(pkg);
                        // The package stays removed from packages even when no record exists, so
                        // it will not be handled again.
                        if (packageInfo == null) {
                            return;
                        }

                        if (TextUtils.isEmpty(packageInfo.appName)) {
                            packageInfo.appName = AppUtil.getAppNameByPackage(pkg);
                        }

                        LogUtils.i(TAG, "apk installed " + packageInfo);
                        // The downloaded APK is deleted once its install is confirmed.
                        FileUtils.deleteFile(packageInfo.filePath);
                        Stat.getInstance().apkInstalled(packageInfo.uri, pkg);
                        // A positive coupon keeps the record for checkCoupon, which needs its uri;
                        // otherwise the record is no longer needed and is dropped.
                        if (packageInfo.coupon > 0) {
                            needCheckPackages.add(pkg);
                            ToastUtils.show(buildInstalledTips(packageInfo.appName), Toast.LENGTH_LONG, true);
                        } else {
                            packageInfos.remove(pkg);
                        }
                        // Everything in this try only sends stats; a failure is printed and leaves
                        // the state changes above in place.
                        try {
                            WebViewDownloadWatcher.onInstalled(packageInfo.uri);
                            Uri uri = Uri.parse(packageInfo.uri);
                            // The itemcode query parameter is sent as activitycode only when the
                            // uri carries one.
                            String activitycode = uri.getQueryParameter("itemcode");
                            JSONObject jo = new JSONObject();
                            if(!TextUtils.isEmpty(activitycode)){
                                jo.put("activitycode",activitycode);
                            }
                            jo.put("downloaduri",packageInfo.uri);
                            jo.put("mimetype","application/vnd.android.package-archive");
                            NewStat.getInstance().onCustomEvent(null,null,null,"wkr2701022",-1,null,System.currentTimeMillis(),jo);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                    }
                }
            }
        });
    }

    /**
     * Example: appName "Foo" gives "“Foo", so lastIndex is 4 and the bold span 1..4 covers just
     * the name, leaving the opening quote plain.
     */
    private CharSequence buildInstalledTips(String appName) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("“").append(appName);
        int lastIndex = builder.length();
        builder.append("”已安装，请赶紧打开激活后，到连尚读书女生版账户中查看礼券奖励吧");
        builder.setSpan(new StyleSpan(Typeface.BOLD), 1, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Removes the package from all three collections; names not present are simply ignored.
     */
    public void onRemoved(final String packageName) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }

        runOnBackground(new Runnable() {
            @Override
            public void run() {
                synchronized (ApkInstallManager.this) {
                    packages.remove(packageName);
                    needCheckPackages.remove(packageName);
                    packageInfos.remove(packageName);
                }
            }
        });
    }

    /**
     * With checkPackage true and installs pending, it first runs checkInstallStatus, which may
     * call back here later. The emptiness and connectivity checks run on the caller's thread
     * without the lock, so the task checks again under the lock. isForce picks 0 rather than 5 for
     * requestLimit.
     */
    public void checkCoupon(final boolean checkPackage, final boolean isForce) {
        if (checkPackage && packages.size() > 0) {
            checkInstallStatus();
        }

        LogUtils.d(TAG, "checkCoupon, need check size: " + needCheckPackages.size());
        if(!needCheckPackages.isEmpty() && NetUtils.isConnected(WKRApplication.get())) {
            runOnBackground(new Runnable() {
                @Override
                public void run() {
                    // The lock is held only while building the request and is released before the
                    // network call, so other managers' tasks are not blocked by it.
                    JSONArray ja = new JSONArray();
                    synchronized (ApkInstallManager.this) {
                        if (needCheckPackages.isEmpty()) {
                            return;
                        }

                        for (String pkg : needCheckPackages) {
                            PackageInfo packageInfo = packageInfos.get(pkg);
                            // Entries without a record or uri are left out of the request but stay
                            // in needCheckPackages.
                            if (packageInfo == null || TextUtils.isEmpty(packageInfo.uri)) {
                                continue;
                            }

                            try {
                                Uri uri = Uri.parse(packageInfo.uri);
                                JSONObject object = new JSONObject();
                                object.put("pkg", pkg);
                                // Only the query part is sent: a uri ending "?coupon=5&itemcode=a"
                                // yields "coupon=5&itemcode=a".
                                object.put("url", uri.getQuery());
                                ja.put(object);
                            } catch (Exception e) {
                            }
                        }
                    }

                    LogUtils.i(TAG, "start check coupon: " + ja);
                    // Blocking call on the pool thread; the array is sent even when every entry
                    // was skipped.
                    ActivityCheckRespBean resp = AccountService.getInstance().requestLimit(isForce ? 0 : 5).checkActivityCoupon(ja);
                    // A non-zero code or no data ends the task with every package still pending.
                    if (resp.getCode() != 0 || !resp.hasData()) {
                        return;
                    }

					List<ActivityCheckRespBean.DataBean> dataBeanList = resp.getData();
                    if (dataBeanList.isEmpty()) {
                        return;
                    }

                    boolean updateInfo = false;
					synchronized (ApkInstallManager.this) {
                        SpannableStringBuilder builder = new SpannableStringBuilder();
                        String finalMessage = null;
						// Only entries the server flags for removal are handled; the others stay
						// pending for the next check. A flagged entry adds a reward line when its
						// coupon is positive, otherwise it may supply the message, and the first
						// non-empty message wins.
						for (ActivityCheckRespBean.DataBean bean : dataBeanList) {
						    PackageInfo packageInfo = packageInfos.get(bean.getPkg());
                            if (bean.isRemove()) {
                                if (bean.getCoupon() > 0) {
                                    // The record may be gone if onRemoved ran meanwhile, in which
                                    // case the line shows an empty name.
                                    builder.append(buildCouponTips(packageInfo == null ? "" : packageInfo.appName, bean.getCoupon()));
                                } else {
                                    if (!TextUtils.isEmpty(bean.getMessage()) && TextUtils.isEmpty(finalMessage)) {
                                        finalMessage = bean.getMessage();
                                    }
                                }

                                needCheckPackages.remove(bean.getPkg());
                                packageInfos.remove(bean.getPkg());
                            }
						}

                        // The header and the account refresh happen only when at least one reward
                        // line exists; a message-only result toasts without either.
                        if (builder.length() > 0) {
                            builder.insert(0, "恭喜您\n");
                            updateInfo = true;
                        }

                        if (!TextUtils.isEmpty(finalMessage)) {
                            builder.append(finalMessage);
                        }

                        if (builder.length() > 0) {
                            LogUtils.d(TAG, builder.toString());
                            ToastUtils.show(
                                    builder,
                                    Toast.LENGTH_LONG,
                                    true
                            );
                        }
                    }

                    // The account info is refreshed after the lock is released.
                    if (updateInfo) {
                        AccountPresenter.getInstance().getInfoSync(null);
                    }
                }
            });
        }
    }

    /**
     * Example: appName "Foo" and coupon 30 bold "Foo" over 1..4 and "30" between secondStart and
     * secondLastIndex; each line ends in a newline, so several rewards stack line by line.
     */
    private CharSequence buildCouponTips(String appName, int coupon) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        builder.append("“").append(appName);
        int lastIndex = builder.length();
        builder.append("”已安装并激活，获得 ");
        int secondStart = builder.length();
        builder.append(String.valueOf(coupon));
        int secondLastIndex = builder.length();
        builder.append(" 点礼券\n");
        builder.setSpan(new StyleSpan(Typeface.BOLD), 1, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new StyleSpan(Typeface.BOLD), secondStart, secondLastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder;
    }

    /**
     * Copies packages under the lock, then compares the copy with ClickUtil.getInstalledApps() on
     * the pool and passes each installed one to onInstalled.
     */
    private void checkInstallStatus() {
        LogUtils.d(TAG, "checkInstallStatus, size: " + packages.size());
        if (packages == null || packages.isEmpty()) {
            return;
        }

        final List<String> checkPackages = new ArrayList<>();
        synchronized (this) {
            checkPackages.addAll(packages);
        }
        runOnBackground(new Runnable() {
            @Override
            public void run() {
                boolean hasUninstalledPackage = false;
                List<String> allInstalledPackage = ClickUtil.getInstalledApps();
                for (String pkg : checkPackages) {
                    if (allInstalledPackage.contains(pkg)) {
                        onInstalled(pkg);
                        // Set when at least one recorded package is found installed.
                        hasUninstalledPackage = true;
                    }
                }

                if (hasUninstalledPackage) {
                    int count = 0;
                    // onInstalled only queues tasks, so this waits up to 10 × 100 ms = 1 s for one
                    // of them to add a coupon package, stopping early once the list is non-empty.
                    while (needCheckPackages.size() <= 0) {
                        try {
                            Thread.sleep(1000 / 10);
                        } catch (Exception e) {
                        }

                        count++;
                        if (count >= 10) {
                            break;
                        }
                    }

                    // false avoids another checkInstallStatus round and true forces the request.
                    checkCoupon(false, true);
                }
            }
        });
    }

    private void runOnBackground(Runnable runnable) {
        WKRApplication.get().threadPool.execute(runnable);
    }

    /**
     * Per-download record. coupon comes from the uri's "coupon" query parameter: "?coupon=20"
     * gives 20, while a missing or non-numeric value makes parsing throw and leaves 0.
     */
    static class PackageInfo {
        String filePath;
        String uri;
        String appName;
        int coupon;

        public PackageInfo(String path, String u, String name) {
            filePath = path;
            uri = u;
            appName = name;
            try {
                Uri parse = Uri.parse(uri);
                coupon = Integer.parseInt(parse.getQueryParameter("coupon"));
            } catch (Exception e) {
                coupon = 0;
            }
        }

        /**
         * Used only in log output.
         */
        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder();
            sb.append("{");
            sb.append("path: ").append(filePath).append(", ");
            sb.append("uri: ").append(uri).append(", ");
            sb.append("appName: ").append(appName).append(", ");
            sb.append("coupon: ").append(coupon).append("}");
            return sb.toString();
        }
    }
}
