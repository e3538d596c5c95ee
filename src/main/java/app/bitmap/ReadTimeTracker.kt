/*
 * Reports how long a reading page stays active as read_time events, ticking every 30 seconds on a
 * main-thread Handler. Each report sends the time since the last tick and adds it to
 * readPageStayTime. Pause reports the pending interval and stops ticking, and resume restarts
 * timing from now, so paused time is not counted.
 */
package app.bitmap

import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import org.json.JSONObject
import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent

class ReadTimeTracker(
    val bookId: Int,
    val getTrackable: () -> Trackable?,
    private val getCid: () -> Int
) : Handler.Callback {
    companion object {
        fun now(): Long {
            return SystemClock.elapsedRealtime()
        }
    }


    private val startTime = System.currentTimeMillis()
    private var lastTickTime = now()
    var readPageStayTime: Long = 0
    private var paused = false
    /**
     * Declared after lastTickTime, so the first tick 30 seconds after construction measures from
     * creation.
     */
    private val handler = Handler(Looper.getMainLooper(), this).also {
        it.sendEmptyMessageDelayed(1, 30 * 1000)
    }

    private fun reportStayTime() {
        // Without a trackable, nothing is counted and the timer is not re-armed until resume.
        val trackable = getTrackable() ?: return
        val now = now()
        // Uses the monotonic clock, while start_time and end_time are wall-clock values.
        val elapsed = now - lastTickTime
        readPageStayTime += elapsed

        val params = JSONObject()
        params.putIfAbsent("book_id", bookId.toString())
        params.putIfAbsent("start_time", startTime)
        params.putIfAbsent("end_time", System.currentTimeMillis())
        params.putIfAbsent("stay_time", elapsed)
        params.putIfAbsent("cid", getCid().toString())
        trackable.doTrackEvent("read_time", params)

        lastTickTime = now
        // Removing first keeps at most one pending tick.
        handler.removeMessages(1)
        if (!paused) {
            handler.sendEmptyMessageDelayed(1, 30 * 1000)
        }
    }

    override fun handleMessage(msg: Message): Boolean {
        if (msg.what == 1) {
            reportStayTime()
        }
        return true
    }

    fun pause() {
        paused = true
        reportStayTime()
    }

    fun resume() {
        if (paused) {
            paused = false
        }
        lastTickTime = now()
        handler.removeMessages(1)
        handler.sendEmptyMessageDelayed(1, 30 * 1000)
    }
}
