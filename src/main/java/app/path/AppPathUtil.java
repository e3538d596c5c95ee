/*
 * Builds the file-system paths the app uses for book data. External paths hang off getAppRootDir,
 * which joins the storage directory with a root folder name fetched lazily from the provider
 * registered at "/func/IDownEnvProviderImpl". Internal paths hang off the application's /data/data
 * package directory, whose Context comes from the same provider. The methods only build strings,
 * except getBookCachePathName, which also creates its cache directory.
 */
package app.path;

import android.content.Context;

import com.torbedor.router.api.Router;

import java.io.File;

import app.book.service.DownloadConfig;
import app.device.FileUtils;
import app.device.Md5Utils;
import app.device.StorageUtils;
import app.device.StringUtils;

public class AppPathUtil {

    /**
     * Loaded on the first getContext call and kept for later calls.
     */
    private static Context appContext;

    /**
     * Empty means not yet loaded; if the provider returns an empty name, every call asks it again.
     */
    private static String appName = "";

    public static String getAppName() {
        if (StringUtils.isEmpty(appName)) {
            appName = ((DownloadConfig) Router.getInstance().getProvider("/func/IDownEnvProviderImpl")).getRootDirName();
        }
        return appName;
    }

    /**
     * APP 在外置卡的根目录，disk 路径，不加 "/"
     */
    public static String getAppRootDir() {
        String app_root_name = getAppName();
        // The name is appended directly, so any separator between the two parts has to come from
        // the storage directory string.
        return StorageUtils.getStorageDir() + app_root_name;
    }

    /**
     * 获取tmp
     */
    public static String getCacheDir() {
        return getAppRootDir() + "/tmp/";
    }

    public static String getCacheDirInternal() {
        return getDataDataRoot() + getAppName() + "/tmp/";
    }


    public static String getCoverDir() {
        return getAppRootDir() + "/cover/";
    }

    /**
     * 下载目录
     */
    public static String getBookDir() {
        return getAppRootDir() + "/books/";
    }

    public static String getBookCachePathName(String bookPath) {

        // Defaults to the external tmp folder under the app root.
        String cacheDir = getCacheDir();

        if (isInternalBook(bookPath)) {
            //内置路径的书籍，缓存也放到内部存储
            cacheDir = getCacheDirInternal();
        }

        // The directory is created before the name is returned, so callers can write the cache
        // file straight away.
        FileUtils.createDir(cacheDir);

        // The extension test ignores case, so "A.EBK3" also takes this branch; bookPath must not
        // be null at this point.
        if (bookPath.toLowerCase().endsWith(".ebk3")) {
            return cacheDir + Md5Utils.getMD5(bookPath) + "4";

        } else {
            // For other books the file size is part of the hash input. For example, a 1024-byte
            // "/sdcard/a.txt" hashes "/sdcard/a.txt1024", so a file whose size changes gets a new
            // cache name. The "4" suffix is appended in both branches.
            return cacheDir + Md5Utils.getMD5(bookPath + FileUtils.getSize(bookPath)) + "4";
        }
    }

    public static String getBookCachePathNamePostfix(String bookPath) {
        return getBookCachePathName(bookPath) + ".cache";
    }


    public static String getCoverPathName(String bookPath) {
        // Only the base name without its extension is used, so books with the same name in
        // different folders map to the same cover path.
        return getCoverDir() + FileUtils.getNameNoPostfix(bookPath) + ".jpg";
    }

    /**
     * 页表目录
     */
    public static String getChapDir() {
        // getBookDir already ends in "/", so the result contains a doubled separator.
        return getBookDir() + "/.chap/";
    }

    /**
     * 目录夹
     */
    public static String getChapListDir() {
        return getBookDir() + "/.chap_l/";
    }

    /**
     * 获得页表存储名称
     *
     * @param bookId 书籍id
     */
    public static String getChapPathName(int bookId, int idx) {
        return getChapDir() + bookId + "_" + idx + ".chap2";
    }

    /**
     * 获得章节列表存储名称
     *
     * @param bookId 书籍id
     */
    public static String getChapListPathName(int bookId) {
        return getChapListDir() + bookId + ".ix";
    }

