/*
 * Shows a compact coin pack gear for a PayGear. It binds the pack total, a deadline line, the
 * current price and, when the base class allows it, a struck-through original price, each price
 * followed by the gear's cycle string. Theme and resource release do nothing here, so this view
 * has no background, colour or timer handling.
 */
package com.torbedor.valrovel.vip.widget

import android.content.Context
import android.graphics.Paint
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import app.pricing.PayGearUiMapper
import app.vip.ui2.BasePayGearView
import res.StringRes2
import com.torbedor.valrovel.vip.model.CoinPackGearSubUI
import com.torbedor.valrovel.vip.model.PayGear
import databinding.CoinPackGearSubBinding

class CoinPackGearSubView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : BasePayGearView<CoinPackGearSubUI>(context, attrs, defStyleAttr, defStyleRes) {

    /**
     * Inflating with this as the parent attaches the layout straight to this view.
     */
    private val binding: CoinPackGearSubBinding =
        CoinPackGearSubBinding.inflate(LayoutInflater.from(context), this)

    override fun afterBind() {
        // OR-ing in the strike flag keeps the text's existing paint flags.
        binding.tvSourcePrice.paintFlags = binding.tvSourcePrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
    }

    override fun bindData(
        uiData: CoinPackGearSubUI,
        gearData: PayGear,
        onGearClick: ((PayGear) -> Unit)?,
        onError: ((String) -> Unit)?
    ) {
        // The base bindData runs first so the base state is set before the fields are filled in.
        super.bindData(uiData, gearData, onGearClick, onError)

        binding.tvCoinPackTotal.text = "${gearData.coinPackTotal()}"
        binding.tvDeadline.text =
            context.getString(StringRes2.deadlineLabel) + " " + gearData.deadline
        // Only the current price passes true and gearData on to getPrice. The original price uses
        // the shorter three-argument call.
        val price = PayGearUiMapper.getPrice(
            gearData.tradeAmountToFloat(), uiData.payType, gearData.tradeCurrency ?: "", true, gearData
        )
        val sourcePrice = PayGearUiMapper.getPrice(
            gearData.sourcePriceToFloat(),
            uiData.payType,
            gearData.tradeCurrency ?: ""
        )
        binding.tvPrice.text = price + "/" + gearData.cycleStr
        if (super.shouldShowSourcePrice(gearData)) {
            binding.tvSourcePrice.visibility = View.VISIBLE
            binding.tvSourcePrice.text = "$sourcePrice/${gearData.cycleStr}"
        } else {
            binding.tvSourcePrice.visibility = View.GONE
        }
    }

    override fun applyTheme(uiData: CoinPackGearSubUI) {

    }

    override fun releaseResource() {

    }
}
