package app.stateview

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.torbedor.valrovel.sdk.ballprogressbar.BallProgressBar

/**
 * A layer over a page's content that shows one of its states: loading (two animated balls in the
 * given colours), empty (a text), or retry (a hint and a retry button, whose click goes to the
 * retry listener). showContent hides the layer. [inject] puts the layer over a view.
 */
class StateView(context: Context) : FrameLayout(context) {

    fun interface OnRetryClickListener {
        fun onRetryClick()
    }

    private var loadingView: BallProgressBar? = null
    private var retryView: View? = null
    private var onRetryClickListener: OnRetryClickListener? = null
    private var emptyText: CharSequence = context.getString(R.string.state_empty_text)
    private var emptyImageRes = 0
    private var emptyTextView: TextView? = null
    private var emptyImageView: ImageView? = null
    private var retryText: CharSequence = context.getString(R.string.state_retry_text)
    private var retryTextView: TextView? = null

    /** The empty state: an optional image, the empty text and [emptyBtnView], stacked. */
    var emptyView: View? = null
        private set

    /** The empty state's button; it shows only once a click listener is set on it. */
    val emptyBtnView: TextView by lazy {
        TextView(context).apply {
            gravity = Gravity.CENTER
            setText(R.string.state_empty_btn)
        }
    }

    init {
        visibility = GONE
        isClickable = true
    }

    fun setOnRetryClickListener(listener: OnRetryClickListener?) {
        onRetryClickListener = listener
    }

    fun setEmptyText(text: CharSequence?) {
        emptyText = text ?: ""
        emptyTextView?.text = emptyText
    }

    /** The retry state's hint; it replaces the default text, now or when the retry view is made. */
    fun setRetryText(text: CharSequence?) {
        retryText = text ?: ""
        retryTextView?.text = retryText
    }

    /** A drawable resource shown above the empty text; 0 shows none. */
    fun setEmptyImage(resId: Int) {
        emptyImageRes = resId
        emptyImageView?.let { bindEmptyImage(it) }
    }

    private fun bindEmptyImage(image: ImageView) {
        if (emptyImageRes != 0) image.setImageResource(emptyImageRes)
        image.visibility = if (emptyImageRes != 0) VISIBLE else GONE
    }

    /**
     * Shows the loading balls, coloured by the two colour resources.
     */
    @JvmOverloads
    fun showLoading(primaryColorRes: Int = R.color.loadingPrimary, secondaryColorRes: Int = R.color.loadingSecondary): View {
        val view = loadingView ?: BallProgressBar(context).also {
            loadingView = it
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        view.setBallColor(primaryColorRes, secondaryColorRes)
        showOnly(view)
        view.startBallAnimation()
        return view
    }

    fun showEmpty(): View {
        val view = emptyView ?: createEmptyView().also {
            emptyView = it
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        emptyTextView?.text = emptyText
        emptyImageView?.let { bindEmptyImage(it) }
        emptyBtnView.visibility = if (emptyBtnView.hasOnClickListeners()) VISIBLE else GONE
        showOnly(view)
        return view
    }

    private fun createEmptyView(): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        val image = ImageView(context)
        emptyImageView = image
        layout.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val text = TextView(context)
        text.gravity = Gravity.CENTER
        emptyTextView = text
        layout.addView(text, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        layout.addView(emptyBtnView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        return layout
    }

    fun showRetry(): View {
        val view = retryView ?: createRetryView().also {
            retryView = it
            addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
        }
        showOnly(view)
        return view
    }

    fun showContent() {
        loadingView?.stopBallAnimation()
        visibility = GONE
    }

    private fun showOnly(view: View) {
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            child.visibility = if (child === view) VISIBLE else GONE
        }
        if (view !== loadingView) {
            loadingView?.stopBallAnimation()
        }
        visibility = VISIBLE
        bringToFront()
    }

    private fun createRetryView(): View {
        val layout = LinearLayout(context)
        layout.orientation = LinearLayout.VERTICAL
        layout.gravity = Gravity.CENTER
        val image = ImageView(context)
        image.id = R.id.retry_img
        layout.addView(image, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val hint = TextView(context)
        hint.id = R.id.retry_tv
        hint.gravity = Gravity.CENTER
        hint.text = retryText
        retryTextView = hint
        layout.addView(hint, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        val button = TextView(context)
        button.id = R.id.btn_renet
        button.gravity = Gravity.CENTER
        button.setText(R.string.retry)
        button.setOnClickListener { onRetryClickListener?.onRetryClick() }
        layout.addView(button, LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        return layout
    }

    companion object {

        /**
         * Puts a state layer over [view]: inside it when it stacks its children (a FrameLayout,
         * RelativeLayout, ConstraintLayout or CoordinatorLayout), otherwise over it in a frame
         * that takes its place in its parent.
         */
        @JvmStatic
        fun inject(view: View): StateView {
            val stateView = StateView(view.context)
            if (view is FrameLayout || view is RelativeLayout || view is ConstraintLayout || view is CoordinatorLayout) {
                (view as ViewGroup).addView(stateView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                return stateView
            }
            val parent = view.parent as? ViewGroup
            if (parent == null) {
                if (view is ViewGroup) {
                    view.addView(stateView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                }
                return stateView
            }
            val index = parent.indexOfChild(view)
            val params = view.layoutParams
            parent.removeViewAt(index)
            val frame = FrameLayout(view.context)
            frame.addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            frame.addView(stateView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            parent.addView(frame, index, params)
            return stateView
        }
    }
}
