package image

import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View

import java.util.concurrent.ExecutionException

/**
 * 图片加载
 */
interface ImageRequestBuilder {
    /**
     *  传入图片带过来的key
     */
    fun key(key: Any?): ImageRequestBuilder

    /**
     * 传入图片请求的Context
     */
    fun with(context: Context)

    /**
     * Indicates how big the final image should be.
     */
    fun size(width: Int, height: Int): ImageRequestBuilder
    /**
     * This overload and the others that return ImageRequestBuilder can be chained. with, both
     * target calls, blur, maskDrawable, maskColor, circleCrop, gray, border and radius return
     * Unit, so they end a chain.
     */
    fun size(size: Int): ImageRequestBuilder

    /**
     * 将图片绑定在View上加载
     */
    fun target(target: View)

    /**
     * Indicates a drawable to display while the image is loading.
     */
    fun placeholder(placeHolder: Drawable): ImageRequestBuilder
    /**
     * Overload of placeholder taking an Int, and it returns the builder so the chain can continue.
     */
    fun placeholder(placeHolder: Int): ImageRequestBuilder

    /**
     * Indicates a drawable to display when there is no data for this request.
     */
    fun error(error: Drawable): ImageRequestBuilder
    /**
     * Overload of error taking an Int, and it returns the builder so the chain can continue.
     */
    fun error(error: Int): ImageRequestBuilder

    /**
     * Returns the builder, so further chainable calls can follow.
     */
    fun bitmapConfig(bitmapConfig: Bitmap.Config): ImageRequestBuilder

    /**
     * Indicates that a blur effect should be applied
     * @param radius blur radius
     */
    fun blur(radius: Float)

    /**
     * Indicating that where there are parts of the transparent image and place a color or Drawable as a mask.
     *
     * @param drawable Parts of the transparent image will be filled.
     * @param mode mask mode
     */
    fun maskDrawable(drawable: Drawable?, mode: PorterDuff.Mode)

    /**
     * Returns Unit, so no chained call can follow it.
     */
    fun maskColor(color: Int, mode: PorterDuff.Mode)

    /**
     * Indicates a circular effect should be applied.
     */
    fun circleCrop(circleCrop: Boolean)

    /**
     * Indicate a gray effect should be applied
     *
     * @param gray True if a gray effect should be applied.
     */
    fun gray(gray: Boolean)

    /**
     * Indicates you want to display a border
     * @param width width of border
     * @param color color of border
     */
    fun border(width: Float, color: Int)

    /**
     * Indicates the rounded radius of each corner.
     * @param topLeft The top left corner radius,0 means don't need radius
     * @param topRight The top right corner radius
     * @param bottomLeft The lower left corner radius
     * @param bottomRight The lower right corner radius
     */
    fun radius(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int)

    /**
     * 缩略图的Key
     */
    fun thumbnail(key: Any?): ImageRequestBuilder

    /**
     * 回调
     */
    fun target(target: ImageLoadListener)

    /**
     * 请求加载图片并返回Bitmap<br>
     *
     * 耗时操作，非主线程
     */
    @Throws(ExecutionException::class)
    suspend fun request(): Bitmap?

    fun preload()
}
