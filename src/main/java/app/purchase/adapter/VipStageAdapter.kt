/*
 * Fills an image-and-text row from an AutoPayVipInfo's vipStage: a price formatted by
 * PayGearUiMapper.getPrice, the cycle text as the title and the content as the subtitle. Items
 * without a vipStage set nothing.
 */
package app.purchase.adapter

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.pricing.PayGearUiMapper
import app.ui.binding3.ImageTextBinding
import com.torbedor.valrovel.wallet.impl.model.AutoPayVipInfo

class VipStageAdapter : BaseListAdapter<AutoPayVipInfo, VipStageAdapter.VipStageViewHolder>() {
    override fun onBindViewHolder(holder: VipStageViewHolder, item: AutoPayVipInfo) {
        val vipStage = item.vipStage
        if (null != vipStage) {
            // A tradeAmount that is null or not a number ends as 0f. For example, "9.99" gives
            // 9.99f, while "abc" throws NumberFormatException and keeps the 0f default.
            var amount = 0f
            try {
                amount = vipStage.tradeAmount?.toFloat() ?: 0f
            } catch (e: NumberFormatException) {
                //ignore
            }
            holder.binding.value.text = PayGearUiMapper
                .getPrice(amount, item.payType, vipStage.tradeCurrency ?: "")
            holder.binding.title.text = vipStage.cycleStr
            holder.binding.subtitle.text = vipStage.content
        }
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VipStageViewHolder {
        val binding = ImageTextBinding.inflate(inflater, parent, false)
        return VipStageViewHolder(binding)
    }

    class VipStageViewHolder(val binding: ImageTextBinding) : RecyclerView.ViewHolder(binding.root)
}
