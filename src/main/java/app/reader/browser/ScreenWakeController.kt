/*
 * Keeps the activity's window awake for the reader's configured light-up time by setting
 * FLAG_KEEP_SCREEN_ON and posting a delayed runnable on handler that clears it. forceScreenOn pins
 * the flag on and cancels the timer. forceScreenOff releases the pin and restarts the timer
 * through restScreenOn.
 */
package app.reader.browser

import android.app.Activity
import android.os.Handler
import android.provider.Settings
import android.view.WindowManager
import app.reader.config.ConfigManager

class ScreenWakeController(val activity: Activity, val handler: Handler) {
    var mIsScreenOn = false
    var mForceScreenOn = false
    var mScreenTimeOut: Int = 0
    var mOffScreenRunnable: Runnable

    init {
        try {
            // The system timeout is in milliseconds; if reading it fails, it stays 0 and the full
            // configured time is waited.
            mScreenTimeOut = Settings.System.getInt(
                activity.contentResolver,
                Settings.System.SCREEN_OFF_TIMEOUT
            )
        } catch (ignored: Exception) {
        }

        mOffScreenRunnable = Runnable {
            if (!mForceScreenOn) screenOff()
        }
    }

    fun forceScreenOff() {
        // Cleared first, because restScreenOn returns early while the force flag is set.
        mForceScreenOn = false
        restScreenOn()
    }

    fun forceScreenOn() {
        mForceScreenOn = true
        handler.removeCallbacks(mOffScreenRunnable)
        screenOn()
    }

    fun restScreenOn() {
        if (mForceScreenOn) return

        val readConfig = ConfigManager.getInstance().readConfig
        // lightUpTime is in minutes. A value of 5 gives 300000 ms, so with a 60000 ms system
        // timeout the runnable fires after 240000 ms. A result that is not positive clears the
        // flag at once.
        val timeOut = readConfig.lightUpTime * 60 * 1000
        handler.removeCallbacks(mOffScreenRunnable)
        // the system timeout still runs after the flag is cleared, so it is subtracted here
        if (timeOut == 0 || timeOut - mScreenTimeOut <= 0) screenOff()
        else {
            if (!mIsScreenOn) screenOn()
            handler.postDelayed(mOffScreenRunnable, (timeOut - mScreenTimeOut).toLong())
        }
    }

    fun screenOff() {
        activity.window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mIsScreenOn = false
    }

    fun screenOn() {
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        mIsScreenOn = true
    }
}
