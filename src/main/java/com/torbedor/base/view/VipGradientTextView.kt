/*
 * Draws its text with a horizontal two-colour gradient taken from the VIP colour resources. The
 * shader is rebuilt before every draw, so the gradient always follows the current text.
 */
package com.torbedor.base.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import res.ColorRes2

/**
 * 用途：渐变字体
 */
class VipGradientTextView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val gradientColors = intArrayOf(
        context.getColor(ColorRes2.vip_gradient_start),
        context.getColor(ColorRes2.vip_gradient_end)
    )

    override fun onDraw(canvas: Canvas) {
        val paint = paint
        // The measured width of the whole string sets where the gradient ends; because of CLAMP,
        // pixels beyond it keep the end colour.
        val textWidth = paint.measureText(text.toString())
        val shader = LinearGradient(
            0f, 0f, textWidth, 0f,
            gradientColors, null, Shader.TileMode.CLAMP
        )

        paint.shader = shader
        super.onDraw(canvas)
    }
}
