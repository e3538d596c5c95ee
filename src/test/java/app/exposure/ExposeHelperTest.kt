/*
 * Checks that a RecyclerView's rows report an expose event once when they meet the visible area,
 * and never while they are laid out off screen. A tracker that bubbles each event to its trackable
 * is registered, and each row binds a Book as its trackable. The adapter's listener calls onExpose
 * only for rows whose location meets the list's visible rect and whose book is not yet exposed,
 * unless the resume is forced. A second check must then report nothing new.
 */
package app.exposure

import android.app.Activity
import android.graphics.Rect
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import tracking.Trackable
import tracking.Tracker
import tracking.defaultBubbleStrategy

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ExposeHelperTest {

    /**
     * Records each event it receives and returns true. Nothing in this class sets isExposed, yet
     * the final asserts expect it to be true for the on-screen books.
     */
    class Book(val name: String) : ExposeTrack.Trackable {
        override var isExposed: Boolean = false
        val events = mutableListOf<String>()

        override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
            events += event
            return true
        }
    }

    class RowBinding(private val row: TextView) : ViewBinding {
        override fun getRoot(): View = row
    }

    class BookAdapter(books: List<Book>, listener: (View, PageResume) -> Unit) :
        BaseBindingAdapter<Book, RowBinding>(books, listener) {
        /**
         * Each row is 200 px high, so row i spans i*200 to i*200+200. The onScreen filter below
         * relies on this figure.
         */
        override fun createBinding(parent: ViewGroup) = RowBinding(TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200)
        })

        override fun bind(binding: RowBinding, item: Book) {
            (binding.root as TextView).text = item.name
            // Attaching the book to the row's view is what lets getUiTrack find it inside the
            // listener.
            ExposeTrack.setUiTrackable(binding.root, item)
        }
    }

    @Test
    fun anItemIsReportedOnceWhenOnScreenAndNotWhileOffScreen() {
        // Events reach the item the way the app's tracker sends them: bubbled from the view's track.
        Tracker.registry.registerTracker(object : Tracker {
            override fun trackEvent(trackable: Trackable, event: String, params: JSONObject?, flush: Boolean) {
                trackable.defaultBubbleStrategy(event, params)
            }
        })
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val frame = FrameLayout(activity)
        // The list is taller than the window, so its lower rows are laid out but off screen.
        val list = RecyclerView(activity).apply {
            // At 1000 px the list is taller than the window, so rows that start below the window's
            // bottom are still laid out.
            layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1000)
            layoutManager = LinearLayoutManager(activity)
        }
        frame.addView(list)
        activity.setContentView(frame)
        ExposeHelper(list)

        val books = (0 until 10).map { Book("book $it") }
        // As the list pages do: a row counts when it meets the list's visible area.
        list.adapter = BookAdapter(books) { view, source ->
            val listRect = ExposeHelper.getExpose(list).also { it.updateExposeRectIfDirty() }.visibleRect
            val rowRect = ExposeHelper.getExpose(view).also { it.updateExposeRectIfDirty() }.locationRect
            val track = ExposeTrack.getUiTrack(view)
            // A row fires when it meets the list's visible rect and either the check is forced or
            // its book is not yet exposed. The ?. chain treats a missing track as not exposed,
            // because null != true.
            if (Rect.intersects(listRect, rowRect) && (source.isForce || track?.trackable?.isExposed != true)) {
                track?.onExpose("expose")
            }
        }
        shadowOf(Looper.getMainLooper()).idle()

        val windowHeight = ExposeHelper.getExpose(list).visibleRect.bottom
        // A row counts as on screen when its top, i*200, is above the window's bottom. With a
        // bottom of 700, for example, that is rows 0 to 3.
        val onScreen = books.indices.filter { it * 200 < windowHeight }
        assertTrue("window height $windowHeight", onScreen.size in 1..4)
        val laidOut = list.childCount
        // More rows laid out than on screen proves that off-screen rows were bound and had the
        // listener run on them.
        assertTrue("rows laid out: $laidOut", laidOut > onScreen.size)

        // Checking again, as a resume or scroll does, reports nothing twice.
        ExposeHelper.getExposeHelper(list)!!.checkExpose(PageResume.NormalResume)
        shadowOf(Looper.getMainLooper()).idle()

        books.forEachIndexed { i, book ->
            val expected = if (i in onScreen) listOf("expose") else emptyList()
            assertEquals("book $i", expected, book.events)
            // Each book's isExposed must match the same on-screen set.
            assertEquals("book $i", i in onScreen, book.isExposed)
        }
    }
}
