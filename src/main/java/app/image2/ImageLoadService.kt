/*
 * Declares the contract for an image-loading layer built on Glide types. It covers preloading with
 * Glide request listeners, fetching a bitmap through a callback or as a return value bounded by a
 * timeout, saving a model to a path, and loading into views with variants such as blur, circle
 * crop, rounded corners, gray, masks, and GIF or WebP loop counts. Most view-loading methods take
 * a nullable DrawableLoadCallback and ProgressCallback. getDefaultBuilder returns the same
 * RequestConfig type that several methods accept.
 */
package app.image2

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IntRange
import app.image3.BitmapLoadCallback
import app.image3.DrawableLoadCallback
import app.image3.FileLoadCallback
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestListener
import com.torbedor.imageloader.config.RequestOptionsConfig
import imageloader.ProgressCallback
import java.util.concurrent.TimeUnit

/**
 * Every view and model parameter of the view-loading methods is nullable, so each implementation
 * decides what a null target or model does.
 */
interface ImageLoadService {
    fun preloadRoundImage(
            context: Context,
            url: String,
            radius: Int,
            defaultResId: Int,
            errorResId: Int,
            width: Int,
            height: Int,
            listener: RequestListener<Drawable>?
    )

    /**
     * Same parameters as preloadRoundImage minus radius; listener may be null.
     */
    fun preloadCircleImage(
            context: Context,
            url: String,
            defaultResId: Int,
            errorResId: Int,
            width: Int,
            height: Int,
            listener: RequestListener<Drawable>?
    )

    /**
     * Hands its result to the BitmapLoadCallback instead of returning it; the parameter named
     * fileLoadCallback is typed BitmapLoadCallback.
     */
    fun getBitmap(context: Context, model: Any?, fileLoadCallback: BitmapLoadCallback?, requestConfig: RequestOptionsConfig.RequestConfig?)

    /**
     * Returns Bitmap? instead of using a callback, with the wait bounded by timeout in timeUnit,
     * so callers must handle a null result.
     */
    fun getBitmap(context: Context, model: Any?, timeout: Long, timeUnit: TimeUnit, requestConfig: RequestOptionsConfig.RequestConfig?): Bitmap?

    fun preloadImage(context: Context, model: Any, requestConfig: RequestOptionsConfig.RequestConfig?, dataCallback: DrawableLoadCallback?, progressCallback: ProgressCallback?)

    /**
     * Unlike the other overload, this one takes a String url, a Glide RequestListener instead of a
     * DrawableLoadCallback, and an optional Transformation<Bitmap>, with no progress callback.
     */
    fun preloadImage(context: Context, url: String, requestConfig: RequestOptionsConfig.RequestConfig?, requestListener: RequestListener<Drawable>?, transformation: Transformation<Bitmap>?)

    /**
     * The target location is given as path and imageName separately; the outcome goes to
     * FileLoadCallback, which may be null.
     */
    fun saveBitmap(
            context: Context,
            model: Any?,
            path: String,
            imageName: String,
            updateAlbum: Boolean,
            saveBitmapListener: FileLoadCallback?
    )

    fun loadBlur(
            imageView: View?,
            model: Any?,
            @IntRange(from = 0, to = 25) blurRadius: Int,
            @DrawableRes placeHolderResId: Int,
            @DrawableRes errorResId: Int,
            dataCallback: DrawableLoadCallback?,
            callback: ProgressCallback?
    )

    fun loadCircleCrop(
            imageView: View?,
            model: Any?,
            @ColorInt borderColor: Int,
            borderSize: Int,
            @DrawableRes placeHolderResId: Int,
            @DrawableRes errorResId: Int,
            dataCallback: DrawableLoadCallback?,
            callback: ProgressCallback?
    )


    fun loadCircleCropWithPadding(
            imageView: View?,
            model: Any?,
            @ColorInt borderColor: Int,
            borderSize: Int,
            padding: Int,
            @ColorInt paddingColor: Int,
            @DrawableRes placeHolderResId: Int,
            @DrawableRes errorResId: Int,
            dataCallback: DrawableLoadCallback?,
            callback: ProgressCallback?
    )

    /**
     * The only load method taking a Context and an ImageView directly; it has no placeholder,
     * error or progress parameters.
     */
    fun loadGif(context: Context?, iv: ImageView?, model: Any?, dataCallback: DrawableLoadCallback?)

    /**
     * All request options arrive in one RequestConfig, which may be null.
     */
    fun loadImage(
            imageView: View?,
            model: Any?,
            requestConfig: RequestOptionsConfig.RequestConfig?,
            dataCallback: DrawableLoadCallback?,
            callback: ProgressCallback?
    )

    /**
     * @param newW 重置model的宽
     * @param newH 重置model的高
     */
    fun loadImage(
            imageView: View?,
            model: Any?,
            placeHolderResId: Int,
            errorResId: Int,
            newW: Int,
            newH: Int,
            dataCallback: DrawableLoadCallback?,
            callback: ProgressCallback?
    )

    /**
     * Takes the same parameters as loadWebp below, with no ProgressCallback.
     */
    fun loadGif(imageView: View?, model: Any?, loopCount: Int, placeHolderResId: Int, errorResId: Int, dataCallback: DrawableLoadCallback?)
    fun loadWebp(imageView: View?, model: Any?, loopCount: Int, placeHolderResId: Int, errorResId: Int, dataCallback: DrawableLoadCallback?)
    fun loadGray(imageView: View?, model: Any?, @DrawableRes placeHolderResId: Int, @DrawableRes errorResId: Int, dataCallback: DrawableLoadCallback?, callback: ProgressCallback?)

    fun loadMaskColor(
            imageView: View?,
            model: Any?,
            @ColorInt maskColor: Int,
            @DrawableRes placeHolderResId: Int,
            @DrawableRes errorResId: Int,
            dataCallback: DrawableLoadCallback?,
            callback: ProgressCallback?
    )

    /**
     * maskDrawable may be null, but maskMode, a PorterDuff.Mode, may not.
     */
    fun loadMaskDrawable(
            imageView: View?,
            model: Any?,
            maskDrawable: Drawable?,
            maskMode: PorterDuff.Mode,
            @DrawableRes placeHolderResId: Int,
            @DrawableRes errorResId: Int,
            dataCallback: DrawableLoadCallback?,
            callback: ProgressCallback?
    )

    /**
     * Sets one radius plus a border, while loadRoundImageDetail below sets each corner separately
     * but has no border.
     */
    fun loadRoundImage(
            imageView: View?,
            model: Any?,
            radius: Int,
            @ColorInt borderColor: Int,
            borderSize: Int,
            @DrawableRes placeHolderResId: Int,
            @DrawableRes errorResId: Int,
            dataCallback: DrawableLoadCallback?,
            callback: ProgressCallback?
    )

    /**
     * 圆角
     */
    fun loadRoundImageDetail(
            imageView: View?,
            model: Any?,
            leftTopRadius: Int,
            rightTopRadius: Int,
            leftBottomRadius: Int,
            rightBottomRadius: Int,
            @DrawableRes placeHolderResId: Int,
            @DrawableRes errorResId: Int,
            dataCallback: DrawableLoadCallback?,
            callback: ProgressCallback?
    )

    /**
     * Returns a non-null RequestConfig, the type accepted by getBitmap, preloadImage and
     * loadImage.
     */
    fun getDefaultBuilder(): RequestOptionsConfig.RequestConfig
}
