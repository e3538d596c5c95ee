/*
 * Extension helpers for Views: rounded-corner clipping, translation and fade animations driven by
 * ValueAnimator, and a click listener that drops repeated taps. Each animation starts as soon as
 * it is called and writes the animated float straight into the view property on every frame.
 * Nothing tracks or cancels an earlier animator running on the same view.
 */
package app.common.view

import android.animation.ValueAnimator
import android.graphics.Outline
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.LinearInterpolator
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun View.setRoundCorner(radius:Float){
    outlineProvider = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            // The outline reads the view's current size each time it is queried, so the rounded
            // corners follow later resizes.
            outline.setRoundRect(0, 0, view.width, view.height, radius)
        }
    }
    clipToOutline = true
    if (this is ViewGroup) {
        clipChildren = true
    }
}


fun View.xTranslateAnim(from: Float, to: Float, duration: Long = 300) {
    ValueAnimator.ofFloat(from, to).apply {
        this.duration = duration
        interpolator = AccelerateDecelerateInterpolator()
        addUpdateListener {animation ->
            val value = animation.animatedValue as Float
            this@xTranslateAnim.translationX = value
        }
        start()
    }
}


fun View.yTranslateAnim(from: Float, to: Float, duration: Long = 300){
    ValueAnimator.ofFloat(from, to).apply {
        this.duration = duration
        interpolator = AccelerateDecelerateInterpolator()
        //把数据值设置给掉的场合
        addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            this@yTranslateAnim.translationY = value
        }
        start()
    }
}



/**
 * Click动作连打対応
 *
 * @param interval 间隔
 * @param listener lambda
 */
@JvmOverloads
fun View.withDebounceClick(interval: Long = 600, listener: View.OnClickListener) {
    // Each call keeps its own timestamp, captured by the listener; starting at 0 lets the first
    // click through.
    var lastClickTime = 0L
    setOnClickListener {
        val current = System.currentTimeMillis()
        // With an interval of 600, clicks at 1000 and 1400 ms give 400 < 600, so the second click
        // is dropped.
        if (current - lastClickTime >= interval) {
            lastClickTime = current
            CoroutineScope(Dispatchers.Main).launch { listener.onClick(it) }
        }
    }
}


//淡入<->淡出
fun View.alphaAnim(from: Float, to: Float, duration: Long = 300) {
    ValueAnimator.ofFloat(from, to).apply {
        this.duration = duration
        interpolator = LinearInterpolator()
        addUpdateListener { this@alphaAnim.alpha = it.animatedValue as Float }
        start()
    }
}
