/*
 * Builds and drives the in-reader cashier panel for one chapter of a book: it lists recharge, VIP
 * and coin-pack gears, turns gear taps into purchase requests and sends tracking events. The host
 * must call onInit first, which resolves three view models from the given store owner. It then
 * calls onCreateView, which inflates the binding, wires the adapter, starts the flow collectors
 * and requests the gear data. Results from the view models go to collector objects only while the
 * host lifecycle is RESUMED. The public success handlers add the book to the shelf, fire the
 * shared callbacks and send an order event. All gear click handlers share one debouncer and record
 * the tapped gear in selectedGear, which the order-success report reads later.
 */
package com.torbedor.valrovel.wallet.impl.view

import android.graphics.Paint
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.common.view.withDebounceClick
import app.payment.ClickDebouncer
import app.payment.RechargeCallbacks
import app.membership.ui.VipPackAdapter
import app.pay.CoinPackPayViewModel
import app.pay2.PayDetainmentItem2
import app.purchase.adapter.CoinPackGearAdapter
import app.purchase.adapter.PayGearAdapter
import app.purchase.adapter.VipGearAdapter
import app.settings.AppSettings
import app.ui.binding3.PayMethodBinding
import app.util.ViewUtils
import app.vip.RechargeViewProvider2
import app.vip.RecordManager
import app.vip.VipProvider
import app.vip.ui.VipRightUI
import app.device.AppContext
import app.bookshelf.BookShelfProvider
import app.exposure.ExposeHelper
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.wallet.dialog.PaypalPopupDialog
import app.wallet.dialog.VipPayDialog
import res.ColorRes2
import res.DrawableRes2
import res.StringRes2
import billing2.EventPurchaseParams
import com.torbedor.readFunc.fee.manager.FeeManager
import com.torbedor.valrovel.vip.model.CoinPackGearUI
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.PayMethod
import com.torbedor.valrovel.vip.model.PayMethodUI
import com.torbedor.valrovel.vip.model.VipGearUI
import com.torbedor.valrovel.wallet.impl.model.ui.PayMethodListUI
import com.torbedor.valrovel.wallet.impl.viewmodel.RechargeViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.json.JSONObject
import recharge.gear.AutoPayManager
import log.Logger
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.putIfAbsent
import wallet.balance.ImageRes
import com.drakeet.multitype.MultiTypeAdapter
import vip.viewmodel.VipViewModel

/**
 * Acts both as the RechargeViewProvider2 the host calls and as a lifecycle observer of
 * initInfo.lifecycleOwner, registered in onCreateView. Through that registration onResume syncs
 * the PayPal checkbox and onDestroy releases the method list timer.
 */
class RechargeViewProvider : RechargeViewProvider2, DefaultLifecycleObserver {

    companion object {
        private const val TAG = "RechargeViewProvider"
    }

    /**
     * Set once in onInit and read by nearly every member, so touching the provider before onInit
     * throws UninitializedPropertyAccessException.
     */
    lateinit var initInfo: RechargeViewProvider2.InitInfo

    /** 是否是短文章 */
    private var braneTo = false
    /**
     * Assigned in initUI during onCreateView; the lifecycle callbacks, the tracking code and the
     * theme code all assume it already exists.
     */
    lateinit var viewBinding: PayMethodBinding

    // 收银台数据
    lateinit var viewModel: RechargeViewModel
    /**
     * Resolved from the same store owner as viewModel, so the host's ViewModelStore decides how
     * long it lives, not this provider.
     */
    lateinit var coinPackModel: CoinPackPayViewModel
    private lateinit var vipViewModel: VipViewModel
    /**
     * Holds the mixed gear list; removePayDetainmentById walks its items directly instead of going
     * through the view model.
     */
    lateinit var rechargeAdapter: MultiTypeAdapter

    /**
     * Kept so findPayDetainmentGear can ask which positions are fully visible; it stays null until
     * initUI runs.
     */
    private var layoutManager: LinearLayoutManager? = null

    private var hasResumed = false
    /**
     * The last gear tapped in any of the three click handlers, and only reportOrderSuccess reads
     * it. It is separate from viewModel.selectedGear, which the coin-pack path never sets.
     */
    private var selectedGear: PayGear? = null

    /**
     * One debouncer is shared by all three gear click handlers, so a quick tap on a VIP gear right
     * after a recharge gear is also dropped.
     */
    private val debounceHelper = ClickDebouncer()

    internal val mutex = Mutex()

    /**
     * -1 means no gear has matched a detainment offer yet. findPayDetainmentGear sets it, and
     * updateGearByPayDetainment does nothing while it stays -1.
     */
    private var selectedGearIndex = -1

