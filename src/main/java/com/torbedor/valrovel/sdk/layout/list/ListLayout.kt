/*
 * A RecyclerView that builds its adapter from three ConcatAdapter sections (header, body, footer)
 * nested inside one merged ConcatAdapter, fires a load-more callback when the last attached item
 * nears the end, paints a colored band below the last child, and negotiates touch interception
 * with its parents. Sections are created on demand by the ensure methods, and ensureInnerAdapter
 * keeps them in header, body, footer order. Load-more runs in a fixed cycle: a draw or scroll
 * check calls tryTriggerLoadMore, which posts loadMoreTask, which calls the callback; the caller
 * must then call finishLoadMore. Touch handling uses several flags that change which branches of
 * the intercept and touch methods run.
 */
package com.torbedor.valrovel.sdk.layout.list

import app.adapter.FooterAdapter
import app.adapter.FullSpanFooterView
import app.adapter.HeaderAdapter
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet
import android.util.Log
import android.util.Pair
import android.view.GestureDetector
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.LinearLayout
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import kotlin.math.abs
import kotlin.math.sqrt

open class ListLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    companion object {
        /**
         * Shared by every instance. drawEmptyAreaEnable reads it when each list is constructed,
         * where 0 disables drawing, and the lazy paint takes its color on first use, so set it
         * before creating lists.
         */
        var emptyAreaColor = 0

