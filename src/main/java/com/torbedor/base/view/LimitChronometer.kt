/*
 * Counts down to a fixed deadline and shows the time left as HH:MM:SS. setLimitDuring stores the
 * deadline, and start or attaching to a window posts a ticker that redraws every second. When the
 * deadline passes, the ticker calls the finish listener or shows "OVER". Detaching cancels the
 * ticker. Styled mode widens the separators and colours each two-digit field with spans.
 */
package com.torbedor.base.view

import android.content.Context
import android.graphics.Color
import android.os.SystemClock
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.util.AttributeSet
import androidx.annotation.ColorInt
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import kotlin.math.max
import res.ColorRes2
import span.TimeColorSpan

class LimitChronometer @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    /**
     * Absolute deadline in whole seconds on the elapsedRealtime clock, not a duration; 0 means no
     * deadline, so neither start nor attach will tick.
     */
    var mElapseTime: Long = 0
    private var timerFinishListener: ((() -> Unit))? = null
    var spannableListener: ((SpannableStringBuilder) -> SpannableStringBuilder)? = null
    private var running = false
    private var styled = false
    private var digitColor = Color.WHITE
    private var separatorColor = Color.WHITE
    private var shadowColor = Color.WHITE

    fun setLimitDuring(duringSecond: Long) {
        mElapseTime =
            (SystemClock.elapsedRealtime() / 1000) + duringSecond
    }

    fun setOnTimerFinishListener(listener: (() -> Unit)?) {
        timerFinishListener = null
        timerFinishListener = listener
    }

    /**
     * Colours change only when style is true; passing false keeps the earlier colours, but
     * formatTime then drops the spans. Null digit and separator colours fall back to resources,
     * and a null shadow falls back to white.
     */
    fun setStyled(
        style: Boolean,
        @ColorInt digitColor: Int? = null,
        @ColorInt separatorColor: Int? = null,
        @ColorInt shadowColor: Int? = null
    ) {
        this.styled = style
        if (style) {
            this.digitColor = digitColor ?: ContextCompat.getColor(context, ColorRes2.chronometer_digit)
            this.separatorColor = separatorColor ?: ContextCompat.getColor(context, ColorRes2.chronometer_separator)
            this.shadowColor = shadowColor ?: Color.WHITE
        }
        requestLayout()
        invalidate()
    }

    private val ticker: Runnable = object : Runnable {
        override fun run() {
            val spannable: SpannableStringBuilder
            // Clamping to -1 sends any overrun to the finish branch. With a deadline of 185 and a
            // time of 184, it shows 00:00:01. At 185 it shows 00:00:00 and schedules one more
            // tick. At 186 it finishes.
            val remainingTimeInS: Long = max(
                mElapseTime - SystemClock.elapsedRealtime() / 1000, -1L
            )
            if (remainingTimeInS >= 0) {
                spannable = formatTime(remainingTimeInS)
                text = spannable
                // The runnable reposts itself, so only removeCallbacks in onDetachedFromWindow
                // stops a running countdown.
                postDelayed(this, 1000)
            } else {
                running = false
                if (timerFinishListener != null) {
                    timerFinishListener?.invoke()
                } else {
                    (this@LimitChronometer).text = "OVER"
                }
            }
        }
    }

    /**
     * The running flag keeps a second ticker from being posted alongside the first, which would
     * update the text twice per second.
     */
    @Synchronized
    fun start() {
        if (mElapseTime != 0L && !running) {
            running = true
            post(ticker)
        }
    }

    fun formatTime(remainingTimeInS: Long): SpannableStringBuilder {
        val hours: Long = remainingTimeInS / 3600
        // Example: 3725 s gives 1 h, 2 min, 5 s, shown as 01:02:05. Hours are not wrapped at 24.
        val minutes: Long = (remainingTimeInS / 60) % 60
        val seconds: Long = remainingTimeInS % 60

        val h = hours.toString().padStart(2, '0')
        val m = minutes.toString().padStart(2, '0')
        val s = seconds.toString().padStart(2, '0')

        val colon = if (styled) " : " else ":"
        var spanned = SpannableStringBuilder("${h}${colon}$m${colon}$s")

        // The offsets assume two-digit fields with a three-character " : " separator, as in "01 :
        // 02 : 05". That puts the digits at 0–2, 5–7 and 10–12.
        if (styled) {
            //hours
            spanned.setSpan(
                TimeColorSpan(shadowColor, separatorColor, digitColor),
                0,
                2,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            //minutes
            spanned.setSpan(
                TimeColorSpan(shadowColor, separatorColor, digitColor),
                5,
                7,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
            //seconds
            spanned.setSpan(
                TimeColorSpan(shadowColor, separatorColor, digitColor),
                10,
                12,
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }
        // The listener may return a different builder, which then replaces the formatted text.
        spannableListener?.let {
            // a listener implemented outside Kotlin may still hand back null; keep the original text then
            it.invoke(spanned)?.let { result -> spanned = result }
        }
        return spanned
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Resumes on reattach if a deadline is set, because detaching cleared running.
        if (mElapseTime != 0L && !running) {
            running = true
            post(ticker)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Clearing running lets a later attach or start post the ticker again.
        running = false
        removeCallbacks(ticker)
    }
}
