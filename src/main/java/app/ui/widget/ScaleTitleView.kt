/*
 * A pager tab title that bolds its text and changes its size when selected, and scales smoothly
 * between minScale and full size while the pager scrolls. onSelected and onDeselected switch bold
 * and size, while onEnter and onLeave set scaleX and scaleY from the scroll fraction.
 */
package app.ui.widget

import android.content.Context
import com.torbedor.ui.widget.magicindicator.SimplePagerTitleView

class ScaleTitleView(context: Context) : SimplePagerTitleView(context) {

    /**
     * Scale of a fully left tab; the default of 1 turns scaling off.
     */
    var minScale = 1f
    var changeSelectedBold = false
    /**
     * Sizes of zero or less, including the default -1, leave the text size as it is.
     */
    var selectTextSize = -1
    var unSelectTextSize = -1

    override fun onSelected(index: Int, totalCount: Int) {
        if (changeSelectedBold) {
            paint.isFakeBoldText = true
        }
        if (selectTextSize > 0) {
            setTextSize(selectTextSize.toFloat())
        }
    }

    override fun onDeselected(index: Int, totalCount: Int) {
        if (changeSelectedBold) {
            paint.isFakeBoldText = false
        }
        if (unSelectTextSize > 0) {
            setTextSize(unSelectTextSize.toFloat())
        }
    }

    override fun onEnter(index: Int, totalCount: Int, enterPercent: Float, leftToRight: Boolean) {
        super.onEnter(index, totalCount, enterPercent, leftToRight)
        // Grows from minScale to 1 as the tab enters; minScale 0.8 with enterPercent 0.5 gives
        // 0.9.
        scaleX = minScale + (1f - minScale) * enterPercent
        scaleY = minScale + (1f - minScale) * enterPercent
    }

    override fun onLeave(index: Int, totalCount: Int, leavePercent: Float, leftToRight: Boolean) {
        super.onLeave(index, totalCount, leavePercent, leftToRight)
        // Shrinks from 1 toward minScale as the tab leaves; minScale 0.8 with leavePercent 0.25
        // gives 0.95.
        scaleX = 1f + (minScale - 1f) * leavePercent
        scaleY = 1f + (minScale - 1f) * leavePercent
    }
}
