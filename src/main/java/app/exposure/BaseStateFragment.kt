/*
 * Base fragment that switches between loading, content, empty and retry states through an injected
 * StateView, hiding a target view whenever content isn't shown. It registers a back callback in
 * onCreate and builds its page track in onViewCreated. For fragments that also implement
 * PageInfo2, it reports a resume event and stamps the page name and type onto outgoing event
 * params. Retry clicks pass a network check before they reach the subclass hook.
 */
package app.exposure

import android.os.Bundle
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isInvisible
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import app.common.view.isNetworkAvailable
import app.stateview.StateView
import org.json.JSONObject
import resources.ColorRes
import tracking.PageInfo2
import tracking.PageTrack
import tracking.Trackable
import tracking.ViewTrack
import tracking.doTrackEvent
import tracking.putIfAbsent

abstract class BaseStateFragment : Fragment(), Trackable {

    private var _stateView: StateView? = null
    val stateView get() = _stateView

    protected var stateViewTarget: View? = null

    lateinit var mViewTrack: ViewTrack

    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onBackPressed()
        }
    }

    open fun initStateView(
        view: View, stateViewTarget: View? = view, showLoading: Boolean = true
    ) {
        _stateView = StateView.inject(view).apply {
            setOnRetryClickListener { handleRetryClick() }
        }
        this.stateViewTarget = stateViewTarget
        if (showLoading) {
            showStateViewLoading()
        }
    }

    open fun finish() {
        activity?.finish()
    }

    open fun onBackPressed() {
        // Disabling the callback first lets the dispatcher skip it and fall through to the next
        // handler. If it stayed enabled, the activity call would route straight back here.
        backCallback.isEnabled = false
        activity?.onBackPressed()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is tied to the fragment's lifecycle, so it is removed when the fragment is
        // destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
    }

    override fun onResume() {
        super.onResume()
        if (this is PageInfo2) {
            // mViewTrack is lateinit and assigned in onViewCreated, so reading it before the view
            // exists throws.
            mViewTrack.doTrackEvent("__event_page_on_resume", null)
        }
    }

    override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
        if (this is PageInfo2) {
            // Params are only filled when non-null, and keys the caller already set are kept.
            params?.putIfAbsent("page", getPageName())
            params?.putIfAbsent("page_type", getPageType())
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewTrack = createViewTrack(view)
    }

    open fun createViewTrack(view: View): ViewTrack {
        return PageTrack(this, view) { trackable, event, params ->
            onTrackEvent(trackable, event, params)
        }
    }

    open fun showStateViewLoading() {
        _stateView?.showLoading(ColorRes.loadingPrimary, ColorRes.loadingSecondary)
        // isInvisible keeps the target's layout space while the state view covers it. Only
        // showStateViewContent makes the target visible again.
        stateViewTarget?.isInvisible = true
    }

    open fun showStateViewContent() {
        _stateView?.showContent()
        stateViewTarget?.isVisible = true
    }

    open fun showStateViewEmpty() {
        _stateView?.showEmpty()
        stateViewTarget?.isInvisible = true
    }

    open fun showStateViewRetry() {
        _stateView?.showRetry()
        stateViewTarget?.isInvisible = true
    }

    open fun stateViewOnRetryClick() {
    }

    private fun handleRetryClick() {
        // A null activity counts as offline, so the fragment stays on the retry state.
        val isConnected = activity?.isNetworkAvailable() == true
        if (isConnected) {
            stateViewOnRetryClick()
        } else {
            showStateViewRetry()
        }
    }

    @Suppress("TooGenericExceptionCaught")
    override fun setInitialSavedState(savedState: SavedState?) {
        try {
            // Any throwable from restoring the saved state is dropped, and the fragment starts
            // without that state.
            super.setInitialSavedState(savedState)
        } catch (tr: Throwable) {
            // Ignore
        }
    }

    open fun getPageName(): String? = null
    open fun getPageType(): String? = null
}
