/*
 * Builds a FilterFlowView with ten tags limited to one row, lays it out in an activity, and
 * compares the last tag's bottom with the tag layout's height to tell collapsed from expanded. The
 * first test clicks the arrow twice to open and then close every row. The second expands through
 * toggleExpand, then sets the one-row limit again without animation and checks that the height
 * follows.
 */
package app.store.widget

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.view.View
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The genre page's tag filter shows one row; the arrow at the row's end opens every row and closes them again. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FilterFlowViewTest {
    @Test
    fun theArrowOpensEveryTagRowAndClosesThem() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // built as BookCategoryFragment builds its tag row
        val filter = FilterFlowView(activity).apply {
            viewBinding.tagLayout.setMaxRows(1)
            bindData((1..10).map { FilterFlowView.FilterData("Tag $it") })
            onArrowViewClickListener = { toggleExpand() }
        }
        activity.setContentView(filter, filter.layoutParams) // full width, its height wrapping the tags
        // Gives the looper 100 ms so the layout pass runs and children have positions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val tags = filter.viewBinding.tagLayout
        // Child 9 is the tenth and last tag; a bottom below the layout's height means it sits in a
        // row cut off by the limit.
        val last = tags.getChildAt(9)
        assertTrue("the last tag is past the first row", last.bottom > tags.height)
        filter.viewBinding.iconImage.visibility = View.VISIBLE // the fragment shows it when the tags take more than one row
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

        val arrow = filter.viewBinding.iconImage
        // 40 dp in pixels for this screen's density, e.g. 80 px at density 2.0.
        val minTap = (40 * activity.resources.displayMetrics.density).toInt()
        assertTrue("arrow ${arrow.width}x${arrow.height}", arrow.width >= minTap && arrow.height >= minTap)
        // Equal right edges put the arrow at the view's end, and a top above the tag layout's
        // height puts it beside the first row.
        assertTrue("the arrow stands at the row's end", arrow.right == filter.width && arrow.top < tags.height)
        arrow.performClick()
        // The expansion is animated, so a second of looper time lets it finish before the height
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("every row open", last.bottom <= tags.height)

        // Real time, not looper time, must pass: a second click inside the debounce is dropped and
        // the rows would stay open.
        Thread.sleep(650) // the arrow's click debounce
        arrow.performClick()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("the rows closed again", last.bottom > tags.height)
    }

    @Test
    fun aLimitSetWithoutAnimationAfterTheArrowStillSetsTheHeight() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val filter = FilterFlowView(activity).apply {
            viewBinding.tagLayout.setMaxRows(1)
            bindData((1..10).map { FilterFlowView.FilterData("Tag $it") })
        }
        activity.setContentView(filter, filter.layoutParams)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        val tags = filter.viewBinding.tagLayout
        val last = tags.getChildAt(9)
        filter.toggleExpand() // every row open, animated
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertTrue("every row open", last.bottom <= tags.height)

        // The false argument skips the animation, so a short idle is enough for the height to
        // settle back to one row.
        tags.setMaxRows(1, false)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertTrue("one row again: ${tags.height}", last.bottom > tags.height)
    }
}