    /**
     * 获得新版本章节列表存储名称
     *
     * @param bookId 书籍id
     */
    public static String getChapListPathName_New(int bookId) {
        // Builds exactly the same path as getChapListPathName.
        return getChapListDir() + bookId + ".ix";
    }

    /**
     * 获得内容页存储名称
     */
    public static String getPACKPathName(int bookId, int idx) {
        return getChapDir() + bookId + "_" + idx + ".pack";
    }


    public static String getDRMDir() {
        return getBookDir() + "/.esn/";
    }

    public static String getDRMTokenDownloadPath(int bookId) {
        return getDRMDir() + bookId + ".zyesn";
    }

    public static boolean isInternalBook(String book) {
        if (book == null) {
            return false;
        }
        // Detection is by path prefix only, and a null path counts as external.
        return book.startsWith("/data/data/");
    }

    public static Context getContext() {
        if (appContext == null) {
            appContext = ((DownloadConfig) Router.getInstance().getProvider("/func/IDownEnvProviderImpl")).getApplicationContext();
        }
        return appContext;
    }

    /**
     * 获取应用 data 根目录
     */
    public static String getDataDataRoot() {

        // Ends with a separator, e.g. "/data/data/<package>/", so getCacheDirInternal can append
        // the app name directly.
        return "/data/data/" + getContext().getPackageName() + "/";

    }

    /*************************************************Epub********************************************************/

    /**
     * 获取epub解压之后的根目录
     */
    public static String getSerializedEpubRootDir() {

        return getBookDir() + "zyepub" + File.separator;

    }

    /**
     * 获取epub某一书籍的存储根目录
     */
    public static String getSerializedEpubBookDir(int bookId) {

        return getSerializedEpubRootDir() + bookId + File.separator;

    }

    /**
     * 获取书籍主文件存储路径
     */
    public static String getSerializedEpubBookPathName(int bookId) {
        // Same path as getSerializedEpubHeadPathName: the book's id directory plus
        // "<bookId>.zyepub".
        return getSerializedEpubHeadPathName(bookId);
    }

    /**
     * 获取书籍某一章节文件路径
     */
    public static String getSerializedEpubChapPathName(int bookId, int idx) {
        // Chapter files are numbered from one: idx 0 gives "c-1.zycp".
        return getSerializedEpubBookDir(bookId) + "c-" + (idx + 1) + ".zycp";

    }

    /**
     * 获取通过离线包方式 下载书籍某一章节文件路径
     */
    public static String getSerializedEpubChapPathNameForPackDown(int bookId, int idx) {
        // Uses the same numbering as the plain chapter file and differs only in extension, so both
        // files can exist side by side.
        return getSerializedEpubBookDir(bookId) + "c-" + (idx + 1) + ".zycpp";

    }

    /**
     * 获取书籍某一章节 DRM 扩展文件路径
     */
    public static String getSerializedEpubDrmExpandPath(int bookId, int idx) {
        // Extension files sit in a hidden ".zyesnext" subfolder; idx 2 gives
        // ".zyesnext/3.zyesnext".
        return getSerializedEpubBookDir(bookId) + ".zyesnext" + File.separator + (idx + 1) + ".zyesnext";

    }

    /**
     * 获取书籍公共资源存储文件夹路径
     */
    public static String getSerializedEpubBookResDir(int bookId) {

        return getSerializedEpubBookDir(bookId) + "pubres" + File.separator;
    }

    /**
     * 获取书籍主文件存储路径
     */
    public static String getSerializedEpubHeadPathName(int bookId) {
        return getSerializedEpubBookDir(bookId) + bookId + ".zyepub";
    }

    /**
     * 获取书籍预加载资源存储文件路径
     */
    public static String getSerializedEpubPreResPathName(int bookId) {
        return getSerializedEpubBookDir(bookId) + "preRes" + ".zip";
    }

    /**
     * 获取书籍资源文件路径
     */
    public static String getSerializedEpubResPathName(int bookId, int idx) {

        // Unlike chapter files, resource indices are used as given: idx 0 gives "public-0.zyres".
        return getSerializedEpubBookResDir(bookId) + "public" + "-" + idx + ".zyres";

    }

}
