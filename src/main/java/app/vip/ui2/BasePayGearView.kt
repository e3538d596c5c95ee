/*
 * Base for payment gear views. Subclasses call bindData, which applies the theme and then runs
 * afterBind, and they reuse updateGearView to show a gear's tip text and countdown. The price
 * helpers decide whether a discount exists and whether the source price should be displayed.
 */
package app.vip.ui2

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.pay2.PayGearItem
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.widget.GearCountDownView

abstract class BasePayGearView<T : PayGearItem> @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0, defStyleRes: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr, defStyleRes) {
    protected fun updateGearView(
        uiData: T,
        isSelected: Boolean,
        durationTime: Long,
        container: LinearLayout,
        textView: TextView,
        countDownView: GearCountDownView,
        onTimeEnd: ((PayGear) -> Unit)?,
    ) {
        // Both views start hidden, so when the gear data is null nothing else runs and both stay
        // hidden.
        container.visibility = View.GONE
        countDownView.visibility = View.GONE
        uiData.data?.let { gear ->
            if (gear.markStr.isNotBlank()) {
                //操作tip
                container.visibility = View.VISIBLE
                textView.visibility = View.VISIBLE
                textView.text = gear.markStr
            } else {
                textView.visibility = View.GONE
            }

            //定時器
            countDownView.bindData(
                isSelected,
                durationTime,
                gear,
                container,
                onTimeEnd,
                countDownEnd = {
                    //如果自带tips，则结束后显示tips，否则隐藏tips
                    if (gear.markStr.isNotBlank()) {
                        // The container also holds the tip, so when a tip exists only the
                        // countdown hides; without a tip the whole container goes.
                        countDownView.visibility = View.GONE
                    } else {
                        container.visibility = View.GONE
                    }
                })

        }
    }

    open fun bindData(
        uiData: T,
        gearData: PayGear,
        onGearSelect: ((PayGear) -> Unit)? = null,
        onGearTimeEnd: ((String) -> Unit)? = null
    ) {
        applyTheme(uiData)
        afterBind()
    }

    protected abstract fun applyTheme(data: T)

    protected abstract fun afterBind()

    abstract fun releaseResource()

    protected fun hasDiscount(gear: PayGear?): Boolean {
        gear ?: return false
        val payPrice = gear.tradeAmountToFloat()
        val originPrice = gear.sourcePriceToFloat()
        // There is a discount only when both prices are nonzero and the source price exceeds the
        // pay price; for example, 30 against 25 gives true and 25 against 25 gives false.
        return !(payPrice == 0f || originPrice == 0f || originPrice <= payPrice)
    }
    protected fun shouldShowSourcePrice(gear: PayGear?): Boolean {
        // The gear's showSourcePrice flag must also equal 1.
        return gear?.showSourcePrice == 1 && hasDiscount(gear)
    }
}
