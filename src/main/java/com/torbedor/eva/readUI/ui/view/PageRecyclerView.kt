package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.reader.page.PageSnapHelper

/**
 * 竖向翻页的 RecyclerView：每个 item 是一页，PageSnapHelper 负责吸附，停下时通知选中页；滑到最后一页时触发加载更多。
 */
class PageRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {

    companion object {
        const val SCROLL_STATE_IDLE = RecyclerView.SCROLL_STATE_IDLE
        const val None = 0

        /** The finger last moved down the screen. */
        const val Down = 1

        /** The finger last moved up the screen. */
        const val Up = 2
    }

    /**
     * Page events, in the shape of ViewPager2's callback. Every method is optional.
     */
    abstract class OnPageChangeCallback {
        open fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

        open fun onPageSelected(position: Int) {}

        open fun onPageScrollStateChanged(state: Int) {}
    }

    val snapHelper = PageSnapHelper()

    /** None, Down or Up: where the finger went on its last move. */
    var moveDirection = None
        private set

    /** The page the list last settled on. */
    var currentItem = 0
        private set

    private val callbacks = ArrayList<OnPageChangeCallback>()
    private var loadMoreCall: (() -> Unit)? = null
    private var loadMoreEnable = false
    private var loadingMore = false
    private var userTouchEnable = true
    private var obtainDown = false
    private var flinging = false
    private var lastY = 0f

    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        snapHelper.attachToRecyclerView(this)
    }

    fun registerOnPageChangeCallback(callback: OnPageChangeCallback) {
        callbacks.add(callback)
    }

    fun setLoadMoreCall(call: () -> Unit) {
        loadMoreCall = call
    }

    fun setLoadMoreEnable(enable: Boolean) {
        loadMoreEnable = enable
    }

    /**
     * Ends a load-more round. hasMore false keeps load-more off until it is enabled again.
     */
    fun finishLoadMore(hasMore: Boolean) {
        loadingMore = false
        loadMoreEnable = hasMore
    }

    /**
     * On, the page's own reader has the finger and the list takes no drag from it; off (a folded
     * page, a page's end, a page not made yet), the list takes a drag and moves between pages.
     */
    fun setUserTouchEnable(enable: Boolean) {
        userTouchEnable = enable
    }

    /**
     * With touch on again in the middle of the list's drag, the next move ends that drag and hands
     * the rest of the gesture to the page under the finger, as a down first.
     */
    fun setObtainDown(obtain: Boolean) {
        obtainDown = obtain
    }

    fun setFlinging(flinging: Boolean) {
        this.flinging = flinging
    }

    fun isFlinging(): Boolean = flinging

    override fun dispatchTouchEvent(e: MotionEvent): Boolean {
        if (obtainDown && userTouchEnable && e.actionMasked == MotionEvent.ACTION_MOVE) {
            obtainDown = false
            stopScroll()
            val down = MotionEvent.obtain(e)
            down.action = MotionEvent.ACTION_DOWN
            super.dispatchTouchEvent(down)
            down.recycle()
        }
        return super.dispatchTouchEvent(e)
    }

    override fun onInterceptTouchEvent(e: MotionEvent): Boolean {
        trackDirection(e)
        return userTouchEnable.not() && super.onInterceptTouchEvent(e)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        trackDirection(e)
        return super.onTouchEvent(e)
    }

    private fun trackDirection(e: MotionEvent) {
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                lastY = e.rawY
                moveDirection = None
            }

            MotionEvent.ACTION_MOVE -> {
                // A move of 0 keeps the last direction, so seeing one event twice changes nothing.
                val dy = e.rawY - lastY
                if (dy > 0) {
                    moveDirection = Down
                } else if (dy < 0) {
                    moveDirection = Up
                }
                lastY = e.rawY
            }
        }
    }

    override fun onScrolled(dx: Int, dy: Int) {
        super.onScrolled(dx, dy)
        val manager = layoutManager as? LinearLayoutManager ?: return
        val first = manager.findFirstVisibleItemPosition()
        val firstView = manager.findViewByPosition(first) ?: return
        val offsetPixels = -firstView.top
        val offset = if (firstView.height > 0) offsetPixels.toFloat() / firstView.height else 0f
        callbacks.forEach { it.onPageScrolled(first, offset, offsetPixels) }

        // 滑到最后一页时加载更多，一次只发一个请求
        val count = adapter?.itemCount ?: 0
        if (dy > 0 && loadMoreEnable && !loadingMore && count > 0 && manager.findLastVisibleItemPosition() == count - 1) {
            loadingMore = true
            loadMoreCall?.invoke()
        }
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            flinging = false
            val manager = layoutManager
            val page = manager?.let { snapHelper.findSnapView(it) }?.let { getChildAdapterPosition(it) } ?: RecyclerView.NO_POSITION
            if (page != RecyclerView.NO_POSITION && page != currentItem) {
                currentItem = page
                callbacks.forEach { it.onPageSelected(page) }
            }
        }
        callbacks.forEach { it.onPageScrollStateChanged(state) }
    }
}
