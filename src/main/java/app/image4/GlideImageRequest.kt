/*
 * Collects image-loading options through chainable setters and turns them into a Glide request
 * when a terminal call runs: target(View) loads a Drawable into a view, request returns a Bitmap,
 * and preload loads into Glide's caches. Each of these builds the main request from key, attaches
 * a thumbnail request when thumbnailKey is set, and passes it through applyApi, which converts the
 * stored fields into RequestOptions and one ordered transformation chain. The view target depends
 * on the view's type: an ImageView gets Glide's drawable target, with listener callbacks when it
 * also implements ImageLoadListener, and any other view receives the image as its background.
 */
package app.image4

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import app.transform.BlurTransformation
import app.transform.BorderTransformation
import app.transform.CircleCropTransformation
import app.transform.ColorOverlayTransformation
import app.transform.DrawableXfermodeTransformation
import app.transform.GrayScaleTransformation
import app.transform.PerCornerRoundedTransformation
import app.transform.RoundedBorderTransformation
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomViewTarget
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.torbedor.router.api.IProvider
import image.ImageLoadListener
import image.ImageRequestBuilder

class GlideImageRequest : ImageRequestBuilder, IProvider {

    /**
     * Passed to Glide's load; request returns null without loading when this or context is unset.
     */
    private var key: Any? = null
    /**
     * When non-null, loaded as a separate Glide request that is shown until the main image is
     * ready.
     */
    private var thumbnailKey: Any? = null

    /**
     * Drawables take priority over resource ids in applyApi, and an id is only used when it is
     * greater than zero.
     */
    private var placeholderRes: Int = 0
    private var placeholderDrawable: Drawable? = null
    private var errorRes: Int = 0
    private var errorDrawable: Drawable? = null

    /**
     * Both must be positive for a size override; size(n) sets both to n.
     */
    private var width: Int = 0
    private var height: Int = 0

    /**
     * Set by with() or, failing that, taken from the view on the first target call; every
     * Glide.with call uses it.
     */
    private var context: Context? = null
    /**
     * Only RGB_565 changes anything, mapping to PREFER_RGB_565; any other config leaves Glide's
     * default format.
     */
    private var bitmapConfig: Bitmap.Config = Bitmap.Config.ARGB_8888

    private var circleCrop: Boolean = false
    private var gray: Boolean = false
    private var blurRadius: Float = 0F
    /**
     * Zero means no color overlay.
     */
    private var maskColor: Int = 0
    private var maskDrawable: Drawable? = null
    /**
     * Only used with maskDrawable, defaulting to SRC_IN when null; the color overlay ignores it.
     */
    private var maskMode: PorterDuff.Mode? = null
    /**
     * Any positive radius enables per-corner rounding unless circleCrop is set; topLeft alone also
     * sets the radius of a non-circular border.
     */
    private var topLeft = 0
    private var topRight = 0
    private var bottomLeft = 0
    private var bottomRight = 0
    /**
     * A positive width enables a border whose shape follows circleCrop.
     */
    private var borderWidth = 0F
    private var borderColor = 0


    /**
     * Takes precedence over the view's context, which target uses only when this is null.
     */
    override fun with(context: Context) {
        this.context = context
    }