    override fun onInit(initInfo: RechargeViewProvider2.InitInfo) {
        this.initInfo = initInfo

        // ViewModelProvider returns the instance already in the store for that class if there is
        // one, so providers sharing one store owner share these view models.
        this.viewModel =
            ViewModelProvider(
                initInfo.vmStoreOwner,
                ViewModelProvider.AndroidViewModelFactory(AppContext.context)
            ).get(RechargeViewModel::class.java)

        this.coinPackModel =
            ViewModelProvider(
                initInfo.vmStoreOwner,
                ViewModelProvider.AndroidViewModelFactory(AppContext.context)
            ).get(CoinPackPayViewModel::class.java)

        vipViewModel =
            ViewModelProvider(
                initInfo.vmStoreOwner,
                ViewModelProvider.AndroidViewModelFactory(AppContext.context)
            ).get(VipViewModel::class.java)

        // Cached so the tracking getters and initUI read a plain field; initInfo.isBraneTo is
        // still read directly elsewhere and carries the same value.
        braneTo = initInfo.isBraneTo
    }

    override fun onCreateView(container: ViewGroup): View {
        // chapIndex is zero-based, so chapter index 0 is logged as 1; the cid field below follows
        // the same rule.
        Logger.d(TAG, "创建第【${initInfo.chapIndex + 1}】章的收银台")

        initUI(container)

        // 为根视图下的埋点补充书籍和章节信息
        ViewTrackNode(viewBinding.root) { _, _, data ->
            data?.run {
                putIfAbsent("book_id", initInfo.bookId.toString())
                putIfAbsent("book_name", initInfo.bookName)
                putIfAbsent("cid", (initInfo.chapIndex + 1).toString())
                // 自动购买的状态
                putIfAbsent("is_auto_purchase", viewBinding.firstCheckBox.isChecked)
            }
            false
        }

        // Posted so the pop_window event goes out once the root view is attached, rather than
        // during inflation.
        viewBinding.root.post { trackPopWindowShow() }

        // Registered only after initUI so viewBinding is set before onResume or onDestroy can
        // fire. Lifecycle dispatches catch-up events, so an already resumed owner triggers
        // onResume right away.
        initInfo.lifecycleOwner.lifecycle.addObserver(this)
        // Collectors are started before loadRechargeInfo so they exist when the first results
        // arrive; flowWithLifecycle still holds them back until RESUMED.
        prepareFlow()

        loadRechargeInfo()

        // 曝光辅助
        ExposeHelper(viewBinding.optionListLayout)

        // The listener ignores its arguments and only flips the view model's PayPal auto-pay flag
        // on each change.
        viewBinding.secondCheckBox.setOnCheckedChangeListener { b, on ->
            onPayPalAutoPayChanged(b, on)
        }
        viewBinding.iconView.withDebounceClick {
            initInfo.onClickClose?.invoke()
        }

        return viewBinding.root
    }

    private fun loadRechargeInfo() {
        // The payText button calls this again, so the same scene, dark flag, book and chapter are
        // re-sent on each call; the second argument is always true here.
        val scene = if (initInfo.isBraneTo) "short_reader" else "mix_reader_v1"
        viewModel.getRechargeInfo(
            scene,
            true,
            initInfo.isDark,
            initInfo.bookId,
            initInfo.chapIndex
        )
    }

    /**
     * Clears the detainment offer on every list item of either gear type whose data id equals
     * gearId, then clears the status in the view model. Coin-pack items are not checked. It is
     * passed to PayGearAdapter and VipGearAdapter as their removal callback.
     */
    fun removePayDetainmentById(gearId: String) {
        rechargeAdapter.items.forEach { data ->
            if (data is PayDetainmentItem2 && data.data?.id == gearId) {
                data.removePayDetainment()
            }
            if (data is VipGearUI && data.data?.id == gearId) {
                data.removePayDetainment()
            }
        }
        viewModel.removePayDetainmentStatus(gearId)
    }

    /**
     * Passed to all three gear adapters; the coin-pack adapter gets it wrapped so that null gears
     * are skipped.
     */
    fun removeGear(payGear: PayGear) {
        viewModel.removeGear(payGear)
    }

