/*
 * Wraps Glide in one singleton that turns a RequestConfig into Glide requests for image views,
 * preloads, blocking or callback bitmap fetches, and saving images to files. Each public entry
 * point first unwraps the context and gives up, directly or inside a request builder, when it
 * reaches a destroyed Activity. View loads choose a GIF, SVG or plain drawable builder from the
 * model or the configured load type. Each builder registers a progress callback keyed by the URL
 * string and a listener that reports to the caller and then unregisters that key, and
 * buildRequestOptions adds placeholders, caching, priority and a chain of bitmap transformations.
 * Blocking work runs on the configured executor or on a new thread, and its results come back
 * through a handler on the main looper.
 */
package app.image3

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import androidx.annotation.RequiresApi
import androidx.fragment.app.FragmentActivity
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.integration.webp.decoder.WebpDrawable
import com.bumptech.glide.integration.webp.decoder.WebpDrawableTransformation
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CenterInside
import com.bumptech.glide.load.resource.bitmap.FitCenter
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.target.Target
import com.torbedor.imageloader.config.RequestOptionsConfig
import imageconfig.AppConfigHolder
import imageloader.ImageProgressDispatcher
import imageloader.ProgressCallback
import app.transform.BlurTransformation
import app.transform.BorderTransformation
import app.transform.CircleBorderPaddingTransformation
import app.transform.CircleCropTransformation
import app.transform.ColorOverlayTransformation
import app.transform.DrawableXfermodeTransformation
import app.transform.GrayScaleTransformation
import app.transform.PerCornerRoundedTransformation
import app.transform.RoundedBorderTransformation
import app.transform.RoundedCornersTransformation
import app.util2.AppUtils
import app.util2.Logger
import app.util2.asSVG
import app.util2.isGif
import app.util2.isSVG
import app.util2.isWebP
import java.io.File
import java.io.IOException
import java.util.concurrent.TimeUnit

object GlideImageLoader {
    /**
     * Lazily built handler on the main looper. The async bitmap and file results in this object
     * are posted through it, so those listeners run on the UI thread.
     */
    private val mainHandler by lazy {
        Handler(Looper.getMainLooper())
    }

