/*
 * Drives exposure checks for a RecyclerView: on each scroll, every attached child whose holder is
 * an ExposeViewHolder gets its callback invoked with the source of the check. Per-view geometry
 * (the visible rect and the on-screen rect) lives in an ExposeState. That state is kept in a view
 * tag and created on first access. Layout changes mark the list's own state dirty. The helper
 * stores itself in the list's tag, so the exposeHelper accessors can find it from the list.
 */
package app.exposure

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import tags.ViewTags

class ExposeHelper(val listLayout: RecyclerView) {

    class ExposeState(val view: View) {

        val location = IntArray(2)
        val visibleRect = Rect()
        val locationRect = Rect()
        var exposeRectIsDirty = true

        /**
         * Returns early unless the state is flagged dirty. locationRect holds the full view bounds
         * in screen coordinates, while visibleRect holds only the part that getGlobalVisibleRect
         * reports as visible.
         */
        fun updateExposeRectIfDirty() {
            if (!exposeRectIsDirty) {
                return
            }
            // 设置可见区域
            view.getGlobalVisibleRect(visibleRect)

            // 设置曝光区域
            view.getLocationOnScreen(location)
            locationRect.set(
                location[0], location[1], location[0] + view.width, location[1] + view.height
            )
        }
    }

    init {
        this.listLayout.setTag(ViewTags.exposeHelper, this)
        listLayout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                checkExpose(PageResume.NormalResume)
            }
        })
        // Only the view argument is used, since any layout pass on the list simply marks its
        // geometry dirty.
        listLayout.addOnLayoutChangeListener { v, left, top, right, bottom, _, _, _, _ ->
            onLayoutChanged(v, left, top, right, bottom)
        }
    }

    private fun onLayoutChanged(
        v: View,
        left: Int,
        top: Int,
        right: Int,
        bottom: Int,
    ) {
        v.expose.exposeRectIsDirty = true
    }

    fun checkExpose(exposedSource: PageResume) {
        // Refreshes the list's own geometry before any child callback runs.
        listLayout.expose.updateExposeRectIfDirty()

        // Only currently attached children are visited, and holders of other types are skipped.
        for (index in 0 until listLayout.childCount) {
            val child = listLayout.getChildAt(index)
            val vh = listLayout.getChildViewHolder(child)
            if (vh is ExposeViewHolder) {
                vh.maybeExposeCallback?.invoke(exposedSource)
            }
        }
    }

    companion object {
        val View.expose: ExposeState
            get() {
                // The state is created lazily and cached in the view's tag, so repeated reads
                // return the same instance.
                var state = getTag(ViewTags.expose) as? ExposeState
                if (state == null) {
                    state = ExposeState(this)
                    this.setTag(ViewTags.expose, state)
                }
                return state
            }

        val RecyclerView.exposeHelper get() = getTag(ViewTags.exposeHelper) as? ExposeHelper

        /**
         * The exposure geometry of a view, made for it on first use.
         */
        @JvmStatic
        @JvmName("exposeOf")
        fun getExpose(view: View): ExposeState = view.expose

        /**
         * The helper created for a list, or null when none was attached to it.
         */
        @JvmStatic
        @JvmName("exposeHelperOf")
        fun getExposeHelper(view: View): ExposeHelper? = view.getTag(ViewTags.exposeHelper) as? ExposeHelper
    }
}