    /**
     * Starts five collectors in the view models' scopes, so they last as long as the view models,
     * not the view. flowWithLifecycle suspends collection whenever the host drops below RESUMED
     * and restarts it on return. distinctUntilChanged drops a value equal to the one before it, so
     * an identical result emitted twice in a row is handled once. A fresh collector object
     * wrapping this provider is built for each value.
     */
    private fun prepareFlow() {
        viewModel.viewModelScope.launch {
            val lifecycle = initInfo.lifecycleOwner.lifecycle
            viewModel.rechargeAction.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .distinctUntilChanged().collect {
                    RechargeActionCollector(this@RechargeViewProvider).emit(it)
                }
        }

        viewModel.viewModelScope.launch {
            val lifecycle = initInfo.lifecycleOwner.lifecycle
            viewModel.updateAutoPayUI.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                .distinctUntilChanged().collect {
                    LoadingCollector(this@RechargeViewProvider).emit(it)
                }
        }

        viewModel.viewModelScope.launch {
            val lifecycle = initInfo.lifecycleOwner.lifecycle
            // inAppPurchaseResult and the two purchaseResult flows may be null; in that case the
            // launched coroutine ends at once without collecting.
            viewModel.inAppPurchaseResult?.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                ?.distinctUntilChanged()
                ?.collect {
                    PurchaseResultCollector(this@RechargeViewProvider).emit(it)
                }
        }
        coinPackModel.viewModelScope.launch {
            val lifecycle = initInfo.lifecycleOwner.lifecycle
            coinPackModel.purchaseResult?.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                ?.distinctUntilChanged()
                ?.collect {
                    SubscribeResultCollector(this@RechargeViewProvider).emit(it)
                }
        }
        vipViewModel.viewModelScope.launch {
            val lifecycle = initInfo.lifecycleOwner.lifecycle
            vipViewModel.purchaseResult?.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)
                ?.distinctUntilChanged()
                ?.collect {
                    RechargeStateCollector(this@RechargeViewProvider).emit(it)
                }
        }
    }

    private fun initUI(container: ViewGroup) {
        val context = container.context
        val layoutInflater = LayoutInflater.from(context)
        viewBinding = PayMethodBinding.inflate(layoutInflater, container, false)
        if (braneTo) {
            viewBinding.root.canDisallowIntercept = false
            viewBinding.optionListLayout.cannotScroll = true
        }

        // Needs viewBinding, so it must come after inflate.
        onSetTheme(initInfo.isDark)

        // The short reader hides the close icon, bottom panel and confirm text. methodContainer
        // and firstCheckBox are only INVISIBLE, so they keep their layout space.
        if (initInfo.isBraneTo) {
            viewBinding.bottomPanel.visibility = View.GONE
            viewBinding.confirmText.visibility = View.GONE
            viewBinding.iconView.visibility = View.GONE
            viewBinding.methodContainer.visibility = View.INVISIBLE
            viewBinding.firstCheckBox.visibility = View.INVISIBLE
        } else {
            viewBinding.iconView.visibility = View.VISIBLE
            viewBinding.methodContainer.visibility = View.VISIBLE
            viewBinding.firstCheckBox.visibility = View.VISIBLE

            // Only the two bulk-buy positions show the bottom price panel; any other position
            // shows confirmText instead.
            if (initInfo.position == "read_carbulkbuy" || initInfo.position == "read_listbulkbuy") {
                viewBinding.bottomPanel.visibility = View.VISIBLE
                viewBinding.confirmText.visibility = View.INVISIBLE

                // Empty or unparsable price strings become 0, and a sale price of 0 takes the
                // branch below that clears the texts.
                val numericPrice: Float = initInfo.price.toFloatOrNull() ?: 0f
                val numericOriginalPrice: Float = initInfo.originPrice.toFloatOrNull() ?: 0f

                if (numericPrice > 0f) {
                    viewBinding.selectedText.text = initInfo.price
                    // The struck-through original price shows only when the setting is missing or
                    // not false and the original is above the sale price. Price 9.99 with original
                    // 12.99 shows 12.99 struck through; an original of 9.99 or "abc" hides it.
                    val priceLineSwitch =
                        AppSettings.instOrNull()
                            ?.priceLineSwitch != false && numericOriginalPrice > 0f && numericOriginalPrice > numericPrice
                    if (priceLineSwitch) {
                        viewBinding.methodNameText.apply {
                            // The flag is OR-ed into the existing paint flags so the other flags
                            // stay as they are.
                            this.paint.flags = this.paint.flags or Paint.STRIKE_THRU_TEXT_FLAG
                            visibility = View.VISIBLE
                            text = initInfo.originPrice
                        }
                    } else {
                        viewBinding.methodNameText.visibility = View.GONE
                    }
                    viewBinding.subtitleText.text = context.getString(StringRes2.bulkBuySubtitle)
                } else {
                    viewBinding.selectedText.text = ""
                    viewBinding.methodNameText.visibility = View.GONE
                    viewBinding.subtitleText.text = ""
                }
            } else {
                viewBinding.bottomPanel.visibility = View.INVISIBLE
                viewBinding.confirmText.visibility = View.VISIBLE
            }
        }

        // Balances show 0 when RecordManager has no instance or a value is null. They are read
        // once, when the view is built.
        viewBinding.tagText.text = (RecordManager.insOrNull()?.readCoin?.value ?: 0).toString()
        viewBinding.priceText.text = (RecordManager.insOrNull()?.bonus?.value ?: 0).toString()

        val dataAdapter = MultiTypeAdapter()

        // Each item class maps to its own binder. The two detainment-capable binders get both
        // removal callbacks, the coin-pack binder gets only gear removal, and VipRightUI rows get
        // no callbacks.
        dataAdapter.register(
            PayDetainmentItem2::class.java,
            PayGearAdapter(
                ::onRechargeGearClick,
                ::removeGear,
                ::removePayDetainmentById,
                ::trackExposure
            )
        )
        dataAdapter.register(
            VipGearUI::class.java,
            VipGearAdapter(
                ::onVipGearClick,
                ::removeGear,
                ::removePayDetainmentById,
                ::trackExposure
            )
        )
        dataAdapter.register(
            CoinPackGearUI::class.java,
            CoinPackGearAdapter(
                ::onCoinPackGearClick,
                { it?.let(::removeGear) },
                ::trackExposure
            )
        )
        dataAdapter.register(VipRightUI::class.java, VipPackAdapter())

        rechargeAdapter = dataAdapter
        viewBinding.optionListLayout.adapter = rechargeAdapter

        layoutManager = LinearLayoutManager(context)
        viewBinding.optionListLayout.layoutManager = layoutManager

        // Auto-order starts checked on every new view. payRechargeGear saves its state per book,
        // and autoOrder exposes it.
        viewBinding.firstCheckBox.isChecked = true

        // Re-requests the gear data with the same arguments as onCreateView.
        viewBinding.payText.withDebounceClick {
            loadRechargeInfo()
        }
    }

    /**
     * This and the three getters below depend only on braneTo, which is fixed in onInit.
     */
    private val clickEventName: String
        get() {
            if (braneTo) {
                return "click_shortread_content"
            }
            return "click_rechargewindow_content"
        }

    private val exposeEventName: String
        get() {
            if (braneTo) {
                return "get_shortread_content"
            }
            return "get_rechargewindow_content"
        }

    private val pageType: String
        get() {
            if (braneTo) {
                return "shortread"
            }
            return "rechargewindow"
        }

    private val pageName: String
        get() {
            if (braneTo) {
                return "短篇阅读器"
            }
            return "阅读器收银台"
        }

    /**
     * Steps in order: debounce, remember the gear, send the click event, mark the gear selected in
     * the view model with kind 1, then confirm. Tracking is skipped when the view has no UI track,
     * but the purchase still goes ahead.
     */
    fun onRechargeGearClick(view: View, payGear: PayGear) {
        if (debounceHelper.checkDebounceClick()) {
            return
        }
        selectedGear = payGear
        //点击埋点
        val clickEventName = clickEventName
        val uiTrack = ExposeTrack.getUiTrack(view)
        uiTrack?.apply {
            val data = JSONObject().apply {
                putIfAbsent("position", "recharge_gear")
                putIfAbsent("page", pageName)
                putIfAbsent("page_type", pageType)
            }
            doTrackEvent(clickEventName, data)
        }
        // 选择档位
        viewModel.refreshGearSelectStatus(payGear, 1)

        // 档位确认
        confirmRechargeGear(payGear)
    }

    /**
     * Stores the gear on the view model because payRechargeGear reads it from there. When
     * AutoPayManager.autoPay holds for the current pay type, the PayPal dialog is shown with
     * payRechargeGear as its callback; otherwise payment starts at once.
     */
    private fun confirmRechargeGear(payGear: PayGear) {
        viewModel.selectedGear = payGear
        if (AutoPayManager.autoPay(viewModel.currPayType)) {
            PaypalPopupDialog.show(
                initInfo.fragment.childFragmentManager,
                viewModel.findSelectedPayMethod(),
                payGear,
                ::payRechargeGear
            )
        } else {
            payRechargeGear()
        }
    }

    /**
     * Does nothing if the fragment has no activity. The auto-order checkbox is saved for the book
     * right after the payment request is issued, before any result is known.
     */
    fun payRechargeGear() {
        val activity = initInfo.fragment.activity ?: return
        viewModel.payRecharge(
            activity,
            viewModel.findSelectedPayMethod(),
            viewModel.selectedGear,
            EventPurchaseParams(initInfo.position, initInfo.bookId.toString(), pageType = "read")
        )
        FeeManager.getInstance().setAutoOrder(initInfo.bookId, viewBinding.firstCheckBox.isChecked)
    }

    /**
     * Works like onRechargeGearClick but uses kind 5 and takes the activity from the tapped view's
     * context. If that context is not a FragmentActivity, no payment starts. The coin pack is paid
     * directly with the cashier id and the selected method's token, with no confirm dialog, and
     * viewModel.selectedGear is left unchanged.
     */
    fun onCoinPackGearClick(view: View, payGear: PayGear) {
        if (debounceHelper.checkDebounceClick()) {
            return
        }
        selectedGear = payGear
        //点击埋点
        val clickEventName = clickEventName
        val uiTrack = ExposeTrack.getUiTrack(view)
        uiTrack?.apply {
            val data = JSONObject().apply {
                putIfAbsent("position", "recharge_gear")
                putIfAbsent("page", pageName)
                putIfAbsent("page_type", pageType)
            }
            doTrackEvent(clickEventName, data)
        }
        // 选择档位
        viewModel.refreshGearSelectStatus(payGear, 5)

        // 档位确认
        val activity = view.context as? FragmentActivity
        activity?.run {
            coinPackModel.payCoinPack(
                this,
                payGear,
                viewModel.dataManager.getCashierId(),
                initInfo.position,
                "read",
                viewModel.findSelectedPayMethod()?.payMethodToken,
                initInfo.bookId.toString()
            )
        }
    }

    /**
     * Ignored until findPayDetainmentGear has matched a gear; after that it forwards the stored
     * index together with the gear and pack count.
     */
    override fun updateGearByPayDetainment(gear: PayGear, packCount: Long) {
        if (selectedGearIndex != -1) {
            viewModel.updateGearByPayDetainment(gear, selectedGearIndex, packCount)
        }
    }

    /**
     * Mirrors confirmRechargeGear for VIP gears, using VipPayDialog and payVipGear in place of the
     * recharge ones.
     */
    private fun confirmVipGear(payGear: PayGear) {
        viewModel.selectedGear = payGear
        if (AutoPayManager.autoPay(viewModel.currPayType)) {
            VipPayDialog.show(
                initInfo.fragment.childFragmentManager,
                viewModel.findSelectedPayMethod(),
                payGear,
                ::payVipGear
            )
        } else {
            payVipGear()
        }
    }

    /**
     * Unlike payRechargeGear, a null activity is passed on to payVip rather than stopping here,
     * and the auto-order box is not saved.
     */
    fun payVipGear() {
        vipViewModel.payVip(
            initInfo.fragment.activity,
            viewModel.findSelectedPayMethod(),
            viewModel.selectedGear,
            viewModel.dataManager.getCashierId(),
            EventPurchaseParams(initInfo.position, initInfo.bookId.toString(), pageType = "read")
        )
    }

    /**
     * Same sequence as onRechargeGearClick, but uses kind 3 and the VIP confirm path.
     */
    fun onVipGearClick(view: View, payGear: PayGear) {
        if (debounceHelper.checkDebounceClick()) {
            return
        }
        selectedGear = payGear
        //点击埋点
        val clickEventName = clickEventName
        val uiTrack = ExposeTrack.getUiTrack(view)
        uiTrack?.apply {
            val data = JSONObject().apply {
                putIfAbsent("position", "recharge_gear")
                putIfAbsent("page", pageName)
                putIfAbsent("page_type", pageType)
            }
            doTrackEvent(clickEventName, data)
        }
        // 选择档位
        viewModel.refreshGearSelectStatus(payGear, 3)
        // 档位确认
        confirmVipGear(payGear)
    }

    /**
     * 支付成功
     */
    fun handlePaySuccess(member: Int) {
        // Reports the purchase as finished with kind 3, matching the VIP click path. The
        // rules-dialog flag passed to onVipSuccess is true only when member is 45 and a
        // VipProvider instance exists and allows the dialog for this reader mode.
        initInfo.onPurchaseFinished?.invoke(true, 3)
        // 充值成功添加到书架
        addToBookShelf()
        RechargeCallbacks.onVipSuccess(
            true,
            member == 45 && VipProvider.locator.instOrNull()?.canShowVipCancelRulesDialog(braneTo) == true,
            initInfo.fragment.childFragmentManager
        )

        reportOrderSuccess()
    }

    /**
     * 充值成功
     */
    fun onRechargeSuccess() {
        // Kind 1 here matches the kind the recharge click path passes to refreshGearSelectStatus.
        initInfo.onPurchaseFinished?.invoke(true, 1)
        // 充值成功添加到书架
        addToBookShelf()
        RechargeCallbacks.onRechargeSuccess(initInfo.fragment.activity)
        // 加载余额挽留弹窗数据
        initInfo.fragment.activity?.lifecycleScope?.launch(Dispatchers.IO) {
            viewModel.loadBalanceDetainmentDialogData(initInfo.bookId)
        }
        // 充值成功日志上报
        reportOrderSuccess()
    }

    /**
     * 购买成功
     */
    fun handleCoinPackSuccess() {
        // Kind 5 here matches the kind the coin-pack click path uses.
        initInfo.onPurchaseFinished?.invoke(true, 5)
        // 订阅成功添加到书架
        addToBookShelf()
        RechargeCallbacks.onSubscribeSuccess(
            initInfo.fragment.childFragmentManager,
            coinPackModel, true
        )

        reportOrderSuccess()
    }

    private fun onPayPalAutoPayChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        // Flips the view model flag on every change of the box; onResume sets the box back from
        // that flag.
        viewModel.reversePayPalAutoPay()
    }

    fun onMorePayMethodsClick() {
        // Sends the more_payment_methods click with the page fields and changes nothing else.
        viewBinding.root.doTrackEvent(clickEventName, JSONObject().apply {
            putIfAbsent("position", "more_payment_methods")
            putIfAbsent("page", pageName)
            putIfAbsent("page_type", pageType)
        })
    }

    /**
     * Finds the gear whose trade amount matches the detainment offer and returns a point over it,
     * or (-1, -1). That happens when no gear matches, there is no layout manager, the row is not
     * fully visible, or its view is missing. A match is kept in selectedGearIndex even when (-1,
     * -1) is returned, and a null method id is sent as an empty string.
     */
    override fun findPayDetainmentGear(payDetainmentMethodId: String?, payDetainmentPrice: Int): Pair<Int, Int> {
        val gearIndex = viewModel.findGearIndexByTradeAmount(payDetainmentMethodId.orEmpty(), payDetainmentPrice)
        if (gearIndex != -1) {
            selectedGearIndex = gearIndex
            layoutManager?.run {
                val firstVisiblePosition = findFirstCompletelyVisibleItemPosition()
                val lastVisiblePosition = findLastCompletelyVisibleItemPosition()
                // Only fully visible rows count, so a row that is partly scrolled out of view
                // yields (-1, -1).
                if (selectedGearIndex >= firstVisiblePosition && selectedGearIndex <= lastVisiblePosition) {
                    val gearLayout = findViewByPosition(selectedGearIndex)
                    if (gearLayout != null) {
                        val location = IntArray(2)
                        gearLayout.getLocationOnScreen(location)
                        // 获取 gearLayout 的水平中心点和自身高度的一半
                        val centerX = (gearLayout.right - gearLayout.left) / 2f + gearLayout.left
                        val centerY = (gearLayout.bottom - gearLayout.top) / 2f
                        // 将中心点坐标转换为整数类型
                        val finalCenterX = centerX.toInt()
                        val finalCenterY = centerY.toInt()
                        return Pair(finalCenterX, location[1] + finalCenterY)
                    }
                }
            }
        }
        return Pair(-1, -1)
    }

    /**
     * The getter reads the auto-order box; the setter only logs the value and leaves the box as it
     * is.
     */
    override var autoOrder: Boolean get() {
        return viewBinding.firstCheckBox.isChecked
    }

    set(auto) {
        Logger.d(TAG, auto.toString())
    }

    override fun setIsLastChapter(isLastChapter: Boolean) {
        // Whatever the arguments, needDispatchTouchEvent ends up false on the list.
        if (initInfo.isBraneTo) {
            viewBinding.optionListLayout.needDispatchTouchEvent = false
        } else {
            viewBinding.optionListLayout.needDispatchTouchEvent = false
        }
    }

    private fun trackPopWindowShow() {
        // Sends pop_window once per onCreateView. window_name stays rechargewindow even in the
        // short reader, while page and page_type follow braneTo.
        val pageName = pageName
        val pageType = pageType
        val trackData = JSONObject().apply {
            putIfAbsent("window_name", "rechargewindow")
            putIfAbsent("page", pageName)
            putIfAbsent("page_type", pageType)
            putIfAbsent("source_scene", initInfo.position)
        }
        viewBinding.root.doTrackEvent("pop_window", trackData)
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        // The method list's timer is released when the host lifecycle is destroyed, not when the
        // view is detached.
        viewBinding.methodListView.releaseTimer()
    }

    private fun addToBookShelf() {
        // Skipped when there is no activity. On IO the book is added with the second flag false,
        // and task_add_to_bookshelf is still sent even when BookShelfProvider has no instance.
        val activity = initInfo.fragment.activity ?: return
        activity.lifecycleScope.launch(Dispatchers.IO) {
            val aid = initInfo.bookId
            BookShelfProvider.holder.insOrNull()?.addBookToShelf(aid, false, initInfo.isBraneTo)
            viewBinding.root.doTrackEvent("task_add_to_bookshelf",
                JSONObject().apply {
                    putIfAbsent("book_id", aid.toString())
                    putIfAbsent("book_name", initInfo.bookName)
                    putIfAbsent("is_user_add", false)
                })
        }
    }

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // Copies the view model's PayPal auto-pay flag into the second checkbox on every resume,
        // including the first one.
        viewBinding.secondCheckBox.isChecked = viewModel.payPalAutoPay

        if (!hasResumed) {
            hasResumed = true
            return
        }
    }

    /**
     * Sets backgrounds, the close icon, text colours and checkbox drawables by night. The short
     * reader uses its own background in both modes, while every other element follows night.
     */
    private fun onSetTheme(night: Boolean) {
        val context = viewBinding.root.context
        if (night) {
            if (initInfo.isBraneTo) {
                viewBinding.contentLayout.setBackgroundResource(ColorRes2.shortReaderBackground)
                viewBinding.topPanel.setBackgroundResource(ColorRes2.shortReaderBackground)
            } else {
                viewBinding.contentLayout.setBackgroundResource(ImageRes.darkContentBackground)
                viewBinding.topPanel.setBackgroundResource(ColorRes2.darkPanelBackground)
            }
            viewBinding.iconView.setImageResource(ImageRes.darkCloseIcon)
            viewBinding.subtitleText.setTextColor(context.getColor(ColorRes2.darkPrimaryText))
            viewBinding.methodNameText.setTextColor(context.getColor(ColorRes2.darkSecondaryText))
            viewBinding.confirmText.setTextColor(context.getColor(ColorRes2.darkPrimaryText))
            viewBinding.firstCheckBox.setTextColor(context.getColor(ColorRes2.darkSecondaryText))
            viewBinding.firstCheckBox.setButtonDrawable(DrawableRes2.darkCheckBox)
            viewBinding.secondCheckBox.setTextColor(context.getColor(ColorRes2.darkSecondaryText))
            viewBinding.secondCheckBox.setButtonDrawable(DrawableRes2.darkCheckBox)
            viewBinding.titleText.setTextColor(context.getColor(ColorRes2.darkPrimaryText))
            viewBinding.tagText.setTextColor(context.getColor(ColorRes2.darkPrimaryText))
            viewBinding.discountText.setTextColor(context.getColor(ColorRes2.darkSecondaryText))
            viewBinding.priceText.setTextColor(context.getColor(ColorRes2.darkPrimaryText))
            viewBinding.feeText.setTextColor(context.getColor(ColorRes2.darkSecondaryText))
            viewBinding.infoText.setTextColor(context.getColor(ColorRes2.darkPrimaryText))
            viewBinding.payText.setTextColor(context.getColor(ColorRes2.darkPrimaryText))
            viewBinding.payText.setBackgroundResource(ImageRes.darkErrorButton)

        } else {
            if (initInfo.isBraneTo) {
                viewBinding.contentLayout.setBackgroundResource(ColorRes2.shortReaderBackground)
                viewBinding.topPanel.setBackgroundResource(ColorRes2.shortReaderBackground)
            } else {
                viewBinding.contentLayout.setBackgroundResource(ImageRes.lightContentBackground)
                viewBinding.topPanel.setBackgroundResource(ColorRes2.darkPrimaryText)
            }
            viewBinding.iconView.setImageResource(ImageRes.lightCloseIcon)
            viewBinding.subtitleText.setTextColor(context.getColor(ColorRes2.lightPrimaryText))
            viewBinding.methodNameText.setTextColor(context.getColor(ColorRes2.lightSecondaryText))
            viewBinding.confirmText.setTextColor(context.getColor(ColorRes2.lightPrimaryText))
            viewBinding.firstCheckBox.setTextColor(context.getColor(ColorRes2.lightSecondaryText))
            viewBinding.firstCheckBox.setButtonDrawable(DrawableRes2.lightCheckBox)
            viewBinding.secondCheckBox.setTextColor(context.getColor(ColorRes2.lightSecondaryText))
            viewBinding.secondCheckBox.setButtonDrawable(DrawableRes2.lightCheckBox)
            viewBinding.titleText.setTextColor(context.getColor(ColorRes2.lightPrimaryText))
            viewBinding.tagText.setTextColor(context.getColor(ColorRes2.lightPrimaryText))
            viewBinding.discountText.setTextColor(context.getColor(ColorRes2.lightSecondaryText))
            viewBinding.priceText.setTextColor(context.getColor(ColorRes2.lightPrimaryText))
            viewBinding.feeText.setTextColor(context.getColor(ColorRes2.lightSecondaryText))
            viewBinding.infoText.setTextColor(context.getColor(ColorRes2.lightPrimaryText))
            viewBinding.payText.setTextColor(context.getColor(ColorRes2.lightPrimaryText))
            viewBinding.payText.setBackgroundResource(ImageRes.lightErrorButton)
        }
    }

    /**
     * Gear exposure must pass four gates in order. The host is RESUMED, the row has a measured,
     * non-empty visible rect, that rect overlaps the list's visible rect, and the row is not yet
     * marked exposed unless pageResume.isForce is set. The row's rect is refreshed before the
     * checks; the list's rect is used as it stands.
     */
    fun trackExposure(view: View, pageResume: PageResume) {
        if (initInfo.lifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) {
            Logger.d(
                TAG,
                "【${initInfo.chapIndex + 1}】不可见，不产生曝光"
            )
            return
        }

        val optionListWindow: Rect = ExposeHelper.getExpose(viewBinding.optionListLayout).visibleRect
        val exposeHelper = ExposeHelper.getExpose(view)
        exposeHelper.updateExposeRectIfDirty()

        with(exposeHelper.visibleRect) {
            if (width() == 0 || height() == 0) {
                Logger.d(TAG, "View 未测量完成，不产生曝光")
                return
            }
            if (!Rect.intersects(optionListWindow, this)) {
                Logger.d(TAG, "页面和View显示区域不相交，不产生曝光")
                return
            }
            val isForce = pageResume.isForce
            if (!isForce && ExposeTrack.getUiTrack(view)?.trackable?.isExposed == true) {
                return
            }
            ExposeTrack.getUiTrack(view)?.let { uiTrack ->
                val exposeEventName = exposeEventName
                uiTrack.onExpose(exposeEventName, JSONObject().apply {
                    putIfAbsent("position", "recharge_gear")
                    putIfAbsent("page", pageName)
                    putIfAbsent("page_type", pageType)
                })
            }
        }
    }

    /**
     * Pay method exposure is gated on RESUMED and the exposed flag like trackExposure, but has no
     * overlap check. A PayMethodListUI with a single method sends that method with count 1, adds a
     * more_payment_methods event while the list is collapsed, then marks itself exposed by hand. A
     * PayMethodUI goes through onExpose after the size check, and a list without a single method
     * sends nothing.
     */
    fun trackPayMethodExposure(view: View, pageResume: PageResume) {
        if (initInfo.lifecycleOwner.lifecycle.currentState != Lifecycle.State.RESUMED) {
            Logger.d(
                TAG,
                "【${initInfo.chapIndex + 1}】不可见，不产生曝光"
            )
            return
        }

        if (!pageResume.isForce && ExposeTrack.getUiTrack(view)?.trackable?.isExposed == true) {
            return
        }
        if (ExposeTrack.getUiTrack(view)?.trackable is PayMethodListUI) {
            val trackable =
                ExposeTrack.getUiTrack(view)?.trackable as? PayMethodListUI
            val single = trackable?.single
            if (single != null) {
                viewBinding.root.doTrackEvent(exposeEventName, JSONObject().apply {
                    putIfAbsent("position", "read_recharge_gear_pay_method")
                    putIfAbsent("payment_method_id", single.data.payType)
                    putIfAbsent("payment_method_name", single.data.payMethodName)
                    putIfAbsent("payment_method_number", "1")
                    putIfAbsent("cashier_id", viewModel.dataManager.getCashierId())
                })
                if (!viewModel.payMethodExpanded) {
                    viewBinding.root.doTrackEvent(exposeEventName, JSONObject().apply {
                        putIfAbsent("position", "more_payment_methods")
                        putIfAbsent("page", pageName)
                        putIfAbsent("page_type", pageType)
                    })
                }
                ExposeTrack.getUiTrack(view)?.trackable?.isExposed = true
            }
        }

        if (ExposeTrack.getUiTrack(view)?.trackable is PayMethodUI) {
            val exposeHelper = ExposeHelper.getExpose(view)
            exposeHelper.updateExposeRectIfDirty()
            with(exposeHelper.visibleRect) {
                if (width() == 0 || height() == 0) {
                    Logger.d(TAG, "View 未测量完成，不产生曝光")
                    return
                }
                ExposeTrack.getUiTrack(view)?.let { uiTrack ->
                    uiTrack.onExpose(exposeEventName, JSONObject().apply {
                        putIfAbsent("position", "read_recharge_gear_pay_method")
                        putIfAbsent("page", pageName)
                        putIfAbsent("page_type", pageType)
                    })
                }
            }
        }
    }

    /**
     * Sends the click only when the view has a UI track, but always updates the selected method in
     * the view model.
     */
    fun trackPayMethodClick(view: View, payMethod: PayMethod) {
        val uiTrack = ExposeTrack.getUiTrack(view)
        uiTrack?.apply {
            val data = JSONObject().apply {
                putIfAbsent("position", "read_recharge_gear_pay_method")
                putIfAbsent("page", pageName)
                putIfAbsent("page_type", pageType)
            }
            doTrackEvent(clickEventName, data)
        }
        viewModel.updateSelectedPayMethod(payMethod, true, initInfo.isDark)
    }

    private fun reportOrderSuccess() {
        // Nothing is sent unless a gear was tapped in this provider; a null feeId is sent as an
        // empty string.
        val payGear = selectedGear ?: return

        val targetView = viewBinding.root
        val eventData = JSONObject()
        targetView.doTrackEvent(
            "tast_order_success",
            eventData.apply {
                putIfAbsent("payment_method_id", viewModel.currPayType.toString())
                putIfAbsent("cashier_id", viewModel.dataManager.getCashierId())
                putIfAbsent("gear_id", payGear.id)
                putIfAbsent("product_id", payGear.feeId ?: "")
                putIfAbsent("recharge_source", initInfo.position)
            }
        )
    }

    /**
     * Top padding adds 50dp unless isBraneTo, plus 52dp when a pay method list exists. Bottom
     * padding is 45dp (22dp for isBraneTo) plus 22dp, plus another 22dp while the auto-pay UI flag
     * is true. The full reader with a list and the flag on gets top 102dp and bottom 89dp; the
     * short reader with neither gets top 0 and bottom 44dp.
     */
    fun updateListPadding() {
        val gearListPadding = (if (initInfo.isBraneTo) {
            0
        } else {
            ViewUtils.dpToPx(50)
        }) + if (viewModel.payMethodListUI == null) {
            0
        } else {
            ViewUtils.dpToPx(52)
        }

        val payAutoTextTopMargin = if (viewModel.updateAutoPayUI.value) {
            ViewUtils.dpToPx(22)
        } else {
            0
        }

        val gearListBottomMargin = (if (initInfo.isBraneTo) {
            ViewUtils.dpToPx(22)
        } else {
            ViewUtils.dpToPx(45)
        }) + ViewUtils.dpToPx(22) + payAutoTextTopMargin
        viewBinding.optionListLayout.setPadding(
            0,
            gearListPadding,
            0,
            gearListBottomMargin
        )
    }
}
