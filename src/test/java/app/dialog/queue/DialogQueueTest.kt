package app.dialog.queue

import android.app.Application
import android.os.Bundle
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import app.device.ActivityTracker
import app.device.AppContext
import app.reader.recommend.DialogManagerProvider
import app.reader.recommend.DialogTask
import app.route2.DialogManagerRouteMap
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DialogQueueTest {

    private val events = mutableListOf<String>()

    private inner class Task(
        private val name: String,
        private val params: Boolean = true,
        private val data: Boolean = true,
    ) : DialogTask {
        override var bundleParams: Bundle? = null
        override var notifyAction: ((String) -> Unit)? = null
        override fun customerName() = name
        override suspend fun loadDialogData() = data
        override fun checkNeedfulParams() = params
        override fun forceDismiss() { events += "$name dismissed" }
        override fun show(): Boolean { events += "$name shown"; return true }
    }

    /** Runs the main looper until the chain has logged `count` events (loading runs on the IO pool). */
    private fun awaitEvents(count: Int) {
        val end = System.currentTimeMillis() + 5000
        while (events.size < count && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun theQueueShowsTheFirstTaskThatIsReadyAndTheNextRoundDismissesIt() {
        val app = RuntimeEnvironment.getApplication()
        AppContext.init(app)
        app.registerActivityLifecycleCallbacks(ActivityTracker.getInstance())
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

        // The provider comes through the app's route map and the router, as the app's callers get it.
        DialogManagerRouteMap().map()
        val manager = DialogManagerProvider.instOrNull()!!

        // Without its params, and with nothing to show, a task is skipped; the first ready one shows
        // and ends the round, so "rating" waits.
        manager.showDialog(
            activity,
            listOf(Task("no params", params = false), Task("no data", data = false), Task("notify"), Task("rating")),
        )
        awaitEvents(1)
        assertEquals(listOf("notify shown"), events)

        // A new round first dismisses the dialog that is up.
        manager.showDialog(activity, listOf(Task("rating")))
        awaitEvents(3)
        assertEquals(listOf("notify shown", "notify dismissed", "rating shown"), events)
    }
}
