/*
 * Shows a recharge page that lists coin gears, VIP gears, coin packs and VIP rights in one
 * multi-type list, starts payment through three fragment-scoped view models, and refreshes the
 * page when a purchase result comes back. onViewCreated builds the adapter, starts the flow
 * collectors in prepareFlow and then requests the page data. Each gear click is debounced, stored
 * in selectedGear, tracked and marked as selected before it goes to its payment path. The recharge
 * and VIP paths read rechargeViewModel.selectedGear, so the click handlers set that field before
 * paying. Success results reload the page data, run the matching RechargeCallbacks step and send a
 * success event built from selectedGear.
 */
package com.torbedor.valrovel.wallet.impl.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.torbedor.valrovel.vip.model.CoinPackGearUI
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.vip.model.PayMethodUI
import com.torbedor.valrovel.vip.model.VipGearUI
import com.torbedor.valrovel.wallet.impl.model.ui.PayMethodListUI
import com.torbedor.valrovel.wallet.impl.viewmodel.RechargeViewModel
import com.torbedor.valrovel.wallet.impl.viewmodel.RechargeViewModel.Companion.ORDER_TYPE_RECHARGE
import com.torbedor.valrovel.wallet.impl.viewmodel.RechargeViewModel.Companion.ORDER_TYPE_SUBSCRIBE
import com.torbedor.valrovel.wallet.impl.viewmodel.RechargeViewModel.Companion.ORDER_TYPE_VIP
import app.purchase.adapter.CoinPackGearAdapter
import app.purchase.adapter.GearTypeAdapter
import app.purchase.adapter.PayGearAdapter
import app.purchase.adapter.VipGearAdapter
import recharge.gear.AutoPayManager
import app.ui.widget.BaseBindingFragment
import billing2.EventPurchaseParams
import billing2.PurchaseResult
import app.pay.CoinPackPayViewModel
import app.ui.binding3.PayMethodCheckBinding
import app.wallet.dialog.PaypalPopupDialog
import app.wallet.dialog.VipPayDialog
import app.exposure.ExposeHelper
import app.exposure.PageResume
import app.exposure.ExposeTrack as UiTrack
import app.common.view.withDebounceClick
import gear.GearItem
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.sync.Mutex
import log.Logger
import app.membership.ui.VipPackAdapter
import org.json.JSONObject
import app.payment.ClickDebouncer
import app.payment.RechargeCallbacks
import app.vip.VipProvider
import app.pay2.PayDetainmentItem2
import res.R
import tracking.PageInfo2
import tracking.doTrackEvent
import tracking.putIfAbsent
import vip.viewmodel.VipViewModel
import app.vip.ui.VipRightUI
import com.drakeet.multitype.MultiTypeAdapter

/**
 * Implements PageInfo2 through getPageName and getPageType, and getPageType also supplies the
 * pageType sent in EventPurchaseParams for recharge and VIP orders.
 */
class RechargeFragment : BaseBindingFragment(), PageInfo2 {
    /**
     * Set in createContentView and read by nearly every method below, so none of them may run
     * before the content view exists.
     */
    internal lateinit var viewBinding: PayMethodCheckBinding
    internal lateinit var rechargeAdapter: MultiTypeAdapter

    /**
     * Holds the last gear passed to any of the three gear click handlers. Only
     * trackRechargeSuccess reads it, and while it is null no success event is sent.
     */
    private var selectedGear: PayGear? = null

    /**
     * Read once from the host activity's intent extras. The safe cast turns a missing activity, a
     * missing extra or a non-String value into "".
     */
    private val popId by lazy { activity?.intent?.extras?.get("pop_id") as? String ?: "" }
    private val position by lazy { activity?.intent?.extras?.get("position") as? String ?: "" }

    /**
     * All three view models are scoped to this fragment, so their state lasts only as long as the
     * fragment instance.
     */
    internal val rechargeViewModel: RechargeViewModel by viewModels()
    internal val payViewModel: CoinPackPayViewModel by viewModels()
    private val vipViewModel: VipViewModel by viewModels()

    /**
     * One instance serves all three gear handlers, so they share one debounce state. A true result
     * from checkDebounceClick drops the click.
     */
    private val clickDebouncer = ClickDebouncer()

    internal val mutex = Mutex()

