/*
 * Shows a floating badge over the activity's content with a bonus percentage and a live countdown
 * to endTime, and removes itself when the countdown ends or the badge is tapped. The constructor
 * prepares the view and timer but does not attach anything; show() must be called to add it to the
 * content view, move its own lifecycle to RESUMED and play the entry animations. dismiss() is the
 * single teardown path shared by the timer, the click handler and show(): it stops the timer,
 * hides the view and, when attached, detaches it on a later message and sends ON_DESTROY.
 */
package com.torbedor.eva.readUI.ui.view

import android.os.Build
import android.os.CountDownTimer
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AccelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import app.ui.binding2.FloatingBallBinding
import com.torbedor.valrovel.wallet.api.model.PayDetainment
import app.device.ScreenUtils
import app.pricing.PayGearUiMapper
import app.util.dpToPx
import app.common.view.withDebounceClick

class FloatingBall(val activity: FragmentActivity, data: PayDetainment, endTime: Long, onClick: (() -> Unit)? = null) : LifecycleOwner {

    /**
     * Inflated against the activity with no parent; it is only attached in show().
     */
    private val viewBinding = FloatingBallBinding.inflate(LayoutInflater.from(activity))

    /**
     * The class is its own LifecycleOwner; this registry is moved to RESUMED by show() and to
     * DESTROYED only when dismiss() detaches an attached view.
     */
    private val lifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: LifecycleRegistry
        get() = lifecycleRegistry

    /**
     * Null means no countdown is running; show() reads this to decide whether the badge is already
     * expired.
     */
    private var countDownTimer: CountDownTimer? = null

    init {
        viewBinding.root.visibility = View.VISIBLE
        countDownTimer?.cancel()
        countDownTimer = null
        // Remaining time in milliseconds, e.g. an endTime 5000 ms ahead gives a 5000 ms countdown
        // ticking every 10 ms.
        val dt = endTime - System.currentTimeMillis()
        if (dt > 0) {
            countDownTimer = BallCountdown(dt)
            countDownTimer!!.start()
        } else {
            // Already expired: the view has no parent yet, so this only hides it; the later show()
            // call attaches it and then removes it through its own null-timer check.
            dismiss()
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Text auto-sizing from 9 to 12 dp in 1 dp steps exists only on API 26 and above, so
            // older devices keep the layout's fixed size.
            viewBinding.tvBonus.setAutoSizeTextTypeUniformWithConfiguration(9, 12, 1, TypedValue.COMPLEX_UNIT_DIP)
        }
        // With no gear the bonus label keeps whatever the layout defines.
        data.gear?.run {
            viewBinding.tvBonus.text = "+" + bonusRatio + "%"
        }
        viewBinding.ballBg.withDebounceClick {
            // Dismiss runs before the callback so the badge is already torn down when the caller
            // reacts.
            dismiss()
            onClick?.invoke()
        }
    }

    /**
     * Safe to call more than once: the timer is nulled, and removal is only scheduled while the
     * view still has a parent.
     */
    private fun dismiss() {
        countDownTimer?.cancel()
        countDownTimer = null
        viewBinding.root.visibility = View.INVISIBLE
        if (viewBinding.root.parent != null) {
            // Stops the endless icon pulse started in show().
            viewBinding.ballIcon.clearAnimation()
            // Removal is posted rather than done directly so it does not happen while the click or
            // timer callback that triggered it is still being dispatched.
            viewBinding.root.post {
                (viewBinding.root.parent as? ViewGroup)?.removeView(viewBinding.root)
                lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            }
        }
    }

    fun show(withAnim: Boolean = true) {
        // From INITIALIZED the registry steps through CREATED and STARTED to RESUMED.
        lifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME)
        // Attaching only when parentless keeps repeated show() calls from adding the view twice.
        if (viewBinding.root.parent == null) {
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            layoutParams.gravity = Gravity.RIGHT
            // Placed 84 dp below the status bar on the right edge.
            layoutParams.topMargin = dpToPx(84) + ScreenUtils.getStatusBarHeight(activity)
            activity.addContentView(viewBinding.root, layoutParams)
        }
        if (withAnim) {
            val scaleAnimation = ScaleAnimation(
                1f, 1.15f,
                1f, 1.15f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            scaleAnimation.duration = 100
            scaleAnimation.repeatMode = Animation.REVERSE
            // One repeat in REVERSE mode makes a 100 ms grow to 115% followed by a 100 ms shrink
            // back.
            scaleAnimation.repeatCount = 1
            scaleAnimation.interpolator = AccelerateDecelerateInterpolator()
            val animation = AlphaAnimation(0f, 1f)
            animation.duration = 300
            animation.interpolator = AccelerateInterpolator()
            animation.repeatCount = 0
            // The pop starts only after the 300 ms fade-in finishes, so both run on the root one
            // after the other.
            animation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationEnd(animation: Animation?) {
                    viewBinding.root.startAnimation(scaleAnimation)
                }

                override fun onAnimationRepeat(animation: Animation?) {
                }

                override fun onAnimationStart(animation: Animation?) {
                }
            })
            viewBinding.root.startAnimation(animation)
            // Pulses the icon between 91% and 100% every 500 ms with no end; dismiss() clears it.
            val animSet = ScaleAnimation(
                0.91f, 1f,
                0.91f, 1f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f
            )
            animSet.duration = 500
            animSet.interpolator = AccelerateInterpolator()
            animSet.repeatMode = Animation.REVERSE
            animSet.repeatCount = Animation.INFINITE
            viewBinding.ballIcon.startAnimation(animSet)
        }
        // An expired badge is removed right after being attached; otherwise it is made visible
        // again in case an earlier path hid it.
        if (countDownTimer == null) dismiss() else viewBinding.root.visibility = View.VISIBLE
        viewBinding.root.post {
            onShow()
        }
    }

    private fun onShow() {}

    /**
     * Ticks every 10 ms, reformatting the remaining milliseconds into the countdown label, and
     * tears the badge down when time runs out.
     */
    private inner class BallCountdown(leftInMillis: Long) :
        CountDownTimer(leftInMillis, 10) {

        override fun onTick(millisUntilFinished: Long) {
            viewBinding.tvCountdown.text = PayGearUiMapper.instance.formatTime(millisUntilFinished)
        }

        override fun onFinish() {
            this@FloatingBall.dismiss()
        }
    }
}
