/*
 * Holds one process-wide default set of image request options and lets callers derive changed
 * copies of it. A caller calls newBuilder on an existing RequestConfig, changes values through the
 * Builder's chained setters, and assigns the result of build back to requestConfig. Each
 * assignment swaps the shared reference and then, if a logger exists, compares the old and new
 * objects field by field through reflection and logs the values that changed. The nested enums
 * pair each choice with an Int code kept beside the constant.
 */
package com.torbedor.imageloader.config

import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.Transformation
import java.lang.reflect.Field
import app.util2.Logger as ImageLogger

object RequestOptionsConfig {
    /**
     * Shared default config. JvmStatic exposes its accessors to Java as static methods, and
     * Volatile makes a newly assigned config visible to other threads without locking. Because
     * RequestConfig's properties are var, changing a property on the held object in place bypasses
     * this setter, so such a change is never logged.
     */
    @JvmStatic
    @Volatile
    var requestConfig = RequestConfig()
        set(newConfig) {
            // The previous reference is kept so the diff below can compare against it. The new
            // value is stored before the logger check, so a missing logger never blocks the
            // update.
            val oldConfig = field
            field = newConfig
            // With no logger, returning here skips all the reflection work; the new config is
            // already in place.
            val logger = ImageLogger.logger ?: return
            // Collects one entry per changed field, in whatever order declaredFields returns them,
            // which Java does not specify.
            val diffs = ArrayList<String>()
            
            // Log every field whose value differs from the previous config
            RequestConfig::class.java.declaredFields.forEach { field: Field ->
                field.isAccessible = true
                // Primitive fields come back boxed, so the inequality below compares values: an
                // Int 0 in both configs counts as unchanged.
                val oldVal = field.get(oldConfig)
                val newVal = field.get(newConfig)
                if (oldVal != newVal) {
                    // Only the new value is recorded, as name=value. For example, changing
                    // priority from HIGH to LOW adds "priority=LOW", because an enum prints its
                    // name.
                    diffs.add("${field.name}=$newVal")
                }
            }
            // Entries are joined with ", ", so the example above logs "Updated Default
            // RequestOptionsConfig: Config(priority=LOW)". Assigning an equal config, or the same
            // instance, logs "Config(no changes)".
            logger.d("Updated Default RequestOptionsConfig: Config(${if (diffs.isNotEmpty()) diffs.joinToString(", ") else "no changes"})")
        }

