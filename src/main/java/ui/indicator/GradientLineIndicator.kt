/*
 * Draws a rounded gradient bar near the bottom of a pager's tab strip and slides it between tabs
 * as pages scroll. Tab geometry must first arrive through onPositionDataProvide. Each scroll
 * callback then interpolates the bar's edges between the current and next tab, rounds them into
 * the drawable's bounds and invalidates, so onDraw only paints the drawable.
 */
package ui.indicator

import android.content.Context
import android.graphics.Canvas
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import app.device.AppContext
import app.util.ViewUtils
import com.torbedor.ui.widget.magicindicator.PagerIndicator
import com.torbedor.ui.widget.magicindicator.PositionDataUtils
import com.torbedor.ui.widget.magicindicator.PositionData
import res.ColorRes

@Suppress("MagicNumber")
class GradientLineIndicator constructor(context: Context) : View(context), PagerIndicator {
    private val indicatorRect: RectF = RectF()
    var shape: GradientDrawable

    private var positionData: MutableList<PositionData>? = null
    var mYOffset: Float = ViewUtils.dpToPx(8f)
    var mLineHeight: Float = ViewUtils.dpToPx(6f)
    /**
     * Bar width in pixels when positive; any value of zero or less makes the bar span the
     * interpolated tab content width.
     */
    var fixWidth = -1.0F
    /**
     * Used only with a fixed width: it centers the bar on the current tab's content, without
     * interpolating toward the next tab.
     */
    var inCenter: Boolean = false
    private val startInterpolator: Interpolator = LinearInterpolator()
    private val endInterpolator: Interpolator = LinearInterpolator()

    init {
        shape = GradientDrawable().apply {
            colors = intArrayOf(
                    AppContext.context.getColor(ColorRes.indicatorGradientStart),
                    AppContext.context.getColor(ColorRes.indicatorGradientEnd),
            )
            orientation = GradientDrawable.Orientation.LEFT_RIGHT
            shape = GradientDrawable.RECTANGLE
            // Half the line height as every corner radius gives pill-shaped ends; this is set
            // once, so later changes to mLineHeight leave the corners unchanged.
            val d = mLineHeight.toFloat() / 2
            cornerRadii = floatArrayOf(d, d, d, d, d, d, d, d)
        }
    }

    override fun onDraw(canvas: Canvas) {
        shape.draw(canvas)
    }

    override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        if (positionData.isNullOrEmpty()) {
            return
        }
        val current = PositionDataUtils.getImitativePositionData(positionData!!, position)
        val next = PositionDataUtils.getImitativePositionData(positionData!!, position + 1)

        // For example, with a current left of 100, a next left of 300 and an offset of 0.25, the
        // left edge is 150.
        val leftX = current.contentLeft + (next.contentLeft - current.contentLeft)
            .times(startInterpolator.getInterpolation(positionOffset))
        val rightX = current.contentRight + (next.contentRight - current.contentRight)
            .times(endInterpolator.getInterpolation(positionOffset))

        indicatorRect.left = leftX
        if (fixWidth > 0) {
            if (inCenter) {
                indicatorRect.left = (current.contentLeft + current.contentRight) / 2 - fixWidth / 2
            }
            indicatorRect.right = indicatorRect.left + fixWidth
        } else {
            indicatorRect.right = rightX
        }
        // The bar sits mYOffset above the bottom: with a height of 100, a line height of 6 and an
        // offset of 8, it spans 86 to 94.
        indicatorRect.top = height - mLineHeight.toFloat() - mYOffset.toFloat()
        indicatorRect.bottom = height - mYOffset.toFloat()
        // roundOut expands the float rectangle to whole pixels, because drawable bounds take an
        // integer Rect.
        shape.bounds = indicatorRect.run {
            Rect().apply {
                indicatorRect.roundOut(this)
            }
        }
        invalidate()
    }

    override fun onPageSelected(position: Int) {
    }

    override fun onPageScrollStateChanged(state: Int) {
    }

    override fun onPositionDataProvide(dataList: MutableList<PositionData>?) {
        positionData = dataList
    }
}
