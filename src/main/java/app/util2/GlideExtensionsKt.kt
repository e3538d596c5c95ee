/*
 * Adds Kotlin extension functions to ImageView that hand each load style (blur, circle, gray,
 * rounded, masked, GIF, WebP) straight to one of two Glide-based loaders, plus small helpers for
 * file-type checks, null pairing, dp conversion and SVG requests. Blur, GIF, WebP, the loadImage
 * overload without a view argument, and loadCropCircle call the app.image loader without creating
 * an instance. The rest construct a new app.image2 loader on every call. Except for that one
 * loadImage overload, each function passes its explicit view argument as the target, not the
 * receiver. No state is kept here, and each call is a single pass-through.
 */
package app.util2

import android.content.Context
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.graphics.drawable.PictureDrawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import app.image.GlideImageLoader
import app.image3.DrawableLoadCallback
import app.util2.AppUtils
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.torbedor.imageloader.config.RequestOptionsConfig
import imageloader.ProgressCallback

/**
 * @param blurRadius from 0 to 25
 */
@JvmOverloads
fun ImageView.loadBlur(view: View?, any: Any, @IntRange(from = 0, to = 25) blurRadius:Int = 25, @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, listener: DrawableLoadCallback? = null, progressListener: ProgressCallback? = null) {
    // The 0..25 range is only a lint annotation; nothing checks it at run time, so any Int reaches
    // the loader unchanged.
    GlideImageLoader.loadBlur(view, any, blurRadius, placeHolderResId, errorResId, listener, progressListener)
}

@JvmOverloads
fun ImageView.loadCircleCrop(view: View?, any: Any?, @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, @ColorInt borderColor: Int = 0, borderWidth: Int = 0, listener: DrawableLoadCallback? = null, progressListener: ProgressCallback? = null) {
    // The image2 loader takes the border color and width before the placeholder and error ids, so
    // the argument order here differs from this function's own parameter list.
    app.image2.GlideImageLoader().loadCircleCrop(view, any, borderColor, borderWidth, placeHolderResId, errorResId, listener, progressListener)
}

@JvmOverloads
fun ImageView.loadGray(view: View?, any: Any?,  @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, listener: DrawableLoadCallback? = null, progressListener: ProgressCallback? = null) {
    app.image2.GlideImageLoader().loadGray(view, any, placeHolderResId, errorResId, listener, progressListener)
}

@JvmOverloads
fun ImageView.loadImage(view: View?, any: Any?, requestConfig: RequestOptionsConfig.RequestConfig?, listener: DrawableLoadCallback? = null, progressListener: ProgressCallback? = null) {
    app.image2.GlideImageLoader().loadImage(view, any, requestConfig, listener, progressListener)
}

@JvmOverloads
fun ImageView.loadMaskColor(view: View?, any: Any?, @ColorInt maskColor: Int = 0, @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, listener: DrawableLoadCallback? = null, progressListener: ProgressCallback? = null) {
    app.image2.GlideImageLoader().loadMaskColor(view, any, maskColor, placeHolderResId, errorResId, listener, progressListener)
}

// 给原始的图遮罩一层颜色.
@JvmOverloads
fun ImageView.loadMaskDrawable(view: View?, any: Any?, maskDrawable: Drawable? = null, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN, @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, listener: DrawableLoadCallback? = null, progressListener: ProgressCallback? = null) {
    // The defaults are a null mask and PorterDuff.Mode.SRC_IN, and both reach the loader as given.
    app.image2.GlideImageLoader().loadMaskDrawable(view, any, maskDrawable, mode, placeHolderResId, errorResId, listener, progressListener)
}

@JvmOverloads
fun ImageView.loadRoundImage(view: View?, any: Any?, radius: Int = 0, @ColorInt borderColor: Int = 0, borderWidth: Int = 0, @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, listener: DrawableLoadCallback? = null, progressListener: ProgressCallback? = null) {
    app.image2.GlideImageLoader().loadRoundImage(view, any, radius, borderColor, borderWidth, placeHolderResId, errorResId, listener, progressListener)
}

