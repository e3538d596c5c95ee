/*
 * Base dialog fragment that offers one pay gear read from its arguments. It starts a recharge or
 * VIP purchase through a RechargePayer view model and reports views, clicks and outcomes as
 * tracking events. Subclasses supply the binding, which is inflated first in onCreateView, then
 * arguments are read and tracking is attached; subclasses then call bindCountDown,
 * observePurchaseResult, recharge, purchaseVip and closeDialog from their own UI. Purchase results
 * come back through observePurchaseResult, which on a success status completes either the recharge
 * or the VIP path; each path invokes resultCallback and dismisses. Closing either dismisses at
 * once or first shrinks the root view toward an anchor point and then fires purchaseCallback.
 */
package com.torbedor.valrovel.wallet.impl.detainment.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.viewModelScope
import androidx.viewbinding.ViewBinding
import app.device.ScreenUtils
import app.payment.RechargeCallbacks
import app.pricing.PayGearUiMapper
import app.reader.recommend.DialogManagerProvider
import app.vip.VipProvider
import billing2.EventPurchaseParams
import billing2.PurchaseResult
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.wallet.api.model.PayDetainment
import dialog.BaseDialogFragment
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch
import org.json.JSONObject
import recharge2.RechargePayer
import res.ColorRes2
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.getViewTrack
import tracking.putIfAbsent

/**
 * 支付挽留弹窗, 支持阅读内弹窗和退出阅读弹窗
 * 阅读内弹窗支持倒计时
 * 点击关闭: 有目标坐标时缩小到目标位置后关闭, 无目标坐标时直接关闭
 * 购买: 调用 RechargePayer 发起支付
 */
abstract class BasePayDetainmentDialog : BaseDialogFragment() {

