/*
 * A fixed-height FrameLayout footer that shows one of three tip views, for loading, no more data
 * or error, and swaps them in as the StateTipView callbacks fire. Each tip view is built once, on
 * first use, and reused afterwards. The tip text properties push new text into their view, and the
 * error view passes clicks to whatever listener onErrorClick last stored.
 */
package app.loadmore

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import app.dimen.dpToPx
import listres.IdRes
import listres.LayoutRes
import res.ColorRes
import res.StringRes
import ui.statetip.StateTipView

/**
 * @Description: 加载更多UI容器
 */
class LoadMoreView @JvmOverloads
constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
): FrameLayout(context, attrs, defStyleAttr), StateTipView {
    private val defaultLoadingText: CharSequence = context.getString(StringRes.list_load_more_loading)
    private val defaultNoMoreText: CharSequence = context.getString(StringRes.list_load_more_end)
    private val defaultErrorText: CharSequence = context.getString(StringRes.list_load_more_fail)

    // Inflated from a layout on first access, taking whatever loadingTipText holds at that moment.
    private val  loadingViewLazy by lazy {
        inflateTipView(loadingTipText)
    }

    private val  noMoreViewLazy by lazy {
        createTextView(noMoreTipText)
    }

    // The click handler reads errorClickListener when the click happens, so onErrorClick works
    // whether it is called before or after this view is built.
    private val  errorViewLazy by lazy {
        createTextView(errorTipText).apply {
            setOnClickListener {
                errorClickListener?.invoke(this@LoadMoreView)
            }
        }
    }

    private var currentView: View? = null

    override var loadingTipText: CharSequence? = defaultLoadingText
        set(value) {
            field = value
            // Reading the lazy here creates the loading view even if it is never shown; setting
            // the text again later just updates the same TextView.
            loadingViewLazy.findViewById<TextView>(IdRes.load_more_loading_text)?.text = value
        }

    override var noMoreTipText: CharSequence? = defaultNoMoreText
        set(value) {
            field = value
            // Looks up the id that createTextView assigns to its TextView, so the new text reaches
            // the shown label.
            noMoreViewLazy.findViewById<TextView>(IdRes.load_more_tip)?.text = value
        }

    override var errorTipText: CharSequence? = defaultErrorText
        set(value) {
            field = value
            errorViewLazy.findViewById<TextView>(IdRes.load_more_tip)?.text = value
        }

    private var errorClickListener: ((StateTipView) -> Unit)? = null

    init {
        // Sets default params of full width and 60dp height, with the dp value turned into whole
        // pixels.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 60.dpToPx().toInt())
    }

    override fun getView(): View = this

    private fun inflateTipView(text: CharSequence?): View {
        return LayoutInflater.from(context).inflate(LayoutRes.view_load_more_loading, this, false).apply {
            findViewById<TextView>(IdRes.load_more_loading_text)?.text = text
        }
    }

    private fun createTextView(text: CharSequence?): View {
        return TextView(context).apply {
            id = IdRes.load_more_tip
            this.text = text
            gravity = Gravity.CENTER
            setTextColor(context.getColor(ColorRes.color_FF9A9F9C))
        }
    }

    private fun replaceContentView(view: View, center: Boolean) {
        // Views are compared by equality, which for View is identity, so a repeated state call
        // keeps the current child without removing and re-adding it.
        if(currentView == view) {
            return
        }

        // Clears the container so that only one tip view is ever attached at a time.
        removeAllViews()

        val params = LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        // Centered views shrink to their content width in the middle; other views fill the
        // container and rely on their own centered text gravity.
        if(center) {
            params.gravity = Gravity.CENTER
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        addView(view, params)

        currentView = view
    }

    override fun onError() {
        replaceContentView(errorViewLazy, false)
    }

    override fun onErrorClick(call: (StateTipView) -> Unit) {
        errorClickListener = call
    }

    override fun onLoading() {
        replaceContentView(loadingViewLazy, true)
    }

    override fun onNoMore() {
        replaceContentView(noMoreViewLazy, false)
    }
}
