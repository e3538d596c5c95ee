/*
 * Two tests drive a ListLayout that has header and footer views around a MultiTypeAdapter's rows.
 * The first lays out rows, swaps the adapter's items, lays out again, and reads each row's text.
 * That text shows which binder created the row and which binder bound it. The second puts a banner
 * pager in the header, attaches the list to an activity window, and sends a straight upward drag
 * that starts on the banner. It then checks that the list itself scrolled.
 */
package com.torbedor.valrovel.sdk.layout.list

import android.app.Activity
import android.app.Application
import android.os.Looper
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drakeet.multitype.ItemViewBinder
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.base.banner.AutoScrollPager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A list page's rows keep their own kinds when the first rows shown are of a later-registered kind. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ListLayoutTest {
    /**
     * A bare holder; all per-row state lives in the TextView's tag and text.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * The creating binder tags the view with its kind, and the binding binder writes
     * "kind:tag:item". A text such as "text:number:a" would mean a view created for one kind was
     * bound with an item of another.
     */
    class Binder<T : Any>(private val kind: String) : ItemViewBinder<T, Holder>() {
        override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) = Holder(TextView(parent.context).apply { tag = kind })
        override fun onBindViewHolder(holder: Holder, item: T) {
            (holder.itemView as TextView).text = "$kind:${holder.itemView.tag}:$item"
        }
    }

    @Test
    fun rowsAreBoundByTheirOwnKindAfterTheListChanges() {
        val app = RuntimeEnvironment.getApplication()
        val adapter = MultiTypeAdapter().apply {
            register(String::class.java, Binder<String>("text"))
            // Items hold boxed integers, so the object type must be registered for the Int binder
            // to match them.
            register(Int::class.javaObjectType, Binder<Int>("number"))
            items = listOf(1) // an empty shelf's placeholder: a kind registered later comes first
        }
        val list = ListLayout(app).apply {
            layoutManager = LinearLayoutManager(app)
            setAdapter(adapter)
            // The header and footer are plain Views, not TextViews, so rows() drops them through
            // the as? cast and only adapter rows are compared.
            addHeaderView(View(app))
            addFooterView(View(app))
            layout(0, 0, 400, 800)
        }
        // Reads only the children attached right now, top to bottom, so it reflects the latest
        // layout pass.
        fun rows() = (0 until list.childCount).mapNotNull { (list.getChildAt(it) as? TextView)?.text?.toString() }
        // With no window, nothing lays the list out on its own. An exact 400 x 800 measure
        // followed by layout makes it create and bind rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 800)
        // A single Int item gives "number:number:1": it was created and bound by the Int binder.
        assertEquals(listOf("number:number:1"), rows())

        // A String now sits at position 0, where an Int row was shown before, so a row view left
        // over from the old kind would show up as a mixed text.
        adapter.items = listOf("a", 2)
        adapter.notifyDataSetChanged()
        // Runs work posted by the change before the next measure and layout pass.
        shadowOf(Looper.getMainLooper()).idle()
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 400, 800)
        // Each row's creator and binder agree with its item: text for "a", number for 2.
        assertEquals(listOf("text:text:a", "number:number:2"), rows())
    }

    @Test
    fun aVerticalDragStartingOnTheBannerRowScrollsTheList() {
        // Each page gets a MATCH_PARENT view (-1, -1).
        class Picture : ItemViewBinder<String, Holder>() {
            override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup) =
                Holder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(-1, -1) }) // a pager's page fills it
            override fun onBindViewHolder(holder: Holder, item: String) {}
        }
        // A real activity, so setContentView gives the list a window and real sizes once the
        // looper idles.
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // the store page's first row: a banner of three pictures above the page's rows
        val banner = AutoScrollPager(activity).apply {
            setAdapter(MultiTypeAdapter().apply {
                register(String::class.java, Picture())
                items = listOf("a", "b", "c")
            })
            resetViewData(3)
        }
        // The banner is added as the header, so it is the list's first row, above 60 text rows.
        val list = ListLayout(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            setAdapter(MultiTypeAdapter().apply {
                register(String::class.java, Binder<String>("text"))
                items = (1..60).map { "row $it" }
            })
            addHeaderView(banner)
        }
        activity.setContentView(list)
        shadowOf(Looper.getMainLooper()).idle()

        // a finger goes down on the banner and moves straight up, as a user scrolls the page
        val x = banner.width / 2f
        // The banner's center lies inside the list's first row, so the touch goes down on the
        // banner.
        val y = banner.height / 2f
        val t = SystemClock.uptimeMillis()
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0))
        // Ten moves, 16 ms apart, each 30 px higher than the down point: 300 px straight up with x
        // unchanged, so the drag has no horizontal part for the pager to take.
        for (i in 1..10) list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 30, 0))
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 300, 0))
        shadowOf(Looper.getMainLooper()).idle()

        // A positive offset means the list, not the banner, consumed the vertical drag.
        assertTrue("the list scrolled", list.computeVerticalScrollOffset() > 0)
    }
}
