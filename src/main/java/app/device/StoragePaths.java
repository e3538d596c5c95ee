/*
 * Builds absolute path strings for the app's directories and files, and creates the main ones in
 * init(). The paths hang off three roots: StorageUtils.getStorageDir(), which is resolved again on
 * each call; the fixed /data/data/<package>/ root; and directories supplied by the Context. Many
 * getters append appDirName, which this class never assigns, so callers must set it before using
 * those getters or calling init().
 */
package app.device;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.torbedor.utils.Util;

import java.io.File;

@SuppressLint("SdCardPath")
public class StoragePaths {
    /**
     * Refreshed from StorageUtils.getStorageDir() by getPluginBaseDir and updatePluginBaseDir.
     */
    private static String storageDirCache = null;
    /**
     * Folder name placed under the storage and data roots. If it is unset, string concatenation
     * puts the text "null" into every path that appends it.
     */
    public static String appDirName;
    /**
     * These three paths are computed once when the class initializes, so AppContext.getContext()
     * must already return a context the first time the class loads.
     */
    public static String sharedPrefsDir = getDataDataRoot() + "shared_prefs/";
    public static String mmkvDir = getDataDataRoot() + "mmkv/";
    public static String databasesDir = getDataDataRoot() + "databases/";

    public static String getSharePrefsDir() {
        return sharedPrefsDir;
    }

    public static String getMMKVDir() {
        return mmkvDir;
    }

    public static String getDataBaseDir() {
        return databasesDir;
    }

    /**
     * @return 根目录 getStorageDir() + appDirName + "/" , 之后还会生成多个子目录
     */
    public static String getWorkDir() {
        // The storage root is resolved again on every call, so the result can switch between
        // external storage and the app-specific directory if the write permission changes.
        return StorageUtils.getStorageDir() + appDirName + "/";
    }

    /**
     * 获取书籍DRM文件的存储路径
     */
    public static String getDRMDir() {
        return StorageUtils.getStorageDir() + appDirName + "/books/.esn/";
    }

    public static String getCacheDir() {
        return StorageUtils.getStorageDir() + appDirName + "/tmp/";
    }

    /**
     * Same tmp layout as getCacheDir, but under the app's private data root instead of the storage
     * root.
     */
    public static String getCacheDirInternal() {
        return getDataDataRoot() + appDirName + "/tmp/";
    }

    public static String getBetaDirInternal() {
        return getDataDataRoot() + appDirName + "/tmp/beta/";
    }

    public static String getChapListDirInternal() {
        return getDataDataRoot() + appDirName + "/books/.chap_l/";
    }

    public static String getReaderDirInternal() {
        return getDataDataRoot() + appDirName + "/";
    }

    public static String getDataDataRoot() {
        return "/data/data/" + AppContext.getContext().getPackageName() + "/";
    }

    /**
     * 生成新的缓存文件路径
     */
    public static final String getCachePath(String url) {
        // The name is "i" plus the URL hash, so a hash of -42 gives "i-42". A null url throws
        // inside the try and keeps the fallback name. URLs with equal hashes share one cache file.
        String fileName = "generateName";
        try {
            fileName = "i" + url.hashCode();
        } catch (Exception e) {
        }
        return getCacheDir() + fileName;
    }

    public static String createTmpPathName(String srcPath) {
        return srcPath + ".tmp";
    }

    /**
     * 获取备份目录
     */
    public static String getBackupDir() {
        return StorageUtils.getStorageDir() + appDirName + "/backup/";
    }

    public static String getCoverDir() {
        return StorageUtils.getStorageDir() + appDirName + "/cover/"; // 书籍封面在SDCard上的路径
    }

    public static String getLogDir() {
        return StorageUtils.getStorageDir() + appDirName + "/logs/";
    }

    public static String getImageSaveDir() {
        return StorageUtils.getStorageDir() + appDirName + "/saveImage/";
    }

    /**
     * 下载路径
     */
    public static String getMarketDir() {
        return StorageUtils.getStorageDir() + appDirName + "/iDown/";
    }

    public static String getNomedia() {
        return StorageUtils.getStorageDir() + appDirName + "/.nomedia"; // 避免媒体扫描
    }

    public static String getSkinDir() {
        return StorageUtils.getStorageDir() + appDirName + "/skins/";
    }

