/*
 * Shows a VIP offer card with the gear's cycle text, its price and, when a source price exists, a
 * struck-through source price. The badge's top margin is scaled to the screen width. Clicking the
 * title starts a VIP purchase and clicking the image dismisses the dialog. newInstance always sets
 * the type to the launch detainment type.
 */
package com.torbedor.valrovel.wallet.impl.detainment.dialog

import android.graphics.Paint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentManager
import androidx.viewbinding.ViewBinding
import app.common.view.withDebounceClick
import app.device.ScreenUtils
import app.pricing.PayGearUiMapper
import app.ui.binding3.ItemCardBinding
import app.util.ViewUtils
import com.torbedor.valrovel.wallet.api.model.PayDetainment

class VipCancelDetainmentDialog : BasePayDetainmentDialog() {

    private lateinit var binding: ItemCardBinding

    override fun inflateBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ) {
        binding = ItemCardBinding.inflate(inflater, container, false)
    }

    override fun getViewBinding(): ViewBinding {
        return binding
    }

    override fun getRechargeSource(): String {
        return "cancel_user_to_detain_pop"
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The top margin is 27% of the screen width left after 80dp; for 1080px at 3px per dp,
        // that is (1080 - 240) * 0.27 = 226.8, truncated to 226px.
        val margin = (ScreenUtils.getScreenWidth(context) - (ViewUtils.dpToPx(40) + ViewUtils.dpToPx(40))) * 0.27f
        // The cast requires the badge to sit inside a ConstraintLayout, or it throws
        // ClassCastException.
        val layoutParams = binding.badge.layoutParams as ConstraintLayout.LayoutParams
        layoutParams.setMargins(0, margin.toInt(), 0, 0)

        // Binding needs detainment, gear and attribute all non-null; if any is missing, the card
        // keeps its layout defaults.
        detainment?.let { data ->
            data.gear?.let { gear ->
                data.attribute?.let { attribute ->
                    binding.badge.text = gear.cycleStr

                    val price = PayGearUiMapper.getPrice(
                        gear.tradeAmountToFloat(),
                        attribute.payType,
                        gear.tradeCurrency ?: "",
                        true,
                        gear
                    )
                    binding.price.text = price

                    if (!gear.sourcePrice.isNullOrBlank()) {
                        val sourcePrice = PayGearUiMapper.getPrice(
                            gear.sourcePriceToFloat(),
                            attribute.payType,
                            gear.tradeCurrency ?: ""
                        )
                        binding.subtitle.let {
                            // The strike-through flag is only added in this branch, so the
                            // plain-price case never sets it.
                            it.paintFlags = it.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG
                            it.text = sourcePrice
                        }
                    } else {
                        // With no source price, the subtitle is cleared rather than left with
                        // layout text.
                        binding.subtitle.text = ""
                    }
                }
            }
        }

        observePurchaseResult()

        binding.title.withDebounceClick {
            onConfirmClick(it)
        }
        binding.image.withDebounceClick {
            onCloseClick(it)
        }
    }

    private fun onConfirmClick(view: View) {
        purchaseVip()
    }

    private fun onCloseClick(view: View) {
        // This dialog closes with dismiss directly, while the recharge dialog goes through
        // closeDialog.
        dismiss()
    }

    companion object {
        fun newInstance(
            fragmentManager: FragmentManager,
            data: PayDetainment,
        ): VipCancelDetainmentDialog {
            // Unlike the recharge dialog, no limit time, location or callbacks are passed, and the
            // type is fixed.
            return VipCancelDetainmentDialog().apply {
                arguments = Bundle().apply {
                    putParcelable("key_detainment_data", data)
                    putString("key_detainment_type", "pay_detainment_dialog_launch")
                }
            }.also {
                it.vipFragmentManager = fragmentManager
            }
        }
    }
}