    private fun initRecyclerView() {
        title = getString(R.string.recharge_title)

        // Items are sent to a binder by their class, so each UI model type needs exactly one
        // registration here before the list is given any data.
        rechargeAdapter = MultiTypeAdapter().apply {
            // The callback can receive null. A null value is ignored, and any other value is
            // passed to onExplainClicked as the dialog position.
            register(GearItem::class.java, GearTypeAdapter { it?.let { type -> onExplainClicked(type) } })  // 提示
            register(
                PayDetainmentItem2::class.java,
                PayGearAdapter(
                    ::onItemClickListener,
                    ::removeTimeLimitGear,
                    messageListener = null, exposedListener = ::viewExposedListener
                )
            )// 充值档位
            register(
                VipGearUI::class.java,
                VipGearAdapter(::onVipGearClicked, ::removeTimeLimitGear, messageListener = null, exposedListener = ::viewExposedListener)
            )  // vip档位
            register(
                CoinPackGearUI::class.java,
                CoinPackGearAdapter(::onCoinPackClicked, { it?.let(::removeTimeLimitGear) }, ::viewExposedListener)
            ) // Coin Pack档位
            register(VipRightUI::class.java, VipPackAdapter())
        }

        viewBinding.recyclerView.adapter = rechargeAdapter
        viewBinding.recyclerView.layoutManager = LinearLayoutManager(context)
        viewBinding.checkBox.setTextColor(resources.getColor(R.color.recharge_text))
        viewBinding.checkBox.setButtonDrawable(R.drawable.recharge_check)
    }

    /**
     * Opens the tip dialog in childFragmentManager, which ties the dialog to this fragment's
     * lifecycle.
     */
    internal fun onExplainClicked(position: Int) {
        GearTipDialogFragment.show(childFragmentManager, position)
    }

    /**
     * 金币档位点击
     */
    internal fun onItemClickListener(view: View, gear: PayGear) {
        if (clickDebouncer.checkDebounceClick()) {
            return
        }
        selectedGear = gear
        UiTrack.getUiTrack(view)?.doTrackEvent(
            "click_recharge_content",
            JSONObject().apply { putIfAbsent("position", "recharge_gear") }
        )
        // The second argument depends on the kind of gear: 1 here, 3 for VIP gears and 5 for coin
        // packs.
        rechargeViewModel.refreshGearSelectStatus(gear, 1)
        rechargeWithGear(gear)
    }

    /**
     * vip档点击
     */
    internal fun onVipGearClicked(view: View, gear: PayGear) {
        if (clickDebouncer.checkDebounceClick()) {
            return
        }
        selectedGear = gear
        UiTrack.getUiTrack(view)?.doTrackEvent(
            "click_recharge_content",
            JSONObject().apply { putIfAbsent("position", "recharge_gear") }
        )
        rechargeViewModel.refreshGearSelectStatus(gear, 3)
        vipPayWithGear(gear)
    }

    /**
     * CoinPack档点击
     */
    internal fun onCoinPackClicked(view: View, gear: PayGear) {
        if (clickDebouncer.checkDebounceClick()) {
            return
        }
        selectedGear = gear// 全局记录选中状态
        UiTrack.getUiTrack(view)?.doTrackEvent(
            "click_recharge_content",
            JSONObject().apply { putIfAbsent("position", "recharge_gear") }
        )
        // Unlike the other two handlers, this path never sets rechargeViewModel.selectedGear and
        // never shows an auto-pay dialog. It pays through payViewModel, and its result arrives on
        // payViewModel.purchaseResult.
        rechargeViewModel.refreshGearSelectStatus(gear, 5)
        payViewModel.payCoinPack(
            activity,
            gear,
            rechargeViewModel.dataManager.getCashierId(),
            position,
            pageType = "recharge",
            orderId = rechargeViewModel.findSelectedPayMethod()?.payMethodToken,
            popId = popId
        )
    }

    /**
     * 支付方式点击
     */
    internal fun onMethodItemClickListener(view: View, method: PayMethod) {
        UiTrack.getUiTrack(view)?.doTrackEvent(
            "click_recharge_content",
            JSONObject().apply { putIfAbsent("position", "recharge_gear_pay_method") }
        )
        // Only changes the selection held by the view model. Payment starts later, from a gear
        // click.
        rechargeViewModel.updateSelectedPayMethod(method, isSingleChapterPay = false, isBook = false)
    }

