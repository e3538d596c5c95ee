/*
 * Gives app code one static, Java-callable set of image operations over Glide: loading into views
 * with transforms, fetching bitmaps, preloading, saving, pausing or resuming requests, and
 * clearing caches. Most methods create a new app.image2.GlideImageLoader for each call and forward
 * their arguments to it. Cache clearing, clearing a view, and pausing or resuming are done
 * directly through Glide's own singletons. Methods with a Context guard against null first: some
 * return quietly, and others report through the listener's onFail. Those that take only a View
 * forward it and a null any without checking.
 */
package app.image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.util.Log
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import androidx.annotation.NonNull
import app.image3.BitmapLoadCallback
import app.image3.DrawableLoadCallback
import app.image3.FileLoadCallback
import app.util2.ifNotNull
import com.bumptech.glide.Glide
import com.bumptech.glide.disklrucache.DiskLruCache
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.model.GlideUrl
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.util.Util
import com.torbedor.imageloader.config.RequestOptionsConfig
import imageloader.ProgressCallback
import java.security.MessageDigest
import java.util.concurrent.TimeUnit

/**
 * Static entry points that forward image requests to the Glide-backed loader.
 */
public object GlideImageLoader {

    @JvmStatic
    public fun clear(view: ImageView?) {
        // A null view makes this a no-op; otherwise the request manager is taken from the view's
        // own context, so the clear reaches the manager that started the load.
        view?.let {
            Glide.with(view.context).clear(view)
        }
    }

