/*
 * Shows the subscription page as a list whose data comes from VipViewModel's repository through
 * BaseListFragment, and also from VipViewModel.updateUI. onAdapterReady registers one adapter for
 * each item type. Every new list is diffed on the IO dispatcher and then applied on Main through
 * calculateDiff and dispatchDiffUpdate. A gear click records selectedGear, marks the selection and
 * starts either a VIP payment or a coin pack payment. Results from both view models are collected
 * while the page is STARTED and passed to the two emitters, which call back refreshData and
 * trackOrderSuccess. The "from" argument controls the title bar, the refresh on resume and the
 * reported recharge source.
 */
package com.torbedor.valrovel.wallet.impl.vip

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LiveData
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.pay.CoinPackPayViewModel
import com.drakeet.multitype.MultiTypeAdapter
import app.exposure.ExposeHelper
import app.exposure.PageResume as ExposedSource
import app.exposure.ExposeTrack as UiTrack
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.vip.model.CoinPackGearSubUI
import com.torbedor.valrovel.vip.model.CoinPackGearUI
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.vip.model.PayMethodUI
import com.torbedor.valrovel.vip.model.VipGearUI
import com.torbedor.valrovel.wallet.impl.model.ui.PayMethodListUI
import com.torbedor.router.api.IProvider
import databinding.FragmentVipBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listpage.BaseListFragment
import log.Logger
import org.json.JSONObject
import app.purchase.adapter.CoinPackGearAdapter
import app.purchase.adapter.CoinPackGearSubAdapter
import app.purchase.adapter.PayMethodListAdapter
import app.purchase.adapter.VipGearAdapter
import app.vip.VipProvider
import billing2.EventPurchaseParams
import billing2.PurchaseResult
import app.payment.ClickDebouncer
import res.ColorRes2
import tracking.ViewTrack
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.device.ScreenUtils
import app.common.view.withDebounceClick
import vip.viewmodel.VipViewModel
import app.membership.ui.VipHeaderAdapter
import app.membership.ui.VipRecommendAdapter
import app.membership.ui.VipRulesAdapter
import app.membership.ui.VipStatusAdapter
import app.vip.ui.VipHeaderItem
import app.vip.ui.VipRecommendBookUI
import app.vip.ui.VipRuleUI
import app.vip.ui.VipUserUI

/**
 * VIP 订阅页面 Fragment。
 */
class VipFragment : BaseListFragment<List<Any>>(), ViewTrack, IProvider {

    /**
     * Assigned in onCreateView. Later code reaches it with ?. so that a missing binding skips the
     * step instead of throwing.
     */
    private var binding: FragmentVipBinding? = null
    private var statusBarHeight: Int = 0

    /**
     * Last gear the user clicked. trackOrderSuccess reads it and reports nothing while it is still
     * null.
     */
    private var selectedGear: PayGear? = null

    private val vipViewModel by viewModels<VipViewModel>()

    /**
     * Not private because SubscribeResultEmitter passes it to RechargeCallbacks.
     */
    val coinPackViewModel by viewModels<CoinPackPayViewModel>()

    /**
     * One debouncer serves both onVipGearClicked and onCoinPackClicked, so both kinds of gear
     * click share the same checkDebounceClick state.
     */
    private val debounceHelper = ClickDebouncer()

    /**
     * 首次 onResume 不做返回刷新。
     */
    private var firstResume = true

    /**
     * Read from the arguments on every access. A missing or non-String value gives "", which takes
     * the non-home branches everywhere: title bar shown and recharge source "vip_tab".
     */
    internal val from: String
        get() = (arguments?.get("from") as? String) ?: ""

    override fun getPageName(): String
        = vipFragmentPageName

    override fun getPageType(): String
        = vipFragmentPageType

    override val trackView: View get() = requireView()

    override val dataLoader: Loadable get() = vipViewModel.dataRepo

