/*
 * Shows one recharge gear as a row: a vertical column with the coin count and the bonus line, and
 * the price pinned to the row's end. bindData fills the three texts from the PayGear after the
 * base class binds, and uses the item's pay type for the price. applyTheme copies the item's
 * selected flag onto the view.
 */
package com.torbedor.valrovel.wallet.impl.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.pay2.PayDetainmentItem2
import app.pricing.PayGearUiMapper
import app.vip.ui2.BasePayGearView
import com.torbedor.valrovel.vip.model.PayGear
import res.StringRes2

/**
 * One coin recharge gear: the coins, the bonus on top and the price.
 */
class DefaultRechargeGearView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : BasePayGearView<PayDetainmentItem2>(context, attrs, defStyleAttr, defStyleRes) {

    private val coinText = TextView(context)
    private val bonusText = TextView(context)
    private val priceText = TextView(context)

    init {
        val column = LinearLayout(context)
        column.orientation = LinearLayout.VERTICAL
        column.addView(coinText)
        column.addView(bonusText)
        addView(column)
        // the price stands at the end of the gear's row
        coinText.textSize = 18f
        priceText.textSize = 18f
        // Constrained to the parent's end, top and bottom, so the price is centred vertically at
        // the end of the row.
        addView(priceText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            endToEnd = LayoutParams.PARENT_ID
            topToTop = LayoutParams.PARENT_ID
            bottomToBottom = LayoutParams.PARENT_ID
        })
    }

    override fun bindData(
        uiData: PayDetainmentItem2,
        gearData: PayGear,
        onGearSelect: ((PayGear) -> Unit)?,
        onGearTimeEnd: ((String) -> Unit)?
    ) {
        super.bindData(uiData, gearData, onGearSelect, onGearTimeEnd)
        // A null coin amount becomes empty text, which leaves only a space and the unit. For
        // example, "500" gives "500", a space, then the coin unit string.
        coinText.text = "${gearData.coinAmount.orEmpty()} ${context.getString(StringRes2.coinUnit)}"
        // No bonus, or a bonus of 0, hides the line.
        val bonus = gearData.bonusAmount
        // This is a plain string match, so only the exact text "0" counts as zero. A value of "5"
        // shows the line, with 5 formatted into reward_bonus_amount.
        if (bonus.isNullOrBlank() || bonus == "0") {
            bonusText.visibility = View.GONE
        } else {
            bonusText.visibility = View.VISIBLE
            bonusText.text = context.getString(StringRes2.reward_bonus_amount, bonus)
        }
        // A null trade currency is passed as an empty string.
        priceText.text = PayGearUiMapper.getPrice(
            gearData.tradeAmountToFloat(), uiData.payType, gearData.tradeCurrency ?: "", true, gearData
        )
    }

    override fun applyTheme(data: PayDetainmentItem2) {
        // The selected gear shows its selected state through the background.
        isSelected = data.isSelected
    }

    override fun afterBind() {
    }

    override fun releaseResource() {
    }
}