    public static String getRecommend() {
        return StorageUtils.getStorageDir() + appDirName + "/Recommend/";
    }

    public static String getNoteBook() {
        return StorageUtils.getStorageDir() + appDirName + "/NoteBook/";
    }

    public static String getFontDir() {
        return StorageUtils.getStorageDir() + appDirName + "/font/";
    }

    public static String getCoverNomedia() {
        return getCoverDir() + ".nomedia";
    }

    public static String getGuideFilePath() {
        return getBackupDir() + "guide.gd";
    }

    public static String getDownloadAtt() {
        return getMarketDir() + "check.tmp";
    }

    public static String getEditorDraftDir() {
        return getExternalCacheDir() + "editorDraft" + File.separator;
    }

    public static String getEmotDir() {
        return getWorkDir() + ".a" + File.separator;
    }

    // 外部缓存目录，获取失败时退回到存储根目录下的应用缓存路径
    public static String getExternalCacheDir() {
        // getExternalCacheDir returns null when shared storage is unavailable. The exception that
        // follows is caught, and the usual Android/data/<package>/cache/ path under the resolved
        // storage root is built instead.
        try {
            return AppContext.getContext().getExternalCacheDir().getAbsolutePath() + File.separator;
        } catch (Throwable e) {
            return StorageUtils.getStorageDir() + "Android/data/" + AppContext.getContext().getPackageName()
                    + "/cache/";
        }
    }

    // 获取Temp缓存目录
    public static String getSdcardCache() {
        try {
            return AppContext.getContext().getExternalCacheDir().getAbsolutePath() + File.separator
                    + "download/";
        } catch (Throwable e) {
            // Unlike getExternalCacheDir, this fallback uses a fixed /sdcard path, not the
            // resolved storage root.
            return "/sdcard/Android/data/" + AppContext.getContext().getPackageName()
                    + "/cache/download/";
        }
    }

    public static String getInstallApk() {
        return "/data/data/" + AppContext.getContext().getPackageName() + "/apks.txt";
    }

    public static String getCollectApk() {
        return "/data/data/" + AppContext.getContext().getPackageName() + "/cache/info.txt";
    }

    public static String getCloudCachePath() {
        return "/data/data/" + AppContext.getContext().getPackageName() + "/cache/cloudCache";
    }

    public static File getDuplicatesDir() {
        File dupDir;
        // On emulated storage this uses the external files directory, which can be null when
        // shared storage is unavailable. Otherwise it uses a private internal directory, which
        // Context.getDir names with an app_ prefix.
        if (Environment.isExternalStorageEmulated()) {
            dupDir = AppContext.getContext().getExternalFilesDir("duplicates");
        } else {
            dupDir = AppContext.getContext().getDir("duplicates", Context.MODE_PRIVATE);
        }
        return dupDir;
    }

    public static String getMillionApk(String bookid) {
        return StorageUtils.getStorageDir() + appDirName + "/tmp/" + bookid + ".apk";
    }

    public static String getMarketFilePathName(String fileName) {
        return getMarketDir() + fileName;
    }

    public static String getUsrHeadPicPath(String url) {
        // getMD5 gives 32 lowercase hex characters. An empty or null url gives an empty string, so
        // the result is then the cache directory itself.
        return getCacheDir() + Md5Utils.getMD5(url);
    }

    /***
     * 对应插件存储路径
     */
    public static String getPluginBaseDir() {
        // Reads the storage root on every call instead of reusing an earlier value, so plugin
        // paths follow the current root.
        storageDirCache = StorageUtils.getStorageDir();
        return storageDirCache + appDirName + "/plugins/";
    }

    public static void updatePluginBaseDir() {
        storageDirCache = StorageUtils.getStorageDir();
    }
    public static String getDexCacheParentDirectPath() {
        return "";
    }

    public static String getPdfBaseDir() {
        return getPluginBaseDir() + "pdf/";
    }

    public static String getPdfShareTempDir() {
        return getPdfBaseDir() + "tmp_share/";
    }

    /***
     * 外部so路径
     */
    public static String getPdfLibOutsidePath() {
        return getPdfBaseDir() + "libiReader_pdf.so";
    }

    public static String getPdfPluginConfigPath() {
        return getPdfBaseDir() + "plugin.meta";
    }