    /**
     * isDestroyed exists only from API 17, so older devices always report false and the load goes
     * ahead.
     */
    private fun isActivityDestroyed(act: Activity): Boolean {
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            act.isDestroyed
        } else {
            false
        }
    }

    /**
     * Walks down ContextWrapper chains until it reaches an Application or Activity, so a wrapper
     * around an Activity is still recognised for the destroyed check. Application and Activity are
     * tested first because both are ContextWrappers themselves and would otherwise be unwrapped
     * further. A context that is neither of these kinds nor a wrapper is returned as it is.
     */
    private fun unwrapContext(context: Context): Context? {
        return if (context is Application ||
            context is Activity ||
            context is FragmentActivity
        ) {
            context
        } else if (context is ContextWrapper) {
            unwrapContext(context.baseContext)
        } else {
            context
        }
    }

    /**
     * Worker-thread body of getBitmapAsync. It blocks on the Glide future with no timeout, then
     * posts either the bitmap or a fixed failure text to the main thread, so the listener never
     * sees the underlying exception.
     */
    private fun loadBitmapForListener(
        context: Context,
        imageUrl: Any?,
        bitmapListener: BitmapLoadCallback?,
        config: RequestOptionsConfig.RequestConfig
    ) {
        try {
            val imageRequest = Glide.with(context)
                .asBitmap()
                .load(imageUrl)
                .apply(buildRequestOptions(null, context, imageUrl, config))
            // Only a positive width and a positive height together select an explicit size;
            // otherwise submit() asks for the original size. For example, 300x0 falls back to the
            // original size.
            val future = if (config.overrideWidth > 0 && config.overrideHeight > 0) {
                imageRequest.submit(config.overrideWidth, config.overrideHeight)
            } else {
                imageRequest.submit()
            }
            // get blocks until the decode finishes, and Glide only allows this wait off the main
            // thread.
            val source = future.get()
            mainHandler.post {
                bitmapListener?.onSuccess(source)
            }
        } catch (e: Exception) {
            mainHandler.post {
                bitmapListener?.onFail("image load error")
            }
        }
    }

    /**
     * Synchronous bitmap fetch for callers on a background thread. It returns null for a null
     * context or model, for a destroyed Activity, and for any failure, logging the exception
     * message when there is one. A positive timeout bounds the wait in the given unit; zero or
     * less waits indefinitely.
     */
    fun getBitmap(
        context: Context?,
        any: Any?,
        timeout: Long = 0,
        unit: TimeUnit = TimeUnit.MILLISECONDS,
        config: RequestOptionsConfig.RequestConfig
    ): Bitmap? {
        if (null == context || null == any) {
            return null
        }
        // The unwrapped context is used only for the destroyed check; the request itself is bound
        // to the context exactly as passed.
        val realContext = unwrapContext(context)
        if (realContext is Activity && isActivityDestroyed(realContext)) {
            return null
        }
        try {
            val imageRequest = Glide.with(context)
                .asBitmap()
                .load(any)
                .apply(buildRequestOptions(null, context, any, config))
            val future = if (config.overrideWidth > 0 && config.overrideHeight > 0) {
                imageRequest.submit(config.overrideWidth, config.overrideHeight)
            } else {
                imageRequest.submit()
            }
            // For example, a timeout of 500 with MILLISECONDS waits at most half a second. On a
            // timeout or any other error the pending request is cancelled, then the exception is
            // rethrown to the outer catch, which returns null.
            return if (timeout > 0) {
                try {
                    future.get(timeout, unit)
                } catch (e: Exception) {
                    future.cancel(true)
                    throw e
                }
            } else {
                future.get()
            }
        } catch (e: Exception) {
            // An exception with a null message is swallowed without a log line.
            e.message?.let {
                Logger.logger?.e(it)
            }
        }
        return null
    }

    /**
     * Callback form of getBitmap. A null model or a destroyed Activity is reported synchronously
     * on the caller's thread. Otherwise the blocking load runs on the configured executor, or on a
     * new thread when none is set, and the result arrives on the main thread through
     * loadBitmapForListener.
     */
    @SuppressLint("CheckResult")
    fun getBitmapAsync(
        context: Context,
        any: Any?,
        bitmapListener: BitmapLoadCallback?,
        config: RequestOptionsConfig.RequestConfig
    ) {
        if (null == any) {
            bitmapListener?.onFail("image load error : imageUrl is null")
            return
        }
        val realContext = unwrapContext(context)
        if (realContext is Activity && isActivityDestroyed(realContext)) {
            bitmapListener?.onFail("image load error : activity destroyed")
            return
        }
        val executor = AppConfigHolder.config.executor
        if (null != executor) {
            executor.execute {
                loadBitmapForListener(
                    context,
                    any,
                    bitmapListener,
                    config
                )
            }
        } else {
            // With no executor configured, every call starts its own thread.
            Thread(Runnable {
                this@GlideImageLoader.loadBitmapForListener(
                    context,
                    any,
                    bitmapListener,
                    config
                )
            }).start()
        }
    }

    /**
     * Builds a drawable request for the model but does not start it. When the Activity is
     * destroyed the callback fails and null is returned; when no context can be resolved, null is
     * returned with no callback. updateResource becomes the return value of onResourceReady: false
     * lets Glide hand the drawable to the target, and true tells Glide the resource was handled,
     * so the target is not notified.
     */
    @SuppressLint("CheckResult")
    private fun buildDrawableRequest(
        context: Context,
        imageUrl: Any,
        config: RequestOptionsConfig.RequestConfig,
        drawableListener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?,
        updateResource: Boolean
    ): RequestBuilder<Drawable>? {
        // When unwrapping yields null, the application context from the global config is used
        // instead.
        val realContext = unwrapContext(context) ?: AppConfigHolder.config.context
        if (realContext is Activity && isActivityDestroyed(realContext)) {
            drawableListener?.onFail("image load error : activity destroyed")
            return null
        }
        var imageRequest = if (realContext == null) {
            null
        } else if (config.thumbnailUrl.isNotEmpty()) {
            Glide.with(realContext)
                .asDrawable()
                .load(imageUrl)
                .thumbnail(
                    Glide.with(realContext)
                        .asDrawable()
                        .load(config.thumbnailUrl)
                )
        } else {
            Glide.with(realContext)
                .asDrawable()
                .load(imageUrl)
        }
        if (null != imageRequest) {
            // Progress is tracked only for String models and is keyed by the URL itself, so a Uri,
            // File or resource id gets no key and no progress. forget is still called for every
            // String model, whether or not a callback was registered.
            val progressKey = if (imageUrl is String) {
                progressCallback?.let {
                    ImageProgressDispatcher.expect(imageUrl, it)
                }
                imageUrl
            } else {
                null
            }
            // Any configured format other than PREFER_RGB_565 becomes PREFER_ARGB_8888; for
            // example, DEFAULT becomes ARGB_8888. A null format leaves Glide's default untouched.
            config.decodeFormat?.let {
                imageRequest.format(
                    if (it == DecodeFormat.PREFER_RGB_565) DecodeFormat.PREFER_RGB_565
                    else DecodeFormat.PREFER_ARGB_8888
                )
            }
            // onLoadFailed returns false, so Glide still notifies the target and shows the error
            // drawable. A failure without an exception message is reported as an empty string.
            imageRequest.addListener(GlideErrorListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    drawableListener?.onFail(e?.message ?: "")
                    progressKey?.let { ImageProgressDispatcher.forget(it) }
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable,
                    model: Any,
                    target: Target<Drawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // Animated WebP and GIF results take the configured loop count. A
                    // BitmapDrawable gets its bitmap density set to the display's densityDpi when
                    // screenDensity is on.
                    if (resource is WebpDrawable) {
                        resource.setLoopCount(config.loopCount)
                    } else if (resource is GifDrawable) {
                        resource.setLoopCount(config.loopCount)
                    } else if (resource is PictureDrawable) {
                        ((target as ImageViewTarget<*>).view as ImageView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    } else if (resource is BitmapDrawable) {
                        if (null != context && config.screenDensity) {
                            resource.apply {
                                bitmap.density = context.resources.displayMetrics.densityDpi
                            }
                        }
                    }
                    resource?.let {
                        drawableListener?.onSuccess(it)
                    }
                    progressKey?.let { ImageProgressDispatcher.forget(it) }
                    return updateResource
                }
            }))
        }
        return imageRequest
    }

    /**
     * GIF counterpart of buildDrawableRequest, with the same handling of a destroyed Activity or
     * missing context, thumbnail, progress key and format. It always sets the loop count on the
     * decoded GifDrawable and always returns false, so the target displays it.
     */
    @SuppressLint("CheckResult")
    private fun buildGifRequest(
        context: Context,
        imageUrl: Any,
        config: RequestOptionsConfig.RequestConfig,
        gifListener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ): RequestBuilder<GifDrawable>? {
        val realContext = unwrapContext(context) ?: AppConfigHolder.config.context
        if (realContext is Activity && isActivityDestroyed(realContext)) {
            gifListener?.onFail("image load error : activity destroyed")
            return null
        }
        var imageRequest = if (realContext == null) {
            null
        } else if (config.thumbnailUrl.isNotEmpty()) {
            Glide.with(realContext)
                .asGif()
                .load(imageUrl)
                .thumbnail(
                    Glide.with(realContext)
                        .asGif()
                        .load(config.thumbnailUrl)
                )
        } else {
            Glide.with(realContext)
                .asGif()
                .load(imageUrl)
        }
        if (null != imageRequest) {
            val progressKey = if (imageUrl is String) {
                progressCallback?.let {
                    ImageProgressDispatcher.expect(imageUrl, it)
                }
                imageUrl
            } else {
                null
            }
            // Same coercion as in the drawable builder: anything other than RGB_565 becomes
            // ARGB_8888.
            config.decodeFormat?.let {
                imageRequest.format(
                    if (it == DecodeFormat.PREFER_RGB_565) DecodeFormat.PREFER_RGB_565
                    else DecodeFormat.PREFER_ARGB_8888
                )
            }
            imageRequest.addListener(GlideErrorListener(object : RequestListener<GifDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<GifDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    gifListener?.onFail(e?.message ?: "")
                    progressKey?.let { ImageProgressDispatcher.forget(it) }
                    return false
                }

                override fun onResourceReady(
                    resource: GifDrawable,
                    model: Any,
                    target: Target<GifDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    // The loop count is applied before the caller's callback receives the
                    // drawable.
                    resource?.setLoopCount(config.loopCount)
                    resource?.let {
                        gifListener?.onSuccess(it)
                    }
                    progressKey?.let { ImageProgressDispatcher.forget(it) }
                    return false
                }

            }))
        }

        return imageRequest

    }

    /**
     * Translates a RequestConfig into RequestOptions. The effects list is built in a fixed order:
     * scale type, blur, grayscale, circle crop, rounded corners, mask, the single custom
     * transform, then the multiTransformation list. MultiTransformation applies them in that
     * order, so cropping happens before blurring or rounding. target is read only for
     * ScaleType.RESOURCE, context only for blur, and model only for WebP detection.
     */
    @SuppressLint("CheckResult")
    private fun buildRequestOptions(
        target: View?,
        context: Context?,
        model: Any?,
        config: RequestOptionsConfig.RequestConfig
    ): RequestOptions {
        val loadOption = RequestOptions()
        // A placeholder drawable wins over a resource id, and a resource id of 0 means no
        // placeholder. The error image below follows the same rule.
        if (null != config.placeHolderDrawable) {
            loadOption.placeholder(config.placeHolderDrawable)
        } else if (config.placeHolderResId != 0) {
            loadOption.placeholder(config.placeHolderResId)
        }
        if (null != config.errorDrawable) {
            loadOption.error(config.errorDrawable)
        } else if (config.errorResId != 0) {
            loadOption.error(config.errorResId)
        }
        // Both dimensions must be non-zero for a fixed size; for example, 200x0 leaves sizing to
        // the target.
        if (config.overrideWidth != 0 && config.overrideHeight != 0) {
            loadOption.override(config.overrideWidth, config.overrideHeight)
        }

        // A signature becomes part of the cache key, so the same model with a new signature does
        // not reuse earlier cached results.
        config.signature?.let { loadOption.signature(it) }

        loadOption.priority(
            when (config.priority) {
                RequestOptionsConfig.RequestConfig.LoadPriority.LOW -> Priority.LOW
                RequestOptionsConfig.RequestConfig.LoadPriority.NORMAL -> Priority.NORMAL
                RequestOptionsConfig.RequestConfig.LoadPriority.HIGH -> Priority.HIGH
                RequestOptionsConfig.RequestConfig.LoadPriority.IMMEDIATE -> Priority.IMMEDIATE
            }
        )
        //是否禁用view的动画
        if (config.dontAnim) {
            loadOption.dontAnimate()
        }
        // With onlyCache on and no Wi-Fi, the request can only be served from cache and fails when
        // the image is not cached. In that branch the disk strategy and skipMemoryCache settings
        // are not applied, so Glide's defaults stay in effect.
        if (config.onlyCache && !AppUtils.isWifiAvailable()) {
            //不从网络拉取图片资源
            loadOption.onlyRetrieveFromCache(true)
        } else {
            //磁盘缓存
            loadOption.diskCacheStrategy(
                when (config.diskCacheStrategy) {
                    RequestOptionsConfig.RequestConfig.DiskCache.ALL -> DiskCacheStrategy.ALL
                    RequestOptionsConfig.RequestConfig.DiskCache.RESOURCE -> DiskCacheStrategy.RESOURCE
                    RequestOptionsConfig.RequestConfig.DiskCache.NONE -> DiskCacheStrategy.NONE
                    RequestOptionsConfig.RequestConfig.DiskCache.AUTOMATIC -> DiskCacheStrategy.AUTOMATIC
                    RequestOptionsConfig.RequestConfig.DiskCache.DATA -> DiskCacheStrategy.DATA
                }
            )
            //内存缓存
            loadOption.skipMemoryCache(config.skipMemoryCache)
        }
        // Collects the bitmap transformations that end up in one MultiTransformation.
        val effects = mutableListOf<Transformation<Bitmap>>()
        var centerTypeTransform: BitmapTransformation? = null
        when (config.scaleType) {
            // RESOURCE derives scaling from the ImageView's own scaleType. With no ImageView
            // target, as in getBitmap, preloads and saves, no scale transform is added.
            RequestOptionsConfig.RequestConfig.ScaleType.RESOURCE -> {
                if (null != target && target is ImageView) {
                    when (target.scaleType) {
                        ImageView.ScaleType.CENTER_CROP -> {
                            centerTypeTransform = CenterCrop()
                        }
                        ImageView.ScaleType.CENTER_INSIDE -> {
                            centerTypeTransform = CenterInside()
                        }
                        // FIT_START and FIT_END also map to FitCenter, so the image is centred
                        // rather than aligned to the start or the end.
                        ImageView.ScaleType.FIT_CENTER,
                        ImageView.ScaleType.FIT_START,
                        ImageView.ScaleType.FIT_END -> {
                            centerTypeTransform = FitCenter()
                        }
                        ImageView.ScaleType.FIT_XY -> {
                            //TODO 未实现
                            centerTypeTransform = CenterInside()
                        }
                        ImageView.ScaleType.CENTER -> {
                            //TODO 未兼容
                        }
                        ImageView.ScaleType.MATRIX -> {
                            //TODO 未处理
                        }
                        else -> {
                            centerTypeTransform = CenterCrop()
                        }
                    }
                }
            }
            RequestOptionsConfig.RequestConfig.ScaleType.CENTER_CROP -> {
                centerTypeTransform = CenterCrop()
            }
            RequestOptionsConfig.RequestConfig.ScaleType.FIT_CENTER -> {
                centerTypeTransform = FitCenter()
            }
            RequestOptionsConfig.RequestConfig.ScaleType.CENTER_INSIDE -> {
                centerTypeTransform = CenterInside()
            }
            else -> {

            }
        }

        // For a WebP model or the WEP load type, the scale transform alone is also registered for
        // WebpDrawable, so animated WebP frames are scaled too. Because it is an optional
        // transform, a request that decodes no WebpDrawable is unaffected.
        if (config.loadType == RequestOptionsConfig.RequestConfig.LoadType.WEP ||
            model!!.isWebP()
        ) {
            centerTypeTransform?.let {
                loadOption.optionalTransform(
                    WebpDrawable::class.java,
                    WebpDrawableTransformation(it)
                )
            }
        }

        centerTypeTransform?.let {
            effects.add(it)
        }

        // Blur needs a context; without one it is skipped silently. Its strength comes from
        // blurRadius.
        if (config.blur && null != context) {
            effects.add(
                BlurTransformation(
                    context,
                    config.blurRadius
                )
            )
        }
        if (config.grayScale) {
            effects.add(GrayScaleTransformation())
        }
        // Exactly one circle variant is added: a border with a padding ring, a border only, or a
        // plain crop. For example, borderWidth 4 with paddingWidth 0 adds BorderTransformation(4f,
        // borderColor).
        if (config.circleCrop) {
            if (config.borderWidth > 0) {
                if (config.paddingWidth > 0) {
                    effects.add(
                        CircleBorderPaddingTransformation(
                            config.borderWidth,
                            config.borderColor,
                            config.paddingWidth,
                            config.paddingColor
                        )
                    )
                } else {
                    effects.add(
                        BorderTransformation(
                            config.borderWidth.toFloat(),
                            config.borderColor
                        )
                    )
                }
            } else {
                effects.add(CircleCropTransformation())
            }
        }
        // Any positive per-corner radius takes precedence, and roundRadius is then ignored; for
        // example, topLeft 12 with the others at 0 rounds only the top-left corner. Otherwise a
        // positive roundRadius rounds all corners and also draws a border when borderWidth is
        // positive. Circle crop and rounded corners read the same borderWidth and borderColor.
        if (config.roundedCorners) {
            if (config.topLeftRadius > 0 ||
                config.topRightRadius > 0 ||
                config.bottomLeftRadius > 0 ||
                config.bottomRightRadius > 0
            ) {
                effects.add(
                    PerCornerRoundedTransformation(
                        config.topLeftRadius.toFloat(),
                        config.topRightRadius.toFloat(),
                        config.bottomLeftRadius.toFloat(),
                        config.bottomRightRadius.toFloat()
                    )
                )
            } else {
                if (config.roundRadius > 0) {
                    if (config.borderWidth > 0) {
                        effects.add(
                            RoundedBorderTransformation(
                                config.roundRadius.toFloat(),
                                config.borderWidth.toFloat(),
                                config.borderColor
                            )
                        )
                    } else {
                        effects.add(RoundedCornersTransformation(config.roundRadius.toFloat()))
                    }
                }
            }
        }
        // A non-zero maskColor wins and the mask drawable is ignored. With color 0 and no
        // drawable, no mask is added.
        if (config.coverMask) {
            if (config.maskColor != 0) {
                effects.add(
                    ColorOverlayTransformation(config.maskColor)
                )
            } else if (null != config.maskDrawable) {
                effects.add(
                    DrawableXfermodeTransformation(
                        config.maskDrawable,
                        config.maskPorterDuffMode
                    )
                )
            }
        }
        // The custom transforms come after every built-in effect, so they work on the already
        // scaled, blurred or rounded bitmap.
        config.transform?.let { trans ->
            effects.add(trans)
        }
        if (null != config.multiTransformation) {
            if (!config.multiTransformation!!.isEmpty()) {
                effects.addAll(config.multiTransformation!!)
            }
        }
        // transform is called only when there is at least one effect. With an empty list,
        // into(ImageView) is left to apply Glide's own scale-type default.
        if (effects.isNotEmpty()) {
            loadOption.transform(MultiTransformation(effects))
        }

        return loadOption
    }

    /**
     * SVG counterpart of the other builders, with the same handling of a destroyed Activity,
     * thumbnail, progress key and format. Its success path switches the target's ImageView to a
     * software layer before notifying the caller. It therefore expects to be run with
     * into(ImageView), as loadImage does for ImageViews.
     */
    @SuppressLint("CheckResult")
    private fun buildSvgRequest(
        context: Context,
        imageUrl: Any,
        config: RequestOptionsConfig.RequestConfig,
        drawableListener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ): RequestBuilder<PictureDrawable>? {
        val realContext = unwrapContext(context) ?: AppConfigHolder.config.context
        if (realContext is Activity && isActivityDestroyed(realContext)) {
            drawableListener?.onFail("image load error : activity destroyed")
            return null
        }
        var imageRequest = if (realContext == null) {
            null
        } else {
            if (config.thumbnailUrl.isNotEmpty()) {
                Glide.with(realContext)
                    .asSVG()
                    .load(imageUrl)
                    .thumbnail(
                        Glide.with(realContext)
                            .asSVG()
                            .load(config.thumbnailUrl)
                    )
            } else {
                Glide.with(realContext)
                    .asSVG()
                    .load(imageUrl)
            }
        }
        if (null != imageRequest) {
            val progressKey = if (imageUrl is String) {
                progressCallback?.let {
                    ImageProgressDispatcher.expect(imageUrl, it)
                }
                imageUrl
            } else {
                null
            }
            config.decodeFormat?.let {
                imageRequest.format(
                    if (it == DecodeFormat.PREFER_RGB_565) DecodeFormat.PREFER_RGB_565
                    else DecodeFormat.PREFER_ARGB_8888
                )
            }
            imageRequest.addListener(GlideErrorListener(object : RequestListener<PictureDrawable> {
                override fun onLoadFailed(
                    e: GlideException?,
                    model: Any?,
                    target: Target<PictureDrawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    drawableListener?.onFail(e?.message ?: "")
                    progressKey?.let { ImageProgressDispatcher.forget(it) }
                    return false
                }

                override fun onResourceReady(
                    resource: PictureDrawable,
                    model: Any,
                    target: Target<PictureDrawable>?,
                    dataSource: DataSource,
                    isFirstResource: Boolean
                ): Boolean {
                    ((target as ImageViewTarget<*>).view as ImageView).setLayerType(View.LAYER_TYPE_SOFTWARE, null)
                    resource?.let {
                        drawableListener?.onSuccess(it)
                    }
                    progressKey?.let { ImageProgressDispatcher.forget(it) }
                    return false
                }
            }))
        }
        return imageRequest
    }

    /**
     * Loads the model into the view, taking the GIF, SVG or plain drawable path when the model
     * looks like that format or config.loadType forces it. GIF is checked first, so a case
     * matching both GIF and SVG takes the GIF path. A null view and a null model fail with the
     * same message. Only an ImageView is loaded into; for any other view the request is built and
     * discarded, and no progress is tracked.
     */
    @RequiresApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    fun loadImage(
        view: View?,
        any: Any?,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback?,
        config: RequestOptionsConfig.RequestConfig
    ) {
        if (null == view || null == any) {
            listener?.onFail("image load error : context is null")
            return
        }
        if (any.isGif() ||
            config.loadType == RequestOptionsConfig.RequestConfig.LoadType.GIF
        ) {
            buildGifRequest(
                view.context,
                any,
                config,
                listener,
                if (view is ImageView) progressListener else null
            )?.also { imageRequest ->
                if (view is ImageView) {
                    // Options are applied to a clone, so the builder returned by buildGifRequest
                    // is not modified. Passing the view lets buildRequestOptions read its
                    // scaleType.
                    imageRequest.clone()
                        .apply(buildRequestOptions(view, view.context, any, config))
                        .into(view)
                }
            }
        } else if (any.isSVG() ||
            config.loadType == RequestOptionsConfig.RequestConfig.LoadType.SVG
        ) {
            buildSvgRequest(
                view.context,
                any,
                config,
                listener,
                if (view is ImageView) progressListener else null
            )?.also { imageRequest ->
                if (view is ImageView) {
                    // Same pattern for SVG: per-view options go on a clone, which is then run into
                    // the ImageView.
                    imageRequest.clone().apply(
                        buildRequestOptions(
                            view,
                            view.context,
                            any,
                            config
                        )
                    ).into(view)
                }
            }
        } else {
            buildDrawableRequest(
                view.context,
                any,
                config,
                listener,
                if (view is ImageView) progressListener else null,
                false
            )?.also { imageRequest ->
                if (view is ImageView) {
                    // updateResource is false here, so the drawable listener sees the result and
                    // the ImageView still displays it.
                    imageRequest.clone().apply(
                        buildRequestOptions(
                            view,
                            view.context,
                            any,
                            config
                        )
                    ).into(view)
                }
            }
        }
    }

    /**
     * Preloads a URL into Glide's caches without a target view. An optional RequestListener is
     * wrapped and receives Glide's callbacks directly, and a destroyed Activity returns silently.
     * A positive override size preloads at that size; otherwise the original size is used. Later
     * loads reuse the transformed resource only when they ask for the same size and options.
     */
    @SuppressLint("CheckResult")
    fun preloadImage(
        context: Context,
        url: String,
        config: RequestOptionsConfig.RequestConfig,
        listener: RequestListener<Drawable>? = null
    ) {
        val realContext = unwrapContext(context)
        if (realContext is Activity && isActivityDestroyed(realContext)) {
            return
        }
        Glide.with(context)
            .asDrawable()
            .load(url)
            .apply(buildRequestOptions(null, context, url, config))
            .apply {
                listener?.let {
                    this.listener(GlideErrorListener(it))
                }
                config.decodeFormat?.let {
                    format(
                        if (it == DecodeFormat.PREFER_RGB_565) DecodeFormat.PREFER_RGB_565
                        else DecodeFormat.PREFER_ARGB_8888
                    )
                }
                if (config.overrideWidth > 0 && config.overrideHeight > 0) {
                    preload(config.overrideWidth, config.overrideHeight)
                } else {
                    preload()
                }
            }
    }

    /**
     * Worker body of saveBitmap. It downloads the model's original bytes through Glide's download
     * path rather than a decoded bitmap, copies them to the destination file, and optionally asks
     * the media scanner to index it. Success with the absolute path, or failure with the
     * exception's toString(), is posted to the main thread.
     */
    private fun saveBitmapToFile(
        context: Context,
        imageUrl: Any?,
        path: String,
        saveFileName: String,
        isUpdateGallery: Boolean,
        fileLoadListener: FileLoadCallback?
    ) {
        try {
            // With no name given, the name is IMG plus the current millis, ending in .gif for GIF
            // models and .jpg for everything else; for example, millis 123 gives IMG123.jpg.
            val base = if (saveFileName.isEmpty()) {
                if (imageUrl?.isGif() == true) {
                    "IMG" + System.currentTimeMillis() + ".gif"
                } else {
                    "IMG" + System.currentTimeMillis() + ".jpg"
                }
            } else {
                saveFileName
            }
            val fileDir: String
            // An empty path uses AppUtils' default save directory. A given path gets a separator
            // appended and its directory created if needed; for example, path /x/pics with name
            // a.png gives /x/pics/a.png.
            if (TextUtils.isEmpty(path)) {
                fileDir = AppUtils.getImageSavePath(context)
            } else {
                fileDir = path + File.separator
                AppUtils.createOrExistsDir(fileDir)
            }
            val f = File(fileDir + base)
            // An existing file with the same name is deleted first, so saving replaces it.
            if (f.exists()) {
                f.delete()
            }
            // Blocks this worker thread until the original-size download completes or throws.
            val resultFile = Glide.with(context)
                .download(imageUrl)
                .submit(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL)
                .get()
            resultFile?.also {
                val result = AppUtils.copyFile(it, f)
                if (result) {
                    if (isUpdateGallery) {
                        context.sendBroadcast(
                            Intent(
                                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                Uri.fromFile(f)
                            )
                        )
                    }
                } else {
                    // A failed copy goes to the catch, so onFail receives this message prefixed
                    // with the exception class name by toString().
                    throw IOException("image save error : copy failed")
                }
            }
            mainHandler.post {
                fileLoadListener?.onSuccess(f.absolutePath)
            }
        } catch (e: Exception) {
            mainHandler.post {
                fileLoadListener?.onFail(e.toString())
            }
        }
    }

    /**
     * Saves the image for the model to a file. A null model, a destroyed Activity, or a path that
     * needs external storage permission without WRITE_EXTERNAL_STORAGE each fail synchronously on
     * the caller's thread. Otherwise onStart runs on the caller's thread, and the work then runs
     * on the executor or on a new thread.
     */
    @SuppressLint("CheckResult")
    fun saveBitmap(
        context: Context,
        any: Any?,
        filePathDir: String,
        fileName: String,
        mediaScanner: Boolean,
        listener: FileLoadCallback?
    ) {
        if (null == any) {
            listener?.onFail("image load error : imageUrl is null")
            return
        }
        val realContext = unwrapContext(context)
        if (realContext is Activity && isActivityDestroyed(realContext)) {
            listener?.onFail("image load error : activity destroyed")
            return
        }

        if (AppUtils.isNeedExternalPermissionPath(filePathDir)) {
            if (!AppUtils
                    .checkPermission(
                        context,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    )
            ) {
                listener?.onFail("not write permission")
                return
            }
        }
        // onStart is called before the work is dispatched, so it precedes the posted onSuccess or
        // onFail.
        listener?.onStart()
        val executor = AppConfigHolder.config.executor
        if (null != executor) {
            executor.execute {
                saveBitmapToFile(
                    context,
                    any,
                    filePathDir,
                    fileName,
                    mediaScanner,
                    listener
                )
            }
        } else {
            Thread(Runnable {
                saveBitmapToFile(
                    context,
                    any,
                    filePathDir,
                    fileName,
                    mediaScanner,
                    listener
                )
            }).start()
        }
    }

    /**
     * Preloads any model through buildDrawableRequest with updateResource set to true. The
     * caller's listener and progress callback fire, while Glide does not deliver the resource to
     * the preload target. The destroyed check here returns before the builder runs, so onFail is
     * sent once.
     */
    @SuppressLint("CheckResult")
    fun preloadImage(
        context: Context,
        any: Any,
        config: RequestOptionsConfig.RequestConfig,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        val realContext = unwrapContext(context)
        if (realContext is Activity && isActivityDestroyed(realContext)) {
            listener?.onFail("image load error : activity destroyed")
            return
        }
        buildDrawableRequest(
            context,
            any,
            config,
            listener,
            progressListener,
            true
        )?.apply {
            // Inside this apply block the options are added to the same builder, on top of the
            // format the builder already set. As in the URL variant, a positive override size
            // decides the preload size.
            apply(buildRequestOptions(null, context, any, config))
            if (config.overrideWidth > 0 && config.overrideHeight > 0) {
                preload(config.overrideWidth, config.overrideHeight)
            } else {
                preload()
            }
        }
    }
}