    // The request builder's own placeholderDrawable getter would shadow the field, hence the qualified access.
    @SuppressLint("CheckResult")
    fun <TranscodeType> RequestBuilder<TranscodeType>.applyApi(): RequestBuilder<TranscodeType> {

        // Options are rebuilt from the current fields on every call. Placeholder and error each
        // prefer the drawable, e.g. placeholderDrawable set and placeholderRes 5 uses the
        // drawable.
        val requestOptions = RequestOptions()
        if (this@GlideImageRequest.placeholderDrawable != null) {
            requestOptions.placeholder(this@GlideImageRequest.placeholderDrawable)
        } else if (placeholderRes > 0) {
            requestOptions.placeholder(placeholderRes)
        }

        if (errorDrawable != null) {
            requestOptions.error(errorDrawable)
        } else if (errorRes > 0) {
            requestOptions.error(errorRes)
        }

        // size(200, 0) applies no override, so Glide sizes from the target instead.
        if (width > 0 && height > 0) {
            requestOptions.override(width, height)
        }

        // Applied as one MultiTransformation in list order: blur, gray, crop or corners, border,
        // then mask on top.
        val transforms: MutableList<Transformation<Bitmap>> = mutableListOf()

        // Blur goes first so graying and cropping act on the blurred pixels.
        if (blurRadius > 0 && context != null) {
            transforms.add(BlurTransformation(context!!, blurRadius))
        }

        if (gray) {
            transforms.add(GrayScaleTransformation())
        }

        if (circleCrop) {
            // Overrides both dimensions with the smaller one, e.g. size(200, 100) becomes
            // override(100), replacing the width and height override above.
            requestOptions.override(width.coerceAtMost(height))
            transforms.add(CircleCropTransformation())
        } else {
            //设置圆角信息
            if (topLeft > 0 || topRight > 0 || bottomLeft > 0 || bottomRight > 0) {
                transforms.add(
                    PerCornerRoundedTransformation(
                        topLeft.toFloat(),
                        topRight.toFloat(),
                        bottomLeft.toFloat(),
                        bottomRight.toFloat()
                    )
                )
            }
        }

        if (borderWidth > 0) {
            // A circular border matches circleCrop; otherwise topLeft is the single border radius,
            // e.g. radius(8, 16, 16, 16) borders with radius 8.
            if (circleCrop) {
                transforms.add((BorderTransformation(borderWidth, borderColor)))
            } else {
                transforms.add(RoundedBorderTransformation(topLeft.toFloat(), borderWidth, borderColor))
            }
        }

        // A drawable mask wins over a color when both are set.
        if (maskDrawable != null) {
            transforms.add(
                DrawableXfermodeTransformation(
                    maskDrawable!!,
                    maskMode ?: PorterDuff.Mode.SRC_IN
                )
            )
        } else if (maskColor != 0) {
            transforms.add(ColorOverlayTransformation(maskColor))
        }

        // With an empty list no transform call is made.
        if (transforms.isNotEmpty()) {
            requestOptions.transform(MultiTransformation(transforms))
        }

        if (this@GlideImageRequest.bitmapConfig == Bitmap.Config.RGB_565) {
            requestOptions.format(DecodeFormat.PREFER_RGB_565)
        }

        // apply merges these options into the receiver, so one method serves Drawable and Bitmap
        // builders alike.
        return this.apply(requestOptions)
    }

    /**
     * These setters return this for chaining; the effect setters further down return nothing.
     */
    override fun bitmapConfig(bitmapConfig: Bitmap.Config): GlideImageRequest {
        this.bitmapConfig = bitmapConfig
        return this
    }

    override fun key(key: Any?): GlideImageRequest {
        this.key = key
        return this
    }

    override fun thumbnail(key: Any?): GlideImageRequest {
        this.thumbnailKey = key
        return this
    }

    /**
     * A positive id clears a previously set error drawable so the id takes effect; zero or a
     * negative id keeps any drawable.
     */
    override fun error(error: Int): GlideImageRequest {
        this.errorRes = error
        if (error > 0) {
            this.errorDrawable = null
        }
        return this
    }

    /**
     * Same rule as error(Int): only a positive id clears the placeholder drawable.
     */
    override fun placeholder(placeHolder: Int): GlideImageRequest {
        this.placeholderRes = placeHolder
        if (placeholderRes > 0) {
            this.placeholderDrawable = null
        }
        return this
    }

    /**
     * Square size: size(120) is size(120, 120).
     */
    override fun size(size: Int): GlideImageRequest {
        size(size, size)
        return this
    }

    override fun size(width: Int, height: Int): GlideImageRequest {
        this.width = width
        this.height = height
        return this
    }


    /**
     * Leaves errorRes as it is; applyApi simply prefers the drawable.
     */
    override fun error(error: Drawable): GlideImageRequest {
        this.errorDrawable = error
        return this
    }

    override fun placeholder(placeHolder: Drawable): GlideImageRequest {
        this.placeholderDrawable = placeHolder
        return this
    }

    /**
     * The view's context is stored, so later calls on this object keep using it.
     */
    override fun target(target: View) {
        if (context == null) {
            context = target.context
        }

        // Decoded as a Drawable so the result suits both ImageView and background targets.
        val builder: RequestBuilder<Drawable> =
            Glide.with(context!!)
                .asDrawable()
                .load(key)

        // 或者配置缩略图
        if (thumbnailKey != null) {
            var drawableRequestBuilder = Glide.with(context!!)
                .asDrawable().load(thumbnailKey)
            builder.thumbnail(drawableRequestBuilder)
        }

        val requestBuilder: RequestBuilder<Drawable> =
            builder.applyApi()

        // Chosen by glideTarget from the view's type.
        val glideTarget = target.glideTarget()
        requestBuilder
            .into(glideTarget)
    }


