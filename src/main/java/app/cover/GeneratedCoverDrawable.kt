/*
 * Cover whose bitmap depends on the flavor. One flavor decodes the cover image resource. The
 * others render the cover drawable into a new bitmap of the given width and the cover height.
 */
package app.cover

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import androidx.core.content.ContextCompat
import app.common.view.AppInfo
import app.resid.ViewIds
import res.CoverRes

class GeneratedCoverDrawable(private val context: Context?, private val width: Int) :
    BaseCoverDrawable(context, CoverRes.coverBg) {

    /**
     * A fresh bitmap is built on every call, and the base class calls this from both
     * updateMatrix() and draw().
     */
    override fun getBitmap(): Bitmap? {
        var bm: Bitmap? = null

        if (AppInfo.instance.flavor == "fatednovel") {
            bm = context?.resources?.let {
                BitmapFactory.decodeResource(
                    it,
                    bgResId()
                )
            }
        } else {
            context?.let {
                val drawable: Drawable? = ContextCompat.getDrawable(it, bgResId())
                // With width 300 and a cover height of 480, the drawable is stretched over a
                // 300x480 ARGB_8888 bitmap. With a null context, the result is null and only the
                // colour is painted.
                bm = Bitmap.createBitmap(
                    width,
                    getCoverHeight().toInt(),
                    Bitmap.Config.ARGB_8888
                )
                val canvas = bm?.let { Canvas(it) }
                drawable?.setBounds(0, 0, canvas?.width ?: 0, canvas?.height ?: 0)
                drawable?.draw(canvas!!)
            }
        }

        return bm
    }

    override fun bgResId(): Int {
        return if (AppInfo.instance.flavor == "fatednovel") ViewIds.coverImage else ViewIds.coverDrawable
    }
}