    /**
     * 更多支付方式点击
     */
    internal fun onPayMethodExpandedClicked() {
        mViewTrack.doTrackEvent(
            "click_recharge_content",
            JSONObject().apply { putIfAbsent("position", "more_payment_methods") }
        )
    }

    /**
     * 支付方式展示
     */
    internal fun payMethodExposed(view: View, pageResume: PageResume) {
        // Nothing is exposed while the fragment is not resumed, so list binds that happen in the
        // background are not counted.
        if (!isResumed) {
            Logger.d("RechargeFragment", "payMethod 页面未展示，不产生曝光")
            return
        }
        // An item already marked as exposed is skipped unless the caller forces the exposure
        // through pageResume.isForce.
        if (!pageResume.isForce && UiTrack.getUiTrack(view)?.trackable?.isExposed == true) {
            return
        }
        UiTrack.getUiTrack(view)?.trackable?.let { trackable ->
            if (trackable is PayMethodListUI && (trackable.single != null)) {
                mViewTrack.doTrackEvent(
                    "get_recharge_content",
                    JSONObject().apply {
                        putIfAbsent("position", "recharge_gear_pay_method")
                        putIfAbsent("payment_method_id", trackable.single!!.data.payType)
                        putIfAbsent("payment_method_name", trackable.single!!.data.payMethodName)
                        putIfAbsent("payment_method_number", "1")
                        putIfAbsent("cashier_id", rechargeViewModel.dataManager.getCashierId())
                    }
                )
                if (!rechargeViewModel.payMethodExpanded) {
                    mViewTrack.doTrackEvent(
                        "get_recharge_content",
                        JSONObject().apply { putIfAbsent("position", "more_payment_methods") }
                    )
                }
                UiTrack.getUiTrack(view)?.trackable?.isExposed = true
            }
        }
        UiTrack.getUiTrack(view)?.trackable?.let { trackable ->
            if (trackable is PayMethodUI) {
                // A single pay method row is only exposed once its view has a measured visible
                // area, in the same way as viewExposedListener.
                val expose = ExposeHelper.getExpose(view)
                expose.updateExposeRectIfDirty()
                if (expose.visibleRect.width() == 0 || expose.visibleRect.height() == 0) {
                    Logger.d("RechargeFragment", "payMethod 未测量完成，不产生曝光")
                    return
                }
                UiTrack.getUiTrack(view)?.onExpose(
                    "get_recharge_content",
                    JSONObject().apply { putIfAbsent("position", "recharge_gear_pay_method") }
                )
            }
        }
    }

    /**
     * 支付
     */
    internal fun doRecharge() {
        // The elvis return sits inside the argument list, so a detached fragment returns before
        // payRecharge is called. The gear comes from rechargeViewModel.selectedGear, which
        // rechargeWithGear sets first.
        rechargeViewModel.payRecharge(
            activity ?: return,
            rechargeViewModel.findSelectedPayMethod(),
            rechargeViewModel.selectedGear,
            EventPurchaseParams(
                position = position,
                popId = popId,
                pageType = getPageType()
            )
        )
    }

    private fun rechargeWithGear(gear: PayGear) {
        rechargeViewModel.selectedGear = gear
        // When AutoPayManager.autoPay is true for the current pay type, a confirmation dialog is
        // shown and doRecharge runs only from its callback. Otherwise the payment starts at once.
        if (AutoPayManager.autoPay(rechargeViewModel.currPayType)) {
            PaypalPopupDialog.show(
                childFragmentManager,
                rechargeViewModel.findSelectedPayMethod(),
                gear
            ) { doRecharge() }
        } else {
            doRecharge()
        }
    }

    /**
     * vip支付
     */
    internal fun payVip() {
        // Unlike doRecharge, a null activity is passed on to payVip instead of ending the call
        // early.
        vipViewModel.payVip(
            activity,
            rechargeViewModel.findSelectedPayMethod(),
            rechargeViewModel.selectedGear,
            rechargeViewModel.dataManager.getCashierId(),
            EventPurchaseParams(
                position = position,
                popId = popId,
                pageType = getPageType()
            )
        )
    }

    private fun vipPayWithGear(gear: PayGear) {
        // Same as rechargeWithGear: payVip reads rechargeViewModel.selectedGear, so it is set
        // before either path.
        rechargeViewModel.selectedGear = gear
        if (AutoPayManager.autoPay(rechargeViewModel.currPayType)) {
            VipPayDialog.show(
                childFragmentManager,
                rechargeViewModel.findSelectedPayMethod(),
                gear
            ) {
                payVip()
            }
        } else {
            payVip()
        }
    }

