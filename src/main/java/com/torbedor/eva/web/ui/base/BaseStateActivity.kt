/*
 * Gives activities a StateView overlay for loading, empty, retry and content states, plus page
 * tracking. onCreate installs the router-supplied FragmentFactory and builds mViewTrack from the
 * content view. A subclass must then call initStateView, because until it does every showStateView
 * call does nothing. Retry taps check connectivity first and either hand off to
 * stateViewOnRetryClick or show the retry view again. The companion keeps one timestamp shared by
 * all activities.
 */
package com.torbedor.eva.web.ui.base

import app.stateview.StateView
import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentFactory
import org.json.JSONObject
import tracking.PageInfo2
import tracking.PageTrack
import tracking.Trackable
import tracking.ViewTrack
import tracking.doTrackEvent
import tracking.putIfAbsent

/**
 * 显示加载中/加载失败/加载空/网络错误/内容重试的Activity，而不需要在布局中去处理
 */
abstract class BaseStateActivity : AppCompatActivity(), Trackable {

    /**
     * This is lazy, so the router is asked only once for each activity. It is null when no
     * FragmentFactory is registered.
     */
    val fragmentFactory: FragmentFactory? by lazy {
        BaseStateFragment.getFragmentFactoryOrNull()
    }

    lateinit var mViewTrack: ViewTrack

    private var stateView: StateView? = null

    open fun requireActivity(): Activity = this

    /**
     * When the network is down, the subclass hook is not called and the retry view stays visible.
     */
    private fun retryOnClick(activity: BaseStateActivity) {
        if (activity.requireActivity().isNetworkAvailable()) {
            activity.stateViewOnRetryClick()
        } else {
            activity.showStateViewRetry()
        }
    }

    open fun createViewTrack(view: View): ViewTrack =
        PageTrack(this, view) { trackable, event, params ->
            this.onTrackEvent(trackable, event, params)
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The factory has to be set before super.onCreate, because fragments restored during that
        // call are created through the manager's factory.
        fragmentFactory?.let { supportFragmentManager.fragmentFactory = it }
        super.onCreate(savedInstanceState)
        // This must run after super.onCreate. The !! throws if the content view is missing.
        // mViewTrack is lateinit and is ready only from this point on.
        mViewTrack = createViewTrack(findViewById<View>(android.R.id.content)!!)
    }

    /**
     * The overlay starts in the loading state, and stateView is stored only here.
     */
    open fun initStateView(view: View) {
        StateView.inject(view).run {
            setOnRetryClickListener {
                retryOnClick(this@BaseStateActivity)
            }
            showLoading()
            stateView = this
        }
    }

    override fun onResume() {
        super.onResume()
        // Only subclasses that also implement PageInfo2 report the resume event.
        if (this@BaseStateActivity is PageInfo2) {
            mViewTrack.doTrackEvent("__event_page_on_resume", null)
        }
    }

    open fun getPageName(): String? {
        return null
    }

    open fun getPageType(): String? {
        return null
    }

    /**
     * Page name and type are added only when the keys are missing and params is not null, so
     * values the caller already set win. It always returns true.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
        if (this@BaseStateActivity is PageInfo2) {
            params?.putIfAbsent("page", getPageName())
            params?.putIfAbsent("page_type", getPageType())
        }
        return true
    }

    open fun showStateViewContent() {
        stateView?.showContent()
    }

    open fun showStateViewEmpty() {
        stateView?.showEmpty()
    }

    open fun showStateViewLoading() {
        stateView?.showLoading()
    }

    open fun showStateViewRetry() {
        stateView?.showRetry()
    }

    open fun stateViewOnRetryClick() {

    }

    companion object {
        /**
         * There is one value for the whole process, shared by every instance. currentTime stays 0
         * until updateLifecycleTime is first called.
         */
        private var lifecycleTime: Long = 0L

        fun updateLifecycleTime() {
            lifecycleTime = System.currentTimeMillis()
        }

        val currentTime: Long
            get() = lifecycleTime

    }
}
