/*
 * Shows the welfare screen as a web page on top of BaseWebFragment. onCreate builds the page URL
 * and sets the header flag before super.onCreate runs. onCreateView then changes the parent's
 * view: it puts a TagView behind a transparent web view, wires the rules button and the back
 * button, and adds pull-to-refresh. onViewCreated and onResume keep the TagView's visibility in
 * sync with the audit state and ask the page to reload when the balance changes. That reload runs
 * only once the JavaScript bridge from addJavascriptInterface reports canReload.
 */
package app.welfare2

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import account.api.UserStatusProvider
import app.common.view.NetworkTypeResolver
import app.common.view.PutUserStyle
import app.common.view.withDebounceClick
import app.device.ScreenUtils
import app.exposure.ContentDialogFragment
import app.exposure.getEnterPageEvent
import app.vip.RecordManager
import app.welfare.R
import app.stateview.R as StateR
import res.ColorRes2
import res.StringRes2
import com.torbedor.app.net.api.IHttp
import com.torbedor.app.net.api.http
import com.torbedor.eva.web.ui.base.BaseWebFragment
import com.torbedor.valrovel.sdk.ext.NetworkType
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.torbedor.web.business.AppJavascriptAction
import widget.TagView
import com.scwang.smart.refresh.layout.api.RefreshLayout
import refreshheader.RefreshHeaderView
import tracking.PageInfo2
import tracking.doTrackEvent

/**
 * Web page fragment for the welfare screen; it adds a TagView layer behind the page, a
 * pull-to-refresh header and a rules button to the base web page.
 */
class WelfareFragment : BaseWebFragment(), PageInfo2 {

    private var jsBridge: AppJavascriptAction? = null
    private var tagView: TagView? = null
    private var refreshLayout: SmartRefreshLayout? = null
    public override fun onCreate(savedInstanceState: Bundle?) {
        // The URL is the H5 host followed by a fixed path with theme=pink, and "&put_user=1" is
        // added only when the put-user style flag is on.
        var baseUrl = http().getHostPath(IHttp.Host.H5) + "/abroad-mobile/valrovel/welfare.html?theme=pink"
        if (PutUserStyle.isShowPutUsrStyle) {
            baseUrl += "&put_user=1"
        }
        url = baseUrl
        headerShown = true
        // url and headerShown are also copied into the arguments under "url" and "showHeader". If
        // the fragment has no arguments, only the fields hold these values.
        val arguments: Bundle? = getArguments()
        if (arguments != null) {
            arguments.putString("url", url)
            arguments.putBoolean("showHeader", headerShown)
        }
        super.onCreate(savedInstanceState)
    }

