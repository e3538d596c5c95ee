/*
 * Resolves the storage root the app writes to and measures free space on it. resolveStorageDir
 * prefers external storage when hasSdcard reports it mounted and the write permission is granted;
 * otherwise it falls back to the app's own files directory. Both roots and the mount state are
 * cached in static fields. The free-space methods query that root with StatFs in bytes or
 * megabytes, and canDownloadApk and hasFreeSpace base their decisions on the results.
 */
package app.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import com.torbedor.utils.LOG;

import java.io.File;
import java.text.DecimalFormat;
import os.PermissionChecker;

public class StorageUtils {
    /**
     * Filled lazily and never cleared here, so each root found on first use is kept for the rest
     * of the process.
     */
    static String sdcardRoot;
    static String androidDirCache;

    /**
     * Requires 100 MB to spare beyond the download: 150 MB free and a 40 MB apk gives 150 >= 140,
     * which is true. A StatFs failure reports 11, which fails the test for any non-negative size.
     */
    public static final boolean canDownloadApk(double sizeM) {
        double freeSpaceMb = StorageUtils.getStorageFreeSpace();
        return freeSpaceMb >= 100 + sizeM;
    }

    public static File getAndroidFile(Context context) {
        // An empty name returns the root of the app-specific external files directory. When shared
        // storage is unavailable that is null, and internal storage is used instead.
        File result = context.getExternalFilesDir("");
        if (result == null) {
            result = context.getFilesDir();
        }
        if (result != null && !result.exists()) {
            result.mkdirs();
        }
        return result;
    }

    @SuppressLint("SdCardPath")
    private static String resolveStorageDir() {

        if (hasSdcard()) {
            try {
                // The permission is checked on every call, so the chosen root can change while the
                // app runs. Any exception falls through to the app directory.
                if (PermissionChecker.checkPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                    if (sdcardRoot == null) {
                        sdcardRoot = Environment.getExternalStorageDirectory().toString();
                    }
                    return sdcardRoot + "/";
                }
            } catch (Throwable e) {
                LOG.e(e);
            }
        }
        if (androidDirCache == null) {
            androidDirCache = getAndroidFile(AppContext.getContext()).getAbsolutePath();
        }
        return androidDirCache + "/";
    }

    public static long calcFreeCapacity(String rootPath) {
        if (rootPath == null) {
            return 0;
        }
        StatFs stat = new StatFs(rootPath);

        // Cast to long before multiplying, because block size times block count can exceed int:
        // 4096 * 1,000,000 is about 4.1 billion.
        return (long) stat.getBlockSize() * stat.getAvailableBlocks();
    }

    /**
     * 获取SDCARD路径，包括内置SDCARD和外置SDCARD ,/sdcard/ 或其他路径
     */
    @SuppressLint("SdCardPath")
    public static String getCacheSDCardDir() {
        return resolveStorageDir();
    }

    public static long getFastStorageFreeSpaceSize() {
        if (getCacheSDCardDir().equals("")) {
            return 0;
        }
        long sdcardSize = 0;
        try {
            StatFs statFs = new StatFs(getCacheSDCardDir());
            sdcardSize = (long) statFs.getBlockSize() * statFs.getAvailableBlocks();
        } catch (Exception ex) {
            return 11;
        }

        return sdcardSize;
    }

    public static String getStorageDir() {
        return resolveStorageDir();
    }

    public static int getStorageFreeSpace() {
        if (resolveStorageDir().equals("")) {
            return 0;
        }

        int sdcardSize = 0;
        long blockSize = 0;
        try {
            StatFs statFs = new StatFs(getStorageDir());
            blockSize = statFs.getBlockSize();
            // blockSize is a long, so the product stays in long before it is scaled to megabytes:
            // 4096 bytes * 262,144 blocks gives 1024.
            sdcardSize = (int) (blockSize * statFs.getAvailableBlocks() / 1024 / 1024);
        } catch (Exception ex) {
            return 11;
        }

        return sdcardSize;
    }

    public static long getStorageFreeSpaceSize() {
        if (resolveStorageDir().equals("")) {
            return 0;
        }

        long sdcardSize = 0;
        long sdcardNum = 0;
        try {
            StatFs statFs = new StatFs(getStorageDir());
            sdcardNum = statFs.getBlockSize();
            sdcardSize = sdcardNum * statFs.getAvailableBlocks();
        } catch (Exception ex) {
            return 11;
        }

        return sdcardSize;
    }

    public static boolean hasFreeSpace() {
        int sdcardSize = getStorageFreeSpace();
        // More than 10 MB passes, and the 11 returned on a StatFs failure passes too.
        return sdcardSize > 10;
    }

    public static boolean hasSdcard() {
        return hasSdcard(true);
    }

    public static String readableFileSize(long size) {
        if (size <= 0)
            return "0 KB";
        final String[] units = new String[]{"B", "KB", "MB", "GB", "TB"};
        // digitGroups picks the unit by powers of 1000. For 1,536,000, log10 is about 6.19, which
        // gives 2, so it prints "1.5 MB"; 500 prints "500 B".
        int digitGroups = (int) (Math.log10(size) / Math.log10(1000));
        return new DecimalFormat("#,##0.#").format(size / Math.pow(1000, digitGroups)) + " "
                + units[digitGroups];
    }

    /**
     * -1 means not yet checked, 0 means not mounted, and 1 means mounted.
     */
    private static int sdcardState = -1;

    public static boolean hasSdcard(boolean useCache) {
        try {
            if (useCache) {
                // With the cache, the first result is kept, so an unmounted state stays false
                // until a call with useCache false refreshes it.
                if (sdcardState > 0) {
                    return true;
                } else if (sdcardState == -1) {
                    String storageState = Environment.getExternalStorageState();
                    if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                        sdcardState = 1;
                        return true;
                    } else {
                        sdcardState = 0;
                        return false;
                    }
                } else {
                    return false;
                }

            } else {// not use cache
                String storageState = Environment.getExternalStorageState();
                if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                    sdcardState = 1;
                    return true;
                } else {
                    sdcardState = 0;
                    return false;
                }

            }
        } catch (Throwable e) {
            // Errors are logged and report no card, without changing the cached state.
            LOG.e(e);
        }
        return false;
    }
}
