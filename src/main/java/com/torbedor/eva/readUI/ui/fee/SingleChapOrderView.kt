/*
 * Shows the reader's single-chapter purchase row: the price, coin and bonus balances, and an
 * auto-purchase checkbox. onInit stores the init info and resolves the view models, which
 * onCreateView then uses to register as a lifecycle observer and fill tracking fields. If onInit
 * has not run, initInfo is null and those steps are skipped. The unlock button either pays at once
 * through onPurchaseFinished or opens PurchaseDialogFragment, whose status callback also ends in
 * onPurchaseFinished. Each resume runs a delayed check that may open the recharge dialog on its
 * own, and only the first resume posts an exposure event.
 */
package com.torbedor.eva.readUI.ui.fee

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.book.ReaderPanel
import app.device.AppContext
import app.reader.nav.DrawableRes2
import app.ui.binding2.CheckableRowBinding
import app.vip.RecordManager
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.eva.read.fee.FeeViewModel
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.ui.fee.viewmodel.SingleChapOrderViewModel
import com.torbedor.readFunc.fee.manager.FeeManager
import com.torbedor.valrovel.vip.model.PayGear
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import reader.feeorder.PurchaseDialogFragment
import org.json.JSONObject
import log.Logger
import app.common.view.withDebounceClick
import theme.ColorRes2
import theme.ThemeDrawables
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.putIfAbsent

/**
 * 阅读页单章购买视图
 */
class SingleChapOrderView : ReaderPanel , DefaultLifecycleObserver{
    private var chapOrderViewModel: SingleChapOrderViewModel? = null
    /**
     * Activity-scoped, so it is shared with other users of the same activity. Its
     * allowAutoShowCashier and currChapId gate the automatic dialog, and rechargeSuccess is set
     * after a dialog purchase.
     */
    private var ralvoLiaViewModel: RalvoLiaViewModel? = null
    /**
     * Activity-scoped view model that performs the single-chapter and VIP pay calls and clears
     * cached fee info.
     */
    private var feeViewModel: FeeViewModel? = null
    /**
     * Set by onInit and null before it, so the methods below return early or skip their work when
     * it is missing.
     */
    private var initInfo: ReaderPanel.InitInfo? = null
    private var binding: CheckableRowBinding? = null

    /**
     * Holds the most recently shown purchase dialog. The forwarding methods near the end do
     * nothing, or return a default, while it is null.
     */
    var dialog: PurchaseDialogFragment? = null


    override fun onCreateView(container: ViewGroup): View {
        // Registering here is what makes onResume below fire for this panel.
        initInfo?.lifecycleOwner?.lifecycle?.addObserver(this)

        val viewBinding =
            CheckableRowBinding.inflate(LayoutInflater.from(container.context), container, false)
        val root = viewBinding.root
        // Fills only the keys not already present. cid is the one-based chapter number, so index 0
        // becomes "1". A missing price or balance is reported as 0.
        ViewTrackNode(root){_, _, tracking ->
            if (tracking!=null){
                tracking.putIfAbsent("book_id", initInfo?.bookId.toString())
                tracking.putIfAbsent("book_name", initInfo?.bookName)
                tracking.putIfAbsent("cid", (initInfo?.chapIndex?.plus(1)).toString())
                tracking.putIfAbsent("is_auto_purchase", getAutoOrder())
                tracking.putIfAbsent("position_from", initInfo?.position.toString())
                tracking.putIfAbsent("chapter_price", (initInfo?.originalPrice ?: 0.0f).toString())
                tracking.putIfAbsent("bonus_balance", (RecordManager.insOrNull()?.bonus?.value ?: 0).toString())
                tracking.putIfAbsent("coins_balance", (RecordManager.insOrNull()?.readCoin?.value ?: 0).toString())

            }
            false
        }
        val btn = viewBinding.textSeventh
        ViewTrackNode(btn){_, _, _ ->
            false
        }

        binding = viewBinding
        viewBinding.root.visibility = View.INVISIBLE
        initInfo?.statusControl?.showStatusLoading()
        initInfo?.statusControl?.hideStatusView()
        viewBinding.root.visibility = View.VISIBLE

        var price = (initInfo?.price ?: 0.0f).toString()
        // Drops the fraction by cutting at the dot, e.g. 12.5f gives "12.5" and then "12". The
        // null fallback 0.0f shows "0".
        viewBinding.textSixth.text = if (price.contains(".")) price.substring(0, price.indexOf(".")) else price

        viewBinding.textFifth.text =
            (RecordManager.insOrNull()?.readCoin?.value ?: 0).toString()
        viewBinding.textThird.text =
            (RecordManager.insOrNull()?.bonus?.value ?: 0).toString()

        btn.withDebounceClick {
            // 发起初次单章购买订单
            it.doTrackEvent("click_read_content", JSONObject().apply {
                putIfAbsent("position", "single_chapter_unlock_button")
            })

            // With isCanBuy true, the purchase goes through onPurchaseFinished(-1, false). That
            // call leaves rechargeSuccess untouched and calls paySingleChapter with true.
            if (isCanBuy) {
                onPurchaseFinished(-1, false)
            } else {
                // Marks the dialog as opened by hand, so the delayed automatic check will not open
                // a second one.
                rechargeTriggered = true
                showRechargeDialog()
            }
        }

        return viewBinding.root
    }

