/*
 * Fills a two-text row for each AutoPayVipInfo item with fixed auto-pay wording from string
 * resources. The item's fields are not read, so every row looks the same.
 */
package app.purchase.adapter

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding3.ItemImageDualTextBinding
import com.torbedor.valrovel.wallet.impl.model.AutoPayVipInfo
import resources.StringRes

class PriceAdapter : BaseListAdapter<AutoPayVipInfo, PriceAdapter.PriceViewHolder>() {
    override fun onBindViewHolder(holder: PriceViewHolder, item: AutoPayVipInfo) {
        // Each line is the shared auto_pay_prefix, one space, then its own text. For example, a
        // prefix "A" and a second text "B" give "A B".
        holder.binding.secondTextView.text = holder.itemView.context.getString(StringRes.auto_pay_prefix) + " " +
                holder.itemView.context.getString(StringRes.auto_pay_second_text)
        holder.binding.firstTextView.text = holder.itemView.context.getString(StringRes.auto_pay_prefix) + " " +
                holder.itemView.context.getString(StringRes.auto_pay_first_text)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): PriceViewHolder {
        val binding = ItemImageDualTextBinding.inflate(inflater, parent, false)
        return PriceViewHolder(binding)
    }

    class PriceViewHolder(val binding: ItemImageDualTextBinding) : RecyclerView.ViewHolder(binding.root)

}
