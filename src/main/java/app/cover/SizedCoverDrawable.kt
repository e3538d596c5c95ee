/*
 * Renders the cover drawable into a bitmap of a fixed width and height. It also reports that
 * height as the cover height.
 */
package app.cover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.resid.ViewIds
import res.CoverRes

class SizedCoverDrawable(
        private val context: Context?, private val width: Int, private val height: Int
) : BaseCoverDrawable(context, CoverRes.coverBg) {

    override fun getCoverHeight(): Float {
        return height.toFloat()
    }

    override fun getBitmap(): Bitmap? {
        var bm: Bitmap? = null
        context?.let {
            val drawable: Drawable? = ContextCompat.getDrawable(
                    it, bgResId()
            )
            // The bitmap height equals the cover height, so the vertical scale is always 1.0. A
            // new bitmap is made on each call.
            bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = bm?.let { Canvas(it) }
            drawable?.setBounds(0, 0, canvas?.width ?: 0, canvas?.height ?: 0)
            drawable?.draw(canvas!!)
        }
        return bm
    }

    override fun bgResId(): Int {
        return ViewIds.coverDrawable
    }
}
