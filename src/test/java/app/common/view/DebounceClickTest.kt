/*
 * Checks withDebounceClick with a 300 ms interval. Two taps in a row count once, and a tap 350 ms
 * later counts again.
 */
package app.common.view

import android.view.View
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class DebounceClickTest {
    @Test
    fun secondTapInsideTheIntervalIsIgnoredAndOneAfterItIsTaken() {
        val view = View(RuntimeEnvironment.getApplication())
        var clicks = 0
        view.withDebounceClick(300L) { clicks++ }

        view.performClick()
        view.performClick()
        // Idling the main looper runs anything the click handling posted before the count is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, clicks)

        // A 350 ms gap is past the 300 ms interval.
        Thread.sleep(350)
        view.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(2, clicks)
    }
}
