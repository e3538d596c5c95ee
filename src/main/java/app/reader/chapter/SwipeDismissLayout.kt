/*
 * A RelativeLayout that slides its first child horizontally and removes itself from its parent
 * once an animation leaves the child away from left 0. onInterceptTouchEvent decides from the
 * touch slop and gradient whether a drag has begun. onTouchEvent then moves the child by finger
 * deltas and tracks velocity. On release it either calls settle or, after a tap beside the child,
 * closes outright. A single Scroller drives every animation, and dispatchDraw advances it each
 * frame by offsetting the child to the scroller's x. onLayout records the child and starts the
 * slide-in that onEnterAnimation requested; isSlideLeft fixes the direction and returns true.
 */
package app.reader.chapter

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.RelativeLayout
import android.widget.Scroller

import androidx.core.view.ViewCompat

import app.common.view.withDebounceClick
import app.reader.nav.ThemeResIds
import app.res.ColorRes

import com.torbedor.utils.LOG
import com.torbedor.utils.Util

import kotlin.math.abs
import kotlin.math.absoluteValue
import kotlin.math.min

open class SwipeDismissLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
) : RelativeLayout(
    context, attrs
) {

    /**
     * Upper bound, in milliseconds, on every settle animation; startSettleScroll clamps computed
     * durations to it and uses it outright when the velocity passed is 0.
     */
    private val MAX_SETTLE_DURATION = 400

    private val STATE_IDLE = 0

    private val STATE_DRAGGING = 1

    /**
     * A move past the slop becomes a drag only when the absolute gradient from the down point
     * exceeds this; below 0.8 the gesture is ignored instead.
     */
    private val gradientThreshold = 2

    /**
     * Scales the shadow alpha, so a fully visible child would give 255 * 0.7 = 178.5, truncated to
     * 178.
     */
    private val shadowFactor = 0.7F

    private var scrollEnabled = true

    /**
     * Every animated move of the child runs through this Scroller, using the interpolator loaded
     * from ThemeResIds.themeAttrId.
     */
    private val scroller = Scroller(
        context, AnimationUtils.loadInterpolator(
//加载插值
            context, ThemeResIds.themeAttrId
        )
    )

    /**
     * DOWN during a running animation and a detected drag both set STATE_DRAGGING; UP, CANCEL and
     * resetVelocityTracker return it to STATE_IDLE.
     */
    private var scrollState = STATE_IDLE

    private var touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * settle doubles this value to get its fling threshold in pixels per second.
     */
    private var minFlingVelocity = ViewConfiguration.get(getContext()).scaledMinimumFlingVelocity

    /**
     * Set only on DOWN in onInterceptTouchEvent; both touch handlers measure slop from it, so
     * onTouchEvent relies on intercept having seen the DOWN.
     */
    private val downPoint = Point()

    private val movePoint = Point()

    private val shadowPaint = Paint()

    /**
     * Baseline x for the next move delta; onTouchEvent advances it by the applied, truncated
     * offset.
     */
    private var lastX = 0F

    /**
     * Once set, onInterceptTouchEvent returns false for the rest of the gesture; only the next
     * DOWN clears it.
     */
    private var ignoreSwipe = false

    private var velocityTracker: VelocityTracker? = null

    /**
     * Added to the child's left in onLayout; it stays 0 in this class.
     */
    private var startOffset = 0

    /**
     * Extra distance beyond the child's width used for off-screen targets; 0 here, so targets are
     * exactly plus or minus the width.
     */
    private var gap = 0
    //起始偏移动画的间距，0

    private var pendingEnter = false

    /**
     * The lambda passed to withDebounceClick runs onCloseAnimation.
     */
    init {
        shadowPaint.color = context.getColor(ColorRes.shadow)
        withDebounceClick { onCloseAnimation() }
    }

    // 根据抬手速度和当前位置，决定完全收起或复位
    private fun settle(velocityX: Int) {

        // Clearing the drag state and tracker first makes the next gesture start fresh whichever
        // target is chosen below.
        resetVelocityTracker()

        val child = childView ?: return

        val offsetX = child.left

        // A fling beyond twice minFlingVelocity wins; otherwise the position decides. E.g.
        // minFlingVelocity 50: -150 px/s closes, and at 60 px/s a child of width 600 at left -350
        // (< -300) still closes to -600.
        if (isSlideLeft()) {

            // Infix shl binds tighter than the comparison, so this reads velocityX <
            // -(minFlingVelocity * 2).
            if (velocityX < -(minFlingVelocity shl 1)) {

                val to = -child.width - gap

                startSettleScroll(offsetX, to - offsetX, abs(velocityX))
            } else if (velocityX > minFlingVelocity shl 1) {

                val to = 0

                startSettleScroll(offsetX, to - offsetX, abs(velocityX))
            } else {
                if (offsetX < -child.measuredWidth * 0.5) {

                    val to = -child.width - gap

                    startSettleScroll(offsetX, to - offsetX, abs(velocityX))
                } else {

                    val to = 0

                    startSettleScroll(offsetX, to - offsetX, abs(velocityX))
                }
            }
        } else {

            // Mirror of the left case: negative velocity returns to 0 and positive velocity or a
            // position past half the width goes to width + gap.
            if (velocityX < -(minFlingVelocity shl 1)) {

                val to = 0
                startSettleScroll(offsetX, to - offsetX, abs(velocityX))
            } else if (velocityX > minFlingVelocity shl 1) {

                val to = child.width + gap

                startSettleScroll(offsetX, to - offsetX, abs(velocityX))
            } else {
                if (offsetX > child.measuredWidth * 0.5) {

                    val to = child.width + gap

                    startSettleScroll(offsetX, to - offsetX, abs(velocityX))
                } else {

                    val to = 0

                    startSettleScroll(offsetX, to - offsetX, abs(velocityX))
                }
            }
        }

    }

    // 重置滑动状态
    private fun resetVelocityTracker() {
        scrollState = STATE_IDLE
        // The tracker is recycled and nulled so the next DOWN or MOVE obtains a new one.
        velocityTracker?.recycle()
        velocityTracker = null
    }

    // 开始播放界面滑动动画
    private fun startSettleScroll(offsetX: Int, offsetDx: Int, velocity: Int) {
        // With zero distance no animation starts and no invalidate is posted, so dispatchDraw
        // never reaches its removal check.
        if (offsetDx != 0) {
            val width = measuredWidth
            val halfWidth = width / 2
            // E.g. width 1000 and offsetDx -600 give ratio 0.6; distance is then 500 plus 500
            // scaled by Util.distanceInfluenceForSnapDuration(0.6).
            val distanceRatio = min(1f, 1f * abs(offsetDx) / width)
            val distance = halfWidth + halfWidth * Util.distanceInfluenceForSnapDuration(distanceRatio)
            // Float division of distance by velocity; e.g. distance 800 and velocity 4000 give 4 *
            // 200 = 800, which min() below cuts to 400.
            val duration = if (velocity > 0) {
                //速度越大，持续时间越短
                4 * Math.round(1000 * abs(distance / velocity))
            } else {
                MAX_SETTLE_DURATION
            }
            // Only x animates; dispatchDraw reads currX and ignores y.
            scroller.startScroll(offsetX, 0, offsetDx, 0, min(duration, MAX_SETTLE_DURATION))
            ViewCompat.postInvalidateOnAnimation(this)
        }
    }

    private fun abortScroll() {
        // 打断动画
        if (!scroller.isFinished) {
            // Scroller.abortAnimation jumps its position to the end, but dispatchDraw moves the
            // child only while computeScrollOffset returns true, so the child stays where it was
            // last drawn.
            scroller.abortAnimation()
        }
    }

    // 每次绘制都会调用这个
    override fun dispatchDraw(canvas: Canvas) {
        // Any exception from animating, removing or drawing is logged rather than propagated out
        // of the draw pass.
        try {
            // 滑动动画未结束
            if (scroller.computeScrollOffset()) {

                // Read once per frame because removeItSelf may null the field during this block.
                val childView = childView
                if (childView != null) {

                    // The delta from the current left places the child at the scroller's absolute
                    // x; e.g. currX -120 and left -80 shift it by -40.
                    val offsetX = this.scroller.currX - childView.left

                    childView.offsetLeftAndRight(offsetX)

                    // 动画结束且未回到原位（完全缩进），则删除自身
                    if (this.scroller.isFinished && childView.left != 0) {
                        // A finished animation that ends off position 0 means a close, so the
                        // layout detaches; the enter animation ends at 0 and is kept.
                        removeItSelf()
                    }
                }

                // 内部每次都判断是否应该重绘
                ViewCompat.postInvalidateOnAnimation(this)
            }

            //不管上面判断条件是否为true，层次都应该正确
            super.dispatchDraw(canvas)

            // 出现未充满区域时，使用阴影填充
            childView?.let {

                val layoutWidth = measuredWidth

                // E.g. a child 600 wide with right at 300 gives percent 0.5 and alpha 255 * 0.35 =
                // 89, filled from right to the layout's edge; right at 0 or at the full width
                // draws nothing.
                val childWidth = it.right

                // 自身正好充满时，没有空虚，不需要绘制阴影
                // 自身未充满时,需要绘制阴影
                if (childWidth in 1 until layoutWidth) {

                    //子视图可见部分占其宽度的比例
                    val percent = 1f * it.right / it.measuredWidth // 0-1

                    //透明度0-255
                    shadowPaint.alpha = (255 * (percent * shadowFactor)).toInt()

                    //显示在当前view右边
                    canvas.drawRect(
                        it.right.toFloat(),
                        0f,
                        measuredWidth.toFloat(),
                        measuredHeight.toFloat(),
                        shadowPaint
                    )
                }
            }
        } catch (e: Exception) {
            // Logged through LOG.e.
            LOG.e(e)
        }
    }

    //关闭动画
    fun onCloseAnimation() {

        // Velocity 0 below makes the close always last MAX_SETTLE_DURATION.
        val child = childView ?: return

        val offsetX = child.left

        if (isSlideLeft()) {

            val to = -child.width - gap

            startSettleScroll(offsetX, to - offsetX, 0)

        } else {

            val to = child.width + gap

            startSettleScroll(offsetX, to - offsetX, 0)
        }
    }

    //进入的动画
    //触发侧边栏进入动画
    fun onEnterAnimation() {
        // Only sets a flag; the slide-in starts in the next onLayout pass.
        pendingEnter = true
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {

        // 允许滑动
        if (scrollEnabled) {

            val x = event.x

            val y = event.y

            // The DOWN starts a new gesture, so the baseline point is recorded and ignoreSwipe
            // cleared.
            if (event.action == MotionEvent.ACTION_DOWN) {

                lastX = x

                downPoint.x = x.toInt()

                downPoint.y = y.toInt()

                ignoreSwipe = false
            }

            // 已处于滑动状态时，触点落在子视图内则直接拦截
            if (event.action == MotionEvent.ACTION_MOVE && scrollState != STATE_IDLE) {
                // While dragging, MOVEs left of the child's right edge are intercepted; others go
                // to the default handling.
                return x < childView!!.right || super.onInterceptTouchEvent(event)
            }

            // --------------------------------------------- interceptTouchEvent ↓ ---------------------------------------------

            when (event.action) {
                MotionEvent.ACTION_DOWN -> {
                    // A DOWN during an animation is intercepted at once, so onTouchEvent can stop
                    // it.
                    scrollState = if (scroller.isFinished) STATE_IDLE else STATE_DRAGGING
                }
                MotionEvent.ACTION_CANCEL -> scrollState = STATE_IDLE
                MotionEvent.ACTION_UP -> scrollState = STATE_IDLE
                MotionEvent.ACTION_MOVE -> {
                    movePoint.x = x.toInt()
                    movePoint.y = event.y.toInt()

                    // Straight-line distance from the down point, compared with touchSlop.
                    val moveDistance = Util.calculateA2B(downPoint, movePoint).toInt()

                    // 滑动距离，判断是否可以判为滑动状态
                    if (!ignoreSwipe && moveDistance >= touchSlop) {

                        val gradient = Util.calculateGradient(downPoint, movePoint)

                        // 判定：大于梯度临界值，判为滑动状态
                        if (gradient.absoluteValue > gradientThreshold) {

                            lastX = x

                            scrollState = STATE_DRAGGING

                            // A real drag cancels any pending tap-to-close, so release goes
                            // through settle.
                            isDismissing = false
                        } else {
                            // 判定：小于梯度临界值，临时禁止滑动
                            if (scrollState != STATE_DRAGGING && gradient.absoluteValue < 0.8F) {
                                ignoreSwipe = true
                            }
                        }
                    }
                }
            }
            // --------------------------------------------- interceptTouchEvent  ↑ ---------------------------------------------

            // onInterceptTouchEvent  默认不消费
            // 拦截之后
            // onTouchEvent	不会收到 ACTION_DOWN
            // onTouchEvent	收到 ACTION_CANCEL
            return scrollState != STATE_IDLE && !ignoreSwipe
        }

        // With scrolling disabled, interception falls back to RelativeLayout's default.
        return super.onInterceptTouchEvent(event)
    }

    /**
     * Set from getChildAt(0) on every layout, or null when there is no child, and cleared by
     * removeItSelf.
     */
    private var childView: View? = null

    /**
     * True only between a DOWN right of the child while idle and its release, unless a move past
     * the slop clears it.
     */
    private var isDismissing = false

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {

        // No super call, so this override positions only the first child.
        val child = getChildAt(0).apply {
            childView = this
        }

        if (child != null) {

            // Reusing child.left keeps a child moved by offsetLeftAndRight in place across
            // relayouts; the top is fixed at 0 with the measured height.
            val left = startOffset + child.left

            val right = left + child.measuredWidth

            val bottom = child.measuredHeight

            child.layout(left, 0, right, bottom)

            // The child starts fully off-screen and moves back by width + gap; e.g. width 600
            // animates from -600 to 0 over 400 ms, starting from the next frame.
            if (pendingEnter) {
                if (this.isSlideLeft()) {

                    startSettleScroll(
                        //起始位置
                        -child.width - gap,
                        //位移
                        child.width + gap,
                        //速度
                        0
                    )

                } else {

                    startSettleScroll(
                        //起始位置
                        child.width + gap,
                        //位移
                        -(child.width + gap),
                        //速度
                        0
                    )
                }
                // Cleared so later layouts don't replay the slide-in.
                pendingEnter = false
            }
        }
    }

    /**
     * Returns true on every path, even when disabled or childless, so this layout consumes all
     * events it receives.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {

        // onInterceptTouchEvent  默认不消费
        // 拦截之后
        // onTouchEvent	不会收到 ACTION_DOWN
        // onTouchEvent	收到 ACTION_CANCEL

        if (!scrollEnabled) return true

        val child = childView ?: return true

        if (event.action == MotionEvent.ACTION_DOWN) {
            // Mirrors the reset in onInterceptTouchEvent for a DOWN delivered straight here.
            this.ignoreSwipe = false
        }

        val x = event.x

        when (event.action) {
            MotionEvent.ACTION_DOWN -> {

                //动画未结束且点在子视图内：打断动画
                if (!scroller.isFinished && x < child.right) {
                    // Touching the child mid-animation stops it so the finger takes over; the next
                    // statement sets isDismissing only for a DOWN right of the child while no
                    // animation runs.
                    isDismissing = false
                    abortScroll() //打断动画
                }

                //动画已结束且点在子视图右侧空白处：抬手时关闭
                isDismissing = scroller.isFinished && x > child.right

                this.lastX = x

                // Obtained only when absent, and this DOWN is its first sample.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain().also {
                        it?.addMovement(event)
                    }
                }

                return true
            }

            // Velocity is in pixels per second because of computeCurrentVelocity(1000); without a
            // tracker it is 0 and settle decides by position.
            MotionEvent.ACTION_UP,
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_OUTSIDE -> {

                // 速度追踪
                val velocityX = velocityTracker?.run {
                    addMovement(event)
                    computeCurrentVelocity(1000)
                    xVelocity.toInt()
                } ?: 0

                //点击了空白处，直接关闭
                if (isDismissing) {

                    isDismissing = false

                    // Tracker and state are cleared before the fixed-duration close starts.
                    resetVelocityTracker()

                    if (isSlideLeft()) {

                        val to = -child.width - gap

                        startSettleScroll(child.left, to - child.left, 0)

                    } else {

                        val to = child.width + gap

                        startSettleScroll(child.left, to - child.left, 0)
                    }

                } else {
                    //收起或复位
                    settle(velocityX)
                }
            }

            MotionEvent.ACTION_MOVE -> {

                // Delta from the last applied position, not from the down point.
                val offsetX = x - lastX

                // If the move is out of bounds, lastX still jumps to x, so the rejected delta is
                // dropped rather than carried over.
                var nextLastX = x

                movePoint.x = x.toInt()

                movePoint.y = event.y.toInt()

                // When interception began on a MOVE, this method never saw the DOWN, so the
                // tracker is created here.
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain()
                }
                velocityTracker!!.addMovement(event)

                val childX = child.left.toFloat()

                val distance = Util.calculateA2B(downPoint, movePoint).toInt()

                //小于滑动临界值 不移动
                if (distance >= touchSlop) {

                    if (isSlideLeft()) {

                        val newLeft = childX + offsetX

                        // The child must stay within -width..0; e.g. width 600, left -580 and
                        // delta -30 give -610, so the child stays at -580 instead of being
                        // clamped.
                        if (newLeft <= 0F && newLeft >= -child.width) {
                            //防止越界
                            child.offsetLeftAndRight(offsetX.toInt())
                            // The truncated amount is added back, so the fractional remainder
                            // counts toward the next delta; lastX 100 and x 95.6 move the child -4
                            // and leave lastX at 96.
                            nextLastX = lastX + offsetX.toInt()
                            ViewCompat.postInvalidateOnAnimation(this)
                        }
                    } else {

                        val newLeft = childX + offsetX

                        if (newLeft >= 0F && newLeft <= child.width) {
                            //防止越界
                            child.offsetLeftAndRight(offsetX.toInt())
                            nextLastX = lastX + offsetX.toInt()
                            ViewCompat.postInvalidateOnAnimation(this)
                        }
                    }
                    // Movement past the slop turns a tap beside the child into a drag, so release
                    // settles instead of closing.
                    isDismissing = false
                }

                lastX = nextLastX
            }
            else -> {
            }
        }
        return true
    }

    /**
     * Detaches only when attached, then clears its own children and childView so drawing and touch
     * handling become no-ops.
     */
    open fun removeItSelf() {

        if (parent != null) {

            //从父布局中移除自身
            val parent = parent
            (parent as ViewGroup).removeView(this)

            this.removeAllViewsInLayout()

            childView = null
        }
    }

    /**
     * With false, interception uses the default and onTouchEvent consumes events without moving
     * the child.
     */
    fun setEnableScroll(enable: Boolean) {
        scrollEnabled = enable
    }

    /**滑动模式方向*/
    private fun isSlideLeft() = true
}
