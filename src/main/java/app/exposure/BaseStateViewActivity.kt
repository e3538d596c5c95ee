/*
 * Base activity that wires a loading, empty and retry StateView, page tracking, and status and
 * navigation bar styling. onCreate installs a router-provided FragmentFactory before
 * super.onCreate and then builds the ViewTrack over the content view, so mViewTrack cannot be used
 * before onCreate. Track events pass through onTrackEvent, which adds the page name and type for
 * PageInfo2 activities. The retry button checks connectivity and then either calls
 * stateViewOnRetryClick or shows the retry state again.
 */
package app.exposure

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import app.common.view.isNetworkAvailable
import app.locale.LanguageManager
import app.stateview.StateView
import com.torbedor.router.api.Router
import com.gyf.immersionbar.ImmersionBar
import res.ColorRes
import tracking.PageInfo2
import tracking.PageTrack
import tracking.Trackable
import tracking.ViewTrack
import tracking.doTrackEvent
import tracking.putIfAbsent

abstract class BaseStateViewActivity : AppCompatActivity(), Trackable {
    // A failing router lookup yields no factory instead of an exception
    private val fragmentFactoryLazy = lazy {
        runCatching {
            Router.getInstance().getProvider("/base/fragment/factory") as? FragmentFactory
        }.getOrNull()
    }
    private val fragmentFactory: FragmentFactory?
        by fragmentFactoryLazy

    /**
     * Overridable, so retryLoad checks connectivity through whatever activity a subclass returns.
     */
    open fun requireActivity(): Activity = this

    override fun attachBaseContext(newBase: Context) {
        // Every resource lookup in this activity goes through the context built by LanguageManager
        // from the original base.
        super.attachBaseContext(LanguageManager.instance.createConfigurationContext(newBase))
    }

    lateinit var mViewTrack: ViewTrack

    open fun createViewTrack(view: View): ViewTrack {
        return PageTrack(this, view, ::onTrackEvent)
    }

    var stateView: StateView? = null
        private set

    /**
     * The StateView starts in the loading state. The showStateView methods do nothing until this
     * has run, because stateView is still null.
     */
    open fun initStateView(view: View) {
        val stateView = StateView.inject(view)
        stateView.setOnRetryClickListener { retryLoad(this@BaseStateViewActivity) }
        stateView.showLoading(ColorRes.loadingPrimary, ColorRes.loadingSecondary)
        this.stateView = stateView
    }

    open fun stateViewOnRetryClick() {}

    private fun retryLoad(activity: BaseStateViewActivity) {
        if (activity.requireActivity().isNetworkAvailable()) {
            activity.stateViewOnRetryClick()
        } else {
            activity.showStateViewRetry()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {

        // The factory has to be in place before super.onCreate, because fragments restored there
        // are already instantiated through it.
        fragmentFactory?.let {
            supportFragmentManager.fragmentFactory = it
        }

        super.onCreate(savedInstanceState)
        // The double-bang throws if the content view is not found.
        val decorView = findViewById<View>(android.R.id.content)!!
        mViewTrack = createViewTrack(decorView)

        ImmersionBar.with(this)
            .statusBarColor(ColorRes.statusBar)
            .statusBarDarkFont(true)
            .navigationBarColor(ColorRes.pageBackground)
            .navigationBarDarkIcon(true)
            .init()
    }

    override fun onResume() {
        super.onResume()
        // Only activities that also implement PageInfo2 report a resume event.
        if (this is PageInfo2) {
            this.mViewTrack.doTrackEvent("__event_page_on_resume", null)
        }
    }

    override fun onTrackEvent(
        trackable: Trackable,
        event: String,
        params: org.json.JSONObject?
    ): Boolean {
        if (this is PageInfo2) {
            // putIfAbsent keeps any page or page_type the caller already set. If params is null,
            // nothing is added.
            params?.putIfAbsent("page", this.getPageName())
            params?.putIfAbsent("page_type", this.getPageType())
        }
        // Always reports the event as handled, including for activities that are not PageInfo2.
        return true
    }

    open fun getPageName(): String? {
        return null
    }

    open fun getPageType(): String? {
        return null
    }

    open fun showStateViewContent() {
        stateView?.showContent()
    }

    open fun showStateViewEmpty() {
        stateView?.showEmpty()
    }

    open fun showStateViewLoading() {
        stateView?.showLoading(ColorRes.loadingPrimary, ColorRes.loadingSecondary)
    }

    open fun showStateViewRetry() {
        stateView?.showRetry()
    }

    companion object
}
