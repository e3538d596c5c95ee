/*
 * Shows a three-field countdown driven by Android CountDownTimer subclasses. bindData picks one of
 * two modes: a 10 ms timer showing minutes, seconds and hundredths until goodMGearCountDownTime,
 * or a 1 s timer showing hours, minutes and seconds until gear.countDown. When the fast timer
 * ends, it hands over to a 1 s expiry timer if the gear's deadline is still ahead. Every timer is
 * stored in countDownTimer, and releaseTimer cancels it first so only one timer writes to the
 * view.
 */
package com.torbedor.valrovel.vip.widget

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.torbedor.valrovel.vip.model.PayGear
import databinding.GearCountDownBinding

class GearCountDownView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: GearCountDownBinding =
        GearCountDownBinding.inflate(LayoutInflater.from(context), this)
    /**
     * Holds the single active timer; it is cancelled and nulled by releaseTimer before any
     * replacement is stored.
     */
    private var countDownTimer: CountDownTimer? = null

    /**
     * Example: 125678 ms gives minutes 2, seconds 5 and 678 ms, shown as 02, 05, 67. Minutes wrap
     * at 60, so whole hours are dropped.
     */
    private fun showCountdownWithMillis(millisUntilFinished: Long) {
        val minutes = (millisUntilFinished / (1000 * 60)) % 60
        val seconds = (millisUntilFinished / 1000) % 60
        val milliseconds = (millisUntilFinished % 1000)
        binding.firstUnitText.text =
            minutes.toString().padStart(2, '0')
        binding.secondUnitText.text =
            seconds.toString().padStart(2, '0')
        // only the first two digits (hundredths of a second) are shown
        binding.thirdUnitText.text =
            milliseconds.toString().padStart(3, '0').substring(0, 2)
    }

    /**
     * Hours are not wrapped: 3725000 ms gives 01, 02, 05, and 100 hours or more shows three
     * digits.
     */
    private fun showCountdownWithHours(millisUntilFinished: Long) {
        val hours = (millisUntilFinished / (1000 * 60 * 60))
        val minutes = (millisUntilFinished / (1000 * 60)) % 60
        val seconds = (millisUntilFinished / 1000) % 60
        binding.firstUnitText.text = hours.toString().padStart(2, '0')
        binding.secondUnitText.text =
            minutes.toString().padStart(2, '0')
        binding.thirdUnitText.text =
            seconds.toString().padStart(2, '0')
    }

    /**
     * Only this view is hidden; the container passed to bindData keeps its visibility.
     */
    private fun resetCountdownText() {
        binding.firstUnitText.text = "00"
        binding.secondUnitText.text = "00"
        binding.thirdUnitText.text = "00"
        this.visibility = View.GONE
    }

    /**
     * If neither deadline lies ahead, nothing changes: visibility and any running timer stay as
     * they are.
     */
    fun bindData(
        showGoodMGear: Boolean,
        goodMGearCountDownTime: Long,
        gear: PayGear,
        container: LinearLayout,
        goodMGearCountDownEnd: ((payGear: PayGear) -> Unit)?,
        countDownEnd: (() -> Unit)?
    ) {
        // The good-gear deadline takes priority when requested and still in the future; otherwise
        // the gear's own countDown is checked.
        if (showGoodMGear && goodMGearCountDownTime - System.currentTimeMillis() > 0) {
            container.visibility = View.VISIBLE;
            this.visibility = View.VISIBLE;
            val difTime = goodMGearCountDownTime - System.currentTimeMillis()
            releaseTimer()
            // countDownEnd fills the repeatCountDown slot, which runs when the fast timer ends and
            // the gear has no countDown of its own.
            countDownTimer =
                RepeatingGearCountdownTimer(
                    difTime,
                    this,
                    gear,
                    onCountdownEnd = goodMGearCountDownEnd,
                    countDownEnd
                )
            countDownTimer?.start()
        } else if (gear.countDown - System.currentTimeMillis() > 0) {
            container.visibility = VISIBLE;
            this.visibility = View.VISIBLE;
            val difTime = gear.countDown - System.currentTimeMillis()
            releaseTimer()
            countDownTimer =
                GearCountdownTimer(difTime, this, onCountdownEnd = goodMGearCountDownEnd, gear)
            countDownTimer?.start()
        }
    }

    fun releaseTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Ticks once per second with the hours display, then clears and hides the view and reports the
     * gear.
     */
    private class GearCountdownTimer(
        totalTime: Long,
        private val view: GearCountDownView,
        private val onCountdownEnd: ((payGear: PayGear) -> Unit)?,
        private val payGear: PayGear
    ) :
        CountDownTimer(totalTime, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            view.showCountdownWithHours(millisUntilFinished)
        }

        override fun onFinish() {
            view.resetCountdownText()
            onCountdownEnd?.invoke(payGear)
        }
    }

    /**
     * Behaves like GearCountdownTimer; it is created only as the follow-on when a
     * RepeatingGearCountdownTimer finishes.
     */
    private class GearExpiryCountdownTimer(
        totalTime: Long,
        private val view: GearCountDownView,
        private val onCountdownEnd: ((payGear: PayGear) -> Unit)?,
        private val payGear: PayGear
    ) :
        CountDownTimer(totalTime, 1000L) {
        override fun onTick(millisUntilFinished: Long) {
            view.showCountdownWithHours(millisUntilFinished)
        }

        override fun onFinish() {
            view.resetCountdownText()
            onCountdownEnd?.invoke(payGear)
        }
    }

    /**
     * A 10 ms interval lets the hundredths field visibly change.
     */
    private class RepeatingGearCountdownTimer(
        totalTime: Long,
        private val view: GearCountDownView,
        private val payGear: PayGear,
        private val onCountdownEnd: ((payGear: PayGear) -> Unit)?,
        private val repeatCountDown: (() -> Unit)?
    ) :
        CountDownTimer(totalTime, 10) {
        override fun onTick(millisUntilFinished: Long) {
            view.showCountdownWithMillis(millisUntilFinished)
        }

        /**
         * A positive countDown means the gear has its own deadline: it continues on a 1 s timer,
         * or ends at once if already passed. Only a countDown of 0 or less reaches
         * repeatCountDown.
         */
        override fun onFinish() {
            if (payGear.countDown > 0) {
                if (payGear.countDown - System.currentTimeMillis() > 0) {
                    val difTime = payGear.countDown - System.currentTimeMillis()
                    // Clears the finished timer before the follow-on timer is stored and started.
                    view.releaseTimer()
                    view.countDownTimer =
                        GearExpiryCountdownTimer(difTime, view, onCountdownEnd, payGear)
                    view.countDownTimer?.start()
                } else {
                    view.resetCountdownText()
                    onCountdownEnd?.invoke(payGear)
                }
                return
            }
            repeatCountDown?.invoke()
        }
    }

}
