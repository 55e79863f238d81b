/*
 * Resolves and lazily creates the reader's on-disk directories: a files work directory for
 * preferences, databases and the init version file, a cache work directory for books, JSON, ads
 * and book databases, and an SD-card work directory used only for downloads.
 * initAndCheckWorkDirectory must run first, on a worker thread, because it fills the static
 * fileWorkDirectory and cacheWorkDirectory fields that most path getters concatenate without
 * checking. The location comes from getStoragePathWithFile and getStoragePathWithCache. They pick
 * a mass-storage volume when write permission is held, and otherwise the app's own external or
 * internal directories. Once the app-directory route is taken, a flag persisted through SPUtils
 * keeps it. Download paths prefer the SD-card directory and fall back to, or trigger
 * initialisation of, the cache work directory.
 */
package com.zennora.reader.config;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.annotation.WorkerThread;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import com.zennora.reader.application.WKRApplication;
import com.zennora.reader.database.BookDbFactory;
import com.zennora.reader.util.FileUtils;
import com.zennora.reader.util.SPUtils;
import com.zennora.reader.util.StringUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.acra.ACRA;

public class StorageManager {

    private static final String TAG = "StorageManager";

    public static final String DOWNLOAD_DIRECTORY = "download";
    public static final String STORAGE_ROOT_DIR = "/WKGReader";

    /**
     * -1 means no version has been read yet; getInitVersion stores a parsed value here and leaves
     * -1 when reading fails, so the next call tries again.
     */
    private static int initVersion = -1;

    /**
     * Absolute path of the SD-card work directory; set only by initSDCardWorkDirectory and read
     * only when resolving download paths.
     */
    private static String sdcardWorkDirectory = null;

    /**
     * Absolute cache work directory, set by initWorkDirectoryWithCache; null until that succeeds.
     */
    private static String cacheWorkDirectory = null;

    /**
     * Absolute files work directory, set by initWorkDirectoryWithFile; null until that succeeds.
     */
    private static String fileWorkDirectory = null;

    private StorageManager() {

    }

    /**
     * Places the work directory under the path from getStoragePathWithSDCard and records it;
     * returns false, leaving the field as it was, when no volume path is found or the directory
     * can't be created.
     */
    @WorkerThread
    private static boolean initSDCardWorkDirectory() {
        String storagePathKitkatWithSDCard = getStoragePathWithSDCard();
        if (!TextUtils.isEmpty(storagePathKitkatWithSDCard)) {
            File workDirectory = new File(storagePathKitkatWithSDCard + File.separator + STORAGE_ROOT_DIR);
            if (createDirectory(workDirectory)) {
                sdcardWorkDirectory = workDirectory.getAbsolutePath();

                // Fills the initVersion cache from the files work directory; the returned value is
                // not used here.
                getInitVersion();

                return true;
            }
        }
        return false;
    }

    /**
     * Check if work directory is inited.
     */
    public static boolean isWorkDirectoryInited() {
        return isFileWorkDirectoryInited() && isCacheWorkDirectoryInited();
    }

    /**
     * Check if files work directory is inited.
     */
    public static boolean isFileWorkDirectoryInited() {
        // Both an empty value and the literal text "null" count as not initialised.
        return !TextUtils.isEmpty(getFileWorkDirectory()) && !"null".equals(getFileWorkDirectory());
    }

    /**
     * Check if cache work directory is inited.
     */
    public static boolean isCacheWorkDirectoryInited() {
        return !TextUtils.isEmpty(getCacheWorkDirectory()) && !"null".equals(getCacheWorkDirectory());
    }

    private static boolean isSdcardWorkDirectoryInited() {
        return !(TextUtils.isEmpty(getSdcardWorkDirectory()) || "null".equals(getSdcardWorkDirectory()));
    }


    private static String getSdcardWorkDirectory() {
        return sdcardWorkDirectory;
    }

    /**
     * Success is judged by exists() after mkdirs rather than by mkdirs' own return value, so a
     * directory that appeared some other way still counts as created.
     */
    private static boolean createDirectory(File directory) {
        boolean isExists = true;
        if (!directory.exists()) {
            directory.mkdirs();
            isExists = directory.exists();
        }
        return isExists;
    }