    override fun onInit(initInfo: ReaderPanel.InitInfo) {
        // 关联VM层面， 数据提供依赖
        chapOrderViewModel =
            ViewModelProvider(
                initInfo.vmStoreOwner,
                ViewModelProvider.AndroidViewModelFactory(AppContext.getContext())
            ).get(
                SingleChapOrderViewModel::class.java
            )

        initInfo.fragment.activity?.let {
            ralvoLiaViewModel =
                ViewModelProvider(
                    it,
                    ViewModelProvider.AndroidViewModelFactory(it.application)
                ).get(
                    RalvoLiaViewModel::class.java
                )
        }

        initInfo.fragment.activity?.let {
            feeViewModel =
                ViewModelProvider(
                    it,
                    ViewModelProvider.AndroidViewModelFactory(it.application)
                ).get(
                    FeeViewModel::class.java
                )
        }

        this.initInfo = initInfo
    }

    /**
     * Does nothing until onCreateView has created the binding. At night the price text takes the
     * price colour, while in day mode it uses the primary text colour.
     */
    override fun onReadThemeChanged(theme: ThemeBean) {
        val b = binding ?: return
        if (theme.isNightMode) {
            b.imageIcon.setImageResource(DrawableRes2.singleChapIconNight)

            b.textSixth.setTextColor(b.root.context.getColor(ColorRes2.priceTextNight))
            b.textEighth.setTextColor(b.root.context.getColor(ColorRes2.secondaryTextNight))
            b.checkBox.setTextColor(b.root.context.getColor(ColorRes2.secondaryTextNight))
            b.checkBox.setButtonDrawable(ThemeDrawables.checkBoxNight)

            b.textFirst.setTextColor(b.root.context.getColor(ColorRes2.primaryTextNight))
            b.textFifth.setTextColor(b.root.context.getColor(ColorRes2.primaryTextNight))
            b.textFourth.setTextColor(b.root.context.getColor(ColorRes2.secondaryTextNight))
            b.textThird.setTextColor(b.root.context.getColor(ColorRes2.primaryTextNight))
            b.textSecond.setTextColor(b.root.context.getColor(ColorRes2.secondaryTextNight))
        } else {
            b.imageIcon.setImageResource(DrawableRes2.singleChapIconDay)

            b.textSixth.setTextColor(b.root.context.getColor(ColorRes2.primaryTextDay))
            b.textEighth.setTextColor(b.root.context.getColor(ColorRes2.secondaryTextDay))
            b.checkBox.setTextColor(b.root.context.getColor(ColorRes2.secondaryTextDay))
            b.checkBox.setButtonDrawable(ThemeDrawables.checkBoxDay)

            b.textFirst.setTextColor(b.root.context.getColor(ColorRes2.primaryTextDay))
            b.textFifth.setTextColor(b.root.context.getColor(ColorRes2.primaryTextDay))
            b.textFourth.setTextColor(b.root.context.getColor(ColorRes2.secondaryTextDay))
            b.textThird.setTextColor(b.root.context.getColor(ColorRes2.primaryTextDay))
            b.textSecond.setTextColor(b.root.context.getColor(ColorRes2.secondaryTextDay))
        }
    }

    /**
     * Only logs the value. The checkbox is not changed, and getAutoOrder keeps reading the
     * checkbox itself.
     */
    override fun setAutoOrder(check: Boolean) {
        Logger.d("SingleChapOrderView", check.toString())
    }

    /**
     * Nothing in this class resets it, so once the user taps through, no later resume opens the
     * dialog automatically.
     */
    private var rechargeTriggered = false
    /**
     * A null price or original price is passed as 0. Each call replaces the dialog reference, and
     * the dialog's status is routed to onPurchaseFinished with israndom left at true.
     */
    private fun showRechargeDialog() {
        val info = initInfo ?: return
        dialog = PurchaseDialogFragment.Launcher.show(
            info.fragment,
            info.bookId,
            info.bookName,
            info.chapIndex,
            info.price ?: 0.0f,
            info.originalPrice ?: 0.0f,
            info.position
        ) { status ->
            onPurchaseFinished(status)
        }
    }

