/*
 * Keeps the image-loading configuration as one volatile AppConfig and logs which fields differ
 * each time it is replaced. A new value can be made by calling newBuilder() on an AppConfig,
 * chaining setters, calling build(), and assigning the result back to config. The setter stores
 * the new value first and then calls notifyConfigChanged with the old and new values. Logging only
 * happens when Logger.logger is non-null, so with no logger set a replacement is silent.
 */
package imageconfig

import android.content.Context
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.module.LibraryGlideModule
import app.util2.Logger
import java.util.concurrent.Executor
import okhttp3.Interceptor

object AppConfigHolder {

    /**
     * Compares the two configs by reflection, so a field added to AppConfig is picked up with no
     * change here. Each declared field is read from both objects and compared with equals. For
     * example, if diskCacheSize goes from 262144000 to 104857600 and nothing else differs, the log
     * reads Config(diskCacheSize=104857600). Only the new value of each changed field is shown.
     */
    private fun notifyConfigChanged(previousConfig: AppConfig, newConfig: AppConfig) {
        Logger.logger?.let { logger ->
            val changed = mutableListOf<String>()
            AppConfig::class.java.declaredFields.forEach { field ->
                field.isAccessible = true
                val oldValue = field[previousConfig]
                val newValue = field[newConfig]
                if (oldValue != newValue) changed.add(field.name + "=" + newValue)
            }
            // If no field differs, for example when the same instance is assigned again, the
            // message says "no changes" instead of showing an empty list.
            logger.d("Updated YWImageComponent.config: Config(${if (changed.isNotEmpty()) changed.joinToString(", ") else "no changes"})")
        }
    }

    @JvmStatic
    @Volatile
    var config: AppConfig = AppConfig()
        set(newConfig) {
            // The old value is captured before overwriting so the change log can diff the two.
            val oldConfig = field
            field = newConfig
            notifyConfigChanged(oldConfig, newConfig)
        }

    /**
     * Defaults to a 250 MiB disk cache (250 * 1024 * 1024 = 262144000 bytes), a memory cache size
     * of 0, ARGB_8888 decoding and null for every optional dependency. The first three fields are
     * vals, while the rest are vars and can be changed on an instance in place.
     */
    data class AppConfig(
        val diskCachePath: String = "",//磁盘缓存路径
        val diskCacheSize: Int = 250 * 1024 * 1024,//磁盘缓存大小
        val memoryCacheSize: Int = 0,//内存缓存大小
        var decodeFormat: DecodeFormat = DecodeFormat.PREFER_ARGB_8888,//解码格式
        var context: Context? = null,//上下文
        var executor: Executor? = null,
        var libraryGlideModules: List<LibraryGlideModule>? = null,
        var reportRepeatLoad: Boolean = false,//是否上报重复加载事件
        var analysisImgLoad: Boolean = false,//是否分析图片加载
        var interceptors: List<Interceptor>? = null,//图片请求的 OkHttp 拦截器
    ) {

        /**
         * The builder starts from this instance's values, so only the fields that are set
         * afterwards differ from it.
         */
        fun newBuilder(): Builder {
            return Builder(this)
        }

        fun build(): AppConfig {
            // Here config is the holder's current value. All ten fields are overridden from this
            // instance, so the result carries this instance's values as a fresh copy.
            return config.copy(
                diskCachePath = diskCachePath,
                diskCacheSize = diskCacheSize,
                memoryCacheSize = memoryCacheSize,
                decodeFormat = decodeFormat,
                context = context,
                executor = executor,
                libraryGlideModules = libraryGlideModules,
                reportRepeatLoad = reportRepeatLoad,
                analysisImgLoad = analysisImgLoad,
                interceptors = interceptors
            )
        }

        /**
         * The config parameter is read only during construction to seed the private fields, so
         * later changes to that object do not reach the builder.
         */
        class Builder(config: AppConfig) {
            private var diskCachePath = config.diskCachePath
            private var diskCacheSize = config.diskCacheSize
            private var memoryCacheSize = config.memoryCacheSize
            private var decodeFormat = config.decodeFormat
            private var context: Context? = config.context
            private var executor: Executor? = config.executor
            private var libraryGlideModules: List<LibraryGlideModule>? = config.libraryGlideModules
            /**
             * No setter changes interceptors, so build() keeps the list copied from the source
             * config.
             */
            private var interceptors: List<Interceptor>? = config.interceptors
            private var reportRepeatLoad = false
            private var analysisImgLoad = false

            fun diskCachePath(diskCachePath: String): Builder {
                this.diskCachePath = diskCachePath
                return this
            }

            fun diskCacheSize(diskCacheSize: Int): Builder {
                this.diskCacheSize = diskCacheSize
                return this
            }

            fun memoryCacheSize(memoryCacheSize: Int): Builder {
                this.memoryCacheSize = memoryCacheSize
                return this
            }

            fun decodeFormat(decodeFormat: DecodeFormat): Builder {
                this.decodeFormat = decodeFormat
                return this
            }

            fun applicationContext(context: Context): Builder {
                this.context = context
                return this
            }

            fun executor(executor: Executor): Builder {
                this.executor = executor
                return this
            }

            fun libraryGlideModules(libraryGlideModules: List<LibraryGlideModule>): Builder {
                this.libraryGlideModules = libraryGlideModules
                return this
            }

            fun reportRepeatLoad(enable: Boolean): Builder {
                this.reportRepeatLoad = enable
                return this
            }

            fun analysisImgLoad(enable: Boolean): Builder {
                this.analysisImgLoad = enable
                return this
            }

            /**
             * Copies the holder's current config and overrides every field with the builder's
             * values. The returned AppConfig is not installed until it is assigned to config.
             */
            fun build(): AppConfig {
                return config.copy(
                    diskCachePath = diskCachePath,
                    diskCacheSize = diskCacheSize,
                    memoryCacheSize = memoryCacheSize,
                    decodeFormat = decodeFormat,
                    context = context,
                    executor = executor,
                    libraryGlideModules = libraryGlideModules,
                    reportRepeatLoad = reportRepeatLoad,
                    analysisImgLoad = analysisImgLoad,
                    interceptors = interceptors
                )
            }
        }
    }
}