        /**
         *  默认构建 Body 适配器的配置，不隔离 view type
         */
        val DEF_BODY_ADAPTER_CONFIG = ConcatAdapter.Config.Builder()
            .setIsolateViewTypes(false)
            .setStableIdMode(ConcatAdapter.Config.StableIdMode.NO_STABLE_IDS).build()
    }

    // region adapter

    private var mergedAdapter: ConcatAdapter? = null

    /**
     * Header, body and footer sections, each nested inside mergedAdapter. Each stays null until
     * its ensure method creates it, and the count getters return 0 while it is null.
     */
    private var headerAdapter: ConcatAdapter? = null
    private var bodyAdapter: ConcatAdapter? = null
    private var footerAdapter: ConcatAdapter? = null

    // endregion

    // region adapter config

    var headerAdapterCfg: ConcatAdapter.Config = DEF_BODY_ADAPTER_CONFIG

    /**
     * Like headerAdapterCfg and footerAdapterCfg, this is read only when its section is first
     * created, so changing it afterwards leaves an existing section unchanged.
     */
    var bodyAdapterCfg: ConcatAdapter.Config = DEF_BODY_ADAPTER_CONFIG

    var footerAdapterCfg: ConcatAdapter.Config = DEF_BODY_ADAPTER_CONFIG

    /////////////////////////////////////////////////////////////////////////////////////////////

    private val gestureDetector: GestureDetector = GestureDetector(
        context, object : GestureDetector.SimpleOnGestureListener() {
            // Makes the list itself report a click on a tap; returning false does not consume the
            // gesture.
            override fun onSingleTapUp(e: MotionEvent): Boolean {
                performClick()
                return false
            }
        })

    //region 禁止父容器拦截我方 onTouchEvent 中我们自行处理掉的手势动作

    private var needDispatchTouchEventFlag = false

    /**
     * Y of the previous touch event; onTouchEvent subtracts it from the current y to get the drag
     * direction.
     */
    private var lastTouchY: Float = -1f;

    /**
     * When true and disallowParentInterceptTouchEvent is false, onTouchEvent still feeds events to
     * the gesture detector and RecyclerView but always returns false.
     */
    var needDispatchTouchEvent: Boolean
        get() = needDispatchTouchEventFlag
        set(value) {
            needDispatchTouchEventFlag = value
        }

    //endregion

    // region loadMore

    /** 触发加载的间隔距离 */
    var preLoadNumber = 5

    /**
     * Once false, no further load is triggered until it is set back, directly or through
     * finishLoadMore(true).
     */
    var hasMore = true

    /**
     * True from the moment the callback is invoked until finishLoadMore; while true no new load is
     * triggered.
     */
    var loadingMore = false
        private set

    /**
     * Gates the check made from the draw decoration. It is cleared when a load starts and set
     * again only by an ACTION_MOVE in dispatchTouchEvent while no load is running, so after a load
     * nothing more is triggered until the user drags.
     */
    private var checkLoadMore: Boolean = true

    /**
     * onDrawOver runs every frame, so this keeps more than one task from being posted before the
     * first one runs.
     */
    private var loadMoreQueued = false

    /**
     * Runs later on the view's message queue, so it re-checks the conditions:
     * finishLoadMore(false) or loadMoreEnable = false may have arrived in between.
     */
    private val loadMoreTask = {
        loadMoreQueued = false
        if (loadMoreEnable && hasMore && !loadingMore) {
            // With no callback registered, no state changes and no load starts.
            loadMoreCallback?.let {
                loadingMore = true
                checkLoadMore = false
                it.invoke(this)
            }
        }
    }

    private var loadMoreCallback: ((ListLayout) -> Unit)? = null

    var loadMoreEnable = true

    /**
     * Keeps only one callback and replaces any earlier one. The callback must eventually call
     * finishLoadMore, otherwise loadingMore stays true and no load triggers again.
     */
    fun onLoadMore(call: (ListLayout) -> Unit) {
        loadMoreCallback = call
    }

    /**
     *  调用该方法结束正在拉取数据的状态
     *  @param hasMore 是否拥有更多数据 ，传 null 不改变当前状态
     */
    @JvmOverloads
    fun finishLoadMore(hasMore: Boolean? = null) {
        // Passing null keeps the current hasMore.
        loadingMore = false
        if (hasMore != null) {
            this.hasMore = hasMore
        }
    }

    // endregion

    var needInterceptOrientation: Int = -1

    // region 绘制时检查是否需要加载更多

    private val loadMoreDecoration = object : ItemDecoration() {
        // Runs after every draw pass, so the load-more check follows layout changes and scroll
        // redraws.
        override fun onDrawOver(c: Canvas, parent: RecyclerView, state: State) {
            if (checkLoadMore) {
                tryTriggerLoadMore()
            }
        }
    }

    // endregion

    // region 禁止父容器拦截我方触摸事件
    /**
     * 标记当 mListLayout 触摸点在 view 上时，为其父容器，true 为不拦截，false 为拦截<br/>
     * 默认为 null，此时禁止父容器拦截
     */
    private var canInterceptParentDownFn: ((View) -> Boolean)? = null

    /**
     * 设置 {@code canInterceptParentDownFn}
     * @see canInterceptParentDownFn
     */
    var canInterceptParentDown: ((View) -> Boolean)?
        get() = canInterceptParentDownFn
        set(value) {
            canInterceptParentDownFn = value
        }

    /**
     * 记录触摸点
     */
    private val downPoint = PointF()

    /**
     * Enables the interception negotiation in onInterceptTouchEvent and makes onTouchEvent skip
     * its needDispatchTouchEvent branch.
     */
    private var disallowParentInterceptTouchEventFlag = false

    /**
     * 是否禁止父容器拦截本组件的触摸事件
     */
    var disallowParentInterceptTouchEvent: Boolean
        get() = disallowParentInterceptTouchEventFlag
        set(value) {
            disallowParentInterceptTouchEventFlag = value
        }

    //endregion

    // region 是否无法滚动

    private var resolveInterceptTouchEventFlag = false

    /**
     * When true, a blocked move in onInterceptTouchEvent makes no request to the parent, and
     * onTouchEvent instead releases the grandparent when the list cannot scroll in the drag
     * direction.
     */
    var resolveInterceptTouchEvent: Boolean
        get() = resolveInterceptTouchEventFlag
        set(value) {
            resolveInterceptTouchEventFlag = value
        }

    /**
     * 是否需要拦截滑动事件
     */
    private var cannotScrollFlag = false

    /**
     * 是否无法滚动，true 则不再分发 move 事件，本组件也不拦截、不处理触摸事件，但子视图仍可响应点击
     */
    var cannotScroll: Boolean
        get() = cannotScrollFlag
        set(value) {
            cannotScrollFlag = value
        }

    // endregion

    //region 底部绘制空白区域

    /**
     * 底部是否有留白，即没有子视图或最后一个子视图的底部在列表底部之上
     */
    var hasEmptyArea = true
        /**
         * Recomputed in each dispatchDraw, even when drawing is disabled, so it describes the last
         * drawn frame.
         */
        private set

    /**
     * The color is fixed from emptyAreaColor when the paint is first accessed.
     */
    private val emptyAreaPaint: Paint by lazy {
        Paint().apply {
            color = emptyAreaColor
        }
    }

    /**
     * 是否绘制底部空白区域
     */
    var drawEmptyAreaEnable = emptyAreaColor != 0

    /**
     * Returns the same Paint that drawEmptyArea uses, so callers can change its color or style.
     */
    val drawEmptyAreaPaint: Paint
        get() = emptyAreaPaint


    //endregion

    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop.toFloat()

    // region log

    fun log(msg: String) {
        // All of this class's debug output uses the tag "list_layout".
        Log.d("list_layout", " $msg ")
    }

    // endregion

    init {
        // Load-more checking is on by default through the draw decoration;
        // useScrollEventToMonitorLoadMore replaces it with a scroll listener.
        addItemDecoration(loadMoreDecoration)
        overScrollMode = OVER_SCROLL_NEVER
    }

    // region 快捷访问

    val adapterCount: Int get() = adapter?.itemCount ?: 0

    /**
     * Item counts of each section; each is 0 before its section exists.
     */
    val headerCount: Int get() = headerAdapter?.itemCount ?: 0
    val bodyCount: Int get() = bodyAdapter?.itemCount ?: 0
    val footerCount: Int get() = footerAdapter?.itemCount ?: 0

    // endregion


    // region adapter 相关

    fun addHeaderView(
        view: View, index: Int = -1, viewType: Int = Int.MAX_VALUE - 1
    ): HeaderAdapter {
        // Wraps the view in a HeaderAdapter and inserts it into the header section, returning it
        // so it can be passed to removeHeaderAdapter. The default config does not isolate view
        // types, so viewType must not clash with view types used by other inner adapters.
        return HeaderAdapter(view, viewType).also {
            addHeaderAdapter(it, index)
        }
    }

    /**
     * With index -1 the adapter is appended; an index of 0 or more must be within the section's
     * current adapter count.
     */
    fun addHeaderAdapter(adapter: Adapter<out ViewHolder>, index: Int = -1) {
        ensureHeaderAdapter()
        headerAdapter?.attachAdapter(adapter, index)
    }

    fun removeHeaderAdapter(adapter: Adapter<out ViewHolder>) {
        // Does nothing if the header section was never created.
        headerAdapter?.removeInnerAdapter(adapter)
    }

    /***
     *  添加内容区的 adapter
     *
     */
    fun addBodyAdapter(adapter: Adapter<out ViewHolder>, index: Int = -1) {
        ensureBodyAdapter()
        bodyAdapter?.attachAdapter(adapter, index)
    }

    /**
     *  删除内容区的 adapter
     */
    fun removeBodyAdapter(adapter: Adapter<out ViewHolder>) {
        bodyAdapter?.removeInnerAdapter(adapter)
    }

    fun addFooterView(
        view: View, index: Int = -1, viewType: Int = Int.MAX_VALUE - 2
    ): FooterAdapter {
        // Like addHeaderView, but the view goes into the footer section and the default viewType
        // is Int.MAX_VALUE - 2.
        return FooterAdapter(view, viewType).also {
            addFooterAdapter(it, index)
        }
    }

    /**
     * Same as addFooterView, but wraps the view in FullSpanFooterView; the returned adapter can be
     * removed with removeFooterAdapter.
     */
    fun addFullSpanFooterView(
        view: View, index: Int = -1, viewType: Int = Int.MAX_VALUE - 2
    ) = FullSpanFooterView(view, viewType).also {
        addFooterAdapter(it, index)
    }

    fun removeFooterAdapter(adapter: Adapter<out ViewHolder>) {
        footerAdapter?.removeInnerAdapter(adapter)
    }

    /**
     *  添加尾部 adapter
     */
    fun addFooterAdapter(adapter: Adapter<out ViewHolder>, index: Int = -1) {
        ensureFooterAdapter()
        footerAdapter?.attachAdapter(adapter, index)
    }

    /**
     * Loops over the copy returned by adapters, so removing inside the loop does not disturb the
     * iteration.
     */
    private fun ConcatAdapter.removeInnerAdapters() {
        for (adapter in adapters) {
            removeInnerAdapter(adapter)
        }
    }

    private fun ConcatAdapter.removeInnerAdapter(adapter: Adapter<out ViewHolder>?) {
        // A null adapter is ignored.
        adapter ?: return
        this.removeAdapter(adapter)
    }

    /**
     * The header section always goes in at index 0 so it comes before body and footer. If no
     * merged adapter exists yet, ensureInnerAdapter builds one that already includes the new
     * header and skips this block, so the header is not added twice.
     */
    fun ensureHeaderAdapter() {
        if (headerAdapter == null) {
            headerAdapter = ConcatAdapter(headerAdapterCfg)
            ensureInnerAdapter {
                it.attachAdapter(headerAdapter, 0)
            }
        }
    }

    /**
     * Index 1 when a header section exists, otherwise 0, which keeps the order header, body,
     * footer.
     */
    fun ensureBodyAdapter() {
        if (bodyAdapter == null) {
            bodyAdapter = ConcatAdapter(bodyAdapterCfg)
            ensureInnerAdapter {
                it.attachAdapter(bodyAdapter, if (headerAdapter == null) 0 else 1)
            }
        }
    }

    /**
     * The footer section is always appended last.
     */
    fun ensureFooterAdapter() {
        if (footerAdapter == null) {
            footerAdapter = ConcatAdapter(footerAdapterCfg)
            ensureInnerAdapter {
                it.attachAdapter(footerAdapter, -1)
            }
        }
    }

    /**
     * A negative index appends and a null adapter is skipped.
     */
    private fun ConcatAdapter.attachAdapter(concatAdapter: Adapter<out ViewHolder>?, index: Int) {
        concatAdapter ?: return
        if (index >= 0) this.addAdapter(index, concatAdapter) else this.addAdapter(concatAdapter)
    }

    /**
     * Detaches the sections from the merged adapter and the inner adapters from the body, then
     * drops both references. The header and footer sections keep their contents and are
     * re-attached by the next ensureInnerAdapter.
     */
    private fun clearInnerAdapters() {
        mergedAdapter?.run { removeInnerAdapters() }
        mergedAdapter = null

        bodyAdapter?.run { removeInnerAdapters() }
        bodyAdapter = null
    }

    /// 原生 RecyclerView 相关操作

    /**
     * 确保内部 ConcatAdapter 创建并被设置
     */
    private fun ensureInnerAdapter(block: (ConcatAdapter) -> Unit = NoOpAdapterConsumer) {
        // Fast path: the merged adapter already exists, so the caller's block inserts its section.
        val concatAdapter = mergedAdapter
        if (concatAdapter != null) {
            block(concatAdapter)
            return
        }
        // Builds the merged adapter from whichever sections exist, in header, body, footer order.
        // It installs it with super.setAdapter, because the overridden setAdapter would clear the
        // inner adapters again.
        ConcatAdapter(DEF_BODY_ADAPTER_CONFIG).apply {
            attachAdapter(headerAdapter, -1)
            attachAdapter(bodyAdapter, -1)
            attachAdapter(footerAdapter, -1)
            super.setAdapter(this)
            mergedAdapter = this
        }
    }

    /**
     * For a non-null adapter, the merged adapter is rebuilt around any existing header and footer,
     * then addBodyAdapter creates a new body section at index 1 (or 0 with no header) holding the
     * adapter.
     */
    override fun setAdapter(adapter: Adapter<*>?) {
        // 清理掉之前的 adapter
        clearInnerAdapters()
        if (adapter != null) {
            ensureInnerAdapter()
            addBodyAdapter(adapter)
        } else {
            super.setAdapter(null)
        }
    }

    /**
     * Returns null before any merged adapter exists. Otherwise it walks the nested ConcatAdapters
     * down to the leaf adapter. Example: 2 header items and a body adapter with 10 items; global
     * position 5 resolves to body position 3, then to that adapter's position 3.
     */
    fun getRealAdapterAndPosition(
        position: Int
    ): Pair<Adapter<out ViewHolder>, Int>? = mergedAdapter?.run {
        this.resolveRealAdapterAndPosition(position)
    }

    private fun ConcatAdapter.resolveRealAdapterAndPosition(
        globalPosition: Int
    ): Pair<Adapter<out ViewHolder>, Int> {
        val pair = getWrappedAdapterAndPosition(globalPosition)
        val realAdapter: Adapter<out ViewHolder> = pair.first
        return if (realAdapter is ConcatAdapter) {
            realAdapter.resolveRealAdapterAndPosition(pair.second)
        } else pair
    }


    // endregion

    /**
     * 满足条件时，异步触发加载更多
     */
    private fun tryTriggerLoadMore() {
        // Example: adapterCount 30 and preLoadNumber 5 trigger once the last attached child is at
        // position 25 or more. With no children the position is -1, so an empty list with an
        // adapterCount of 4 or less also triggers.
        if (loadMoreEnable && hasMore && !loadingMore && !loadMoreQueued && loadMoreCallback != null && lastChildAdapterPosition >= adapterCount - preLoadNumber) {
            // Posting moves the callback out of the draw pass; the flag stops later frames from
            // posting again before it runs.
            post(loadMoreTask)
            loadMoreQueued = true
        }
    }

    /**
     * 将加载更多的触发订阅到 onScrolledEvent
     */
    fun useScrollEventToMonitorLoadMore() {
        // After this, checkLoadMore is no longer consulted: every onScrolled call checks directly.
        removeItemDecoration(loadMoreDecoration)
        addOnScrollListener(object : OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                tryTriggerLoadMore()
            }
        })
    }

    //region 空白区域绘制

    override fun dispatchDraw(canvas: Canvas) {
        // Paints the band before super draws the children, so children are drawn over it. Example:
        // height 1000 with the last child's bottom at 700 fills 700 to 1000.
        if (childCount == 0) {
            hasEmptyArea = true
            drawEmptyArea(canvas, 0f)
        }
        else {
            hasEmptyArea = false
            val child = getChildAt(childCount - 1)
            if (child.bottom < height) {
                hasEmptyArea = true
                val top = child.bottom.toFloat()
                drawEmptyArea(canvas, top)
            }
        }
        super.dispatchDraw(canvas)
    }

    private fun drawEmptyArea(canvas: Canvas, top: Float) {
        // With drawing disabled, only hasEmptyArea is updated.
        if (!drawEmptyAreaEnable) return
        canvas.drawRect(
            0f,
            top,
            width.toFloat(),
            height.toFloat(),
            drawEmptyAreaPaint
        )
    }

    //endregion

    //region 条目位置获取

    private val lastChildAdapterPosition: Int
        get() {
            // absoluteAdapterPosition is measured in the merged adapter, so it can be compared
            // with adapterCount; it is NO_POSITION for a child that has no adapter position.
            if (childCount == 0) return RecyclerView.NO_POSITION
            return getChildViewHolder(getChildAt(childCount - 1)).absoluteAdapterPosition
        }

    //endregion

    //region 处理触摸事件

    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        Log.d("list_layout", "请求禁止拦截触摸事件： $disallowIntercept")
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Dropping moves keeps both the list and its children from scrolling, while down and up
        // still reach the children so taps work.
        if (cannotScroll) {
            if (ev.action == MotionEvent.ACTION_MOVE) {
                return false
            }
            return super.dispatchTouchEvent(ev)
        }
        // A user drag while no load is running re-enables the draw-time load-more check.
        if (!loadingMore && ev.action == MotionEvent.ACTION_MOVE) checkLoadMore = true
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (cannotScroll) return false
        if (disallowParentInterceptTouchEvent) {
            val downX: Float = ev.x
            val downY: Float = ev.y
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    // 检查子视图
                    val canIntercept = canInterceptParentDown?.invoke(this) ?: true
                    log("canIntercept $canIntercept")
                    parent.requestDisallowInterceptTouchEvent(canIntercept)
                    downPoint.set(downX, downY)
                }
                MotionEvent.ACTION_MOVE -> {
                    // Measured from the down point, not from the previous move.
                    val distanceX = downX - downPoint.x;
                    val distanceY = downY - downPoint.y;
                    val distance = sqrt(
                        (distanceX * distanceX + distanceY * distanceY).toDouble()
                    ).toFloat()
                    Log.d(
                        "list_layout",
                        "x轴：${distanceX} y轴：${distanceY} 距离：$distance 最小距离：$touchSlop"
                    )
                    // Moves within touchSlop give 0, meaning no direction. Example: a down at
                    // (100,100) and a move to (130,105) give distance ≈30.4; if that exceeds
                    // touchSlop, the ratio 5/30 < 1 gives RIGHT.
                    val direction =
                        if (distance > touchSlop) computeSwipeDirection(
                            distanceX = distanceX,
                            distanceY = distanceY,
                            k = 1.0f,
                        ) else 0
                    if (direction != 0) {
                        // If the list cannot scroll the way the finger moves, the parent keeps the
                        // gesture only when the direction lies along needInterceptOrientation;
                        // with the default -1 the request is false, so the parent may intercept.
                        if (!canScrollInDirection(direction)) {
                            Log.d("list_layout", "不可以向 ${directionName(direction)} 方向滑动")
                            if (!resolveInterceptTouchEvent) {
                                parent.requestDisallowInterceptTouchEvent(
                                    needInterceptWhenMove(
                                        direction
                                    )
                                )
                            }
                        } else {
                            Log.d("list_layout", "可以向 ${directionName(direction)} 方向滑动")
                        }
                    }
                }
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                    // At the end of a gesture the parent may intercept again.
                    parent.requestDisallowInterceptTouchEvent(false)
                }
            }
        }
        // RecyclerView still makes its own intercept decision.
        return super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(e: MotionEvent): Boolean {
        if (cannotScroll) return false
        // This branch processes the event fully but still returns false, whatever super returned.
        if (!disallowParentInterceptTouchEvent && needDispatchTouchEvent) {
            val ty = e.y
            if (e.action == MotionEvent.ACTION_DOWN) lastTouchY = ty
            if (e.action == MotionEvent.ACTION_MOVE) {
                val canScrollVertically = this.canScrollVertically(1)
                val canScrollVerticallyUp = this.canScrollVertically(-1)
                val deltaY = ty - lastTouchY
                // A finger moving up (deltaY ≤ 0) needs room to scroll toward the end, and a
                // finger moving down needs room toward the start. Example: at the bottom, a 12px
                // upward move gives canScroll false.
                var canScroll = canScrollVertically && (deltaY <= 0) || canScrollVerticallyUp && (deltaY >= 0)
                lastTouchY = e.y
                // Releases the grandparent, not the direct parent.
                if (!canScroll) parent.parent.requestDisallowInterceptTouchEvent(false)
            }
            gestureDetector.onTouchEvent(e)
            super.onTouchEvent(e)
            return false
        } else if (resolveInterceptTouchEvent) {
            val ty = e.y
            if (e.action == MotionEvent.ACTION_MOVE) {
                val canScrollVertically = this.canScrollVertically(1)
                val canScrollVerticallyUp = this.canScrollVertically(-1)
                val deltaY = ty - lastTouchY
                var canScroll = canScrollVertically && (deltaY <= 0) || canScrollVerticallyUp && (deltaY >= 0)
                // lastTouchY here comes from the update at the end of the previous event.
                if (!canScroll) parent.parent.requestDisallowInterceptTouchEvent(false)
            }
        }
        // Recorded on every path that reaches here, so the next move compares against this event.
        lastTouchY = e.y
        gestureDetector.onTouchEvent(e)
        return super.onTouchEvent(e)
    }

    // endregion

    //region 工具方法

    private fun directionName(
        direction: Int
    ) = when (direction) {
        Gravity.NO_GRAVITY -> "NO_GRAVITY"
        Gravity.TOP -> "TOP"
        Gravity.BOTTOM -> "BOTTOM"
        Gravity.LEFT -> "LEFT"
        Gravity.RIGHT -> "RIGHT"
        else -> "$direction"
    }

    /**
     * Directions name the way the finger moves: a finger moving up (TOP) scrolls content toward
     * the end, so it needs canScrollVertically(1).
     */
    private fun canScrollInDirection(direction: Int): Boolean {
        if (canScrollVertically(1) && direction == Gravity.TOP) return true
        if (canScrollVertically(-1) && direction == Gravity.BOTTOM) return true
        if (canScrollHorizontally(1) && direction == Gravity.LEFT) return true
        if (canScrollHorizontally(-1) && direction == Gravity.RIGHT) return true
        return false
    }

    /**
     * Default needInterceptOrientation -1 always returns false.
     */
    fun needInterceptWhenMove(
        direction: Int
    ) = when (needInterceptOrientation) {
        LinearLayout.HORIZONTAL -> direction == Gravity.LEFT || direction == Gravity.RIGHT
        LinearLayout.VERTICAL -> direction == Gravity.TOP || direction == Gravity.BOTTOM
        else -> false
    }

    @Suppress("SameParameterValue")
    private fun computeSwipeDirection(
        k: Float = 1.0f,
        distanceX: Float,
        distanceY: Float
    ): Int {
        // Screen y grows downward, and the ratio dy/dx decides the axis: above k or below -k is
        // vertical, under 1/k is horizontal, and exactly 45° with k = 1 gives 0. Example: dx =
        // -20, dy = -40 gives 2 > 1, so TOP. With dx = 0 the ratio is ±infinity, giving BOTTOM or
        // TOP.
        return if (distanceX >= 0) { // 向右滑，右上左下
            when {
                distanceY / distanceX > k -> Gravity.BOTTOM
                distanceY / distanceX < -k -> Gravity.TOP
                abs(distanceY / distanceX) < 1 / k -> Gravity.RIGHT
                else -> 0
            }
        } else { // 向左滑
            when {
                distanceY / distanceX > k -> Gravity.TOP
                distanceY / distanceX < -k -> Gravity.BOTTOM
                abs(distanceY / distanceX) < 1 / k -> Gravity.LEFT
                else -> 0
            }
        }
    }
    //endregion

    private object NoOpAdapterConsumer : (ConcatAdapter) -> Unit {
        /**
         * Default block for ensureInnerAdapter, used when the caller only needs the merged adapter
         * to exist.
         */
        override fun invoke(adapter: ConcatAdapter) {}
    }
}