    public static String getPdfModuleFileOutside(String fileName) {
        return getPdfDataFilesDir() + fileName;
    }

    public static String getPdfDataFilesDir() {
        return getPdfBaseDir() + "data/";
    }

    public static String getPdfTmpFile() {
        return getPdfBaseDir() + "catalyst.bin";
    }

    public static String getWebViewCacheDir() {
        return getExternalCacheDir() + "webview" + File.separator;
    }

    /***
     * 内置 pdf 根路径
     */
    public static String getInsidePdfModulePath() {
        return getDataDataRoot() + "plugins/pdf/";
    }

    /***
     * 内置 plugin meta 路径
     */
    public static String getInsidePdfPluginConfigPath() {
        return getInsidePdfModulePath() + "plugin.meta";
    }

    /***
     * 内置 so 路径
     */
    public static String getInsidePdfLibPath() {
        return getInsidePdfModulePath() + "libiReader_pdf.so";
    }

    public static String getInsidePluginPath() {
        return AppContext.getContext().getFilesDir().getAbsolutePath() + "/";
    }

    /**
     * Must run after appDirName is set, because most of the paths created here contain it.
     */
    public static void init() {
        // 创建主目录
        FileUtils.createDir(getWorkDir());

        // The work directory is created first, ahead of the folders nested inside it.
        FileUtils.createDir(getDRMDir());

        FileUtils.createDir(getCacheDir());

        FileUtils.createDir(getBackupDir());

        FileUtils.createDir(getCacheDirInternal());

        FileUtils.createDir(getImageSaveDir());

        FileUtils.createDir(getBetaDirInternal());

        // pdf 插件所需要的文件目录
        FileUtils.createDir(getPdfBaseDir());
        // The PDF base is created before its data and tmp_share subfolders. The inside module path
        // lives under the private data root instead.
        FileUtils.createDir(getPdfDataFilesDir());
        FileUtils.createDir(getInsidePdfModulePath());

        FileUtils.createDir(getPdfShareTempDir());

        FileUtils.createDir(getRecommend());

        FileUtils.createDir(getMarketDir());

        FileUtils.createDir(getLogDir());

        // Deletes the .nomedia marker rather than creating it, so the media scanner is not told to
        // skip the work directory.
        FileUtils.delete(getNomedia());

        // 初始化日志存储路径
        FileUtils.createDir(getMonitorLogPath());
        FileUtils.createDir(getMonitorHttpChannelErrLogPath());
        FileUtils.createDir(getDexCacheParentDirectPath());
    }

    /**
     * 日志存储文件夹对应的制定路径创建
     */
    public final static String getMonitorLogPath() {
        return getDataDataRoot() + "mt/";
    }

    public final static String getMonitorHttpChannelErrLogPath() {
        return getDataDataRoot() + "cl/";
    }

    /***
     * 缓存目录
     */
    public static String getConfigZipFile_Baidu() {
        return getCacheDir() + "config_baidu.bak";
    }

    /**
     * 是否是内置书籍
     */
    public static boolean isInternalBook(int bookId) {
        // Always false, so no book id is ever treated as internal.
        return false;
    }

    public static boolean isSandBox(String path) {
        // A plain substring test: any path containing "sandbox" anywhere counts, and null or empty
        // gives false.
        return !TextUtils.isEmpty(path) && path.contains("sandbox");
    }

    public static String getChapPageAdvDir() {
        return StorageUtils.getStorageDir() + appDirName + "/books/.pageadv/";
    }

    public static String getChapPageAdvBookDir(int bookId) {
        return getChapPageAdvDir() + bookId;
    }

    /**
     * For bookId 12 the result is the storage root, appDirName, then /books/.pageadv/12, a
     * separator, the lowercase MD5 of the url, a dot, and the suffix from Util.getImageSuffix. If
     * md5 fails it returns an empty string, which leaves only the dot and suffix as the file name.
     */
    public static String getChapPageAdvImagePath(int bookId, String url) {
        StringBuilder builder = new StringBuilder();
        String md5 = Md5Utils.md5(url);
        return builder.append(getChapPageAdvBookDir(bookId))
                .append(File.separator)
                .append(md5)
                .append(".")
                .append(Util.getImageSuffix(url))
                .toString();
    }

}