    public override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // If the parent returns no view, none of the extra views or listeners are set up, and null
        // is returned.
        val rootView: View? = super.onCreateView(inflater, container, savedInstanceState)
        if (rootView != null) {
            // The parent's layout params are cast to RelativeLayout.LayoutParams, so webRoot must
            // hand out that type.
            tagView = TagView(this.webContainer.getContext())
            // Behind the web view (index 0), which is made transparent below, so it covers no page.
            webContainer.addView(tagView, 0)
            (tagView!!.getLayoutParams() as RelativeLayout.LayoutParams).height = RelativeLayout.LayoutParams.MATCH_PARENT
            (tagView!!.getLayoutParams() as RelativeLayout.LayoutParams).width = RelativeLayout.LayoutParams.MATCH_PARENT
            // With a transparent background, the TagView inserted at index 0 shows through
            // wherever the page draws nothing.
            webView.setBackgroundColor(Color.TRANSPARENT)
            titleView.setText(getString(StringRes2.welfare_title))
            val headerRightBtn: View? = headerView.findViewById<View?>(R.id.header_right_btn)
            if (headerRightBtn != null) {
                headerRightBtn.withDebounceClick { view -> onClick(view) }
            }
            // The flag is false when there are no arguments. newInstance stores it as the inverse
            // of hideBack.
            val isShowBack: Boolean = this.getArguments()?.getBoolean("param_show_back") ?: false
            val headerLeftBtn: View? = headerView.findViewById<View?>(R.id.header_left_btn)
            if (headerLeftBtn != null) {
                if (isShowBack) {
                    // Leave room for the status bar when the page is opened on its own
                    (headerView.getLayoutParams() as ViewGroup.MarginLayoutParams).topMargin =
                        ScreenUtils.getStatusBarHeight(getContext())
                    val headerLeftBtn2: View? = headerView.findViewById<View?>(R.id.header_left_btn)
                    if (headerLeftBtn2 != null) {
                        headerLeftBtn2.withDebounceClick { view -> this.onLeftButtonClick(view) }
                    }
                }
                // The back button is shown only when the flag is set. The status-bar margin and
                // the finish-activity click are also applied only in that case.
                headerLeftBtn.setVisibility(if (isShowBack) View.VISIBLE else View.GONE)
            }
            this.refreshLayout = rootView.findViewById(R.id.refresh)
            if (this.refreshLayout != null) {
                val header = RefreshHeaderView(this.refreshLayout!!.getContext())
                header.setColorSchemeResources(ColorRes2.refresh_header_color)
                refreshLayout!!.setRefreshHeader(header)
                // The listener exists only if the layout has an R.id.refresh view. Otherwise the
                // page has no pull-to-refresh.
                refreshLayout!!.setOnRefreshListener { refreshLayout -> this.onRefreshRequested(refreshLayout) }
            }
        }
        return rootView
    }

    private fun onLeftButtonClick(view: View?) {
        activity?.finish()
    }

    private fun onRefreshRequested(refreshLayout: RefreshLayout) {
        // Form data and back history are cleared, so the reload starts from a clean page state.
        webView.clearFormData()
        webView.clearHistory()
        webView.reload()
        // The header closes after an 800 ms delay, without waiting for the reload to finish.
        this.refreshLayout?.finishRefresh(800)
    }

    override fun addJavascriptInterface() {
        super.addJavascriptInterface()
        if (webView != null) {
            // The bridge is kept in jsBridge so that refresh can read its canReload flag.
            jsBridge = AppJavascriptAction(this, webView)
            webView.addJavascriptInterface(jsBridge, "")
        }
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When either provider is missing, its observer is not registered. The page then neither
        // reloads on balance changes nor updates the TagView on user-state changes.
        val recordManager = RecordManager.Companion.insOrNull()
        if (recordManager != null) {
            val refreshBalance = recordManager.refreshBalance
            if (refreshBalance != null) {
                refreshBalance.observe(this.viewLifecycleOwner) { needRefresh ->
                    if (needRefresh && isResumed) {
                        refresh()
                    }
                }
            }
        }
        val userStatusProvider = UserStatusProvider.Companion.instOrNull()
        if (userStatusProvider != null) {
            val userStates = userStatusProvider.getUserStates()
            if (userStates != null) {
                // Tied to the view lifecycle; updateHeaderVisibility still checks tagView for
                // null.
                userStates.observe(this.viewLifecycleOwner) { updateHeaderVisibility() }
            }
        }
    }

    public override fun onResume() {
        super.onResume()
        // Sends the enter-page event built from the page type "welfare" each time the fragment
        // resumes.
        mViewTrack.doTrackEvent(this.getPageType().getEnterPageEvent(), null, false)
        updateHeaderVisibility()
    }

    private fun updateHeaderVisibility() {
        // During a safe audit the TagView is hidden, and otherwise it is shown. This runs on every
        // resume and on every user-state change.
        if (PutUserStyle.isSafeAudit()) {
            if (tagView != null) tagView!!.setVisibility(View.GONE)
        } else if (tagView != null) tagView!!.setVisibility(View.VISIBLE)
    }

    fun refresh() {
        // Calls the page's own onPageReload script instead of reloading the WebView. It does
        // nothing until the bridge exists and reports canReload.
        if (jsBridge != null && jsBridge!!.canReload) {
            webView.loadUrl("javascript:onPageReload()")
        }
    }

    /**
     * Left empty so that this page shows no web progress indicator.
     */
    override fun hideWebProgress() {
    }

    override fun showWebProgress() {
    }

    override fun showStateViewRetry() {
        val view: View? = getStateView()?.showRetry()
        if (view != null) {
            // The retry layout must contain all three ids, because each lookup is forced non-null
            // and throws if one is missing.
            val retryImg: ImageView = view.findViewById<ImageView>(StateR.id.retry_img)!!
            val retryTv: TextView = view.findViewById<TextView>(StateR.id.retry_tv)!!
            val retryBtn: TextView = view.findViewById<TextView>(StateR.id.btn_renet)!!
            // An unknown network type is treated as having no network. Any other type shows the
            // generic load-failed message.
            if (NetworkTypeResolver.getNetType(view.getContext()!!) == NetworkType.TYPE_UNKNOWN) {
                retryImg.setImageResource(StateR.drawable.ic_no_net)
                retryTv.setText(StringRes2.network_unavailable)
                retryBtn.setText(StringRes2.retry)
            } else {
                retryImg.setImageResource(StateR.drawable.ic_error)
                retryTv.setText(StringRes2.load_failed)
                retryBtn.setText(StringRes2.retry)
            }
        }
    }

    override fun onClick(view: View?) {
        // Only the right header button is handled here, after the base class has processed the
        // click. It opens the rules dialog in the child fragment manager.
        super.onClick(view)
        if (view != null) {
            val id: Int = view.getId()
            if (id == R.id.header_right_btn) {
                ContentDialogFragment.Companion.show(
                    this.getChildFragmentManager(),
                    getString(StringRes2.rules),
                    getString(StringRes2.rewards_help_html_content),
                    true
                )
            }
        }
    }

    override fun getPageName(): String
        = "福利页"
    override fun getPageType(): String
        = "welfare"

    companion object Factory {
        /**
         * For example, newInstance(true) stores param_show_back = false, so the back button is
         * hidden and the header gets no status-bar margin.
         */
        fun newInstance(hideBack: Boolean): WelfareFragment {
            val fragment = WelfareFragment()
            val bundle = Bundle()
            bundle.putBoolean("param_show_back", !hideBack)
            fragment.arguments = bundle
            return fragment
        }
    }
}
