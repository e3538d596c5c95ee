/*
 * Callbacks for start, failure and success of an image load.
 */
package image

import android.graphics.drawable.Drawable

interface ImageLoadListener {
    fun onLoadStart(placeholder: Drawable?)
    fun onLoadError(placeholder: Drawable?)
    fun onLoadSuccess(data: Drawable)
}