    /**
     * Get init work directory version, read from the "init" file
     * in the files work directory. Only a version read from the
     * file is cached; otherwise 0 is returned.
     */
    public static int getInitVersion() {
        // Only a version actually read from the file is cached, so a missing or unreadable file is
        // checked again on every call.
        if (initVersion != -1) {
            return initVersion;
        }
        File fileVersion = new File(getFileWorkDirectory()
                + File.separator + "init");

        if (fileVersion.exists()) {
            BufferedReader bReader = null;
            try {
                FileReader fReader = new FileReader(fileVersion);
                bReader = new BufferedReader(fReader);
                // Only the first line is read. A file containing "3" gives 3, which is cached; an
                // empty file returns 0 without caching. A non-numeric line throws inside the try,
                // is swallowed, and also ends at 0.
                String len = bReader.readLine();

                if (len != null) {
                    initVersion = Integer.valueOf(len);
                    return initVersion;
                }
            } catch (Exception e) {
            } finally {
                if (bReader != null) {
                    try {
                        bReader.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        return 0;
    }

    public static String getFileWorkDirectory() {
        return fileWorkDirectory;
    }

    public static String getCacheWorkDirectory() {
        return cacheWorkDirectory;
    }

    /**
     * The app's own cache directory (not the work directory on the sdcard).
     */
    public static String getCachePath() {
        return WKRApplication.get().getCacheDir().getAbsolutePath();
    }

    /**
     * The cache that lies beside the book cache: the ad pictures of the pages and chapter ends.
     */
    public static String getExtraCachePath() {
        // Resolves to <cache work dir>/ad, the parent folder of the page and chapter-end ad
        // directories built below.
        return getCacheStoragePath("ad");
    }

    /**
     * Get database directory path
     */
    public static String getDatabaseDirPath() {
        // Lives in the files work directory, unlike getBookDatabaseDirPath, which uses the cache
        // work directory.
        File dbDirFile = new File(getFileWorkDirectory()
                + File.separator + "db");
        if (!dbDirFile.exists()) {
            dbDirFile.mkdirs();
        }
        return dbDirFile.getAbsolutePath();
    }

    /**
     * Get book database directory
     */
    public static String getBookDatabaseDirPath() {
        // Uses the cache work directory, so clearing the cache work directory also removes these
        // book databases.
        File dbDirFile = new File(getCacheWorkDirectory()
                + File.separator + "db");
        if (!dbDirFile.exists()) {
            dbDirFile.mkdirs();
        }
        return dbDirFile.getAbsolutePath();
    }

    /**
     * 在文件路径下面创建路径
     *
     * @param preferenceName
     * @throws IOException
     */
    public static String getPreferenceFilePath(String preferenceName) throws IOException {
        // An empty string is the result when the files work directory isn't set; nothing is
        // created in that case.
        String path = "";
        if (StringUtils.isEmpty(getFileWorkDirectory())) {
            return path;
        }
        path = getFileWorkDirectory()
                + File.separator + "preference"
                + File.separator + preferenceName;
        File file = new File(path);
        File dir = file.getParentFile();
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // An empty preference file is created so the caller always gets an existing file; a
        // failure in createNewFile propagates as IOException.
        if (!file.exists()) {
            file.createNewFile();
        }
        return file.getPath();
    }

    /**
     * Get book storage directory, and check it's exists.
     */
    public static String getBookStorageDir() {
        // Each call ensures <cache work dir>/book exists, which clearBooks relies on.
        File bookDir = new File(getCacheWorkDirectory()
                + File.separator + "book");
        if (!bookDir.exists()) {
            bookDir.mkdirs();
        }
        return bookDir.getAbsolutePath();
    }

    /**
     * Get book storage directory, and check it's exists.
     *
     * @param bookId
     */
    public static String getBookStorageDir(int bookId) {
        // Builds on getBookStorageDir(), so book 42 resolves to <cache work dir>/book/book/42,
        // created if absent.
        File bookDir = new File(getBookStorageDir()
                + File.separator + "book"
                + File.separator + String.valueOf(bookId));
        if (!bookDir.exists()) {
            bookDir.mkdirs();
        }
        return bookDir.getAbsolutePath();
    }

    /**
     * Returns the book database path under the cache work directory if
     * that database exists, otherwise the path in the app's databases directory.
     *
     * @param bookId
     */
    public static String getBookDbStoragePath(int bookId) {

        // The per-book folder is created even when the method ends up returning the fallback path.
        File bookDir = new File(getBookDatabaseDirPath()
                + File.separator + "book"
                + File.separator + bookId);
        if (!bookDir.exists()) {
            bookDir.mkdirs();
        }
        String path = bookDir.getAbsolutePath() + File.separator
                + bookId + ".db";
        File bookDbFile = new File(path);
        // For book 7: if <book db dir>/book/7/7.db exists it is returned, otherwise the app's
        // databases path for "7.db" is returned, whether or not that file exists.
        if (bookDbFile.exists()) {
            return path;
        } else {
            path = WKRApplication.get().getDatabasePath(String.valueOf(bookId)
                    + ".db").getAbsolutePath();
            return path;
        }
    }

    /**
     * Get book json path
     *
     * @param bookId
     */
    public static String getBookJsonDir(int bookId) {
        // For book 5 the path is <cache work dir>/json/book/5/5.json.
        File jsfile = new File(getBookJsonStorageDir()
                + File.separator + String.valueOf(bookId)
                + File.separator + String.valueOf(bookId) + ".json");
        if (!jsfile.exists()) {
            jsfile.mkdirs();
        }
        return jsfile.getAbsolutePath();
    }

    /**
     * Get book json directory
     */
    public static String getBookJsonStorageDir() {
        File bookJsonDir = new File(getCacheWorkDirectory()
                + File.separator + "json"
                + File.separator + "book");
        if (!bookJsonDir.exists()) {
            bookJsonDir.mkdirs();
        }
        return bookJsonDir.getAbsolutePath();
    }


    /**
     * Clear all books data.
     */
    public static void clearBooks() {
        // getBookStorageDir has already created the folder, so the exists check passes; the
        // trailing mkdirs makes sure the folder is present whatever removeChildDir did.
        String bookStorageDir = getBookStorageDir();

        File bookDir = new File(bookStorageDir);
        if (bookDir.exists()) {
            FileUtils.removeChildDir(bookStorageDir);
        }
        bookDir.mkdirs();
    }

    /**
     * Clear books db data
     */
    public static void clearBookDbs() {
        File bookDir = new File(
                getBookDatabaseDirPath() + File.separator + "book");
        if (bookDir.exists()) {
            // Each subfolder name is parsed as a book id; a name that isn't an integer, or a
            // database that fails to clear, is logged and skipped so the remaining books are still
            // cleared.
            String[] bookDirlist = bookDir.list();
            for (String dir : bookDirlist) {
                try {
                    int bookId = Integer.parseInt(dir);
                    BookDbFactory.getBookDb(bookId).clearData();
                } catch (Exception e) {
                    Log.e(TAG, "clear book db data failed", e);
                }
            }
            // All book database handles are closed once, after every book has been cleared.
            BookDbFactory.closeAllBookDb();
        }
    }

    /**
     * Alias kept alongside getFileStoragePath; both build the same path.
     */
    public static String getStoragePath(String fileName) {
        return getFileStoragePath(fileName);
    }

    /**
     * Get files storage path with fileName.
     *
     * @param fileName
     */
    public static String getFileStoragePath(String fileName) {
        // Pure string concatenation: nothing is created and initialisation isn't checked, so call
        // it only after the files work directory is set.
        return getFileWorkDirectory() + File.separator
                + fileName;
    }

    /**
     * Get cache storage path with fileName.
     *
     * @param fileName
     */
    public static String getCacheStoragePath(String fileName) {
        return getCacheWorkDirectory() + File.separator
                + fileName;
    }


    /**
     * Get download path
     */
    public static String getDownloadPath() {
        // Returns the directory with a trailing separator, e.g. <work dir>/download/, or "" when
        // no work directory could be resolved.
        String workDirectoryPath = getDownloadWorkDirectoryPath();
        if (StringUtils.isEmpty(workDirectoryPath)) {
            return "";
        }
        File downloadDir = new File(workDirectoryPath + File.separator + StorageManager.DOWNLOAD_DIRECTORY + File.separator);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        return workDirectoryPath + File.separator + StorageManager.DOWNLOAD_DIRECTORY + File.separator;
    }

    /**
     * Same as getDownloadFilePath, except that an unresolvable work directory gives "" instead of
     * null.
     */
    public static String getDownloadFilePathInThreeProcess(String fileName) {
        String workDirectoryPath = getDownloadWorkDirectoryPath();
        if (StringUtils.isEmpty(workDirectoryPath)) {
            return "";
        }
        File downloadDir = new File(workDirectoryPath
                + File.separator + StorageManager.DOWNLOAD_DIRECTORY);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        return downloadDir.getAbsolutePath() + File.separator
                + fileName;
    }

    /**
     * Only the path of the hidden ".android" file is built; the file is neither read nor created
     * here.
     */
    public static String getAndroidIdFilePath() {
        return getFileWorkDirectory() + File.separator + ".android";
    }

    public static String getDownloadFilePath(String fileName) {
        String workDirectoryPath = getDownloadWorkDirectoryPath();
        if (StringUtils.isEmpty(workDirectoryPath)) {
            return null;
        }
        File downloadDir = new File(workDirectoryPath
                + File.separator + StorageManager.DOWNLOAD_DIRECTORY);
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        return downloadDir.getAbsolutePath() + File.separator
                + fileName;
    }

    private static String getDownloadWorkDirectoryPath() {
        String workDirectory;
        // Permission is rechecked in each branch. Example: permission held, SD-card directory not
        // yet set, its init fails, cache directory already set, so the cache directory is
        // returned.
        if (hasSDCardPermission() && isSdcardWorkDirectoryInited()) {
            workDirectory = getSdcardWorkDirectory();
        } else if (hasSDCardPermission() && !isSdcardWorkDirectoryInited()) {
            boolean isInitSuc = initSDCardWorkDirectory();
            if (isInitSuc) {
                workDirectory = getSdcardWorkDirectory();
            } else if (isCacheWorkDirectoryInited()) {
                workDirectory = getCacheWorkDirectory();
            } else {
                // Initialises only the cache directory, without error reporting and without
                // forcing app directories; if that fails the result is still null.
                initWorkDirectoryWithCache(false, false);
                workDirectory = getCacheWorkDirectory();
            }
        } else if (isCacheWorkDirectoryInited()) {
            workDirectory = getCacheWorkDirectory();
        } else {
            //hasn't SDCard permission and cache work directory is not inited
            initWorkDirectoryWithCache(false, false);
            workDirectory = getCacheWorkDirectory();
        }
        return workDirectory;
    }

    /**
     * Get page ad directory, and check it's exists.
     */
    public static String getPageAdDirPath() {
        // Page ads live under <cache work dir>/ad/page, inside the folder getExtraCachePath
        // returns.
        File pageAdDir = new File(getCacheWorkDirectory()
                + File.separator + "ad" + File.separator + "page");
        if (!pageAdDir.exists()) {
            pageAdDir.mkdirs();
        }
        return pageAdDir.getAbsolutePath();
    }

    /**
     * Chapter-end ads live under <cache work dir>/ad/chapterEnd, next to the page ad folder.
     */
    public static String getChpterEndAdDirPath() {
        File dir = new File(getCacheWorkDirectory()
                + File.separator + "ad" + File.separator + "chapterEnd");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * Clear work directory, not include sdcard directory.
     */
    public static void clearWorkDirectory() {
        // In-memory user and settings data are cleared before their files are removed, then both
        // work directories are emptied, while the SD-card download directory is left alone.
        User.get().clear();
        Setting.get().clear();
        FileUtils.removeChildDir(getFileWorkDirectory());
        FileUtils.removeChildDir(getCacheWorkDirectory());
        // ACRA's handleException with endApplication set to true sends this report and then
        // terminates the app, so nothing after this call can be relied on to run.
        ACRA.getErrorReporter().handleException(new Throwable("reset app"), true);
    }

    /**
     * Check whether the user preference file exists.
     */
    public static boolean hasUserFile() {
        return hasPreferenceFile("user.json");
    }

    public static boolean hasSettingFile() {
        return hasPreferenceFile("setting.json");
    }


    /**
     * Rebuilds the files work directory location the same way getStoragePathWithFile chooses it,
     * from the permission and the SPUtils flag, so it works before initialisation has run.
     */
    private static boolean hasPreferenceFile(String preferenceName) {
        String path;
        if (hasSDCardPermission()) {
            if (SPUtils.getIsUsedCacheDir()) {
                path = getFileDir(WKRApplication.get()) + File.separator + STORAGE_ROOT_DIR;
            } else {
                path = getStoragePathWithSDCard() + File.separator + STORAGE_ROOT_DIR;
            }
        } else {
            path = getFileDir(WKRApplication.get()) + File.separator + STORAGE_ROOT_DIR;
        }

        // Guards against an empty base path before the preference file is checked.
        if (StringUtils.isEmpty(path)) {
            return false;
        }
        String preferenceFile = path + File.separator + "preference" + File.separator + preferenceName;
        boolean exist = new File(preferenceFile).exists();
        // When the file exists but the in-memory directory isn't set, the work directories are
        // initialised as a side effect, without error reporting.
        if (exist && StringUtils.isEmpty(getFileWorkDirectory())) {
            initAndCheckWorkDirectory(false);
        }
        return exist;
    }

    private static boolean hasSDCardPermission() {
        // Any result other than PERMISSION_DENIED counts as granted.
        return ActivityCompat.checkSelfPermission(WKRApplication.get(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_DENIED;
    }

    public static String getCrashFileDir(Context context) {
        // Uses getFileDir directly, so it works before the work directories are initialised; the
        // result ends with a separator.
        return getFileDir(context) + File.separator + "crash" + File.separator;
    }

    /**
     * Try to init work directory with file, works with cache, if file fails,
     * files and cache try again with the app's own directories.
     *
     * @return <code>false</code>: init failed
     */
    @WorkerThread
    public static boolean initAndCheckWorkDirectory(boolean isReportErrorPage) {
        boolean isSucInit = false;
        // The && short-circuits, so if the files directory fails the cache directory isn't
        // attempted on this first pass.
        isSucInit = initWorkDirectoryWithFile(isReportErrorPage, false) && initWorkDirectoryWithCache(isReportErrorPage, false);
        if (!isSucInit) {
            //files:false  cache:false->(files:false and cache:false)->files:true,cache:true
            if (initWorkDirectoryWithFile(isReportErrorPage, true)
                    && initWorkDirectoryWithCache(isReportErrorPage, true)) {
                isSucInit = true;
            }
        }

        return isSucInit;
    }

    /**
     * Initialize the files work directory, which stores preference files.
     */
    @WorkerThread
    private static boolean initWorkDirectoryWithFile(boolean isReportErrorPage, boolean forceOld) {
        boolean isSucInitDirectory = false;
        String storagePathFiles = getStoragePathWithFile(forceOld);
        if (TextUtils.isEmpty(storagePathFiles)) {
            Log.i(TAG, "Can't get external storage directory path");
            if (isReportErrorPage) {
                // Code 9 is reported when no base path is available and code 10 when the directory
                // can't be created, only when isReportErrorPage is set.
                WKRApplication.get().reportAuthStep("wkr2701094", 9, "");
            }
        } else {
            // STORAGE_ROOT_DIR already begins with a slash, so the joined path holds a doubled
            // separator, which File collapses.
            File directoryF = new File(storagePathFiles + File.separator + STORAGE_ROOT_DIR);

            if (createDirectory(directoryF)) {
                fileWorkDirectory = directoryF.getAbsolutePath();

                // Called only after fileWorkDirectory is set, so the init file can be found.
                getInitVersion();

                isSucInitDirectory = true;
            } else {
                if (isReportErrorPage) {
                    WKRApplication.get().reportAuthStep("wkr2701094", 10, "");
                }
                Log.i(TAG, "Init work directory failed");
            }
        }

        return isSucInitDirectory;
    }

    @WorkerThread
    private static boolean initWorkDirectoryWithCache(boolean isReportErrorPage, boolean forceOld) {
        boolean isSucInitDirectory = false;
        String storagePathCache = getStoragePathWithCache(forceOld);
        if (TextUtils.isEmpty(storagePathCache)) {
            Log.i(TAG, "Can't get external storage directory path");
            if (isReportErrorPage) {
                WKRApplication.get().reportAuthStep("wkr2701094", 9, "");
            }
        } else {
            File directoryC
                    = new File(storagePathCache + File.separator + STORAGE_ROOT_DIR);
            if (createDirectory(directoryC)) {
                cacheWorkDirectory = directoryC.getAbsolutePath();

                // getInitVersion looks in the files work directory, so it finds the version here
                // only if that directory was already set.
                getInitVersion();

                isSucInitDirectory = true;
            } else {
                if (isReportErrorPage) {
                    WKRApplication.get().reportAuthStep("wkr2701094", 10, "");
                }
                Log.i(TAG, "Init work directory failed");
            }
        }

        return isSucInitDirectory;
    }

    /**
     * Fetch files storage path, it's from the SD card, Context.getExternalFilesDir()
     * or Context.getFilesDir().
     */
    private static String getStoragePathWithFile(boolean forceOld) {
        String storagePathFiles;
        // Any of the three conditions selects app storage and writes the flag as true. From then
        // on, both files and cache stay in app storage until something resets the flag.
        if (forceOld || SPUtils.getIsUsedCacheDir() || !hasSDCardPermission()) {
            SPUtils.setIsUsedCacheDir(true);
            storagePathFiles = getFileDir(WKRApplication.get());
        } else {
            storagePathFiles = getStoragePathWithSDCard();
        }
        return storagePathFiles;
    }

    /**
     * Get file dir path
     *
     * @param context
     */
    private static String getFileDir(Context context) {
        String storagePathFiles;
        try {
            // The external files directory is used when storage is mounted or built in.
            // getExternalFilesDir may still return null, and then the internal files directory is
            // used. Any Throwable from these queries also falls back to internal storage.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                    || !Environment.isExternalStorageRemovable()) {
                if (context.getExternalFilesDir(null) != null) {
                    storagePathFiles = context.getExternalFilesDir(null).getAbsolutePath();
                } else {
                    storagePathFiles
                            = context.getFilesDir().getAbsolutePath();
                }
            } else {
                storagePathFiles = context.getFilesDir().getAbsolutePath();
            }
        } catch (Throwable e) {
            storagePathFiles = context.getFilesDir().getAbsolutePath();
        }


        return storagePathFiles;
    }


    private static String getStoragePathWithCache(boolean forceOld) {
        String storagePathCache;
        if (forceOld || SPUtils.getIsUsedCacheDir() || !hasSDCardPermission()) {
            storagePathCache = getCacheDir(WKRApplication.get());
        } else {
            storagePathCache = getStoragePathWithSDCard();
        }
        return storagePathCache;
    }

    /**
     * Get cache dir path
     *
     * @param context
     */
    private static String getCacheDir(Context context) {
        String storagePathCache;

        // Same choice as getFileDir but for cache directories, and without the catch, so an
        // exception from the environment queries propagates to the caller.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            if (context.getExternalCacheDir() != null) {
                storagePathCache = context.getExternalCacheDir().getAbsolutePath();
            } else {
                storagePathCache
                        = context.getCacheDir().getAbsolutePath();
            }
        } else {
            storagePathCache = context.getCacheDir().getAbsolutePath();
        }


        return storagePathCache;
    }

    private static String getStoragePathWithSDCard() {
        String path = null;
        String state = Environment.getExternalStorageState();
        // Kept so the reflective search below can skip the primary volume.
        String path1 = Environment.getExternalStorageDirectory().getAbsolutePath();
        // When primary external storage is mounted, its root is returned directly and no
        // reflection is used.
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath();
        } else {
            try {
                // Otherwise the volume list is read through reflection on getVolumeList and each
                // volume's mAllowMassStorage field.
                android.os.storage.StorageManager storageManager = (android.os.storage.StorageManager) WKRApplication.get().getSystemService(Context.STORAGE_SERVICE);
                Method m1 = storageManager.getClass().getMethod("getVolumeList");
                m1.setAccessible(true);
                Object getVolumeList = m1.invoke(storageManager);
                m1.setAccessible(false);

                Class StorageVolumea = Class.forName("android.os.storage.StorageVolume");
                Field mAllowMassStoragef = StorageVolumea.getDeclaredField("mAllowMassStorage");
                mAllowMassStoragef.setAccessible(true);

                Method getPathMethod = StorageVolumea.getMethod("getPath");
                getPathMethod.setAccessible(true);


                // Pick the first mass-storage volume that isn't the primary external storage
                for (int i = 0, arrayLength = Array.getLength(getVolumeList); i < arrayLength; i++) {
                    Object vol = Array.get(getVolumeList, i);
                    boolean allowMassStorage = mAllowMassStoragef.getBoolean(vol);
                    String volumePath = (String) getPathMethod.invoke(vol);
                    // The first volume that allows mass storage and whose path differs from the
                    // primary root wins. With three volumes, where only the third qualifies, the
                    // third's path is returned.
                    if (allowMassStorage && !path1.equals(volumePath)) {
                        mAllowMassStoragef.setAccessible(false);
                        getPathMethod.setAccessible(false);
                        return volumePath;
                    }
                }
                Log.e(TAG, "can't find enable storage");

                mAllowMassStoragef.setAccessible(false);
                getPathMethod.setAccessible(false);
                // Reports code 11 when no volume matches; code 12, with the exception message, is
                // reported when reflection fails. Both outcomes return null.
                WKRApplication.get().reportAuthStep("wkr2701094", 11, "");
                return null;
            } catch (Exception e) {
                WKRApplication.get().reportAuthStep("wkr2701094", 12, e.getMessage());
                Log.e(TAG, "get storage path failed", e);
                path = null;
            }
        }

        return path;
    }
}
