/*
 * A frame for the end of a chapter that pins a vertical container for chapter fee content to the
 * bottom, overlays loading and error status views, and paints a cover color with a fading band
 * above that container. It is its own lifecycle and ViewModel owner: init moves it to STARTED,
 * onShow and onHide move it between RESUMED and STARTED, and onDestroy ends it, clears its
 * ViewModels and empties the container. onThemeBeanChanged sends a theme to the cover color, which
 * rebuilds the gradient, and to the status texts, the recommendation tip and chapFeeView. The
 * ReaderPanel.StatusControl overrides switch between the progress view and the message view.
 */
package com.torbedor.eva.readUI.ui.view

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.eva.read.fee.BookUnlockAdTip
import app.book.ReaderPanel
import app.ui.binding2.LoadingProgressBinding
import baseres.ColorRes2
import baseres.StringRes2
import readres.IdRes2
import app.common.view.withDebounceClick
import app.util.ViewUtils
import app.melroria.RecommendTipController
import tracking.ViewTrackNode
import tracking.doTrackEvent
import kotlin.properties.Delegates
import org.json.JSONObject

/**
 * Frame hosting the chapter fee container, the loading/error status views
 * and the last-chapter recommendation tip.
 */
class ChapterEndFrameView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), LifecycleOwner, ViewModelStoreOwner, ReaderPanel.StatusControl {

    // Cover color for gradient overlay
    private var coverColor: Int by Delegates.observable(context.getColor(ColorRes2.cover_bg)) { _, _, _ ->
        updateCoverGradient()
    }

    /**
     * Paint that draws coverGradient in drawChild; it is reused every frame and gets its shader
     * just before drawing.
     */
    private val coverPaint = Paint(Paint.ANTI_ALIAS_FLAG)
    /**
     * Set in onLayout to a 72dp band ending at the top edge of chapFeeContainer; the gradient runs
     * across it.
     */
    private val coverRect = RectF()
    private var coverGradient: LinearGradient? = null

    // Lifecycle ownership
    private val lifecycleRegistry = LifecycleRegistry(this)
    override val lifecycle: Lifecycle
        get() = lifecycleRegistry
    override val viewModelStore: ViewModelStore = ViewModelStore()

    // View properties
    var bookId: String = ""
    /**
     * Last theme received, kept so a tip view created later gets the current colors.
     */
    private var theme: ThemeBean? = null
    var chapFeeView: ReaderPanel? = null
    var onPurchaseFinished: ((Boolean, Int) -> Unit)? = null
    /**
     * Non-null once the tip has been added; addLastChapterTipView uses it to add the tip only
     * once.
     */
    private var lastChapterTipView: View? = null
    var bookUnlockAdViewProvider: BookUnlockAdTip? = null
    /**
     * Read in onSizeChanged to pick a different set of container margins.
     */
    var isBraneTo: Boolean = false

    // Container for chapter fee view
    val chapFeeContainer = LinearLayout(context).apply {
        orientation = LinearLayout.VERTICAL
        id = View.generateViewId()
    }

    // Loading/status UI binding
    private val pageStatusBinding: LoadingProgressBinding

    /**
     * Order matters: chapFeeContainer is added before the status views are inflated into this
     * frame, so the status views come later in child order and draw above the fee content.
     */
    init {
        // Add chapter fee container
        addView(chapFeeContainer, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        })

        // Status container, created but never attached
        FrameLayout(context).apply {
            id = View.generateViewId()
            setBackgroundColor(0xff0000ff.toInt())
        }

        // Initialize loading progress UI
        pageStatusBinding = LoadingProgressBinding.inflate(LayoutInflater.from(context), this)
        pageStatusBinding.progressBar.setBallColor(ColorRes2.loading_ball_start, ColorRes2.loading_ball_end)

        // Start lifecycle
        dispatchLifecycleEvent(Lifecycle.Event.ON_START)

