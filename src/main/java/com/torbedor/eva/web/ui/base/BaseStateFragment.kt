/*
 * Gives fragments the same StateView overlay and tracking as BaseStateActivity. The companion also
 * supplies that activity's FragmentFactory from the router. mViewTrack is created in
 * onViewCreated, and stateView is created only when a subclass calls initStateView. Retry taps
 * check connectivity before calling the subclass hook.
 */
package com.torbedor.eva.web.ui.base

import app.stateview.StateView
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentFactory
import com.torbedor.router.api.Router
import org.json.JSONObject
import tracking.PageInfo2
import tracking.PageTrack
import tracking.Trackable
import tracking.ViewTrack
import tracking.doTrackEvent
import tracking.putIfAbsent

/**
 * 显示加载中/加载失败/加载空/网络错误/内容重试的Fragment，而不需要在布局中去处理
 */
abstract class BaseStateFragment : Fragment(), Trackable {

    private var stateView: StateView? = null
    /**
     * Subclasses can reach the overlay through this, but it is null until initStateView has run.
     */
    protected fun getStateView() = stateView

    lateinit var mViewTrack: ViewTrack

    private fun retryOnClick(fragment: BaseStateFragment) {
        // requireActivity throws if the fragment is detached. let returns Unit, which is never
        // null, so the run branch fires only when the network is unavailable.
        fragment.requireActivity().takeIf { it.isNetworkAvailable() }?.let {
            fragment.stateViewOnRetryClick()
        } ?: run {
            fragment.showStateViewRetry()
        }
    }

    open fun createViewTrack(view: View): ViewTrack =
        PageTrack(this, view) { trackable, event, params ->
            this.onTrackEvent(trackable, event, params)
        }

    open fun initStateView(view: View) {
        StateView.inject(view).run {
            setOnRetryClickListener {
                retryOnClick(this@BaseStateFragment)
            }
            showLoading()
            stateView = this
        }
    }

    override fun onResume() {
        super.onResume()
        // PageInfo2 fragments need a view, because mViewTrack is assigned only in onViewCreated
        // and reading it earlier throws.
        if (this@BaseStateFragment is PageInfo2) {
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
     * Same as in the activity: missing page keys are filled only for PageInfo2, and the result is
     * always true.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
        if (this@BaseStateFragment is PageInfo2) {
            params?.putIfAbsent("page", getPageName())
            params?.putIfAbsent("page_type", getPageType())
        }
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewTrack = createViewTrack(view)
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
         * Returns null both when nothing is registered under "/main/factory/fragment" and when the
         * registered provider is not a FragmentFactory.
         */
        fun getFragmentFactoryOrNull() : FragmentFactory? =
            Router.getInstance().getProvider("/main/factory/fragment")?.let {
                if (it is FragmentFactory){
                    it
                }else{
                    null
                }
            }
    }

}
