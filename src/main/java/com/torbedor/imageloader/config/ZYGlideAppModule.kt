/*
 * Configures Glide from the shared AppConfigHolder.config object. applyOptions picks a disk cache
 * location, sizes the memory cache and bitmap pool, and sets a default decode format.
 * registerComponents swaps in an OkHttp network loader when a client exists, adds SVG decoding,
 * and then runs the library modules listed in the config. Glide calls applyOptions while building
 * and registerComponents afterwards, and both read the config at that time. Manifest parsing is
 * off and the OkHttp library module is excluded, so components come only from this class and the
 * configured modules.
 */
package com.torbedor.imageloader.config

import android.Manifest
import android.content.Context
import android.graphics.drawable.PictureDrawable
import app.image.ResIds
import app.util2.AppUtils
import cache.ContextDiskCache
import cache.DiskCacheFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.GlideBuilder
import com.bumptech.glide.Registry
import com.bumptech.glide.annotation.Excludes
import com.bumptech.glide.annotation.GlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpLibraryGlideModule
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool
import com.bumptech.glide.load.engine.cache.DiskCache
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper
import com.bumptech.glide.load.engine.cache.ExternalPreferredCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.InternalCacheDiskCacheFactory
import com.bumptech.glide.load.engine.cache.LruResourceCache
import com.bumptech.glide.load.engine.cache.MemorySizeCalculator
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.module.AppGlideModule
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget
import com.caverock.androidsvg.SVG
import imageconfig.AppConfigHolder
import imageloader.OkHttpClientHolder
import java.io.File
import java.io.InputStream
import okhttp3.OkHttpClient
import svg.SvgDecoder
import svg.SvgToPictureTranscoder

/**
 *
 * 将你的类注解为GlideModule
 * 你的类必须是AppGlideModule子类，并且只能注解一次
 * 使用Excludes可以忽略引用
 */
@GlideModule
@Excludes(OkHttpLibraryGlideModule::class)
class ZYGlideAppModule : AppGlideModule() {

    //在配置的目录中创建磁盘缓存
    private fun createDiskCache(): DiskCache =
        AppConfigHolder.config.diskCachePath.let {
            // Only a missing directory is created, and the result of mkdir is not checked; an
            // existing path is reused as is.
            val file = File(it)
            if (!file.exists()) {
                //创建缓存目录
                file.mkdir()
            }
            // With a configured Context the DiskLruCacheWrapper is wrapped in ContextDiskCache
            // together with it, otherwise the bare wrapper is returned; both cap the size at
            // config.diskCacheSize.
            if (AppConfigHolder.config.context != null) ContextDiskCache(
                DiskLruCacheWrapper.create(
                    file, AppConfigHolder.config.diskCacheSize.toLong()
                ), AppConfigHolder.config.context!!
            ) else DiskLruCacheWrapper.create(
                file, AppConfigHolder.config.diskCacheSize.toLong()
            )
        }

    /**
     * The disk cache branches are tried in order: the internal cache when write permission is
     * missing and the configured path needs it, then a non-empty configured path, then Glide's
     * external-preferred cache.
     */
    override fun applyOptions(context: Context, builder: GlideBuilder) {
        // Glide keeps its request on each view under this resource id instead of the plain view
        // tag, which leaves setTag free for other code.
        val tagId: Int = ResIds.RESOURCE_ID
        //view 标签 键
        ViewTarget.setTagId(tagId)

        //未授予存储权限且缓存目录需要外部存储权限
        if (!AppUtils.checkPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            && AppUtils.isNeedExternalPermissionPath(AppConfigHolder.config.diskCachePath)
        ) {
            //使用内部磁盘缓存
            builder.setDiskCache(
                DiskCacheFactory(InternalCacheDiskCacheFactory(
                context, AppConfigHolder.config.diskCacheSize.toLong()
                ), context
            ))

        } else if (AppConfigHolder.config.diskCachePath.isNotEmpty()) {
            //使用自定义缓存目录
            builder.setDiskCache { createDiskCache() }
        } else {
            //优先使用外部磁盘缓存
            builder.setDiskCache(DiskCacheFactory(ExternalPreferredCacheDiskCacheFactory(
                context, AppConfigHolder.config.diskCacheSize.toLong()
            ), context
            ))
        }
        /** 创建内存缓存  */
        //计算缓存大小
        val calculator = MemorySizeCalculator.Builder(
            context
        ).build()
        //内存缓存大小
        val memoryCacheSize =
            if (AppConfigHolder.config.memoryCacheSize > 0) AppConfigHolder.config.memoryCacheSize.toLong() else calculator.memoryCacheSize.toLong()

        /** 设置内存和池缓存  */
        //设置内存缓存
        builder.setMemoryCache(LruResourceCache(memoryCacheSize))
        //设置 Bitmap 池
        val bitmapPoolSize = calculator.bitmapPoolSize
        // The bitmap pool always takes the calculator's size, while the memory cache uses
        // config.memoryCacheSize only when it is above zero, so 0 or -1 falls back to
        // calculator.memoryCacheSize.
        builder.setBitmapPool(LruBitmapPool(bitmapPoolSize.toLong()))

        /** 设置图片通用配置选项  */
        val requestOptions = RequestOptions()
        //配置 RGB565 编解码方式
        if (AppConfigHolder.config.decodeFormat == DecodeFormat.PREFER_RGB_565) {
            // Only PREFER_RGB_565 is carried over from the config, and every other configured
            // format becomes PREFER_ARGB_8888.
            requestOptions.format(DecodeFormat.PREFER_RGB_565)
        } else {
            //配置 ARGB 编解码方式
            requestOptions.format(DecodeFormat.PREFER_ARGB_8888)
        }
        // These options become the defaults for every request, and single requests can still
        // override them.
        builder.setDefaultRequestOptions(requestOptions)
    }

    override fun registerComponents(context: Context, glide: Glide, registry: Registry) {
        // The base implementation runs first, so its registrations come before the ones below.
        super.registerComponents(context, glide, registry)
        /** 使用 OkHttp3  */
        val okHttpClient: OkHttpClient? = OkHttpClientHolder.getOkHttpClient()
        // A null client leaves Glide's default URL loader in place; replace drops every existing
        // GlideUrl-to-InputStream loader, so OkHttp then serves all URL loads.
        if (okHttpClient != null) {
            //使用 okHttp3 替换 Glide 默认实现
            registry.replace(
                GlideUrl::class.java,
                InputStream::class.java,
                OkHttpUrlLoader.Factory(okHttpClient)
            )
        }
        /** 支持加载 SVG  */
        //注册将 SVG 转换为 PictureDrawable 的转码器
        registry.register(SVG::class.java, PictureDrawable::class.java, SvgToPictureTranscoder())
            //注册解码器
            .append(InputStream::class.java, SVG::class.java, SvgDecoder())

        //支持配置中的LibraryGlideModule
        if (AppConfigHolder.config.libraryGlideModules != null)
            // This runs after SVG support is set up (InputStream decoded to SVG, then SVG
            // transcoded to PictureDrawable), and each configured module registers into the same
            // registry in list order, so its replace calls override those made above.
            for (libraryGlideModule in AppConfigHolder.config.libraryGlideModules!!)
                libraryGlideModule.registerComponents(context, glide, registry)

    }

    override fun isManifestParsingEnabled(): Boolean {
        return false;//不需要解析AndroidManifest.xml中关于glide的信息
    }
}
