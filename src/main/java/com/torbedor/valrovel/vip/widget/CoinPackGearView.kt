/*
 * Shows a full coin pack gear card. applyTheme picks the background and text colours from the dark
 * flag and the recommend state. bindData fills in the pack total, a coin-plus-bonus detail line,
 * the current and struck-through original prices with the cycle, a bonus-ratio badge and a
 * selection cover. It then hands the tag views and the countdown view to the base updateGearView.
 * releaseResource stops the countdown view's timer.
 */
package com.torbedor.valrovel.vip.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.pricing.PayGearUiMapper
import app.vip.ui2.BasePayGearView
import res.ColorRes2
import res.StringRes2
import com.torbedor.valrovel.vip.model.CoinPackGearUI
import com.torbedor.valrovel.vip.model.PayGear
import drawable.DrawableRes2
import databinding.CoinPackGearBinding

class CoinPackGearView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BasePayGearView<CoinPackGearUI>(context, attrs, defStyleAttr, defStyleRes) {

    private val binding: CoinPackGearBinding =
        CoinPackGearBinding.inflate(LayoutInflater.from(context), this)

    override fun afterBind() {
        binding.tvSourcePrice.paintFlags = binding.tvSourcePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    /**
     * A recommended gear gets the same background and colours in dark and light themes, so isDark
     * only matters for gears that are not recommended. Null data counts as not recommended.
     */
    override fun applyTheme(uiData: CoinPackGearUI) {
        val isDark = uiData.isDark
        val data = uiData.data
        if (isDark) {
            if (data != null && data.isRecommend) {
                binding.ivBackground.setImageResource(DrawableRes2.bgRecommend)
                binding.tvCoinPackTotal.setTextColor(context.getColor(ColorRes2.recommendTitle))
                binding.tvCoinUnit.setTextColor(context.getColor(ColorRes2.recommendTitle))
                binding.tvCoinDetail.setTextColor(context.getColor(ColorRes2.recommendDetail))
                binding.tvPrice.setTextColor(context.getColor(ColorRes2.recommendPrice))
                binding.tvSourcePrice.setTextColor(context.getColor(ColorRes2.recommendSourcePrice))
            } else {
                binding.ivBackground.setImageResource(DrawableRes2.bgDark)
                binding.tvCoinPackTotal.setTextColor(context.getColor(ColorRes2.darkTitle))
                binding.tvCoinUnit.setTextColor(context.getColor(ColorRes2.darkTitle))
                binding.tvCoinDetail.setTextColor(context.getColor(ColorRes2.darkDetail))
                binding.tvPrice.setTextColor(context.getColor(ColorRes2.darkPrice))
                binding.tvSourcePrice.setTextColor(context.getColor(ColorRes2.darkSourcePrice))
            }
        } else {
            if (data != null && data.isRecommend) {
                binding.ivBackground.setImageResource(DrawableRes2.bgRecommend)
                binding.tvCoinPackTotal.setTextColor(context.getColor(ColorRes2.recommendTitle))
                binding.tvCoinUnit.setTextColor(context.getColor(ColorRes2.recommendTitle))
                binding.tvCoinDetail.setTextColor(context.getColor(ColorRes2.recommendDetail))
                binding.tvPrice.setTextColor(context.getColor(ColorRes2.recommendPrice))
                binding.tvSourcePrice.setTextColor(context.getColor(ColorRes2.recommendSourcePrice))
            } else {
                binding.ivBackground.setImageResource(DrawableRes2.bgLight)
                binding.tvCoinPackTotal.setTextColor(context.getColor(ColorRes2.lightTitle))
                binding.tvCoinUnit.setTextColor(context.getColor(ColorRes2.lightTitle))
                binding.tvCoinDetail.setTextColor(context.getColor(ColorRes2.lightDetail))
                binding.tvPrice.setTextColor(context.getColor(ColorRes2.lightPrice))
                binding.tvSourcePrice.setTextColor(context.getColor(ColorRes2.lightSourcePrice))
            }
        }
    }

    override fun releaseResource() {
        // This stops the timer held by the countdown view that updateGearView was given.
        binding.gcdvCoinPackGearView.releaseTimer()
    }

    override fun bindData(
        uiData: CoinPackGearUI,
        gearData: PayGear,
        onGearClick: ((PayGear) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        super.bindData(uiData, gearData, onGearClick, onError)

        binding.tvCoinPackTotal.text = "${gearData.coinPackTotal()}"
        // For example, a coinAmount of "100" and a bonusAmount of "20" give "100 <coin unit> + 20
        // <bonus unit> <bonus label>".
        binding.tvCoinDetail.text =
            gearData.coinAmount + " " + context.getString(StringRes2.coinUnit) + " + " + gearData.bonusAmount + " " + context.getString(
                StringRes2.bonusCoinUnit
            ) + " " + context.getString(StringRes2.bonusLabel)
        val price = PayGearUiMapper.getPrice(
            gearData.tradeAmountToFloat(), uiData.payType, gearData.tradeCurrency ?: "", true, gearData
        )
        val sourcePrice = PayGearUiMapper.getPrice(
            gearData.sourcePriceToFloat(),
            uiData.payType,
            gearData.tradeCurrency ?: ""
        )
        // The current price is always shown. The original price is shown or hidden below,
        // depending on shouldShowSourcePrice.
        binding.tvPrice.text = price + "/" + gearData.cycleStr
        if (super.shouldShowSourcePrice(gearData)) {
            binding.tvSourcePrice.visibility = View.VISIBLE
            binding.tvSourcePrice.text = "$sourcePrice/${gearData.cycleStr}"
        } else {
            binding.tvSourcePrice.visibility = View.GONE
        }
        // A bonusRatio of 0 or less hides the badge. A ratio of 15 shows "+15% <bonus label>".
        if (gearData.bonusRatio <= 0) {
            binding.tvBonusRatio.visibility = View.GONE
        } else {
            binding.tvBonusRatio.visibility = View.VISIBLE
            binding.tvBonusRatio.text = "+" + gearData.bonusRatio + "% " + context.getString(StringRes2.bonusLabel)
        }
        // The cover is visible only while this gear is selected, so it has to be rebound whenever
        // the selection changes.
        binding.ivCoinPackGearViewCover.visibility = if (uiData.isSelected) View.VISIBLE else View.GONE
        // The tag container, tag text and countdown view go to the base class together with the
        // click callback. The literal false and 0L are passed as they stand.
        super.updateGearView(
            uiData,
            false,
            0L,
            binding.llCoinPackGearViewTag,
            binding.tvCoinPackGearViewTag,
            binding.gcdvCoinPackGearView,
            onGearClick,
        )
    }
}