    /**
     * Only read in this class and set from outside. When false, the button opens the recharge
     * dialog and the automatic check may fire.
     */
    var isCanBuy = false
    override fun onResume(owner: LifecycleOwner) {
        tryAutoShowRechargeDialog()
        if (resumeHandled) return
        resumeHandled = true
        // Posting to the root view runs the event on the UI queue. A null binding skips it, and
        // resumeHandled is still set.
        binding?.root?.post { trackGetReadContent(this) }
    }

    private fun tryAutoShowRechargeDialog() {
        // Runs on every resume, so a dialog dismissed without a manual tap can be shown again on
        // the next resume.
        val info = initInfo ?: return
        // 延迟后，若仍未购买、允许自动弹出收银台、停留在当前章节且未手动触发，则自动弹出充值弹窗
        info.fragment.activity?.lifecycleScope?.launch(Dispatchers.IO) {
            runBlocking {
                // Waits about one second before reading the gating state, so the checks see values
                // as they are after that wait.
                delay(1000)
            }

            // initInfo is read again here because it is a mutable field.
            val chapIndex = initInfo?.chapIndex
            if (!isCanBuy && ralvoLiaViewModel?.allowAutoShowCashier == true &&
                chapIndex == ralvoLiaViewModel?.currChapId &&
                !rechargeTriggered
            ) {
                // Notifies the shared view model before the dialog is shown, while still on the IO
                // dispatcher.
                ralvoLiaViewModel?.onAutoShowCashier()
                // The dialog fragment has to be shown from the main thread.
                withContext(Dispatchers.Main) {
                    showRechargeDialog()
                }
            }
        }
    }

    /**
     * Makes sure get_read_content is tracked once per panel instance and not on every resume.
     */
    private var resumeHandled = false

    /**
     * From the dialog, israndom is true, so rechargeSuccess is set and a non-3 status calls
     * paySingleChapter with false. From the button it is the reverse.
     */
    fun onPurchaseFinished(status: Int, israndom: Boolean = true) {
        val info = initInfo ?: return
        feeViewModel?.clearCacheFeeInfo()
        // Saves the checkbox per book before the pay call, so the stored choice matches what is
        // sent.
        FeeManager.getInstance().setAutoOrder(info.bookId, binding?.checkBox?.isChecked == true)
        // With no braces, this if guards only the next assignment.
        if (israndom)
        ralvoLiaViewModel?.rechargeSuccess = true
        // Status 3 takes the VIP path, and every other status, including the button's -1, pays for
        // the single chapter.
        when (status) {
            3 -> {
                handleVipPaySuccess(info)
            }

            else -> {
                paySingleChapter(info, !israndom)
            }
        }
        // Reloads balance data on IO after every result, whichever branch ran.
        info.fragment.activity?.lifecycleScope?.launch(Dispatchers.IO) { ralvoLiaViewModel?.loadBalanceDetainmentRewardData() }
    }

    private fun paySingleChapter(info: ReaderPanel.InitInfo, israndom: Boolean) {
        feeViewModel?.paySingleChap(
            info.chapIndex,
            binding?.checkBox?.isChecked == true,
            isSingleChapRecharge = israndom,
            statusControl = info.statusControl,
        )
    }

    private fun handleVipPaySuccess(info: ReaderPanel.InitInfo) {
        feeViewModel?.onVipPaySuccess(
            info.chapIndex,
            binding?.checkBox?.isChecked == true,
        )
    }

    /**
     * Returns (-1, -1) when no dialog has been shown or the dialog's call yields null.
     */
    fun findPayDetainmentGear(payGear: String?, payType: Int): Pair<Int, Int> {
        return dialog?.findPayDetainmentGear(payGear, payType) ?: Pair(-1, -1)
    }

    fun updateGearByPayDetainment(gear: PayGear, payDetainment: Long) {
        dialog?.updateGearByPayDetainment(gear, payDetainment)
    }

    /**
     * Returns false before the view exists.
     */
    override fun getAutoOrder(): Boolean {
        return binding?.checkBox?.isChecked == true
    }

    fun hideRechargeDialog() {
        dialog?.dismiss()
    }

    companion object {
        /**
         * Takes the panel as a parameter because it lives in the companion object. It returns
         * quietly when no view is bound.
         */
        private fun trackGetReadContent(view: SingleChapOrderView) {
            val root = view.binding?.root ?: return
            root.doTrackEvent("get_read_content", JSONObject().apply {
                putIfAbsent("position", "single_chapter_unlock_button")
            })
        }
    }
}
