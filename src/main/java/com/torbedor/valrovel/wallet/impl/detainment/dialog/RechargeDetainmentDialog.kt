/*
 * Shows a recharge offer dialog with the gear's coin amount, bonus amount, bonus ratio, price and
 * a countdown, and sizes its two icons from the screen width. When the gear has a source price, a
 * rolling number rolls from the source price to the current price. When the roll ends, it is
 * replaced by the static price and a struck-through source-price label that slides up. Clicks on
 * iconSeventh start a recharge and clicks on iconFifth close the dialog. Data, type and callbacks
 * come in through newInstance.
 */
package com.torbedor.valrovel.wallet.impl.detainment.dialog

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.common.view.withDebounceClick
import app.device.ScreenUtils
import app.pricing.PayGearUiMapper
import app.ui.binding3.RechargeSummaryBinding
import app.util.ViewUtils
import res.StringRes2
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.wallet.api.model.PayDetainment
import com.yy.mobile.rollingtextview.strategy.Strategy as CharAnimations

class RechargeDetainmentDialog : BasePayDetainmentDialog() {

    /**
     * Assigned only in inflateBinding; reading it before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: RechargeSummaryBinding

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) {
        binding = RechargeSummaryBinding.inflate(inflater, container, false)
    }

    override fun getViewBinding(): ViewBinding {
        return binding
    }

    override val dialogHeight: Int get() {
        return WindowManager.LayoutParams.MATCH_PARENT
    }

    override fun getRechargeSource(): String {
        // Maps the detainment type to a source tag; any other type, including null, gives an empty
        // string.
        return when(detainmentType) {
            "pay_detainment_dialog_out_read" -> {
                "prevent_read_out_detain_pop"
            }
            "pay_detainment_dialog_in_read" -> {
                "prevent_read_detain_pop"
            }
            else -> {
                ""
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val paddingStart = ViewUtils.dpToPx(50) + ViewUtils.dpToPx(50)
        val paddingEnd = ViewUtils.dpToPx(23) + ViewUtils.dpToPx(23)
        val minMarginSpace = ViewUtils.dpToPx(18) + ViewUtils.dpToPx(18)
        val separatorSpace = ViewUtils.dpToPx(14)
        // Splits what is left of the screen width after the fixed dp spacing between the two
        // icons; for a 1080px screen at 3px per dp it is (1080 - 300 - 138 - 108 - 42) / 2 =
        // 246px.
        val iconValue = (ScreenUtils.getScreenWidth(context) - paddingStart - paddingEnd - minMarginSpace - separatorSpace) / 2f
        binding.iconSecond.layoutParams.width = iconValue.toInt()
        binding.iconFirst.layoutParams.width = iconValue.toInt()

        // The strike-through is set once here, so any source price later put into labelFourth is
        // drawn crossed out.
        binding.labelFourth.paintFlags = binding.labelFourth.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

        // 配置动画参数
        with(binding.rollingAmountView) {
            // 设置动画持续时间(毫秒)
            setAnimationDuration(1000L)
            // 设置字符动画策略
            setCharStrategy(CharAnimations.NormalAnimation())
            // 设置字符顺序
            addCharOrder("0123456789")
            // 设置动画插值器
            setAnimationInterpolator(AccelerateDecelerateInterpolator())
            // 添加动画结束监听器
            addAnimatorListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // Once the roll finishes, the rolling view is hidden but keeps its space, and
                    // the static price takes its place.
                    binding.rollingAmountView.visibility = View.INVISIBLE
                    binding.valueFirst.visibility = View.VISIBLE
                    binding.labelFourth.apply {
                        visibility = View.VISIBLE

                        // 获取终点位置（iconSeventh的底部 - 3dp）
                        val startY = binding.iconSeventh.bottom
                        // Because endY is derived from startY, the offset is always minus 3dp
                        // whatever iconSeventh's bottom is, so the label rises 3dp from where it
                        // lies.
                        val endY = startY - ViewUtils.dpToPx(3)

                        // 创建位移动画
                        val animator = ObjectAnimator.ofFloat(
                            this,
                            "translationY",
                            (endY - startY).toFloat()
                        )

                        // 组合动画
                        val animatorSet = AnimatorSet().apply {
                            playTogether(animator)
                            duration = 300
                        }
                        animatorSet.start()
                    }
                }
            })
        }

        // Nothing is bound and no countdown starts unless both the gear and the attribute are
        // present.
        detainment?.gear?.let { gear ->
            detainment?.attribute?.let { attribute ->
                binding.valueSecond.text = getString(StringRes2.bonusRatioFormat, gear.bonusRatio)
                binding.labelSecond.text = gear.coinAmount.toString()
                binding.labelFirst.text = gear.bonusAmount.toString()

                // The current price is formatted with extra flags and the gear itself, while the
                // source price below uses the shorter call.
                val price = PayGearUiMapper.getPrice(
                    gear.tradeAmountToFloat(),
                    attribute.payType,
                    gear.tradeCurrency ?: "",
                    true,
                    gear
                )
                binding.valueFirst.text = price

                // Only a non-blank source price gets the roll and the struck-through label;
                // otherwise the plain price shows at once.
                if (!gear.sourcePrice.isNullOrBlank()) {
                    val sourcePrice = PayGearUiMapper.getPrice(
                        gear.sourcePriceToFloat(),
                        attribute.payType,
                        gear.tradeCurrency ?: ""
                    )
                    binding.valueFirst.visibility = View.INVISIBLE
                    // labelFourth stays hidden until the roll's end listener shows it.
                    binding.labelFourth.visibility = View.GONE
                    binding.rollingAmountView.visibility = View.VISIBLE
                    // 设置目标文本
                    binding.labelFourth.text = sourcePrice
                    // Setting the source price first gives the roll its starting digits, so the
                    // second call rolls from the source price to the current price.
                    binding.rollingAmountView.setText(sourcePrice)
                    binding.rollingAmountView.setText(price)
                } else {
                    binding.valueFirst.visibility = View.VISIBLE
                    binding.labelFourth.visibility = View.GONE
                    binding.rollingAmountView.visibility = View.INVISIBLE
                }

                // Runs only inside the null checks above.
                bindCountDown(binding.valueThird)
            }
        }

        observePurchaseResult()

        binding.iconSeventh.withDebounceClick {
            onPriceClick(it)
        }

        binding.iconFifth.withDebounceClick {
            onCloseClick(it)
        }
    }

    private fun onPriceClick(view: View) {
        recharge()
    }

    private fun onCloseClick(view: View) {
        closeDialog()
    }

    companion object {
        /**
         * The arguments bundle carries the data, type, limit time and target x/y. The fragment
         * manager and both callbacks are assigned as instance properties instead of being put in
         * the bundle.
         */
        fun newInstance(
            fragmentManager: FragmentManager,
            data: PayDetainment,
            type: String,
            limitTime: Long,
            resultCallback: ((Int) -> Unit)?,
            purchaseCallback: ((gear: PayGear, tradeTime: Long) -> Unit)?,
            x: Int,
            y: Int,
        ): RechargeDetainmentDialog {
            return RechargeDetainmentDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("key_detainment_data", data)
                    putString("key_detainment_type", type)
                    putLong("key_detainment_limit_time", limitTime)
                    putInt("key_detainment_target_location_x", x)
                    putInt("key_detainment_target_location_y", y)
                }
            }.also {
                it.vipFragmentManager = fragmentManager
                it.resultCallback = resultCallback
                it.purchaseCallback = purchaseCallback
            }
        }
    }
}