    /**
     * The cast assumes the repository emits List<Any>, and it is unchecked at runtime.
     */
    override val dataResultLiveData: LiveData<LoadResult<List<Any>>> get() {
        @Suppress("UNCHECKED_CAST")
        return vipViewModel.dataRepo.dataResultLiveData as LiveData<LoadResult<List<Any>>>
    }

    override fun onAdapterReady(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        super.onAdapterReady(adapter)
        // If the base class supplies any adapter other than MultiTypeAdapter, no item type is
        // registered.
        val multiTypeAdapter = adapter as? MultiTypeAdapter ?: return

        // 推荐书籍
        multiTypeAdapter.register(VipRecommendBookUI::class.java, VipRecommendAdapter())

        // 支付方式列表
        multiTypeAdapter.register(
            PayMethodListUI::class.java,
            PayMethodListAdapter(
                vipViewModel,
                ::onMethodItemClickListener,
                ::onPayMethodExpandedClicked,
                ::payMethodExposed
            )
        )

        // VIP 档位
        multiTypeAdapter.register(
            VipGearUI::class.java,
            VipGearAdapter(::onVipGearClicked, ::removeTimeLimitVipGear, null, ::viewExposedListener)
        )

        // 金币包档位
        multiTypeAdapter.register(
            CoinPackGearUI::class.java,
            CoinPackGearAdapter(::onCoinPackClicked, { it?.let(::removeTimeLimitCoinPackGear) }, ::viewExposedListener)
        )

        // VIP 头部
        multiTypeAdapter.register(VipHeaderItem::class.java, VipHeaderAdapter())

        // 金币包子档位
        multiTypeAdapter.register(
            CoinPackGearSubUI::class.java,
            CoinPackGearSubAdapter(::viewExposedListener)
        )

        // VIP 权益规则
        multiTypeAdapter.register(VipRuleUI::class.java, VipRulesAdapter())

        // VIP 用户信息
        multiTypeAdapter.register(VipUserUI::class.java, VipStatusAdapter())
    }

    override fun isTopLevel(): Boolean = true

