/*
 * Draws a round swatch for one reading theme, filled with the theme's background colour and
 * outlined by a ring whose colour depends on selection. Night themes also get a centred moon-style
 * icon, and the selected swatch gets a check icon in its bottom-right corner. onSizeChanged
 * computes the centre, radius and icon bounds that onDraw then reuses, so drawing relies on a size
 * having been assigned first.
 */
package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.torbedor.eva.readUI.theme.ReadTheme
import common.ColorRes2
import app.reader.nav.DrawableRes2
import app.util.dpToPx

class ThemeCircleView @JvmOverloads constructor(
    val readTheme: ReadTheme, context: Context, attrs: AttributeSet? = null, defStyleAttr:Int = 0
) : View(context,attrs,defStyleAttr) {

    private var centerX:Float = 0f
    private var centerY:Float = 0f
    private var radius:Float = 0f

    private val paint:Paint = Paint(Paint.ANTI_ALIAS_FLAG)

    private var unselectedColor:Int
    private var selectedColor:Int

    private var nightDrawable:Drawable?
    private var checkDrawable:Drawable?

    init {

        val theme = readTheme.theme
        // For day themes the unselected ring uses the fill colour and so blends into the circle;
        // night themes get a visible divider-coloured ring instead.
        unselectedColor = if (theme.isNightMode) {
            context.resources.getColor(ColorRes2.dividerNight)
        } else {
            theme.bgColor
        }
        selectedColor = context.resources.getColor(ColorRes2.themeSelected)
        nightDrawable = if (readTheme.theme.isNightMode) {
            context.getDrawable(DrawableRes2.themeNightIcon)
        } else {
            null
        }
        checkDrawable = context.getDrawable(DrawableRes2.themeChecked)
        // A 1 dp stroke is used for both the fill pass and the ring.
        paint.strokeWidth = dpToPx(1).toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The fill pass also strokes, so the disc reaches the same outer edge the ring covers
        // next.
        paint.style = Paint.Style.FILL_AND_STROKE
        paint.color = readTheme.theme.bgColor
        canvas.drawCircle(centerX,centerY,radius,paint)
        if (isSelected) {
            paint.color = selectedColor
        } else {
            paint.color = unselectedColor
        }
        paint.style = Paint.Style.STROKE
        canvas.drawCircle(centerX,centerY,radius,paint)
        if (readTheme.theme.isNightMode) {
            nightDrawable?.draw(canvas)
        }
        if (isSelected) {
            checkDrawable?.draw(canvas)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        centerX = width/2f
        centerY = height/2f
        // The stroke is subtracted so the ring stays inside the view, e.g. a 40×40 view with a 3
        // px stroke gives centre (20, 20) and radius 17.
        radius = (Math.min(centerX,centerY)-paint.strokeWidth)
        // Centres the night icon at its intrinsic size, e.g. a 24 px icon in a 40 px view gets
        // bounds 8, 8, 32, 32.
        nightDrawable?.setBounds(Rect((centerX - (nightDrawable!!.intrinsicWidth)/2f).toInt(),
                (centerY - (nightDrawable!!.intrinsicHeight)/2f).toInt(),
                (centerX + (nightDrawable!!.intrinsicWidth)/2f).toInt(),
                (centerY + (nightDrawable!!.intrinsicHeight)/2f).toInt()))
        // Anchors the check icon at its intrinsic size in the view's bottom-right corner.
        checkDrawable?.setBounds(Rect(this.width - checkDrawable!!.intrinsicWidth,this.height - checkDrawable!!.intrinsicHeight,this.width,this.height))
    }

}
