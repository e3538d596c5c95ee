/*
 * Snaps a vertical PageRecyclerView so that it settles on one page after a drag or fling.
 * attachToRecyclerView keeps the view and installs a listener that records the scroll direction in
 * scrollingDown, which the target and distance rules then read. findSnapView picks the child whose
 * top lies nearest the top padding, and findTargetSnapPosition moves at most one item from the
 * view's currentItem, based on direction and overlap against snapThreshold.
 * calculateDistanceToFinalSnap aligns that child's top and applies extra rules to children exactly
 * as tall as the list. The custom smooth scroller reuses those distances, and onFling marks the
 * view as flinging.
 */
package app.reader.page

import android.util.DisplayMetrics
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.LinearSmoothScroller
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SnapHelper
import app.util.ViewUtils
import com.torbedor.eva.readUI.ui.view.PageRecyclerView

/**
 * snapThreshold is the overlap margin, in pixels, that decides whether a drag has gone far enough
 * to change page.
 */
class PageSnapHelper(private val snapThreshold : Int = ViewUtils.dpToPx(50)) : SnapHelper() {
    companion object {
        val endThreshold = ViewUtils.dpToPx(100)
    }

    private var recyclerView: PageRecyclerView? = null
    private var scrollingDown = false

    /**
     * Receives a child's layout position. When it returns true, a full-height child that has been
     * dragged past the top settles with 30% of its height above the top edge instead of aligning
     * fully.
     */
    var isHalfSnapTab : ((Int) -> Boolean)? = null

    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            // Tracks only the latest event: a scroll with dy of 0 or less sets the direction back
            // to not-down.
            scrollingDown = dy > 0
        }
    }

    private fun computeSnapDistance(manager: RecyclerView.LayoutManager, targetView: View): IntArray {

        val layoutManager = manager as LinearLayoutManager
        val snapTop =  targetView.top
        val curIndex = recyclerView?.getChildLayoutPosition(targetView) ?: 0


        // When not scrolling down and the child's bottom is more than 70% of its height plus 1dp,
        // the child snaps back to its top. For example, with a height of 1000 and a bottom of 750,
        // the distance is top = -250.
        if (!scrollingDown && targetView.bottom > targetView.height * 0.7f + ViewUtils.dpToPx(1)) {
            val distance = targetView.top
            return intArrayOf(0, distance)
        }else {
            if(snapTop > 0){
                return intArrayOf(0, targetView.top)
            }else if(isHalfSnapTab?.invoke(curIndex) == true) {
                // Subtracting -0.3 × height leaves the top at -0.3 × height. For example, with top
                // -500 and height 1000, the distance is -200 and the top ends at -300.
                return intArrayOf(0, targetView.top - (-0.3f * targetView.height).toInt())
            }else {
                return intArrayOf(0, targetView.top)
            }
        }
    }

    /**
     * Measures how much of the child lies between the top padding and the list height. For
     * example, with top -300, bottom 700, padding 0 and a list height of 1000, the overlap is 700.
     */
    private fun computeOverlapWithParent(cModel: View): Int {
        val rvParent = recyclerView?: return 0
        val parentTop = rvParent.getPaddingTop()
        val parentBottom = rvParent.getHeight()
        val modelTop = cModel.getTop()
        val modelBottom = cModel.getBottom()
        if (modelBottom > parentTop && modelTop < parentBottom) {
            return Math.min(modelBottom, parentBottom) - Math.max(modelTop, parentTop)
        } else {
            return 0
        }
    }

    /**
     * Children whose bottom is above 0 are skipped. On a tie in distance from the top padding, the
     * earlier child wins because the comparison is strict.
     */
    private fun findNearestChildView(layoutManager: RecyclerView.LayoutManager): View? {
        val parentPaddingTop = recyclerView?.paddingTop?: 0
        var minDistance = Int.MAX_VALUE
        var child: View? = null
        val childCount = layoutManager.childCount
        for (i in 0 until childCount) {
            val currChild: View? = layoutManager.getChildAt(i)
            if (currChild != null) {
                val childTopOffset = currChild.top - parentPaddingTop
                if (currChild.bottom >= 0) {
                    val absdis: Int = Math.abs(childTopOffset)
                    if (absdis < minDistance) {
                        minDistance = absdis
                        child = currChild
                    }
                }
            }
        }
        return child
    }


    override fun attachToRecyclerView(recyclerView: RecyclerView?) {
        super.attachToRecyclerView(recyclerView)
        // Expects a PageRecyclerView, since the cast fails for any other type or for null.
        this.recyclerView = recyclerView as PageRecyclerView
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun calculateDistanceToFinalSnap(
        layoutManager: RecyclerView.LayoutManager,
        targetView: View
    ): IntArray {
        val out = IntArray(2)
        if (layoutManager.canScrollVertically()) {
            val targetHeight = targetView.height
            val parentPaddingTop = recyclerView?.paddingTop?: 0
            // Only children as tall as the list use the direction-aware rules; shorter ones simply
            // align their top to the top padding.
            if(recyclerView != null && targetHeight == recyclerView!!.height) {
                return computeSnapDistance(layoutManager, targetView)
            }
            out[1] = targetView.top - parentPaddingTop
        }
        return out
    }

    override fun createSnapScroller(layoutManager: RecyclerView.LayoutManager): LinearSmoothScroller? {
        return if (layoutManager !is RecyclerView.SmoothScroller.ScrollVectorProvider) {
            null
        } else object : LinearSmoothScroller(recyclerView!!.getContext()) {
            override fun calculateDtToFit(
                viewStart: Int,
                viewEnd: Int,
                boxStart: Int,
                boxEnd: Int,
                snapPreference: Int
            ): Int {
                // 获取原始的滚动距离

                return super.calculateDtToFit(viewStart, viewEnd, boxStart, boxEnd, snapPreference)
            }

            /**
             * Uses 50ms per inch, which is half the default scroller speed. At 480 dpi that comes
             * to about 0.104ms per pixel.
             */
            override fun calculateSpeedPerPixel(displayMetrics: DisplayMetrics): Float {
                // 根据需求修改滚动速度，数值越大滚动越慢
                return 50f / displayMetrics.densityDpi
            }

            override fun onTargetFound(
                targetView: View,
                state: RecyclerView.State,
                action: RecyclerView.SmoothScroller.Action
            ) {
                if (recyclerView == null) {
                    return
                }
                val layoutManager = recyclerView!!.layoutManager
                // The distance is recomputed from the live layout once the target is attached. A
                // zero duration skips the update.
                val snapDistances = calculateDistanceToFinalSnap(layoutManager!!, targetView)
                val dx = snapDistances[0]
                val dy = snapDistances[1]
                val time = calculateTimeForDeceleration(Math.max(Math.abs(dx.toDouble()), Math.abs(dy.toDouble())).toInt())
                if (time > 0) {
                    action.update(dx, dy, time, mDecelerateInterpolator)
                }
            }

        }
    }

    override fun findSnapView(layoutManager: RecyclerView.LayoutManager): View? {
        if (layoutManager.childCount == 0) {
            return null
        }
        if (layoutManager !is LinearLayoutManager) {
            return null
        }
                val curPos = layoutManager.findFirstCompletelyVisibleItemPosition()
        // When the first fully visible item is the last one in the adapter, it is kept as the snap
        // view so the list stays at the end.
        return if (recyclerView?.adapter?.let { curPos + 1 == it.itemCount } == true) {
            layoutManager.findViewByPosition(curPos)
        } else {
            findNearestChildView(layoutManager)
        }
    }



    override fun findTargetSnapPosition(
        layoutManager: RecyclerView.LayoutManager,
        velocityX: Int,
        velocityY: Int
    ): Int {
        if (layoutManager !is LinearLayoutManager) {
            return RecyclerView.NO_POSITION
        }
        val currentView = findSnapView(layoutManager) ?: return RecyclerView.NO_POSITION
        var position = layoutManager.getPosition(currentView)
        if (position == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION
        }
        val overlap = computeOverlapWithParent(currentView)
        val intHeight = currentView.height
        // currentItem bounds each step to one item on either side of the current page.
        val firstPosition = recyclerView?.currentItem?: 0
        val isLargeImage = intHeight == recyclerView?.height
        // Moves forward when a downward drag has hidden more than snapThreshold of the child. For
        // example, with a height of 1000 and a threshold of 150, an overlap of 700 is below 850,
        // so the position advances. An upward drag on a full-height child at or above the top
        // keeps the position.
        if (scrollingDown && (overlap < intHeight - snapThreshold)) {
            // 最多前进到当前项的后一项: after a long drag the nearest page is already the next one
            position = Math.min(position + 1, firstPosition + 1)
        } else if (!scrollingDown && isLargeImage && currentView.top <= 0) {
        } else if (!scrollingDown && overlap > snapThreshold) {
            if(firstPosition == 0){
                position--
            }else {
                position--
                // 最多回退到当前项的前一项
                position = Math.max(position, firstPosition - 1)
            }
        }
        // Keeps the result inside the adapter's range, whichever branch ran.
        return position.coerceIn(0, layoutManager.itemCount - 1)
    }

    override fun onFling(velocityX: Int, velocityY: Int): Boolean {
        val intercept = super.onFling(velocityX, velocityY)
        if (intercept) {
            val rv = recyclerView
            // The view is marked as flinging only when the base helper accepted the fling.
            rv?.setFlinging(true)
        }
        return intercept
    }
}