    override fun shouldUseNetCache(): Boolean = false

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        binding = FragmentVipBinding.inflate(inflater, group, false)
        // initViews builds the list view, which is then placed inside listContainer.
        val listView = initViews()
        binding?.listContainer?.addView(listView)
        // binding was assigned two lines above, so it is non-null here.
        return binding!!.root
    }

    override fun onResume() {
        super.onResume()
        if (from == "FROM_HOME") {
            // firstResume is true only for the first call, so the initial display does not trigger
            // an extra reload.
            if (!firstResume) {
                // 首页 Tab 场景：权益有变化时重新加载，否则只刷新首项
                if (VipProvider.instOrNull()?.shouldUpdateVipTab() == true) {
                    // When VipProvider reports changed benefits, it is told the tab was updated
                    // and the whole page reloads. Otherwise only item 0 is rebound.
                    VipProvider.instOrNull()?.onUpdateVipTab()
                    refreshData()
                } else {
                    adapter.notifyItemChanged(0)
                }
            }
        }
        // Cleared outside the from check so the flag also turns false on pages not opened from
        // home.
        firstResume = false

        // 返回页面时重新检查曝光
        ExposeHelper.getExposeHelper(refreshList.listLayout)?.checkExpose(ExposedSource.generateRandomPageResume())

        // 页面进入事件上报
        doTrackEvent("enter_subscription_page", null)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)

        // The status bar spacer and the title bar start fully transparent, and the scroll listener
        // below shows or hides them.
        statusBarHeight = ScreenUtils.getStatusBarHeight(context)
        binding?.statusBarView?.layoutParams?.height = statusBarHeight
        binding?.statusBarView?.setBackgroundResource(ColorRes2.pageBackground)
        binding?.statusBarView?.alpha = 0f

        binding?.titleBarView?.setBackgroundResource(ColorRes2.pageBackground)
        binding?.titleBarView?.alpha = 0f

        if (from == "FROM_HOME") {
            // From the home tab the refresh header gets the page background, and the back button,
            // title and title bar are hidden.
            refreshHeader.view.setBackgroundResource(ColorRes2.pageBackground)
            binding?.titleBarView?.visibility = View.GONE
            binding?.ivBack?.visibility = View.GONE
            binding?.tvTitle?.visibility = View.GONE
        } else {
            binding?.titleBarView?.visibility = View.VISIBLE
            binding?.ivBack?.visibility = View.VISIBLE
            binding?.tvTitle?.visibility = View.VISIBLE
        }

        refreshList.listLayout.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only scrolls of more than 4 px in a single callback change the bars. For
                // example, dy = 10 shows them, dy = -3 leaves them unchanged, and dy = -10 hides
                // them only if item 0 is completely visible again.
                if (dy > 4) {
                    binding?.statusBarView?.alpha = 1f
                    binding?.titleBarView?.alpha = 1f
                } else if (dy < -4) {
                    // The cast requires the list to use a LinearLayoutManager; any other manager
                    // throws ClassCastException here.
                    if ((refreshList.listLayout.layoutManager as LinearLayoutManager).findFirstCompletelyVisibleItemPosition() == 0) {
                        binding?.statusBarView?.alpha = 0f
                        binding?.titleBarView?.alpha = 0f
                    }
                }
            }
        })

        // 曝光帮助类
        ExposeHelper(refreshList.listLayout)

        // 监听 VIP 更新 UI
        vipViewModel.updateUI.observe(this) { list ->
            if (list != null) {
                // Launched as a coroutine because notifyListData suspends. Null lists from
                // updateUI are skipped.
                lifecycleScope.launch(Dispatchers.Main) {
                    notifyListData(list)
                }
            }
        }

        // VIP 购买结果
        lifecycleScope.launchWhenCreated {
            // If purchaseResult is null nothing is collected. Collection runs only while STARTED,
            // and distinctUntilChanged drops a result equal to the one just handled.
            vipViewModel.purchaseResult?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                ?.distinctUntilChanged()
                ?.collect {
                    emitPurchase(it)
                }
        }

        // 金币包购买结果
        lifecycleScope.launchWhenCreated {
            // Coin pack results use the same collection rules but go to SubscribeResultEmitter.
            coinPackViewModel.purchaseResult?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                ?.distinctUntilChanged()
                ?.collect {
                    emitSubscribe(it)
                }
        }

        binding?.ivBack?.withDebounceClick { finish() }
    }

    /**
     * Returns without change when the adapter is not a MultiTypeAdapter. Otherwise the diff is
     * computed on IO against the adapter's current items, and the notifications and item swap run
     * on Main.
     */
    suspend fun notifyListData(list: List<Any>) {
        val multiTypeAdapter = this.adapter as? MultiTypeAdapter
        multiTypeAdapter ?: return
        val diffResult = withContext(Dispatchers.IO) {
            calculateDiff(multiTypeAdapter, list)
        }
        withContext(Dispatchers.Main) {
            dispatchDiffUpdate(diffResult, multiTypeAdapter, list)
        }
    }

    /**
     * Base class hook for bound data, routed through the same diff path as updateUI.
     */
    override suspend fun notifyListBindData(list: List<Any>) {
        notifyListData(list)
    }

    /**
     * Only "FROM_PERSONAL" maps to "vip_2_page". FROM_HOME, "" and any other value give "vip_tab".
     */
    private fun rechargeSource(): String = when (from) {
        "FROM_PERSONAL" -> "vip_2_page"
        "FROM_HOME" -> "vip_tab"
        else -> "vip_tab"
    }

    /**
     * A debounced click returns before selectedGear changes. Otherwise the gear is marked selected
     * with code 5 and paid for with the cashier id, recharge source, page type and the selected
     * method's token, which is null when no method is selected.
     */
    private fun onCoinPackClicked(view: View, gear: PayGear) {
        if (debounceHelper.checkDebounceClick()) {
            return
        }
        selectedGear = gear
        UiTrack.getUiTrack(view)?.doTrackEvent("click_subscription_content", JSONObject().apply {
            putIfAbsent("position", "recharge_gear")
        })
        (adapter as? MultiTypeAdapter)?.let {
            vipViewModel.refreshGearSelectStatus(gear, 5, it)
        }
        coinPackViewModel.payCoinPack(
            activity,
            gear,
            vipViewModel.dataManager.getCashierId(),
            rechargeSource(),
            getPageType(),
            vipViewModel.findSelectedPayMethod()?.payMethodToken
        )
    }

    /**
     * Tracks the click, then passes the current adapter items, or null if the adapter is not a
     * MultiTypeAdapter, so the view model can update the selected pay method.
     */
    private fun onMethodItemClickListener(view: View, method: PayMethod) {
        UiTrack.getUiTrack(view)?.doTrackEvent("click_subscription_content", JSONObject().apply {
            putIfAbsent("position", "recharge_gear_pay_method")
        })
        vipViewModel.updateSelectedPayMethod(method, (adapter as? MultiTypeAdapter)?.items)
    }

    /**
     * Only reports the tap on the expand control. Expansion itself is handled by
     * PayMethodListAdapter and vipViewModel.
     */
    private fun onPayMethodExpandedClicked() {
        mViewTrack.doTrackEvent("click_subscription_content", JSONObject().apply {
            putIfAbsent("position", "more_payment_methods")
        })
    }

    /**
     * Same flow as onCoinPackClicked, with selection code 3. Here the whole selected PayMethod,
     * not its token, is passed to payVip together with EventPurchaseParams.
     */
    private fun onVipGearClicked(view: View, gear: PayGear) {
        if (debounceHelper.checkDebounceClick()) {
            return
        }
        selectedGear = gear
        UiTrack.getUiTrack(view)?.doTrackEvent("click_subscription_content", JSONObject().apply {
            putIfAbsent("position", "recharge_gear")
        })
        (adapter as? MultiTypeAdapter)?.let {
            vipViewModel.refreshGearSelectStatus(gear, 3, it)
        }
        vipViewModel.payVip(
            activity,
            vipViewModel.findSelectedPayMethod(),
            gear,
            vipViewModel.dataManager.getCashierId(),
            EventPurchaseParams(rechargeSource(), null, null, vipFragmentPageType)
        )
    }

    /**
     * Reports pay method exposure only while the page is resumed, the view has a measured
     * non-empty visible rect, and the item is not already exposed unless source.isForce is set.
     */
    private fun payMethodExposed(view: View, source: ExposedSource) {
        if (!isResumed) {
            Logger.d("VipFragment", "payMethod 页面未展示，不产生曝光")
            return
        }
        val expose = ExposeHelper.getExpose(view)
        // Refreshes the cached visible rect before it is read, so the view's current layout is
        // used.
        expose.updateExposeRectIfDirty()
        val visibleRect = expose.visibleRect
        if (visibleRect.width() == 0 || visibleRect.height() == 0) {
            Logger.d("VipFragment", "payMethod 未测量完成，不产生曝光")
            return
        }
        if (!source.isForce && UiTrack.getUiTrack(view)?.trackable?.isExposed == true) {
            return
        }
        if (UiTrack.getUiTrack(view)?.trackable is PayMethodListUI) {
            val single = (UiTrack.getUiTrack(view)?.trackable as? PayMethodListUI)?.single
            // A PayMethodListUI with a null single reports nothing and is not marked exposed, so a
            // later call can try again.
            if (single != null) {
                mViewTrack.doTrackEvent("get_subscription_content", JSONObject().apply {
                    putIfAbsent("position", "recharge_gear_pay_method")
                    putIfAbsent("payment_method_id", single.data.payType)
                    putIfAbsent("payment_method_name", single.data.payMethodName)
                    putIfAbsent("payment_method_number", "1")
                    putIfAbsent("cashier_id", vipViewModel.dataManager.getCashierId())
                })
                // While the method list is collapsed, the "more payment methods" entry is reported
                // as shown too.
                if (!vipViewModel.payMethodExpanded) {
                    mViewTrack.doTrackEvent("get_subscription_content", JSONObject().apply {
                        putIfAbsent("position", "more_payment_methods")
                    })
                }
                // Marked by hand here because doTrackEvent, unlike onExpose, is called on
                // mViewTrack rather than on this view's track.
                UiTrack.getUiTrack(view)?.trackable?.isExposed = true
            }
        }
        if (UiTrack.getUiTrack(view)?.trackable is PayMethodUI) {
            UiTrack.getUiTrack(view)?.onExpose("get_subscription_content", JSONObject().apply {
                putIfAbsent("position", "recharge_gear_pay_method")
            })
        }
    }

    private fun removeTimeLimitCoinPackGear(gear: PayGear) {
        // Code 5 is the same code that onCoinPackClicked passes for coin pack gears; removal works
        // on the adapter's current items.
        vipViewModel.removeGear(gear, 5, (adapter as? MultiTypeAdapter)?.items)
    }

    private fun removeTimeLimitVipGear(gear: PayGear) {
        // Code 3 matches the VIP gear code used in onVipGearClicked.
        vipViewModel.removeGear(gear, 3, (adapter as? MultiTypeAdapter)?.items)
    }

    /**
     * Called from onResume and from both emitters after a successful payment. It reloads the page
     * as a pull-down load.
     */
    internal fun refreshData() {
        load(Loadable.From.PULL_DOWN)
    }

    /**
     * Uses the same gates as payMethodExposed, plus a check that the gear's visible rect overlaps
     * the list's visible rect.
     */
    private fun viewExposedListener(view: View, source: ExposedSource) {
        if (!isResumed) {
            Logger.d("VipFragment", "Gear 页面未展示，不产生曝光")
            return
        }
        val pageRect = ExposeHelper.getExpose(refreshList.listLayout).visibleRect
        val expose = ExposeHelper.getExpose(view)
        expose.updateExposeRectIfDirty()
        val visibleRect = expose.visibleRect
        if (visibleRect.width() == 0 || visibleRect.height() == 0) {
            Logger.d("VipFragment", "Gear 未测量完成，不产生曝光")
            return
        }
        // Rect.intersects needs a strict overlap. For example, a list rect (0,0,1080,1800) and a
        // gear rect (0,1800,1080,2000) only share an edge, so no exposure is reported.
        if (!Rect.intersects(pageRect, visibleRect)) {
            Logger.d("VipFragment", "页面和View显示区域不相交，不产生曝光")
            return
        }
        if (!source.isForce && UiTrack.getUiTrack(view)?.trackable?.isExposed == true) {
            return
        }
        UiTrack.getUiTrack(view)?.onExpose("get_subscription_content", JSONObject().apply {
            putIfAbsent("position", "recharge_gear")
        })
    }

    // 支付结果回调
    private fun emitPurchase(status: PurchaseResult) = PurchaseResultEmitter(this).emit(status)

    // 订阅结果回调
    private fun emitSubscribe(status: PurchaseResult) = SubscribeResultEmitter(this).emit(status)

    /**
     * Called by the emitters after a successful status. It reports the gear from the last click
     * together with the current pay type; a null feeId is sent as "".
     */
    internal fun trackOrderSuccess() {
        val gear = selectedGear ?: return
        mViewTrack.doTrackEvent("tast_order_success", JSONObject().apply {
            putIfAbsent("payment_method_id", vipViewModel.currPayType.toString())
            putIfAbsent("cashier_id", vipViewModel.dataManager.getCashierId())
            putIfAbsent("gear_id", gear.id)
            putIfAbsent("product_id", gear.feeId ?: "")
            putIfAbsent("recharge_source", rechargeSource())
        })
    }

    companion object {
        /**
         * Returned by getPageName and getPageType. The page type also travels with both payment
         * requests.
         */
        val vipFragmentPageName: String get() = "订阅中心"
        val vipFragmentPageType: String get() = "subscription"

        /**
         * Creates the fragment with no arguments, so from is "" and the page behaves as if it was
         * not opened from home.
         */
        fun newInstance(): VipFragment {
            return VipFragment()
        }
    }
}
