/*
 * Shows a looping banner by starting the ViewPager2 on a page far from zero and mapping each page
 * to a real index with modulo, which drives the dot indicator. A main-thread Handler advances one
 * page every five seconds while the view is attached and not touched; a touch-down stops it, and
 * an up or cancel restarts it. The touch-intercept logic decides on each move whether the gesture
 * is horizontal and tells the parent whether to keep the touch. Call resetViewData with the item
 * count after the data changes, because realCount controls the indicator, the loop and the swipe
 * lock.
 */
package com.torbedor.base.banner

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.viewpager2.widget.ViewPager2
import kotlin.math.abs
import log.Logger as LogUtil
import app.util.dpToPx
import com.drakeet.multitype.MultiTypeAdapter

/**
 * 轮播图控件
 */
@SuppressLint("MissingInflatedId")
class AutoScrollPager @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /**
     * Position in ViewPager2 page space, which can be far larger than realCount.
     */
    var currentPosition = 0
    /**
     * Number of real items: 0 skips indicator updates, 1 hides the indicator and disables swiping.
     */
    var realCount = 0
    private var realIndex = 0
    private var banner: FrameLayout
    var viewPager: ViewPager2? =
        null
    private val indicator: BannerIndicatorView

    private val handler = Handler(Looper.getMainLooper())
    private val intervalMs = 5000L
    private var autoScrollTask: Runnable
    private var isTouching = false

    private var downX = 0f
    private var downY = 0f
    private var isSwiping = false

    init {
        val view = LayoutInflater.from(context).inflate(R.layout.auto_scroll_pager, this, true)
        banner = view.requireViewById(R.id.banner)
        viewPager = view.findViewById(R.id.viewPager)
        indicator = view.requireViewById(R.id.circleIndicatorView)
        // Reposts itself only after advancing a page, so a touch or fewer than two items ends the
        // chain until startAutoScroll runs again.
        autoScrollTask = object : Runnable {
            override fun run() {
                if (!isTouching && realCount > 1) {
                    val nextItem = (viewPager?.currentItem ?: 0) + 1
                    viewPager?.setCurrentItem(nextItem, true)
                    handler.postDelayed(this, intervalMs)
                }
            }
        }

        viewPager?.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                if (realCount == 0) return
                currentPosition = position
                // For example, with realCount 3, page 301 maps to real index 1.
                realIndex = position % (realCount ?: 1)
                setCurrentIndex(realIndex)
            }
        })

        // 数据变化后复位到初始状态
        viewPager?.post {
            // Runs after the view is laid out, resetting with the current realCount, which is 0 on
            // first creation.
            resetViewData()
        }
    }

    companion object

    /**
     * 只有一张图片时，禁止滑动
     */
    private fun updateUserInputEnabled() {
        // Only exactly one item locks swiping; 0 or several items leave input enabled.
        viewPager?.isUserInputEnabled = realCount != 1
    }


    private fun startAutoScroll() {
        handler.postDelayed(autoScrollTask, intervalMs)
    }

    private fun stopAutoScroll() {
        handler.removeCallbacks(autoScrollTask)
    }

    private fun setCurrentIndex(index: Int) {
        if (realCount == 0) return

        LogUtil.d("AutoScrollPager", "setCurrentIndex:--realIndex:$realIndex")
        if (realCount == 1) {
            indicator.visibility = INVISIBLE
        } else {
            indicator.visibility = VISIBLE
        }
        indicator.setTotalCount(realCount)
        indicator.setCurIndex(index)
        updateUserInputEnabled()
    }

    /**
     * 首页功能轮播高度/小说榜轮播高度
     */
    fun setLayoutHeight(isHomeCategory: Boolean = false) {
        val lp = banner.layoutParams
        lp.height = if (isHomeCategory) dpToPx(82) else dpToPx(92)
        banner.layoutParams = lp
        requestLayout()
    }

    /**
     * Checked here rather than in onTouchEvent so that the pause also happens when a child
     * consumes the touch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            isTouching = true
            stopAutoScroll()
        } else if (ev?.action == MotionEvent.ACTION_UP || ev?.action == MotionEvent.ACTION_CANCEL) {
            isTouching = false
            startAutoScroll()
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startAutoScroll()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopAutoScroll()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = ev.x
                downY = ev.y
                isSwiping = false
                // Claims the gesture on down, until the first moves show its direction.
                parent.requestDisallowInterceptTouchEvent(true)
            }

            MotionEvent.ACTION_MOVE -> {
                val dx = abs(ev.x - downX)
                val dy = abs(ev.y - downY)
                if (!isSwiping) {
                    // Only a horizontal result sticks for the rest of the gesture; while moves are
                    // not horizontal, each move is compared again, and equal dx and dy leave the
                    // parent's state unchanged.
                    isSwiping = dx > dy
                }
                if (isSwiping) {
                    // With one item the pager cannot page, so a horizontal swipe is handed back to
                    // the parent.
                    parent.requestDisallowInterceptTouchEvent(realCount != 1)
                    return super.onInterceptTouchEvent(ev)
                } else if (dy > dx) {
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }

            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL -> {
                parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        return super.onInterceptTouchEvent(ev)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // While swiping, this layout's own touch handling is skipped.
        if (isSwiping) {
            return false
        }
        return super.onTouchEvent(event)
    }


    /**
     * 重置viewPager为初始界面
     *
     * @param count 实际数据数量
     */
    fun resetViewData(count: Int = realCount ?: 0) {
        realIndex = 0
        realCount = count
        // For example, count 5 gives page 500, and 500 % 5 == 0, so the start page maps to real
        // index 0 with 500 pages of room to scroll back.
        currentPosition = count * 100 % Int.MAX_VALUE
        viewPager?.setCurrentItem(currentPosition, false)
        setCurrentIndex(realIndex)
        updateUserInputEnabled()
        stopAutoScroll()
        if (isAttachedToWindow) startAutoScroll()
        LogUtil.d(
            "AutoScrollPager",
            "resetViewData:realCount:$realCount--realIndex:$realIndex--currentPosition:$currentPosition"
        )
    }

    fun setAdapter(adapter: MultiTypeAdapter) {
        viewPager?.adapter = adapter
    }

    /**
     * 根据实际数据以及当前位置更新样式
     */
    fun setPointIndex() {
        if (realCount == 0) return

        // Traced for realCount 3: page 301 gives 301 % 4 = 1, so index 1. Page 303 gives 3, which
        // is clamped to 2, and the loop below then steps back to page 302, since 302 % 3 == 2.
        var tempIndex = currentPosition % (realCount + 1)
        LogUtil.d("AutoScrollPager", "tempIndex---:$tempIndex")
        if (tempIndex == realCount) {
            tempIndex = realCount - 1
        }

        realIndex = tempIndex
        var i = currentPosition
        // Since tempIndex is below realCount, this stops within realCount - 1 steps, at the
        // nearest page at or before currentPosition that shows tempIndex.
        while (i % realCount != tempIndex) {
            i--
        }
        currentPosition = i
        viewPager?.setCurrentItem(currentPosition, false)
        setCurrentIndex(realIndex)

        LogUtil.d(
            "AutoScrollPager",
            "setPointIndex:--realIndex:$realIndex--currentPosition:$currentPosition"
        )
    }
}
