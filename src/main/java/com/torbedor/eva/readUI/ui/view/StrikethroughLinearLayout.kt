/*
 * A LinearLayout that draws a horizontal bar, vertically centered and as wide as the view, on top
 * of its children. onLayout rebuilds the bar rectangle from the current size and a thickness read
 * from a dimension resource. dispatchDraw then paints it after the children. The color comes from
 * strikethroughColor; outside edit mode the init block sets no color.
 */
package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.widget.LinearLayout
import app.reader.nav.SizeResIds
import res.ColorRes2

//删除线
class StrikethroughLinearLayout @JvmOverloads constructor(context : Context, attrs : AttributeSet? = null, defStyle : Int = 0) : LinearLayout(context, attrs, defStyle) {
    private val strokePaint = Paint()
    private val strokeBounds = RectF()
    private var strokeWidth = 0f

    init {
        if (isInEditMode) {
            strokePaint.color = context.getColor(ColorRes2.strikethroughColor)
        }

        // The thickness is read once here, so it does not change after construction.
        strokeWidth = resources.getDimensionPixelSize(SizeResIds.sizeResId).toFloat()
    }

    override fun dispatchDraw(canvas : Canvas) {
        super.dispatchDraw(canvas)
        // Drawn after super so the bar covers the children.
        canvas.drawRect(strokeBounds, strokePaint)
    }


    var strikethroughColor
        get() = strokePaint.color
        set(value) {
            strokePaint.color = value
            // postInvalidate lets the color be changed from a thread other than the UI thread.
            postInvalidate()
        }

    override fun onLayout(changed : Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        val center = height / 2.0F
        // For example, height 40, width 200 and thickness 2 give the rectangle (0, 19, 200, 21).
        strokeBounds.set(0F, center - (strokeWidth / 2), width.toFloat(), center + (strokeWidth / 2))
    }
}