    /**
     * Deletes the cached file stored under the same SHA-256 key Glide uses for [url].
     * Must be called off the main thread.
     */
    @JvmStatic
    public fun clearImageInDiskCache(context: Context?, url: String?): Boolean {
        // Null input gives false without touching the thread check, so that check only applies to
        // real requests.
        if (context == null || url == null) return false
        // This sits outside the try below, so calling on the main thread throws to the caller
        // instead of being swallowed and turned into false.
        Util.assertBackgroundThread()

        try {
            // updateDiskCacheKey writes the GlideUrl's cache-key bytes into the SHA-256 digest, so
            // the digest depends only on this URL string.
            val maybeSHA256 = GlideUrl(url).run {
                MessageDigest.getInstance("SHA-256").also { updateDiskCacheKey(it) }.digest()
            }
            // The lookup key is the lowercase hex form of the 32 digest bytes, giving a
            // 64-character name to search the journal with.
            val sha256Hex = Util.sha256BytesToHex(maybeSHA256)
            // Opens the photo cache directory with app version 1, one value per entry, and
            // 262144000 as the maximum size in bytes; use closes the cache on every exit path,
            // including the early return below.
            DiskLruCache.open(Glide.getPhotoCacheDir(context), 1, 1, 262144000L).use { diskCache ->
                val value = diskCache[sha256Hex]
                if (value != null) {
                    // Index 0 is the only slot, because the cache was opened with a value count of
                    // 1.
                    val file = value.getFile(0)
                    if (file.exists()) {
                        Log.d("GlideImageLoader", "del cacheFile -> ${file.name}")
                        // The result is whatever File.delete reports, so a file that exists but
                        // cannot be removed still yields false.
                        return file.delete()
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception from hashing, opening or reading the cache is printed and turned into
            // the false result below.
            e.printStackTrace()
        }
        return false
    }

    @JvmStatic
    public fun clearDiskCache(context: Context?) {
        if (context == null) return
        // Glide asserts that clearDiskCache runs on a background thread, so this must not be
        // called from the main thread.
        Glide.get(context).clearDiskCache()
    }

    @JvmStatic
    public fun clearMemory(context: Context?) {
        if (context == null) return
        // Glide asserts that clearMemory runs on the main thread, the opposite of clearDiskCache
        // above.
        Glide.get(context).clearMemory()
    }

    @JvmStatic
    @JvmOverloads
    public fun getBitmap(
        context: Context?,
        @NonNull any: Any?,
        timeout: Long = 0L,
        unit: TimeUnit = TimeUnit.MILLISECONDS,
        config: RequestOptionsConfig.RequestConfig? = null
    ): Bitmap? {
        // A null context yields null with no other signal, so callers can't tell it apart from a
        // failed load by the result alone.
        context ?: return null
        // Timeout and unit are passed through unchanged; with the defaults that is 0 milliseconds.
        return app.image2.GlideImageLoader().getBitmap(context, any, timeout, unit, config)
    }

    @JvmStatic
    @JvmOverloads
    public fun getBitmapAsync(
        context: Context?,
        @NonNull any: Any?,
        bitmapListener: BitmapLoadCallback?,
        config: RequestOptionsConfig.RequestConfig? = null
    ) {
        if (context == null) {
            // Reports the missing context exactly once; the let below then skips the forward, so
            // the listener never also gets a result.
            bitmapListener?.onFail("image load error : context is null")
        }
        context?.let { app.image2.GlideImageLoader().getBitmap(it, any, bitmapListener, config) }
    }

    @JvmStatic
    @JvmOverloads
    public fun loadBlur(
        view: View?,
        any: Any?,
        @IntRange(from = 0, to = 25) blurRadius: Int = 25,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        // blurRadius is bounded to 0..25 only by the annotation, which lint checks, so
        // out-of-range values still reach the loader.
        app.image2.GlideImageLoader().loadBlur(view, any, blurRadius, placeHolderResId, errorResId, listener, progressListener)
    }

    @JvmStatic
    @JvmOverloads
    public fun loadCircleCrop(
        view: View?,
        any: Any?,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        @ColorInt borderColor: Int = 0,
        borderWidth: Int = 0,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        // The forward reorders the arguments: border color and width go before the placeholder and
        // error ids, so keep this order when changing either signature.
        app.image2.GlideImageLoader().loadCircleCrop(view, any, borderColor, borderWidth, placeHolderResId, errorResId, listener, progressListener)
    }

    @JvmStatic
    @JvmOverloads
    public fun loadCircleCropWithPadding(
        view: View?,
        any: Any?,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        @ColorInt borderColor: Int = 0,
        borderWidth: Int = 0,
        paddingWidth: Int,
        @ColorInt paddingColor: Int,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        // As in loadCircleCrop, border and padding arguments are passed ahead of the placeholder
        // and error ids, unlike this method's own parameter order.
        app.image2.GlideImageLoader()
            .loadCircleCropWithPadding(
                view,
                any,
                borderColor,
                borderWidth,
                paddingWidth,
                paddingColor,
                placeHolderResId,
                errorResId,
                listener,
                progressListener
            )
    }

    @JvmStatic
    @JvmOverloads
    public fun loadGif(
        view: View?,
        any: Any?,
        loopCount: Int = -1,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: DrawableLoadCallback? = null
    ) {
        // loopCount defaults to -1 and is passed as is; this overload takes a View, while the one
        // further down takes a Context and an ImageView.
        app.image2.GlideImageLoader().loadGif(view, any, loopCount, placeHolderResId, errorResId, listener)
    }

    @JvmStatic
    @JvmOverloads
    public fun loadGray(
        view: View?,
        any: Any?,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        app.image2.GlideImageLoader().loadGray(view, any, placeHolderResId, errorResId, listener, progressListener)
    }

    @JvmStatic
    @JvmOverloads
    public fun loadImage(
        view: View?,
        any: Any?,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        overrideWidth: Int = 0,
        overrideHeight: Int = 0,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        // Override sizes of 0 are forwarded unchanged; any meaning given to 0 is decided by the
        // loader.
        app.image2.GlideImageLoader().loadImage(view, any, placeHolderResId, errorResId, overrideWidth, overrideHeight, listener, progressListener)
    }

    @JvmStatic
    @JvmOverloads
    public fun loadMaskColor(
        view: View?,
        any: Any?,
        @ColorInt maskColor: Int = 0,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        app.image2.GlideImageLoader().loadMaskColor(view, any, maskColor, placeHolderResId, errorResId, listener, progressListener)
    }

    @JvmStatic
    @JvmOverloads
    public fun loadMaskDrawable(
        view: View?,
        any: Any?,
        maskDrawable: Drawable? = null,
        mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        // The mask defaults to null with SRC_IN blending; both are passed through without checks.
        app.image2.GlideImageLoader().loadMaskDrawable(view, any, maskDrawable, mode, placeHolderResId, errorResId, listener, progressListener)
    }

    @JvmStatic
    @JvmOverloads
    public fun loadRoundImage(
        view: View?,
        any: Any?,
        radius: Int = 0,
        @ColorInt borderColor: Int = 0,
        borderWidth: Int = 0,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        // One radius for all corners plus an optional border; loadRoundImageDetail sets each
        // corner on its own.
        app.image2.GlideImageLoader().loadRoundImage(view, any, radius, borderColor, borderWidth, placeHolderResId, errorResId, listener, progressListener)
    }

    @JvmStatic
    @JvmOverloads
    public fun loadRoundImageDetail(
        view: View?,
        any: Any?,
        topLeftRadius: Int = 0,
        topRightRadius: Int = 0,
        bottomLeftRadius: Int = 0,
        bottomRightRadius: Int = 0,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        app.image2.GlideImageLoader()
            .loadRoundImageDetail(
                view,
                any,
                topLeftRadius,
                topRightRadius,
                bottomLeftRadius,
                bottomRightRadius,
                placeHolderResId,
                errorResId,
                listener,
                progressListener
            )
    }

    @JvmStatic
    @JvmOverloads
    public fun loadWebp(
        view: View?,
        any: Any?,
        loopCount: Int = -1,
        @DrawableRes placeHolderResId: Int = 0,
        @DrawableRes errorResId: Int = 0,
        listener: DrawableLoadCallback? = null
    ) {
        app.image2.GlideImageLoader().loadWebp(view, any, loopCount, placeHolderResId, errorResId, listener)
    }

    @JvmStatic
    public fun pauseRequests(context: Context?) {
        if (context == null) return
        // Pausing applies to the request manager that Glide.with returns for this context, so
        // resumeRequests should be called with a matching context.
        Glide.with(context).pauseRequests()
    }

    @JvmStatic
    @JvmOverloads
    public fun preloadCircleImage(
        context: Context?,
        url: String?,
        placeHolderResId: Int = 0,
        errorResId: Int = 0,
        borderColor: Int = 0,
        borderWidth: Int = 0,
        listener: RequestListener<Drawable>? = null
    ) {
        // Unlike most methods here, the listener is a raw Glide RequestListener, not one of the
        // app's callback types.
        ifNotNull(context, url) { ctx, imgUrl ->
            app.image2.GlideImageLoader().preloadCircleImage(ctx, imgUrl, placeHolderResId, errorResId, borderColor, borderWidth, listener)
        }
    }

    @JvmStatic
    @JvmOverloads
    public fun preloadImage(
        context: Context?,
        url: String?,
        config: RequestOptionsConfig.RequestConfig?,
        listener: RequestListener<Drawable>? = null,
        transformation: Transformation<Bitmap>? = null
    ) {
        // The optional transformation is forwarded with the config, so one preload can carry a
        // custom bitmap transform.
        ifNotNull(context, url) { ctx, imgUrl -> app.image2.GlideImageLoader().preloadImage(ctx, imgUrl, config, listener, transformation) }
    }

    @JvmStatic
    @JvmOverloads
    public fun preloadRoundImage(
        context: Context?,
        url: String?,
        radius: Int = 0,
        borderColor: Int = 0,
        borderWidth: Int = 0,
        placeHolderResId: Int = 0,
        errorResId: Int = 0,
        listener: RequestListener<Drawable>? = null
    ) {
        // Note the argument order differs from loadRoundImage: here radius and border come before
        // the placeholder and error ids.
        ifNotNull(context, url) { ctx, imgUrl ->
            app.image2.GlideImageLoader().preloadRoundImage(ctx, imgUrl, radius, borderColor, borderWidth, placeHolderResId, errorResId, listener)
        }
    }

    @JvmStatic
    public fun resumeRequests(context: Context?) {
        if (context == null) return
        Glide.with(context).resumeRequests()
    }

    @JvmStatic
    public fun saveBitmap(
        context: Context?,
        @NonNull any: Any?,
        fileDirPath: String = "",
        fileName: String = "",
        mediaScanner: Boolean = false,
        saveListener: FileLoadCallback?
    ) {
        if (context == null) {
            // The return is needed because the forward below takes a non-null Context.
            saveListener?.onFail("image load error : context is null")
            return
        }
        app.image2.GlideImageLoader().saveBitmap(context, any, fileDirPath, fileName, mediaScanner, saveListener)
    }

    @JvmStatic
    @JvmOverloads
    public fun loadGif(
        context: Context?,
        view: ImageView?,
        any: Any?,
        listener: DrawableLoadCallback? = null
    ) {
        // This loadGif overload takes the context separately instead of reading it from the view.
        app.image2.GlideImageLoader().loadGif(context, view, any, listener)
    }

    @JvmStatic
    @JvmOverloads
    public fun loadImage(
        view: View?,
        any: Any?,
        requestConfig: RequestOptionsConfig.RequestConfig?,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        // A literal null third argument selects this overload, since the other loadImage's third
        // parameter is a plain Int.
        app.image2.GlideImageLoader().loadImage(view, any, requestConfig, listener, progressListener)
    }

    @JvmStatic
    @JvmOverloads
    public fun preloadImage(
        context: Context?,
        any: Any?,
        config: RequestOptionsConfig.RequestConfig? = null,
        listener: DrawableLoadCallback? = null,
        progressListener: ProgressCallback? = null
    ) {
        // Both context and any must be non-null before forwarding.
        if (context != null && any != null) {
            app.image2.GlideImageLoader().preloadImage(context, any, config, listener, progressListener)
        } else {
            // This branch runs when either value is null, and the same message text is sent in
            // both cases.
            listener?.onFail("image load error : context is null")
        }
    }
}
