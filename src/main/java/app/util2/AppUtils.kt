/*
 * Gathers helpers reached through the companion object: storage paths created on demand,
 * permission and network checks, file copying, density-based dp/px conversion, drawable lookup and
 * bitmap checks. getImageSavePath builds on getAppDataPath, and getAppDataPath calls
 * createOrExistsDir, so each returned path has had mkdirs attempted on it. isWifiAvailable runs
 * isNetworkReachable first. Both of them, and isNeedExternalPermissionPath, read the context from
 * AppConfigHolder.config instead of taking one as a parameter, so that context must be set before
 * the network checks can return true.
 */
package app.util2

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import androidx.annotation.Px
import imageconfig.AppConfigHolder
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException

internal class AppUtils {
    companion object {
        /**
         * 应用数据存储路径
         *
         */
        private fun getAppDataPath(context: Context?): String {
            // The external storage root is preferred when mounted, and the package name is
            // appended in every branch so the app gets its own folder.
            val path: String =
                if (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) {
                    (Environment.getExternalStorageDirectory().absolutePath
                            + File.separator + context?.packageName)
                } else {
                    // When storage is not mounted and a context exists, the internal files
                    // directory is used, which needs no storage permission.
                    if (context != null) {
                        context.filesDir.absolutePath + File.separator + context.packageName
                    } else
                        (Environment.getExternalStorageDirectory().absolutePath
                                + File.separator + context?.packageName)
                }
            // Ensures the directory exists before the path is handed to callers such as
            // getImageSavePath.
            createOrExistsDir(path)
            return path
        }

        /**
         * Return whether the given permission is granted.
         *
         * @param context  The context.
         * @param permission The permission.
         * @return `true`: yes<br></br>`false`: no
         */
        @JvmStatic
        fun checkPermission(context: Context?, permission: String): Boolean {
            // From API 23 permissions are granted at runtime, so Context.checkSelfPermission is
            // used; a null context yields false on every API level.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (context?.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) return true
            } else if (context != null) {
                // Before API 23 the PackageManager reports the permissions this package received
                // at install time.
                val pm = context.packageManager
                if (pm?.checkPermission(
                        permission,
                        context.packageName
                    ) == PackageManager.PERMISSION_GRANTED
                )
                    return true
            }
            return false
        }

        /**
         * 从原文件复制到目标文件
         */
        @JvmStatic
        @Throws(IOException::class)
        fun copyFile(srcFile: File?, destFile: File?): Boolean {

            var inputStream: FileInputStream? = null
            var outputStream: BufferedOutputStream? = null
            // False for a missing file or a directory; the null and equality branches below are
            // tested before this value is used.
            val isSourceFile = srcFile?.exists() == true && srcFile.isFile

            return when {
                srcFile == null || destFile == null -> {
                    false
                }
                // Copying a file onto itself is refused, because opening the output stream would
                // truncate the source before it is read.
                srcFile == destFile -> {
                    false
                }
                !isSourceFile -> {
                    false
                }
                else -> try {
                    inputStream = FileInputStream(srcFile)
                    // FileOutputStream creates or truncates destFile; if its parent directory does
                    // not exist, the FileNotFoundException is caught below and false is returned.
                    outputStream = BufferedOutputStream(FileOutputStream(destFile))
                    val bufSize = 8192
                    val buffer = ByteArray(bufSize)
                    // Reads up to 8192 bytes per pass, and read returns -1 only at end of file;
                    // each pass writes exactly len bytes, so a short final chunk is copied without
                    // padding.
                    var len = inputStream.read(buffer, 0, bufSize)
                    while (len != -1) {
                        outputStream.write(buffer, 0, len)
                        len = inputStream.read(buffer, 0, bufSize)
                    }
                    true
                } catch (e: FileNotFoundException) {
                    // Only FileNotFoundException is turned into false; other IOExceptions from
                    // read or write propagate to the caller, as @Throws declares.
                    e.printStackTrace()
                    false
                } finally {
                    // Streams are closed whether or not the copy succeeded; closing the buffered
                    // stream flushes its remaining bytes into destFile.
                    inputStream?.close()
                    outputStream?.close()
                }

            }
        }

        /**
         * 文件夹不存在就创建
         */
        @JvmStatic
        fun createOrExistsDir(dataPath: String) {
            val file = File(dataPath)
            // An existing path is left as it is, even when it is a file rather than a directory.
            if (!file.exists()) {
                file.mkdirs()
            }
        }

        /**
         * dp转px
         *
         * @param context
         * @param dip
         */
        @JvmStatic
        fun dip2px(context: Context, dip: Int): Int {
            val res = context.resources
            val scale = res.displayMetrics.density
            // Adding 0.5 before truncation rounds to the nearest pixel: 10 dp at density 2.75
            // gives 27.5 + 0.5 = 28 px.
            return (dip * scale + 0.5f).toInt()
        }

        /**
         * dp转px
         *
         * @param context
         * @param dip
         */
        fun dip2px(context: Context, dip: Float): Int {
            val res = context.resources
            val scale = res.displayMetrics.density
            // Same rounding as the Int overload, for fractional dp: 1.5 dp at density 3.0 gives
            // 4.5 + 0.5 = 5 px.
            return (dip * scale + 0.5f).toInt()
        }

