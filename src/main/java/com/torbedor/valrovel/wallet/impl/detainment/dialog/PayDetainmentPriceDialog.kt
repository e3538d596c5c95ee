/*
 * Shows a payment retention dialog with a plan's cycle line and price, and binds a countdown,
 * purchase result observation and buy and close clicks. `inflateBinding` must assign the lateinit
 * binding before `onViewCreated` or `getViewBinding` read it. When the gear has a source price, a
 * rolling counter runs from the source price to the current price. When it ends, a listener hides
 * the counter, shows the static current price and the struck-through source price, and lifts the
 * source price slightly. The companion factory puts the display data in the arguments bundle and
 * sets the fragment manager and callbacks directly on the instance.
 */
package com.torbedor.valrovel.wallet.impl.detainment.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding

import res.ColorRes2
import res.StringRes2

import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.wallet.api.model.PayDetainment

import app.util.ViewUtils

import com.yy.mobile.rollingtextview.strategy.Strategy as CharAnimations

import app.common.view.withDebounceClick

import app.pricing.PayGearUiMapper

import app.ui.binding3.DetainmentDialogBinding

/**
 * 支付挽留弹窗，展示套餐周期与价格
 */
internal class PayDetainmentPriceDialog : BasePayDetainmentDialog() {
    /**
     * Set only in `inflateBinding`; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: DetainmentDialogBinding

    /**
     * Only two detainment types map to a recharge source; any other type, including null, gives an
     * empty string.
     */
    override fun getRechargeSource(): String
        = when (detainmentType) {
            "pay_detainment_dialog_out_read" -> "prevent_read_out_detain_pop"
            "pay_detainment_dialog_in_read" -> "prevent_read_detain_pop"
            else -> ""
        }

    override fun getViewBinding(): ViewBinding
        = binding

