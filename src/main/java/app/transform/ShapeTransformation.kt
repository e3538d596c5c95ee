/*
 * Adapts Glide's resource-based transform to a bitmap-level transform that subclasses implement.
 * It checks the requested size, swaps SIZE_ORIGINAL for the bitmap's own size, takes the bitmap
 * pool from Glide and wraps the new bitmap in a pooled resource.
 */
package app.transform

import android.content.Context
import android.graphics.Bitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapResource
import com.bumptech.glide.util.Util

/**
 * A bitmap transformation that is also given the context: subclasses draw the new bitmap in
 * [transform]; an unchanged bitmap is handed back as it came.
 */
abstract class ShapeTransformation : Transformation<Bitmap> {

    abstract fun transform(context: Context, pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap

    override fun transform(context: Context, resource: Resource<Bitmap>, outWidth: Int, outHeight: Int): Resource<Bitmap> {
        // A size that is zero or negative and not SIZE_ORIGINAL fails here with
        // IllegalArgumentException, before any drawing.
        require(Util.isValidDimensions(outWidth, outHeight)) {
            "Cannot apply transformation on width: $outWidth or height: $outHeight less than or equal to zero and not Target.SIZE_ORIGINAL"
        }
        val pool = Glide.get(context).bitmapPool
        val toTransform = resource.get()
        val targetWidth = if (outWidth == com.bumptech.glide.request.target.Target.SIZE_ORIGINAL) toTransform.width else outWidth
        val targetHeight = if (outHeight == com.bumptech.glide.request.target.Target.SIZE_ORIGINAL) toTransform.height else outHeight
        val transformed = transform(context.applicationContext, pool, toTransform, targetWidth, targetHeight)
        return if (toTransform == transformed) resource else BitmapResource.obtain(transformed, pool)!!
    }

    /**
     * Glide keys its memory cache on a transformation's equals and hashCode, so each subclass must
     * define both to match its disk cache key.
     */
    abstract override fun equals(other: Any?): Boolean

    abstract override fun hashCode(): Int
}