    /**
     * Called first in onCreateView; getViewBinding().root is returned right after, so the binding
     * has to be ready when this returns.
     */
    protected abstract fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?)

    protected abstract fun getViewBinding(): ViewBinding

    /**
     * Used both as the purchase position in EventPurchaseParams and as recharge_source in the
     * order tracking event.
     */
    protected abstract fun getRechargeSource(): String

    /**
     * Called from the countdown's onFinish after the label is hidden; by default it dismisses, so
     * an override that keeps the dialog open must not call super.
     */
    protected open fun onCountDownFinished() {
        dismiss()
    }

    /**
     * Set only by readArguments; if the arguments lack the parcelable it stays null, and recharge
     * and purchaseVip then start no payment.
     */
    protected var detainment: PayDetainment? = null
        private set

    /**
     * Falls back to this value when the type argument is missing, and no pop or window-click event
     * matches it.
     */
    protected var detainmentType: String = "pay_detainment_dialog_unknown"
        private set
    /**
     * Absolute deadline in epoch milliseconds, compared with System.currentTimeMillis in
     * bindCountDown; the default 0 makes the remaining time negative, so no countdown shows. It is
     * also handed to purchaseCallback.
     */
    private var limitTime: Long = 0

    /** 关闭动画缩小到的目标坐标, -1 表示无目标 */
    private var targetX: Int = -1
    private var targetY: Int = -1

    /**
     * Receives 1 after a recharge completes and 3 after a VIP purchase completes, in both cases
     * just before dismiss.
     */
    protected var resultCallback: ((Int) -> Unit)? = null

    /** 关闭动画结束后以 (gear, limitTime) 回调 */
    protected var purchaseCallback: ((gear: PayGear, limitTime: Long) -> Unit)? = null

    /** VIP 购买成功后传给 onVipSuccess 的 FragmentManager */
    protected var vipFragmentManager: FragmentManager? = null

    /**
     * Scoped to this fragment through viewModels, so payment requests and the result flow share
     * one instance.
     */
    private val viewModel: RechargePayer by viewModels()

    private var countDownTimer: CountDownTimer? = null
    /**
     * Set on the first closeDialog call and never cleared, so repeated close taps cannot send a
     * second close event, start a second animation or dismiss twice.
     */
    private var closeRequested = false

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflateBinding(inflater, container)
        // Read before the view is returned, so subclasses binding views in later lifecycle calls
        // already see detainment, detainmentType and limitTime.
        readArguments()
        setupViewTrack()
        return getViewBinding().root
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so pop_window fires again each time the dialog comes back to the
        // foreground.
        if (detainmentType == "pay_detainment_dialog_out_read" || detainmentType == "pay_detainment_dialog_in_read") {
            getViewBinding().root.doTrackEvent(
                "pop_window",
                JSONObject().apply {
                    putIfAbsent("window_name", trackWindowName())
                    addCommonTrackParams()
                }
            )
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The timer holds the TextView; without cancelling, it would keep ticking and call
        // onCountDownFinished after the dialog is gone.
        countDownTimer?.cancel()
        countDownTimer = null
    }

    private fun readArguments() {
        // API 33 and later use the typed getParcelable overload; older releases use the untyped
        // one.
        detainment = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            arguments?.getParcelable("key_detainment_data", PayDetainment::class.java)
        } else {
            arguments?.getParcelable("key_detainment_data")
        }
        detainmentType = arguments?.getString("key_detainment_type")
            ?: "pay_detainment_dialog_unknown"
        limitTime = arguments?.getLong("key_detainment_limit_time", 0) ?: 0
        // A missing coordinate stays -1, which closeDialog treats as no anchor.
        targetX = arguments?.getInt("key_detainment_target_location_x", -1) ?: -1
        targetY = arguments?.getInt("key_detainment_target_location_y", -1) ?: -1
    }

    /**
     * Example: in_read with "close" gives prevent_read_close, out_read with no action gives
     * prevent_read_out, and any other type gives an empty name.
     */
    private fun trackWindowName(action: String = ""): String =
        when(detainmentType) {
            "pay_detainment_dialog_in_read" -> if(action.isNotBlank()) "prevent_read_$action" else "prevent_read"

            "pay_detainment_dialog_out_read" -> if(action.isNotBlank()) "prevent_read_out_$action" else "prevent_read_out"

            else -> ""
        }

    private fun setupViewTrack() {
        val parent = parentFragment
        val parentTrack = parent?.view?.getViewTrack()
        // Takes the parent fragment's view track as its parent node, or null when there is no
        // parent fragment or its view is absent; the lambda always returns false.
        ViewTrackNode(getViewBinding().root) { _, _, _ -> false }.apply {
            appointParentNode = parentTrack
        }
    }

    /**
     * Sends the named event. Then, only when the detainment has a gear, it sends a second order
     * event with pay type (0 when absent), scheme id, gear id, fee id (empty when absent) and
     * recharge source.
     */
    internal fun trackEvent(eventName: String) {
        getViewBinding().root.doTrackEvent(eventName,
            JSONObject().apply { addCommonTrackParams() }
        )

        detainment?.gear?.let { gear ->
            val scheme = detainment
            getViewBinding().root.doTrackEvent("tast_order_success",
                JSONObject().apply {
                    putIfAbsent("payment_method_id", scheme?.attribute?.payType ?: 0)
                    putIfAbsent("cashier_id", scheme?.schemeId)
                    putIfAbsent("gear_id", gear.id)
                    putIfAbsent("product_id", gear.feeId ?: "")
                    putIfAbsent("recharge_source", getRechargeSource())
                })
        }
    }

    protected fun bindCountDown(tvCountDown: TextView) {
        // The label is hidden and any earlier timer cancelled first, so calling this again
        // restarts cleanly and never leaves two timers writing to one label.
        tvCountDown.visibility = View.GONE
        countDownTimer?.cancel()
        countDownTimer = null

        // With limitTime 90,000 ms ahead of now, remainMs is 90,000 and a 90-second countdown
        // starts. An expired or zero limitTime leaves the label hidden, and so does any type other
        // than in_read.
        val remainMs = limitTime - System.currentTimeMillis()
        if (remainMs > 0 && detainmentType == "pay_detainment_dialog_in_read") {
            tvCountDown.visibility = View.VISIBLE
            startCountDown(remainMs, tvCountDown)
        }
    }

    private fun startCountDown(remainMs: Long, tvCountDown: TextView) {
        // Ticks every 10 ms and formats the remaining milliseconds through PayGearUiMapper on each
        // tick.
        countDownTimer = object : CountDownTimer(remainMs, 10L) {
            override fun onTick(millisUntilFinished: Long) {
                tvCountDown.text = PayGearUiMapper.instance.formatTime(millisUntilFinished)
            }

            override fun onFinish() {
                tvCountDown.visibility = View.GONE
                onCountDownFinished()
            }
        }.also { it.start() }
    }

    private fun trackClickWindow() {
        if (detainmentType == "pay_detainment_dialog_out_read" || detainmentType == "pay_detainment_dialog_in_read") {
            getViewBinding().root.doTrackEvent("click_window",
                JSONObject().apply {
                    putIfAbsent("window_name", trackWindowName())
                    addCommonTrackParams()
                }
            )
        }
    }

    /**
     * Fields shared by the pop, click and close events. gearType 1 gets the 阅饼 label and 3 gets
     * VIP; any other value or a missing gear gives an empty label.
     */
    private fun JSONObject.addCommonTrackParams() {
        putIfAbsent("pop_price", detainment?.gear?.tradeAmount)
        putIfAbsent("cashier_id", detainment?.schemeId)
        putIfAbsent("page", "阅读器")
        putIfAbsent("page_type", "read")

        val recharge_gear_type: String = when (detainment?.gear?.gearType) {
            1 -> "阅饼"
            3 -> "VIP"
            else -> ""
        }
        putIfAbsent("recharge_gear_type", recharge_gear_type)
    }

    // ==================== 支付逻辑 ====================

    /**
     * 单个充值
     */
    protected fun recharge() {
        val activity = activity
        val gear = detainment?.gear
        val attribute = detainment?.attribute

        // If the activity, gear or attribute is missing, no payment starts, but the click is still
        // tracked below.
        if (activity != null && gear != null && attribute != null) {
            viewModel.payRecharge(
                activity = activity,
                payMethodType = attribute.payType,
                payMethodName = attribute.payMethodName,
                payMethodToken = attribute.payMethodToken,
                sourceType = detainment?.schemeId,
                gear = gear,
                params = EventPurchaseParams(position = getRechargeSource())
            )
        }

        trackClickWindow()
    }

    /**
     * VIP 购买
     */
    protected fun purchaseVip() {
        val activity = activity
        val gear = detainment?.gear
        val attribute = detainment?.attribute

        // Same guard and tracking as recharge; the only difference is the call to payVip.
        if (activity != null && gear != null && attribute != null) {
            viewModel.payVip(
                activity = activity,
                payMethodType = attribute.payType,
                payMethodName = attribute.payMethodName,
                payMethodToken = attribute.payMethodToken,
                sourceType = detainment?.schemeId,
                gear = gear,
                params = EventPurchaseParams(position = getRechargeSource())
            )
        }

        trackClickWindow()
    }

    protected fun observePurchaseResult() {
        viewModel.viewModelScope.launch {
            // Launched in the view model's scope; flowWithLifecycle collects only while the
            // fragment is at least RESUMED, and distinctUntilChanged drops a result equal to the
            // previous one. If getPurchaseResult returns null, nothing is collected. Each call
            // launches another collector.
            viewModel.getPurchaseResult()?.flowWithLifecycle(lifecycle, Lifecycle.State.RESUMED)?.distinctUntilChanged()
                ?.collect { result ->
                when (result) {
                    is PurchaseResult.Success -> {
                        // 显示调启支付动画
                        DialogManagerProvider.instance.instOrNull()?.showCommonProgressDialog(activity, "pay_detainment_dialog", ColorRes2.progressPrimary, ColorRes2.progressSecondary)
                    }
                    is PurchaseResult.Cancelled -> {
                        // 隐藏动画, 不关闭弹窗
                        DialogManagerProvider.instance.instOrNull()?.hideCommonProgressDialog()
                    }
                    is PurchaseResult.Failure -> {
                        DialogManagerProvider.instance.instOrNull()?.hideCommonProgressDialog()

                        // Completion runs only when a Failure carries a success status. Purchase
                        // tracking is sent by dialog type, then attribute.gearType picks the path:
                        // "purchase" or "vip". Any other value leaves the dialog open.
                        if (result.status.isSuccess()) {
                            if (detainmentType == "pay_detainment_dialog_out_read") {
                                // 退出阅读挽留弹窗内购买成功
                                trackEvent("task_prevent_read_out_purchased")
                            }

                            if (detainmentType == "pay_detainment_dialog_in_read") {
                                // 阅读内挽留弹窗内购买成功
                                trackEvent("task_prevent_read_purchased")
                            }

                            val gearType = detainment
                                ?.attribute?.gearType

                            when (gearType) {
                                "purchase" -> onRechargeFinished()

                                "vip" -> onVipPurchased(result.payMethod)
                            }
                        }
                    }
                    else -> {}
                }
            }
        }
    }

    /**
     * 单个充值成功 → 通知充值成功 + 回调 + 关闭弹窗
     */
    internal fun onRechargeFinished() {
        // Passes the current activity as is, which may be null.
        RechargeCallbacks.instance.onRechargeSuccess(this.activity)
        resultCallback?.invoke(1)
        dismiss()
    }

    /**
     * VIP 购买成功 → 通知 VIP 开通成功 + 回调 + 关闭弹窗
     */
    internal fun onVipPurchased(payType: Int) {
        // 仅支付方式 45 时检查是否可展示 VIP 取消规则弹窗
        val showCancelTips = payType == 45 &&
                VipProvider.locator.instOrNull()?.canShowVipCancelRulesDialog(autoRenew = false) == true

        // isMonth is always true here; vipFragmentManager is whatever the subclass assigned,
        // possibly null.
        RechargeCallbacks.instance.onVipSuccess(
            isMonth = true,
            showCancelTips = showCancelTips,
            fragmentManager = this.vipFragmentManager
        )

        resultCallback?.invoke(3)
        dismiss()
    }

    /**
     * 点击关闭: 退出阅读弹窗直接关闭; 其它弹窗有目标坐标时缩小到目标位置后关闭并回调 purchaseCallback, 无目标坐标时直接关闭
     */
    protected fun closeDialog() {
        if (closeRequested) return
        closeRequested = true

        getViewBinding().root.doTrackEvent(
            "click_window",
            JSONObject().apply {
                putIfAbsent("window_name", trackWindowName("close"))
                addCommonTrackParams()
            }
        )

        // Out-of-read dialogs skip the animation and never fire purchaseCallback, even when an
        // anchor exists.
        if (detainmentType == "pay_detainment_dialog_out_read") {
            dismiss()
            return
        }

        // Both coordinates must differ from -1; if either one is missing, the dialog falls back to
        // a plain dismiss.
        val hasAnchor = targetX != -1 && targetY != -1
        if (!hasAnchor) {
            dismiss()
            return
        }

        val dialogView = getViewBinding().root
        // The translation assumes the root sits at screen centre. On a 1080x2340 screen with
        // target (100, 200), the centre is (540, 1170) and the view moves by (-440, -970).
        val screenCenterX = (ScreenUtils.getScreenWidth(context) / 2f).toInt()
        val screenCenterY = (ScreenUtils.getScreenHeight(context) / 2f).toInt()
        val translationX = (targetX - screenCenterX).toFloat()
        val translationY = (targetY - screenCenterY).toFloat()

        val animX = ObjectAnimator.ofFloat(dialogView, "translationX", translationX)
        val animY = ObjectAnimator.ofFloat(dialogView, "translationY", translationY)
        // The view shrinks to a tenth of its size over 300 ms while it moves.
        val animScaleX = ObjectAnimator.ofFloat(dialogView, "scaleX", 1f, 0.1f)
        val animScaleY = ObjectAnimator.ofFloat(dialogView, "scaleY", 1f, 0.1f)

        val animatorSet = AnimatorSet().apply {
            playTogether(animX, animY, animScaleX, animScaleY)
            duration = 300L
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    super.onAnimationEnd(animation)
                    // dismiss runs before purchaseCallback. The callback fires only when a gear
                    // exists and receives the limitTime read from the arguments.
                    dismiss()
                    detainment?.gear?.let { purchaseCallback?.invoke(it, limitTime) }
                }
            })
        }
        animatorSet.start()
    }

    companion object
}
