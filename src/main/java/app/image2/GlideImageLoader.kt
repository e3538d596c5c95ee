/*
 * Implements ImageLoadService by turning each effect-specific call into a RequestConfig and
 * handing it to the static helpers of app.image3.GlideImageLoader, which do the actual Glide work.
 * Almost every load starts from getDefaultBuilder, turns nonzero placeholder and error resource
 * ids into drawables, sets the flags for its one effect, then calls loadImage, preloadImage,
 * getBitmap, getBitmapAsync or saveBitmap on the helper. The class holds no fields, so each call
 * builds its config separately. Only the four-argument loadGif skips RequestConfig and drives
 * Glide directly, reporting through GifLoadListener.
 */
package app.image2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener
import com.torbedor.imageloader.config.RequestOptionsConfig
import com.torbedor.imageloader.config.RequestOptionsConfig.RequestConfig

import java.util.concurrent.TimeUnit

import imageloader.ProgressCallback

import app.image3.BitmapLoadCallback
import app.image3.DrawableLoadCallback
import app.image3.FileLoadCallback

class GlideImageLoader : ImageLoadService {

    /**
     * 异步获取bitmap
     */
    override fun getBitmap(
        context: Context,
        uri: Any?,
        listener: BitmapLoadCallback?,
        requestConfig: RequestConfig?
    ) {
        // A null config falls back to the defaults, while a config passed in is used exactly as
        // given, without the five overrides from getDefaultBuilder.
        val config = requestConfig ?: getDefaultBuilder()
        app.image3.GlideImageLoader.getBitmapAsync(
            context,
            uri,
            listener,
            config
        )
    }

    /**
     * Starts from the shared RequestOptionsConfig.requestConfig and forces hardware bitmaps on,
     * memory caching on, the AUTOMATIC disk cache, HIGH priority and blur off; every other field
     * keeps the shared value. Because blur is reset here, only loadBlur turns it on.
     */
    override fun getDefaultBuilder(): RequestConfig {
        return RequestOptionsConfig.requestConfig.copy(
            allowHardware = true,
            skipMemoryCache = false,
            diskCacheStrategy = RequestConfig.DiskCache.AUTOMATIC,
            priority = RequestConfig.LoadPriority.HIGH,
            blur = false
        )
    }