@JvmOverloads
fun ImageView.loadRoundImageDetail(view: View?, any: Any?, topLeftRadius: Int = 0, topRightRadius: Int = 0, bottomLeftRadius: Int = 0, bottomRightRadius: Int = 0, @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, listener: DrawableLoadCallback? = null, progressListener: ProgressCallback? = null) {
    // Each corner radius is passed separately, and each defaults to 0.
    app.image2.GlideImageLoader().loadRoundImageDetail(view, any, topLeftRadius, topRightRadius, bottomLeftRadius, bottomRightRadius, placeHolderResId, errorResId, listener, progressListener)
}

@JvmOverloads
fun ImageView.loadGif(view: View?, any: Any, loopCount: Int = -1, @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, listener: DrawableLoadCallback? = null) {
    // Unlike most functions here, loadGif and loadWebp require a non-null any and take no progress
    // callback.
    GlideImageLoader.loadGif(view, any, loopCount, placeHolderResId, errorResId, listener)
}

@JvmOverloads
fun ImageView.loadWebp(view: View?, any: Any, loopCount: Int = -1, @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, listener: DrawableLoadCallback? = null) {
    GlideImageLoader.loadWebp(view, any, loopCount, placeHolderResId, errorResId, listener)
}

@JvmOverloads
fun ImageView.loadImage(any: Any, @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, overrideWidth: Int = 0, overrideHeight: Int = 0, listener: DrawableLoadCallback? = null, progressListener: ProgressCallback? = null) {
    // This is the only wrapper that passes the receiver itself as the target view. The override
    // sizes default to 0 and are passed through as they are.
    GlideImageLoader.loadImage(this, any, placeHolderResId, errorResId, overrideWidth, overrideHeight, listener, progressListener)
}

@JvmOverloads
fun ImageView.loadCircleCropWithPadding(view: View?, any: Any?, @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, @ColorInt borderColor: Int = 0, borderWidth: Int = 0, paddingWidth: Int, @ColorInt paddingColor: Int, listener: DrawableLoadCallback? = null, progressListener: ProgressCallback? = null) {
    // paddingWidth and paddingColor have no defaults, so every Java overload still requires them
    // and drops only the other defaulted parameters from the right.
    app.image2.GlideImageLoader().loadCircleCropWithPadding(view, any, borderColor, borderWidth, paddingWidth, paddingColor, placeHolderResId, errorResId, listener, progressListener)
}

@JvmOverloads
fun ImageView.loadCropCircle(view: View?, any: Any, @DrawableRes placeHolderResId: Int = 0, @DrawableRes errorResId: Int = 0, @ColorInt borderColor: Int = 0, borderWidth: Int = 0, listener: DrawableLoadCallback? = null, progressListener: ProgressCallback? = null) {
      // Takes the same inputs as loadCircleCrop but goes to the app.image loader, passes arguments
      // in this function's own order, and requires a non-null any.
      GlideImageLoader.loadCircleCrop(view, any, placeHolderResId, errorResId, borderColor, borderWidth, listener, progressListener)
}

/**
 * Only String receivers can match. The suffix test ignores case, so "a.WEBP" gives true, while a
 * Uri, a File, or a URL with a query such as "a.webp?x=1" gives false.
 */
inline fun Any.isWebP():Boolean = if(this is String) this.endsWith(".webp", true) else false
inline fun Any.isSVG():Boolean = if(this is String) this.endsWith(".svg", true) else false

/**
 * Follows the same rule as isWebP: "b.Gif" is true and any non-String is false.
 */
inline fun Any.isGif():Boolean = if(this is String) this.endsWith(".gif", true) else false

/**
 * Calls bothNotNull only when both values are non-null and passes them as non-null types. If
 * either value is null, nothing runs and no error is raised.
 */
fun <T1: Any, T2: Any> ifNotNull(value1: T1?, value2: T2?, bothNotNull: (T1, T2) -> Unit) {
    if (value1 != null && value2 != null) {
        bothNotNull(value1, value2)
    }
}

fun Int.dip2px(context: Context): Int{
    // The receiver is the dp value, so 16.dip2px(context) becomes AppUtils.dip2px(context, 16).
    return AppUtils.dip2px(context, this)
}


/**
 * as is a Kotlin keyword, so it needs backticks. The builder only yields PictureDrawable results
 * if Glide has a registered component that produces them.
 */
inline fun RequestManager.asSVG():RequestBuilder<PictureDrawable> = this.`as`(PictureDrawable::class.java)
