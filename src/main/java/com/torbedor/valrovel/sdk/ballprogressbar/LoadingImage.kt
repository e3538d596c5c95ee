/*
 * An image view that spins itself continuously while it is attached and visible. One animator
 * turns it from 0 to 360 degrees each second at a steady speed and never stops on its own.
 * Attaching or showing the view starts the animator, and hiding or detaching it cancels the
 * animator.
 */
package com.torbedor.valrovel.sdk.ballprogressbar

import android.animation.ValueAnimator
import android.content.Context
import android.util.AttributeSet
import android.view.animation.LinearInterpolator
import androidx.appcompat.widget.AppCompatImageView

class LoadingImage(
    context: Context,
    attrs: AttributeSet? = null
) : AppCompatImageView(context, attrs) {
    private val animator = ValueAnimator.ofFloat(0F, 360F).apply {
        duration = 1000
        interpolator = LinearInterpolator()
        // -1 is ValueAnimator.INFINITE.
        repeatCount = -1
        addUpdateListener { animation -> rotation = animation.animatedValue as Float }
    }

    private fun startAnimation() {
        // Guard keeps repeated visibility calls from restarting the spin at 0 degrees.
        if (!animator.isRunning) {
            animator.start()
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (visibility == VISIBLE) {
            startAnimation()
        } else {
            animator.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        animator.cancel()
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        if (visibility == VISIBLE) {
            startAnimation()
        } else {
            animator.cancel()
        }
    }
}