        // Show loading initially
        showStatusLoading()
    }

    // ==================== SECTION: Lifecycle ====================

    private fun dispatchLifecycleEvent(event: Lifecycle.Event) {
        // Events that LifecycleRegistry rejects with IllegalStateException are printed and
        // dropped, which leaves the lifecycle state unchanged.
        try {
            lifecycleRegistry.handleLifecycleEvent(event)
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
    }

    fun onShow() {
        dispatchLifecycleEvent(Lifecycle.Event.ON_RESUME)
    }

    fun onHide() {
        dispatchLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    }

    // ==================== SECTION: Layout & Drawing ====================

    /**
     * Update cover gradient shader when color or size changes
     */
    private fun updateCoverGradient() {
        // Vertical shader running from the band's top to its bottom. The start color is coverColor
        // with its alpha cleared, so it fades in: for example 0xFFF5F0E6 starts as 0x00F5F0E6 and
        // ends fully opaque.
        coverGradient = LinearGradient(
            coverRect.left,
            coverRect.top,
            coverRect.left + 1,
            coverRect.bottom,
            coverColor and 0x00ffffff, // Transparent
            coverColor,
            Shader.TileMode.CLAMP
        )
        // drawChild reads coverGradient, so a redraw is needed for a new color or band position to
        // show.
        invalidate()
    }

    /**
     * The band is recomputed after super.onLayout because it depends on where chapFeeContainer was
     * just placed.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        // Update cover gradient rect
        val coverHeight = ViewUtils.dpToPx(72).toFloat()
        val top = chapFeeContainer.top.toFloat()
        // Example: with the container top at 1200px and 72dp equal to 216px, the band spans y 984
        // to 1200.
        coverRect.set(0f, top - coverHeight, width.toFloat(), top)

        updateCoverGradient()
    }

    override fun drawChild(canvas: Canvas, child: View, drawingTime: Long): Boolean {
        // Draw cover color under status content
        if (child == pageStatusBinding.contentLayout) {
            // This fills the whole canvas before the status content draws, hiding the content
            // behind it. ViewGroup draws only visible children, so this runs only while
            // contentLayout is VISIBLE.
            canvas.drawColor(coverColor)
        }

        // Draw gradient above chapter fee container
        if (child == chapFeeContainer && chapFeeContainer.childCount > 0) {
            coverPaint.shader = coverGradient
            // The shader uses CLAMP, so painting the full view leaves the area above the band
            // clear, fades within it and paints solid coverColor below it. It runs before the
            // container draws, so the fee content stays on top, and it happens only when the
            // container holds children.
            canvas.drawRect(0f, 0f, width.toFloat(), height.toFloat(), coverPaint)
        }

        return super.drawChild(canvas, child, drawingTime)
    }

    /**
     * The top margin is 20% of the root view's measured height, for example 480px when that height
     * is 2400px.
     */
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

        // Adjust margins based on book type
        (chapFeeContainer.layoutParams as? ViewGroup.MarginLayoutParams)?.let { params ->
            params.topMargin = (rootView.measuredHeight * 0.2f).toInt()

            chapFeeContainer.layoutParams = params

            // With isBraneTo set, the same params object is changed to a 15% top margin (360px for
            // 2400px) and a 70dp bottom margin.
            if (isBraneTo) {
                params.bottomMargin = ViewUtils.dpToPx(70)
                params.topMargin = (rootView.measuredHeight * 0.15f).toInt()
            }
        }
    }

    // ==================== SECTION: Theme & Status ====================

    fun onThemeBeanChanged(theme: ThemeBean) {
        // Assigning coverColor triggers its observer, which rebuilds the gradient and invalidates
        // the view.
        coverColor = theme.bgColor
        this.theme = theme

        // Update status view colors
        pageStatusBinding.textMessage.setTextColor(theme.fontColor)
        pageStatusBinding.textTitle.setTextColor(theme.fontColor)
        // Tints the retry button's background with the font color so it matches the text.
        pageStatusBinding.textTitle.backgroundTintList = ColorStateList.valueOf(theme.fontColor)

        // Update recommendation tip if exists
        RecommendTipController.updateTheme(lastChapterTipView, theme)

        // Update chapter fee view theme
        chapFeeView?.onReadThemeChanged(theme)
    }

    /**
     * Hides both status views, so only the fee content and the cover remain visible.
     */
    override fun hideStatusView() {
        pageStatusBinding.progressContainer.visibility = View.GONE
        pageStatusBinding.contentLayout.visibility = View.GONE
    }

    override fun showStatusError(errorMsg: String?, onRetryClick: ((View) -> Unit)?) {
        pageStatusBinding.progressContainer.visibility = View.GONE
        // Shows the message view in place of the progress view. Each call replaces the retry click
        // handler with one for the given callback, and a null callback makes clicks do nothing.
        pageStatusBinding.contentLayout.visibility = View.VISIBLE

        // Show error message
        if (errorMsg.isNullOrEmpty()) {
            // Both null and empty messages fall back to the generic load-failed string.
            pageStatusBinding.textMessage.text = context.getString(StringRes2.load_failed)
        } else {
            pageStatusBinding.textMessage.text = errorMsg
        }

        // Setup retry button
        pageStatusBinding.textTitle.withDebounceClick { view ->
            onRetryClick?.invoke(view)
        }
    }

    /**
     * This is the initial state set from init, until a caller hides the status views or shows an
     * error.
     */
    override fun showStatusLoading() {
        pageStatusBinding.progressContainer.visibility = View.VISIBLE
        pageStatusBinding.contentLayout.visibility = View.GONE
    }

    // ==================== SECTION: Recommendation ====================

    /**
     * Add "last chapter" recommendation tip view
     */
    fun addLastChapterTipView(listener: View.OnClickListener) {
        // Only add once
        if (lastChapterTipView != null) return

        // Create recommendation view
        lastChapterTipView = RecommendTipController.createRecommendView(
            context,
            chapFeeContainer
        )

        // Setup tracking
        val viewTrack = ViewTrackNode(lastChapterTipView!!) { _, _, _ -> false }

        // One params object is shared by the impression event and every click event, and it
        // captures bookId as it is now, when the tip is added.
        val params = JSONObject().apply {
            put("page_type", "read")
            put("page", "阅读器")
            put("position", "splicing_recommend")
            put("chapter_status", "未购买")
            put("book_id", bookId)
        }

        // Setup click listener with tracking
        lastChapterTipView?.withDebounceClick(1000) {
            // The click event is tracked before the caller's listener runs.
            viewTrack.doTrackEvent("click_read_content", params)
            listener.onClick(it)
        }

        // Play recommendation animation
        lastChapterTipView?.findViewById<View>(IdRes2.img_bottom)?.let { imgBottom ->
            RecommendTipController.playAnim(imgBottom)
        }

        // Add to container
        chapFeeContainer.addView(
            lastChapterTipView,
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                ViewUtils.dpToPx(48)
            ).apply {
                // The tip is 48dp tall, with a 16dp gap above it inside the container.
                setMargins(0, ViewUtils.dpToPx(16), 0, 0)
                gravity = Gravity.BOTTOM
            }
        )

        // Track impression
        viewTrack.doTrackEvent("get_read_content", params)

        // Apply current theme
        RecommendTipController.updateTheme(lastChapterTipView, theme)
    }

    // ==================== SECTION: Cleanup ====================

    fun onDestroy() {
        // Cleanup ad view
        bookUnlockAdViewProvider?.onDestroy()

        // Destroy lifecycle
        dispatchLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        // Cleared after ON_DESTROY so that observers see the destroy event before the ViewModels
        // held here are cleared.
        viewModelStore.clear()

        // Clear recommendation animation
        lastChapterTipView?.clearAnimation()

        // Clear chapter fee views
        chapFeeContainer.removeAllViews()
    }
}