    /**
     * Makes the dialog fill the whole window height.
     */
    override val dialogHeight: Int
        get() = WindowManager.LayoutParams.MATCH_PARENT

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // OR keeps the existing paint flags and adds strike-through, marking this view as the
        // former price.
        binding.tvVipDetainmentDialogOriginPrice.paintFlags =
            binding.tvVipDetainmentDialogOriginPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
        binding.rtvVipDetainmentDialogPrice.apply {
            animationDuration = 1000
            charStrategy = CharAnimations.NormalAnimation()
            // Gives the rolling view the digit order it rolls through, so each digit moves through
            // 0 to 9.
            addCharOrder("0123456789")
            animationInterpolator = AccelerateDecelerateInterpolator()
            // Runs once the roll from source price to current price finishes, swapping the counter
            // for the two static price views.
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    binding.rtvVipDetainmentDialogPrice.visibility = View.INVISIBLE
                    binding.tvVipDetainmentDialogCurrentPrice.visibility = View.VISIBLE
                    binding.tvVipDetainmentDialogOriginPrice.visibility = View.VISIBLE
                    val priceTextBottom = binding.ivVipDetainmentDialogPrice.bottom
                    // The offset is always minus 3dp whatever the bottom is: with bottom 400px and
                    // 3dp = 9px, the target is 391 and translationY is 391 - 400 = -9, so the
                    // source price moves up 9px.
                    val animateTarget = priceTextBottom - ViewUtils.dpToPx(3)
                    val animatorSet = AnimatorSet()
                    animatorSet.playTogether(
                        ObjectAnimator.ofFloat(
                            binding.tvVipDetainmentDialogOriginPrice,
                            "translationY",
                            animateTarget - priceTextBottom.toFloat()
                        )
                    )
                    animatorSet.duration = 300
                    animatorSet.start()
                }
            })
        }
        // `return@run` skips price and countdown binding when gear or attribute is null, but
        // purchase observation and click handlers below are still set.
        run {
            val gear = detainment?.gear ?: return@run
            val attribute = detainment?.attribute ?: return@run
            binding.tvVipDetainmentDialogCycle.text = buildCycleText(gear.cycleCount, gear.cycleStr.orEmpty())
            val mapper = PayGearUiMapper
            // The current price uses the trade amount. The source price below passes fewer
            // arguments to the same mapper.
            val price = mapper.getPrice(
                gear.tradeAmountToFloat(),
                attribute.payType,
                gear.tradeCurrency.orEmpty(),
                true,
                gear
            )
            binding.tvVipDetainmentDialogCurrentPrice.text = price
            // A non-blank source price selects the animated path. The static current price stays
            // invisible and the source price stays gone until the roll's end listener shows them.
            if (!gear.sourcePrice.isNullOrBlank()) {
                val originPrice = mapper.getPrice(
                    gear.sourcePriceToFloat(),
                    attribute.payType,
                    gear.tradeCurrency.orEmpty()
                )
                binding.tvVipDetainmentDialogCurrentPrice.visibility = View.INVISIBLE
                binding.tvVipDetainmentDialogOriginPrice.visibility = View.GONE
                binding.rtvVipDetainmentDialogPrice.visibility = View.VISIBLE
                binding.tvVipDetainmentDialogOriginPrice.text = originPrice
                // 先显示原价，再滚动到现价
                binding.rtvVipDetainmentDialogPrice.setText(originPrice)
                // The roll started by this second call is the one whose end triggers the listener
                // registered above.
                binding.rtvVipDetainmentDialogPrice.setText(price)
            } else {
                // With no source price, the current price is shown at once and no roll or slide
                // runs.
                binding.tvVipDetainmentDialogCurrentPrice.visibility = View.VISIBLE
                binding.tvVipDetainmentDialogOriginPrice.visibility = View.GONE
                binding.rtvVipDetainmentDialogPrice.visibility = View.INVISIBLE
            }
            // The countdown is bound only when both gear and attribute are present.
            bindCountDown(binding.tvVipDetainmentDialogTimer)
        }

        observePurchaseResult()

        binding.ivVipDetainmentDialogPrice.withDebounceClick { purchaseVip() }
        binding.ivVipDetainmentDialogClose.withDebounceClick { closeDialog() }
    }

    /**
     * Inflates without attaching to the container and stores the result in the lateinit binding.
     */
    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = DetainmentDialogBinding.inflate(inflater, container, false)
    }

    /**
     * Formats "number cycleStr" through the string resource and splits the result around the first
     * occurrence of the number's digits. If the formatted text were "Only 3 months", title is
     * "Only ", data is "3" and unit is " months". If the digits appear earlier in the format text,
     * the split happens there. If they are absent, title and unit fall back to empty, leaving only
     * the number.
     */
    private fun buildCycleText(number: Int, cycleStr: String): CharSequence {
        val titleColor = ForegroundColorSpan(resources.getColor(ColorRes2.vip_detainment_cycle_text, null))
        val dataColor = ForegroundColorSpan(resources.getColor(ColorRes2.vip_detainment_cycle_number, null))
        val unitColor = ForegroundColorSpan(resources.getColor(ColorRes2.vip_detainment_cycle_text, null))
        // Sizes are in dp (dip = true): 20 for the surrounding text and 36 for the number, so the
        // number stands out.
        val titleSize = AbsoluteSizeSpan(20, true)
        val dataSize = AbsoluteSizeSpan(36, true)
        val unitSize = AbsoluteSizeSpan(20, true)

        val fullText = getString(StringRes2.vip_detainment_cycle_format, "$number $cycleStr")
        val title = fullText.substringBefore(number.toString(), "")
        val data = number.toString()
        val unit = fullText.substringAfter(number.toString(), "")

        val spannableTitle = SpannableString(title)
        spannableTitle.setSpan(titleColor, 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableTitle.setSpan(titleSize, 0, title.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spannableData = SpannableString(data)
        spannableData.setSpan(dataColor, 0, data.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableData.setSpan(dataSize, 0, data.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val spannableUnit = SpannableString(unit)
        spannableUnit.setSpan(unitColor, 0, unit.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        spannableUnit.setSpan(unitSize, 0, unit.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        return SpannableStringBuilder().append(spannableTitle).append(spannableData)
            .append(spannableUnit)
    }

    companion object {
        /**
         * Data, type, trigger time and shake coordinates go into the arguments bundle. The
         * fragment manager and both callbacks are assigned as fields and are not stored in the
         * arguments.
         */
        fun newInstance(
            fragmentManager: FragmentManager,
            data: PayDetainment,
            type: String,
            triggerTime: Long,
            resultCallback: ((Int) -> Unit)?,
            purchaseCallback: ((PayGear, Long) -> Unit)?,
            shakeX: Int,
            shakeY: Int,
        ): PayDetainmentPriceDialog {
            val bundle = Bundle()
            bundle.putParcelable("key_detainment_data", data)
            bundle.putString("key_detainment_type", type)
            bundle.putLong("key_detainment_limit_time", triggerTime)
            bundle.putInt("key_detainment_target_location_x", shakeX)
            bundle.putInt("key_detainment_target_location_y", shakeY)
            val dialog = PayDetainmentPriceDialog()
            dialog.arguments = bundle
            dialog.vipFragmentManager = fragmentManager
            dialog.resultCallback = resultCallback
            dialog.purchaseCallback = purchaseCallback
            return dialog
        }
    }
}
