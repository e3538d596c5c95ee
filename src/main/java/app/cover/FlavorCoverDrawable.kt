/*
 * Status-bar-coloured cover whose bitmap height depends on the app flavor. The header image
 * drawable is also painted over its top 127dp.
 */
package app.cover

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.drawable.Drawable
import app.common.view.AppInfo
import app.exposure.BaseStateViewActivity
import app.resid.ViewIds
import app.util.ViewUtils
import com.gyf.immersionbar.ImmersionBar
import res.CoverRes

class FlavorCoverDrawable(val context: Context?) : BaseCoverDrawable(context, CoverRes.statusBarBg) {
    @SuppressLint("UseCompatLoadingForDrawables")
    private val drawable: Drawable? = context?.resources?.getDrawable(ViewIds.headerImage)

    override fun getCoverHeight(): Float {
        val flavor = AppInfo.instance.flavor
        // One flavor uses 220dp. Another uses the status bar height plus 44dp, which casts the
        // context to BaseStateViewActivity. Every other flavor uses 160dp.
        val h = if (flavor == "moonstories") {
            ViewUtils.dpToPx(220)
        } else if (flavor == "tastenovel") {
            ImmersionBar.getStatusBarHeight(context as BaseStateViewActivity) + ViewUtils.dpToPx(44)
        } else {
            ViewUtils.dpToPx(160)
        }
        return h.toFloat()
    }

    override fun bgResId(): Int {
        return ViewIds.headerImage
    }

    override fun draw(canvas: Canvas) {
        super.draw(canvas)
        // The bounds are reset on each draw, so the header follows the current left, top and right
        // edges.
        drawable?.bounds = Rect(bounds.left, bounds.top, bounds.right, bounds.top + ViewUtils.dpToPx(127))
        drawable?.draw(canvas)
    }
}
