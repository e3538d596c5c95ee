package app.payment

import android.os.SystemClock

/**
 * Guards a pay button against double taps: a click within [interval] ms of the last accepted one
 * is reported as a repeat.
 */
class ClickDebouncer(private val interval: Long = 500L) {

    private var lastClickTime = 0L

    /**
     * @return true when this click comes too soon after the last one and must be ignored.
     */
    fun checkDebounceClick(): Boolean {
        val now = SystemClock.elapsedRealtime()
        if (lastClickTime != 0L && now - lastClickTime < interval) {
            return true
        }
        lastClickTime = now
        return false
    }
}