    /**
     * 删除档位
     */
    internal fun removeTimeLimitGear(gear: PayGear) {
        // Removing the gear from the view model is left to the view model, which is expected to
        // update the list.
        rechargeViewModel.removeGear(gear)
    }

    private fun trackRechargeSuccess() {
        // Only sent when a gear was clicked earlier. A null feeId is sent as "", and position is
        // the extra read from the intent.
        selectedGear?.let { gear ->
            mViewTrack.doTrackEvent(
                "tast_order_success",
                JSONObject().apply {
                    putIfAbsent("payment_method_id", rechargeViewModel.currPayType.toString())
                    putIfAbsent("cashier_id", rechargeViewModel.dataManager.getCashierId())
                    putIfAbsent("gear_id", gear.id)
                    putIfAbsent("product_id", gear.feeId ?: "")
                    putIfAbsent("recharge_source", position)
                }
            )
        }
    }

    /**
     * 处理充值成功
     */
    internal fun handleRechargeSuccess() {
        // A detached fragment skips the reload, the callback and the tracking.
        activity ?: return
        // 更新充值页面
        loadRechargeInfo()
        RechargeCallbacks.onRechargeSuccess(activity)
        trackRechargeSuccess()
    }

    /**
     * 处理Sub成功
     */
    internal fun handleSubscribeSuccess() {
        activity ?: return
        // 更新充值页面
        loadRechargeInfo()
        RechargeCallbacks.onSubscribeSuccess(
            childFragmentManager,
            payViewModel,
            true
        )
        trackRechargeSuccess()
    }

    /**
     * 处理vip成功
     */
    internal fun handleVipSuccess(type: Int) {
        activity ?: return
        // 更新充值页面
        loadRechargeInfo()
        RechargeCallbacks.onVipSuccess(
            true,
            type == 45 && VipProvider.instOrNull()?.canShowVipCancelRulesDialog(
                false
            ) == true,
            childFragmentManager
        )
        trackRechargeSuccess()
    }

    private fun onAutoPayClick(view: View) {
        // Only the view model state is flipped here. The checkbox follows it through
        // updateAutoPayUI in prepareFlow.
        rechargeViewModel.reversePayPalAutoPay()
    }

    /**
     * 准备flow
     */
    private fun prepareFlow() {
        // 监听充值完成
        lifecycleScope.launchWhenCreated {
            // ShowPaySuccess is sent to a handler by its order type, and any order type not listed
            // does nothing. Every other action goes to a new RechargeListCollector, created for
            // each emission.
            rechargeViewModel.rechargeAction.collect {
                when (
                    it
                ) {
                    is RechargeViewModel.RechargeAction.ShowPaySuccess -> {
                        when (it.orderType) {
                            ORDER_TYPE_SUBSCRIBE -> {
                                handleSubscribeSuccess()
                            }

                            ORDER_TYPE_RECHARGE -> {
                                handleRechargeSuccess()
                            }

                            ORDER_TYPE_VIP -> {
                                handleVipSuccess(it.rule?.switchType ?: 0)
                            }
                        }
                    }

                    else -> RechargeListCollector(this@RechargeFragment).emit(it)
                }
            }
        }
        // 监听充值结果
        lifecycleScope.launchWhenCreated {
            // If inAppPurchaseResult is null, this coroutine collects nothing. flowWithLifecycle
            // stops collecting below STARTED and starts again on return, and distinctUntilChanged
            // drops a result equal to the one before it.
            rechargeViewModel.inAppPurchaseResult?.flowWithLifecycle(
                lifecycle,
                Lifecycle.State.STARTED
            )?.distinctUntilChanged()?.collect {
                when (it) {
                    is PurchaseResult.Success -> {
                        // Only a Success result reloads the page, but every result, Success
                        // included, is passed on to RechargeStatusCollector.
                        loadRechargeInfo()
                    }

                    else -> {}
                }
                RechargeStatusCollector(this@RechargeFragment).emit(it)
            }
        }

        // 监听coinPack结果
        lifecycleScope.launchWhenCreated {
            // Same pattern for coin pack purchases, with results passed on to SubscribeCollector.
            payViewModel.purchaseResult?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                ?.distinctUntilChanged()?.collect { result ->
                    if (result is PurchaseResult.Success) {
                        loadRechargeInfo()
                    }
                    SubscribeCollector(this@RechargeFragment).emit(result)
                }
        }

        // 监听Vip结果
        lifecycleScope.launchWhenCreated {
            // Same pattern for VIP purchases, with results passed on to PurchaseCollector.
            vipViewModel.purchaseResult?.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                ?.distinctUntilChanged()?.collect { result ->
                    when (result) {
                        // 成功
                        is PurchaseResult.Success -> {
                            loadRechargeInfo()
                        }
                        else -> {}
                    }
                    PurchaseCollector(this@RechargeFragment).emit(result)
                }
        }
        // 处理自动续费变更
        lifecycleScope.launchWhenCreated {
            // The checkbox is set from the view model's value here and again in onResume, because
            // collection pauses while the fragment is below STARTED.
            rechargeViewModel.updateAutoPayUI.flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .distinctUntilChanged().collect {
                    viewBinding.checkBox.isChecked = it
                    VisibilityCollector(this@RechargeFragment).emit(it)
                }
        }
    }