        /**
         * px转dp
         *
         * @param context
         * @param pxValue
         */
        fun px2dip(context: Context, pxValue: Float): Int {
            val res = context.resources
            val scale = res.displayMetrics.density
            // Inverse of dip2px with the same half-up rounding: 28 px at density 2.75 gives about
            // 10.18 + 0.5, truncated to 10 dp.
            return (pxValue / scale + 0.5f).toInt()
        }


        /**
         * 创建或获取图片存储的文件夹路径
         *
         * @param context 上下文对象
         * @return 存储路径
         */
        @JvmStatic
        fun getImageSavePath(context: Context?): String {
            val dataPath = getAppDataPath(context)
            // Ends with a separator, so callers can append a file name directly.
            val imagePath = dataPath + File.separator + "Images" + File.separator
            createOrExistsDir(imagePath)
            return imagePath
        }

        /**
         * 获得资源图片
         *
         * @param context
         * @param maskId
         * @return if return null, throw Exception
         */
        @JvmStatic
        fun getMaskDrawable(context: Context, maskId: Int): Drawable {

            // Context.getDrawable exists only from API 21; older versions fall back to
            // Resources.getDrawable.
            val mask: Drawable? =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    context.getDrawable(maskId)
                } else {
                    context.resources.getDrawable(maskId)
                }

            // A null result becomes IllegalArgumentException, so callers always receive a non-null
            // Drawable.
            return mask ?: throw IllegalArgumentException("maskId is invalid")
        }

        /**
         * Whether the path is external path with read storage permissions.
         *
         * @param path the path
         * @return true : yes<br></br>false : no
         */
        @JvmStatic
        fun isExternalPath(path: String): Boolean {
            // Because && binds tighter than ||, a path containing the system root directory
            // matches regardless of mount state, while the external storage directory counts only
            // when storage is mounted; contains also matches the directory anywhere in the path,
            // not only as a prefix.
            return (path.contains(Environment.getRootDirectory().absolutePath)
                    || path.contains(Environment.getExternalStorageDirectory().absolutePath) && (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED))
        }

        /**
         * Whether the path is need external permission.
         *
         * @param path the path
         * @return true : yes<br></br>false : no
         */
        @JvmStatic
        fun isNeedExternalPermissionPath(path: String): Boolean {
            // A missing context or external cache directory gives an empty string, which the
            // isNotEmpty guard below keeps from matching every path through startsWith.
            val cachePath: String = AppConfigHolder.config.context?.externalCacheDir?.absolutePath
                ?: ""

            return when {
                // Tested first because the app's external cache lies under the external storage
                // directory yet needs no storage permission; in the opposite order such paths
                // would reach the next branch and return true.
                cachePath.isNotEmpty() && path.startsWith(cachePath) && (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) -> {
                    false
                }
                // Same test as isExternalPath, so any other path on mounted external storage, or
                // under the system root, is reported as needing permission.
                path.contains(Environment.getRootDirectory().absolutePath)
                        || path.contains(Environment.getExternalStorageDirectory().absolutePath) && (Environment.getExternalStorageState() == Environment.MEDIA_MOUNTED) -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        /**
         * Whether the bitmap is empty which has zero width or height.
         *
         * @param src The bitmap.
         * @return `true`: yes<br></br>`false`: no
         */
        @JvmStatic
        fun isEmptyBitmap(src: Bitmap?): Boolean {
            // A null bitmap counts as empty, so callers need no separate null check.
            return src == null || src.width == 0 || src.height == 0
        }

        /**
         * 大小转换
         * @param px
         */
        @JvmStatic
        fun toDp(@Px px: Int): Int {
            // Truncates instead of rounding and uses system display metrics: 30 at density 2.75
            // gives 10.
            return (px / Resources.getSystem().displayMetrics.density).toInt()
        }

        /**
         * Return whether network is available using WiFi.
         *
         * @return `true`: yes<br></br>`false`: no
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun isWifiAvailable(): Boolean {
            try {
                // Reachability is checked first, so WiFi is reported only when an available
                // default network exists; the active network is then fetched again to read its
                // type.
                if (isNetworkReachable()) {
                    val context = AppConfigHolder.config.context
                    if (context != null) {
                        val connectivityManager =
                            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
                        val info = connectivityManager.activeNetworkInfo

                        return info != null && info.isAvailable && info.type == ConnectivityManager.TYPE_WIFI

                    }
                }
            } catch (e: Exception) {
                // Any exception, such as a SecurityException when the network-state permission is
                // missing, is printed and treated as no WiFi.
                e.printStackTrace()
            }

            return false
        }

        /**
         * Return whether network is reachable.
         *
         * @return `true`: yes<br></br>`false`: no
         */
        @JvmStatic
        @SuppressLint("MissingPermission")
        fun isNetworkReachable(): Boolean {
            // Without a configured context no network can be queried, so false is returned; unlike
            // isWifiAvailable, exceptions here reach the caller.
            val context = AppConfigHolder.config.context ?: return false

            val connectivityManager =
                context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val networkInfo = connectivityManager.activeNetworkInfo

            // A null activeNetworkInfo means there is no default network; only isAvailable is
            // checked, not whether the network is connected.
            return networkInfo != null && networkInfo.isAvailable
        }
    }

}