    /**
     * ImageView plus ImageLoadListener gets callbacks, a plain ImageView gets Glide's drawable
     * target, any other view gets its background set.
     */
    fun View.glideTarget(): Target<Drawable> {
        return if (this is ImageView) {
            if (this is ImageLoadListener) {
                ImageViewCallbackTarget(this, this)
            } else {
                DrawableImageViewTarget(this)
            }
        } else {
            ViewBackgroundTarget(this)
        }
    }

    /**
     * Calls super first so the ImageView already shows the drawable when the listener is told
     * about start, failure or success.
     */
    class ImageViewCallbackTarget(
        view: ImageView,
        private val callback: ImageLoadListener
    ) : DrawableImageViewTarget(view) {

        override fun onLoadFailed(errorDrawable: Drawable?) {
            super.onLoadFailed(errorDrawable)
            callback.onLoadError(errorDrawable)
        }

        override fun onLoadStarted(placeholder: Drawable?) {
            super.onLoadStarted(placeholder)
            callback.onLoadStart(placeholder)
        }

        override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) {
            super.onResourceReady(resource, transition)
            callback.onLoadSuccess(resource)
        }
    }


    /**
     * CustomViewTarget waits for the view's measured size before loading; each result, error or
     * cleared placeholder is written to the background.
     */
    class ViewBackgroundTarget(view: View) :
        CustomViewTarget<View, Drawable>(view) {

        override fun onLoadFailed(errorDrawable: Drawable?) {
            view.setBackgroundDrawable(errorDrawable)
        }

        override fun onResourceCleared(placeholder: Drawable?) {
            view.setBackgroundDrawable(placeholder)
        }

        override fun onResourceReady(
            resource: Drawable,
            transition: Transition<in Drawable>?
        ) {
            view.setBackgroundDrawable(resource)
        }
    }

    override suspend fun request(): Bitmap? {
        // Both are required; no exception, just null.
        if (context == null || key == null) {
            return null
        }
        val builder: RequestBuilder<Bitmap> =
            Glide.with(context!!)
                .asBitmap()
                .load(key)

        // 或者配置缩略图
        if (thumbnailKey != null) {
            var bitmapRequestBuilder = Glide.with(context!!)
                .asBitmap()
                .load(thumbnailKey)
            builder.thumbnail(bitmapRequestBuilder)
        }

        val requestBuilder: RequestBuilder<Bitmap> =
            builder.applyApi()
        // get() waits for the decoded bitmap and throws if the load fails.
        val future = requestBuilder.submit()
        return future.get()
    }


    override fun target(target: ImageLoadListener) {

    }

    /**
     * A radius above zero enables blur in applyApi; zero turns it off.
     */
    override fun blur(radius: Float) {
        this.blurRadius = radius
    }

    override fun border(width: Float, color: Int) {
        borderWidth = width
        borderColor = color
    }

    /**
     * Also changes how applyApi sizes the request and shapes the border.
     */
    override fun circleCrop(circleCrop: Boolean) {
        this.circleCrop = circleCrop
    }

    override fun gray(gray: Boolean) {
        this.gray = gray
    }

    /**
     * Clears maskDrawable, so the color overlay is the one used.
     */
    override fun maskColor(color: Int, mode: PorterDuff.Mode) {
        maskColor = color
        maskDrawable = null
        maskMode = mode
    }

    /**
     * Clears maskColor; a null drawable therefore leaves no mask at all.
     */
    override fun maskDrawable(drawable: Drawable?, mode: PorterDuff.Mode) {
        maskColor = 0
        maskDrawable = drawable
        maskMode = mode
    }

    /**
     * Same pipeline as request, but the Bitmap load only fills Glide's caches and returns nothing;
     * context must already be set by with(), since nothing supplies it here.
     */
    override fun preload() {
        val builder: RequestBuilder<Bitmap> =
            Glide.with(context!!)
                .asBitmap()
                .load(key)

        // 或者配置缩略图
        if (thumbnailKey != null) {
            var bitmapRequestBuilder = Glide.with(context!!)
                .asBitmap()
                .load(thumbnailKey)
            builder.thumbnail(bitmapRequestBuilder)
        }

        val requestBuilder: RequestBuilder<Bitmap> = builder.applyApi()
        requestBuilder.preload()
    }

    /**
     * Stored as given; applyApi converts them to Float and treats zero as a square corner.
     */
    override fun radius(topLeft: Int, topRight: Int, bottomLeft: Int, bottomRight: Int) {
        this.topLeft = topLeft
        this.topRight = topRight
        this.bottomLeft = bottomLeft
        this.bottomRight = bottomRight
    }


}