    /**
     * Mutable data class of per-request options. Its constructor defaults form the initial shared
     * value, and build uses the generated copy to produce new instances.
     */
    data class RequestConfig(
        var allowHardware: Boolean = true,
        var skipMemoryCache: Boolean = false,
        var diskCacheStrategy: DiskCache = DiskCache.AUTOMATIC,
        var priority: LoadPriority = LoadPriority.HIGH,
        var loopCount: Int = -1,
        var onlyCache: Boolean = false,
        var overrideWidth: Int = 0,
        var overrideHeight: Int = 0,
        @DrawableRes var placeHolderResId: Int = 0,
        var placeHolderDrawable: Drawable? = null,
        @DrawableRes var errorResId: Int = 0,
        var errorDrawable: Drawable? = null,
        var thumbnailUrl: String = "",
        var dontAnim: Boolean = false,
        var loadType: LoadType = LoadType.DRAWABLE,
        var blur: Boolean = false,
        var blurRadius: Float = 25f,
        var grayScale: Boolean = false,
        var circleCrop: Boolean = false,
        var roundedCorners: Boolean = false,
        var roundRadius: Int = 0,
        var topLeftRadius: Int = 0,
        var topRightRadius: Int = 0,
        var bottomLeftRadius: Int = 0,
        var bottomRightRadius: Int = 0,
        var paddingColor: Int = 0,
        var paddingWidth: Int = 0,
        var borderWidth: Int = 0,
        @ColorInt var borderColor: Int = Color.BLACK,
        var coverMask: Boolean = false,
        @ColorInt var maskColor: Int = 0,
        var maskDrawable: Drawable? = null,
        var maskPorterDuffMode: PorterDuff.Mode = PorterDuff.Mode.SRC_IN,
        var decodeFormat: DecodeFormat? = null,
        var transform: Transformation<Bitmap>? = null,
        var multiTransformation: List<Transformation<Bitmap>>? = null,
        var scaleType: ScaleType = ScaleType.RESOURCE,
        var signature: Key? = null,
        var screenDensity: Boolean = false
    ) {
        // Starts a Builder seeded with every value of this config, so a caller sets only what
        // differs and the receiver is left untouched.
        fun newBuilder() = Builder(this)

        // The constructor parameter is read only by the initializers below and is not stored as a
        // property. Each private var captures one value when the builder is created, so later
        // changes to the source config don't reach the builder.
        class Builder(requestConfig: RequestConfig) {
            private var loadType = requestConfig.loadType
            private var allowHardware = requestConfig.allowHardware
            private var skipMemoryCache = requestConfig.skipMemoryCache
            private var diskCacheStrategy = requestConfig.diskCacheStrategy
            private var priority = requestConfig.priority
            private var loopCount = requestConfig.loopCount
            private var overrideWidth = requestConfig.overrideWidth
            private var overrideHeight = requestConfig.overrideHeight
            private var placeHolderResId = requestConfig.placeHolderResId
            private var placeHolderDrawable = requestConfig.placeHolderDrawable
            private var errorResId = requestConfig.errorResId
            private var errorDrawable = requestConfig.errorDrawable
            private var dontAnim = requestConfig.dontAnim
            private var blur = requestConfig.blur
            private var blurRadius = requestConfig.blurRadius
            private var grayScale = requestConfig.grayScale
            private var borderWidth = requestConfig.borderWidth
            private var borderColor = requestConfig.borderColor
            private var roundedCorners = requestConfig.roundedCorners
            private var roundRadius = requestConfig.roundRadius
            private var thumbnailUrl = requestConfig.thumbnailUrl
            private var topLeftRadius = requestConfig.topLeftRadius
            private var topRightRadius = requestConfig.topRightRadius
            private var bottomLeftRadius = requestConfig.bottomLeftRadius
            private var bottomRightRadius = requestConfig.bottomRightRadius
            private var paddingColor = requestConfig.paddingColor
            private var paddingWidth = requestConfig.paddingWidth
            private var coverMask = requestConfig.coverMask
            private var maskDrawable = requestConfig.maskDrawable
            private var maskColor = requestConfig.maskColor
            private var maskPorterDuffMode = requestConfig.maskPorterDuffMode
            private var onlyCache = requestConfig.onlyCache
            private var decodeFormat = requestConfig.decodeFormat
            private var circleCrop = requestConfig.circleCrop
            private var transform = requestConfig.transform
            private var multiTransformation = requestConfig.multiTransformation
            private var scaleType = requestConfig.scaleType
            private var signature = requestConfig.signature
            private var screenDensity = requestConfig.screenDensity

            // Each setter stores one value and returns this builder through apply, so calls can be
            // chained in any order, and the last call for a field wins.
            fun allowHardware(allowHardware: Boolean) = apply { this.allowHardware = allowHardware }
            fun skipMemoryCache(skipMemoryCache: Boolean) = apply { this.skipMemoryCache = skipMemoryCache }
            fun diskCacheStrategy(diskCacheStrategy: DiskCache) = apply { this.diskCacheStrategy = diskCacheStrategy }
            fun priority(priority: LoadPriority) = apply { this.priority = priority }
            fun loopCount(loopCount: Int) = apply { this.loopCount = loopCount }
            fun onlyCache(onlyCache: Boolean) = apply { this.onlyCache = onlyCache }
            fun overrideWidth(overrideWidth: Int) = apply { this.overrideWidth = overrideWidth }
            fun overrideHeight(overrideHeight: Int) = apply { this.overrideHeight = overrideHeight }
            fun placeHolderResId(placeHolderResId: Int) = apply { this.placeHolderResId = placeHolderResId }
            // The Drawable setters here, and those for mask, decode format, transformations and
            // signature, take non-null arguments. A null inherited from the source can be
            // replaced, but a value already present can't be cleared back to null through the
            // builder.
            fun placeHolderDrawable(placeHolderDrawable: Drawable) = apply { this.placeHolderDrawable = placeHolderDrawable }
            fun errorResId(errorResId: Int) = apply { this.errorResId = errorResId }
            fun errorDrawable(errorDrawable: Drawable) = apply { this.errorDrawable = errorDrawable }
            fun dontAnim(dontAnim: Boolean) = apply { this.dontAnim = dontAnim }
            fun loadType(loadType: LoadType) = apply { this.loadType = loadType }
            fun blur(blur: Boolean) = apply { this.blur = blur }
            fun blurRadius(blurRadius: Float) = apply { this.blurRadius = blurRadius }
            fun grayScale(grayScale: Boolean) = apply { this.grayScale = grayScale }
            fun circleCrop(circleCrop: Boolean) = apply { this.circleCrop = circleCrop }
            fun roundedCorners(roundedCorners: Boolean) = apply { this.roundedCorners = roundedCorners }
            fun roundRadius(roundRadius: Int) = apply { this.roundRadius = roundRadius }
            fun topLeftRadius(topLeftRadius: Int) = apply { this.topLeftRadius = topLeftRadius }
            fun topRightRadius(topRightRadius: Int) = apply { this.topRightRadius = topRightRadius }
            fun bottomLeftRadius(bottomLeftRadius: Int) = apply { this.bottomLeftRadius = bottomLeftRadius }
            fun bottomRightRadius(bottomRightRadius: Int) = apply { this.bottomRightRadius = bottomRightRadius }
            // Named borderSize but stores into borderWidth, the property the built config carries.
            fun borderSize(borderSize: Int) = apply { this.borderWidth = borderSize }
            fun borderColor(borderColor: Int) = apply { this.borderColor = borderColor }
            fun paddingColor(paddingColor: Int) = apply { this.paddingColor = paddingColor }
            fun paddingWidth(paddingWidth: Int) = apply { this.paddingWidth = paddingWidth }
            fun coverMask(coverMask: Boolean) = apply { this.coverMask = coverMask }
            fun maskColor(maskColor: Int) = apply { this.maskColor = maskColor }
            fun maskDrawable(maskDrawable: Drawable) = apply { this.maskDrawable = maskDrawable }
            fun maskPorterDuffMode(maskPorterDuffMode: PorterDuff.Mode) = apply { this.maskPorterDuffMode = maskPorterDuffMode }
            fun decodeFormat(decodeFormat: DecodeFormat) = apply { this.decodeFormat = decodeFormat }
            fun transform(transform: Transformation<Bitmap>) = apply { this.transform = transform }
            fun multiTransformation(multiTransformation: List<Transformation<Bitmap>>) = apply { this.multiTransformation = multiTransformation }
            fun thumbnailUrl(thumbnailUrl: String) = apply { this.thumbnailUrl = thumbnailUrl }
            fun scaleType(scaleType: ScaleType) = apply { this.scaleType = scaleType }
            fun signature(signature: Key) = apply { this.signature = signature }
            fun screenDensity(screenDensity: Boolean) = apply { this.screenDensity = screenDensity }

            // Returns a new instance on every call, so one builder can produce several configs.
            // Building does not assign the result to the shared requestConfig; the caller must do
            // that for it to become the default and be logged.
            fun build(): RequestConfig {
                // Inside this nested class, requestConfig resolves to RequestOptionsConfig's
                // shared property, since the constructor parameter is not a property. All 39
                // constructor properties are overwritten in the copy below, so the result depends
                // only on this builder's values, not on the shared config read here.
                val config = requestConfig
                return config.copy(
                    allowHardware = allowHardware,
                    skipMemoryCache = skipMemoryCache,
                    diskCacheStrategy = diskCacheStrategy,
                    priority = priority,
                    loopCount = loopCount,
                    onlyCache = onlyCache,
                    overrideWidth = overrideWidth,
                    overrideHeight = overrideHeight,
                    placeHolderResId = placeHolderResId,
                    placeHolderDrawable = placeHolderDrawable,
                    errorResId = errorResId,
                    errorDrawable = errorDrawable,
                    dontAnim = dontAnim,
                    loadType = loadType,
                    blur = blur,
                    blurRadius = blurRadius,
                    grayScale = grayScale,
                    circleCrop = circleCrop,
                    roundedCorners = roundedCorners,
                    roundRadius = roundRadius,
                    borderWidth = borderWidth,
                    borderColor = borderColor,
                    coverMask = coverMask,
                    maskColor = maskColor,
                    maskDrawable = maskDrawable,
                    maskPorterDuffMode = maskPorterDuffMode,
                    decodeFormat = decodeFormat,
                    transform = transform,
                    multiTransformation = multiTransformation,
                    thumbnailUrl = thumbnailUrl,
                    topLeftRadius = topLeftRadius,
                    topRightRadius = topRightRadius,
                    bottomLeftRadius = bottomLeftRadius,
                    bottomRightRadius = bottomRightRadius,
                    paddingColor = paddingColor,
                    paddingWidth = paddingWidth,
                    scaleType = scaleType,
                    signature = signature,
                    screenDensity = screenDensity
                )
            }
        }

        // Each load kind carries an Int code starting at 1, while ordinal starts at 0. For
        // example, GIF has ordinal 1 and type 2, and DRAWABLE (1) is the RequestConfig default.
        enum class LoadType(val type: Int) {
            DRAWABLE(1), GIF(2), WEP(3),
            SVG(4);
        }

        // Disk cache choices coded 1 to 5 in declaration order; AUTOMATIC (2) is the RequestConfig
        // default.
        enum class DiskCache(val strategy: Int) {
            NONE(1), AUTOMATIC(2), RESOURCE(3), DATA(4), ALL(5);
        }

        // Codes rise from LOW (1) to IMMEDIATE (4) in declaration order; RequestConfig defaults to
        // HIGH (3).
        enum class LoadPriority(val priority: Int) {
            LOW(1), NORMAL(2), HIGH(3), IMMEDIATE(4);
        }

        // Scale choices coded 1 to 4, with RESOURCE (1) as the default scaleType. It shares its
        // name with DiskCache.RESOURCE, but the two are constants of separate enums and are never
        // equal.
        enum class ScaleType(val scaleType: Int) {
            RESOURCE(1), CENTER_CROP(2), FIT_CENTER(3),
            CENTER_INSIDE(4);
        }
    }
}