    internal fun viewExposedListener(view: View, pageResume: PageResume) {
        // The list's visible rect is available through ExposeHelper because onViewCreated attaches
        // ExposeHelper to the recycler view.
        val vpRect = ExposeHelper.getExpose(viewBinding.recyclerView).visibleRect
        val expose = ExposeHelper.getExpose(view)
        expose.updateExposeRectIfDirty()
        // A zero width or height means the view has not been measured yet, so the exposure is left
        // for a later bind.
        if (expose.visibleRect.width() == 0 || expose.visibleRect.height() == 0) {
            Logger.d("RechargeFragment", "View 未测量完成，不产生曝光")
            return
        }
        // A view whose rect does not overlap the list's visible rect is off screen. For example, a
        // row laid out below the list's bottom edge is skipped.
        if (!Rect.intersects(vpRect, expose.visibleRect)) {
            Logger.d("RechargeFragment", "页面和View显示区域不相交，不产生曝光")
            return
        }

        // Matches the repeat rule in payMethodExposed: an item is exposed once unless the exposure
        // is forced.
        if (!pageResume.isForce && UiTrack.getUiTrack(view)?.trackable?.isExposed == true) {
            return
        }
        UiTrack.getUiTrack(view)?.onExpose(
            "get_recharge_content",
            JSONObject().apply { putIfAbsent("position", "recharge_gear") }
        )
    }

    private fun loadRechargeInfo() {
        // Every reload, whether from startup, a purchase success or a retry, uses this same fixed
        // scene argument.
        rechargeViewModel.getRechargeInfo("mix_personal_v1")
    }

    override fun createContentView(
        inflater: LayoutInflater,
        container: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false, and the binding's root is returned so the base class can place it
        // in the container.
        viewBinding = PayMethodCheckBinding.inflate(inflater, container, false)
        initStateView(viewBinding.root, viewBinding.recyclerView, false)
        return viewBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        viewBinding.payMethodList.releaseTimer()
    }

    override fun onResume() {
        super.onResume()
        mViewTrack.doTrackEvent("enter_recharge_page", null)
        // Sets the checkbox from the view model on every resume, which covers changes made while
        // the flow collector was paused.
        viewBinding.checkBox.isChecked = rechargeViewModel.payPalAutoPay
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The list and binding are set up before the collectors and the first load start, so
        // results that arrive early find them ready.
        initRecyclerView()
        prepareFlow()
        loadRechargeInfo()
        // viewExposedListener reads the list's visible rect through
        // ExposeHelper.getExpose(viewBinding.recyclerView).
        ExposeHelper(viewBinding.recyclerView)
        // Clicks on the auto-pay checkbox are debounced with a value of 200.
        viewBinding.checkBox.withDebounceClick(200, ::onAutoPayClick)
    }

    override fun stateViewOnRetryClick() {
        // A retry from the state view repeats the same data request made in onViewCreated.
        loadRechargeInfo()
    }

    companion object {
        /**
         * Takes no arguments. popId and position come from the host activity's intent instead of
         * fragment arguments.
         */
        fun newInstance(): RechargeFragment {
            return RechargeFragment()
        }
    }

    override fun getPageName(): String = "个人充值页"
    override fun getPageType(): String = "recharge"
}
