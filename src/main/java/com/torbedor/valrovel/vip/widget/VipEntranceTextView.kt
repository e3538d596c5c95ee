/*
 * Paints its text with a horizontal two-colour gradient spanning exactly the current text width,
 * rebuilt on every draw so it follows text changes.
 */
package com.torbedor.valrovel.vip.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import res.ColorRes

class VipEntranceTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : androidx.appcompat.widget.AppCompatTextView(context, attrs, defStyleAttr) {

    private val colors = intArrayOf(
        context.getColor(ColorRes.vipEntranceGradientStart),
        context.getColor(ColorRes.vipEntranceGradientEnd)
    )

    /**
     * The shader is set before super.onDraw so the text uses it; CLAMP holds the end colour past
     * the text width, and null positions spread the colours evenly.
     */
    override fun onDraw(canvas: Canvas) {
        paint.apply {
            val textWidth = measureText(text.toString())
            val shader = LinearGradient(0f, 0f, textWidth, 0f, colors, null, Shader.TileMode.CLAMP)
            this.shader = shader
        }
        super.onDraw(canvas)
    }

}