    override fun loadBlur(
        imageView: View?,
        uri: Any?,
        blurRadius: Int,
        placeDrawable: Int,
        errorDrawable: Int,
        listener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ) {


        val requestConfig = getDefaultBuilder()
        // An id of 0 means no placeholder. A nonzero id with a null view or context still assigns
        // null, which replaces any placeholder the default config carried. The same rule applies
        // to the error drawable and is repeated in every loader below.
        if (placeDrawable != 0) {
            requestConfig.placeHolderDrawable = imageView?.context?.getDrawable(placeDrawable)
        }
        if (errorDrawable != 0) {
            requestConfig.errorDrawable = imageView?.context?.getDrawable(errorDrawable)
        }

        // The radius is widened to Float, so a blurRadius of 25 is stored as 25.0f.
        requestConfig.blur = true
        requestConfig.blurRadius = blurRadius.toFloat()

        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            progressCallback,
            requestConfig
        )

    }

    override fun loadCircleCrop(
        imageView: View?,
        uri: Any?,
        borderColor: Int,
        borderWidth: Int,
        placeDrawable: Int,
        errorDrawable: Int,
        listener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ) {
        val requestConfig = getDefaultBuilder()
        if (placeDrawable != 0) {
            requestConfig.placeHolderDrawable = imageView?.context?.getDrawable(placeDrawable)
        }
        if (errorDrawable != 0) {
            requestConfig.errorDrawable = imageView?.context?.getDrawable(errorDrawable)
        }
        // Circle crop with an optional border. A borderWidth of 0 is stored as it is, with no
        // check in this class.
        requestConfig.circleCrop = true
        requestConfig.borderColor = borderColor
        requestConfig.borderWidth = borderWidth


        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            progressCallback,
            requestConfig
        )
    }

    override fun loadCircleCropWithPadding(
        imageView: View?,
        uri: Any?,
        borderColor: Int,
        borderWidth: Int,
        paddingWidth: Int,
        paddingColor: Int,
        placeDrawable: Int,
        errorDrawable: Int,
        listener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ) {
        val requestConfig = getDefaultBuilder()
        if (placeDrawable != 0) {
            requestConfig.placeHolderDrawable = imageView?.context?.getDrawable(placeDrawable)
        }
        if (errorDrawable != 0) {
            requestConfig.errorDrawable = imageView?.context?.getDrawable(errorDrawable)
        }
        requestConfig.circleCrop = true
        requestConfig.borderColor = borderColor
        requestConfig.borderWidth = borderWidth
        // Uses the same circle and border flags as loadCircleCrop and adds a padding ring
        // described by its colour and width.
        requestConfig.paddingColor = paddingColor
        requestConfig.paddingWidth = paddingWidth


        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            progressCallback,
            requestConfig
        )
    }

    override fun loadGif(
        imageView: View?,
        uri: Any?,
        loopCount: Int,
        placeDrawable: Int,
        errorDrawable: Int,
        listener: DrawableLoadCallback?
    ) {

        val requestConfig = getDefaultBuilder()

        // The loop count is stored unchecked and the load type is switched to GIF so the helper
        // decodes an animation.
        requestConfig.loopCount = loopCount
        requestConfig.loadType = RequestConfig.LoadType.GIF

        if (placeDrawable != 0) {
            requestConfig.placeHolderDrawable = imageView?.context?.getDrawable(placeDrawable)
        }
        if (errorDrawable != 0) {
            requestConfig.errorDrawable = imageView?.context?.getDrawable(errorDrawable)
        }

        // The progress argument is always null here, so GIF loads through this method report no
        // progress.
        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            null,
            requestConfig
        )
    }

    override fun loadGray(
        imageView: View?,
        uri: Any?,
        placeDrawable: Int,
        errorDrawable: Int,
        listener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ) {
        val requestConfig = getDefaultBuilder()

        if (placeDrawable != 0) {
            requestConfig.placeHolderDrawable = imageView?.context?.getDrawable(placeDrawable)
        }
        if (errorDrawable != 0) {
            requestConfig.errorDrawable = imageView?.context?.getDrawable(errorDrawable)
        }

        // Grayscale is the only effect flag set, on top of the defaults.
        requestConfig.grayScale = true

        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            progressCallback,
            requestConfig
        )
    }

    override fun loadImage(
        imageView: View?,
        uri: Any?,
        placeDrawable: Int,
        errorDrawable: Int,
        overrideWidth: Int,
        overrideHeight: Int,
        listener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ) {

        val requestConfig = getDefaultBuilder()

        if (placeDrawable != 0) {
            requestConfig.placeHolderDrawable = imageView?.context?.getDrawable(placeDrawable)
        }
        if (errorDrawable != 0) {
            requestConfig.errorDrawable = imageView?.context?.getDrawable(errorDrawable)
        }
        // Override sizes are passed through unchanged, including 0 or negative values.
        requestConfig.overrideHeight = overrideHeight
        requestConfig.overrideWidth = overrideWidth

        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            progressCallback,
            requestConfig
        )
    }

    override fun loadMaskColor(
        imageView: View?,
        uri: Any?,
        maskColor: Int,
        placeDrawable: Int,
        errorDrawable: Int,
        listener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ) {
        val requestConfig = getDefaultBuilder()
        if (placeDrawable != 0) {
            requestConfig.placeHolderDrawable = imageView?.context?.getDrawable(placeDrawable)
        }
        if (errorDrawable != 0) {
            requestConfig.errorDrawable = imageView?.context?.getDrawable(errorDrawable)
        }
        // Colour mask: coverMask is set together with maskColor, whereas loadMaskDrawable sets the
        // same flag with a drawable and a PorterDuff mode.
        requestConfig.coverMask = true
        requestConfig.maskColor = maskColor

        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            progressCallback,
            requestConfig
        )
    }

    override fun loadMaskDrawable(
        imageView: View?,
        uri: Any?,
        maskDrawable: Drawable?,
        mode: PorterDuff.Mode,
        placeDrawable: Int,
        errorDrawable: Int,
        listener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ) {
        val requestConfig = getDefaultBuilder()
        if (placeDrawable != 0) {
            requestConfig.placeHolderDrawable = imageView?.context?.getDrawable(placeDrawable)
        }
        if (errorDrawable != 0) {
            requestConfig.errorDrawable = imageView?.context?.getDrawable(errorDrawable)
        }
        requestConfig.coverMask = true
        requestConfig.maskDrawable = maskDrawable
        // The mode chooses how the mask drawable is blended with the image, for example
        // PorterDuff.Mode.SRC_ATOP.
        requestConfig.maskPorterDuffMode = mode

        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            progressCallback,
            requestConfig
        )
    }

    override fun loadRoundImage(
        imageView: View?,
        uri: Any?,
        cornerRadius: Int,
        borderColor: Int,
        borderWidth: Int,
        placeDrawable: Int,
        errorDrawable: Int,
        listener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ) {

        val requestConfig = getDefaultBuilder()

        if (placeDrawable != 0) {
            requestConfig.placeHolderDrawable = imageView?.context?.getDrawable(placeDrawable)
        }
        if (errorDrawable != 0) {
            requestConfig.errorDrawable = imageView?.context?.getDrawable(errorDrawable)
        }
        // Rounds all corners with one cornerRadius and adds a border; the per-corner radii are
        // left at their default values.
        requestConfig.roundedCorners = true
        requestConfig.roundRadius = cornerRadius
        requestConfig.borderColor = borderColor
        requestConfig.borderWidth = borderWidth

        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            progressCallback,
            requestConfig
        )
    }

    override fun loadRoundImageDetail(
        imageView: View?,
        uri: Any?,
        ltCornerRadius: Int,
        rtCornerRadius: Int,
        lbCornerRadius: Int,
        rBCornerRadius: Int,
        placeDrawable: Int,
        errorDrawable: Int,
        listener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ) {
        val requestConfig = getDefaultBuilder()

        if (placeDrawable != 0) {
            requestConfig.placeHolderDrawable = imageView?.context?.getDrawable(placeDrawable)
        }
        if (errorDrawable != 0) {
            requestConfig.errorDrawable = imageView?.context?.getDrawable(errorDrawable)
        }

        // Sets the same roundedCorners flag, but fills the four per-corner radii instead of
        // roundRadius: lt maps to topLeft, rt to topRight, lb to bottomLeft and rB to bottomRight.
        requestConfig.roundedCorners = true
        requestConfig.topLeftRadius = ltCornerRadius
        requestConfig.topRightRadius = rtCornerRadius
        requestConfig.bottomLeftRadius = lbCornerRadius
        requestConfig.bottomRightRadius = rBCornerRadius

        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            progressCallback,
            requestConfig
        )
    }

    override fun loadWebp(
        imageView: View?,
        uri: Any?,
        loopCount: Int,
        placeDrawable: Int,
        errorDrawable: Int,
        listener: DrawableLoadCallback?
    ) {
        val requestConfig = getDefaultBuilder()
        requestConfig.loopCount = loopCount
        // Matches loadGif except for the load type WEP, and it also passes no progress callback.
        requestConfig.loadType = RequestConfig.LoadType.WEP
        if (placeDrawable != 0) {
            requestConfig.placeHolderDrawable = imageView?.context?.getDrawable(placeDrawable)
        }
        if (errorDrawable != 0) {
            requestConfig.errorDrawable = imageView?.context?.getDrawable(errorDrawable)
        }

        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            null,
            requestConfig
        )
    }

    /**
     * 预加载圆形图片
     *
     */
    override fun preloadCircleImage(
        context: Context,
        url: String,
        placeholderId: Int,
        errorId: Int,
        width: Int,
        height: Int,
        listener: RequestListener<Drawable>?
    ) {
        // Drawables are resolved through the given context rather than a view. A 0 id yields null,
        // so the copy below clears any placeholder or error drawable from the defaults.
        val placeHolder = if (placeholderId != 0) context.getDrawable(placeholderId) else null
        val error = if (errorId != 0) context.getDrawable(errorId) else null
        // copy with named arguments builds the config in one expression on top of the defaults,
        // adding the target size and the circle crop.
        val requestOptions = getDefaultBuilder().copy(
            overrideWidth = width,
            overrideHeight = height,
            placeHolderDrawable = placeHolder,
            errorDrawable = error,
            circleCrop = true,
        )
        app.image3.GlideImageLoader.preloadImage(
            context,
            url,
            requestOptions,
            listener
        )
    }

    /**
     * 预加载普通图片
     */
    override fun preloadImage(
        context: Context,
        url: String,
        config: RequestConfig?,
        listener: RequestListener<Drawable>?,
        transformation: Transformation<Bitmap>?
    ) {
        // A transformation is applied only when it is non-null. When the caller passes a config,
        // the transform is written onto that same object, so reusing it for later requests carries
        // the transform along.
        val finalConfig = config ?: getDefaultBuilder()
        if (transformation != null) {
            finalConfig.transform = transformation
        }
        app.image3.GlideImageLoader.preloadImage(
            context,
            url,
            finalConfig,
            listener
        )
    }

    /**
     * 预加载圆角图片
     * @param radius 圆角半径
     * @param defaultDrawableId 占位图
     * @param errorDrawableId 错误图
     */
    override fun preloadRoundImage(
        context: Context,
        url: String,
        radius: Int,
        defaultDrawableId: Int,
        errorDrawableId: Int,
        width: Int,
        height: Int,
        listener: RequestListener<Drawable>?
    ) {
        // Same resolution rule as preloadCircleImage: 0 means none, and a missing drawable clears
        // the default.
        val placeHolder =
            if (defaultDrawableId != 0) context.getDrawable(defaultDrawableId) else null
        val error = if (errorDrawableId != 0) context.getDrawable(errorDrawableId) else null
        // Rounded corners use the single roundRadius, together with the requested size, e.g.
        // radius 8 with 100 by 100.
        val requestConfig = getDefaultBuilder().copy(
            overrideWidth = width,
            overrideHeight = height,
            placeHolderDrawable = placeHolder,
            errorDrawable = error,
            roundedCorners = true,
            roundRadius = radius
        )
        app.image3.GlideImageLoader.preloadImage(
            context,
            url,
            requestConfig,
            listener
        )
    }

    /**
     * 保存图片到本地
     */
    override fun saveBitmap(
        context: Context,
        uri: Any?,
        dir: String,
        fileName: String,
        scanMedia: Boolean,
        saveListener: FileLoadCallback?
    ) {
        // Pure pass-through: no default config is built, and all saving, media scanning and
        // callbacks are left to the helper.
        app.image3.GlideImageLoader.saveBitmap(
            context,
            uri,
            dir,
            fileName,
            scanMedia,
            saveListener
        )
    }

    /**
     * 同步获取bitmap
     */
    override fun getBitmap(
        context: Context,
        uri: Any?,
        duration: Long,
        unit: TimeUnit,
        requestConfig: RequestConfig?
    ): Bitmap? {
        // Synchronous form: duration and unit are forwarded as given, and a null config falls back
        // to the defaults just as in the asynchronous overload.
        val config = requestConfig ?: getDefaultBuilder()
        return app.image3.GlideImageLoader.getBitmap(
            context,
            uri,
            duration,
            unit,
            config
        )
    }

    /**
     * 预加载图片
     */
    override fun preloadImage(
        context: Context,
        any: Any,
        requestConfig: RequestConfig?,
        listener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ) {

        // Unlike the String-based preload overloads, this one accepts any model and reports
        // through a DrawableLoadCallback with optional progress.
        val config = requestConfig ?: getDefaultBuilder()

        app.image3.GlideImageLoader.preloadImage(
            context,
            any,
            config,
            listener,
            progressCallback
        )
    }

    override fun loadGif(
        context: Context?,
        imageView: ImageView?,
        resId: Any?,
        listener: DrawableLoadCallback?
    ) {
        // If the view or context is null, the call returns with no Glide request and no callback
        // to the listener.
        if (imageView == null || context == null) return
        // Builds the request straight from Glide, so placeholders, cache settings and loop count
        // from RequestConfig do not apply here; GifLoadListener forwards the result.
        Glide.with(context)
            .asGif()
            .load(resId)
            .addListener(GifLoadListener(listener)).into(imageView)
    }

    override fun loadImage(
        imageView: View?,
        uri: Any?,
        requestConfig: RequestConfig?,
        listener: DrawableLoadCallback?,
        progressCallback: ProgressCallback?
    ) {
        // General entry point: a null config means the defaults, and any other config is forwarded
        // unchanged.
        val config = requestConfig ?: getDefaultBuilder()

        app.image3.GlideImageLoader.loadImage(
            imageView,
            uri,
            listener,
            progressCallback,
            config
        )
    }
}
