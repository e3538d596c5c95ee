/*
 * Renders a PaypalInfo as a two-line heading. The first line is built from two localized strings.
 * The second line summarizes the coin and bonus amounts from the item's title.
 */
package app.purchase.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding3.ItemImageDualTextBinding
import com.torbedor.valrovel.wallet.impl.model.PaypalInfo
import adapter.BaseListAdapter
import res.StringRes2

class PaypalTitleAdapter :
    BaseListAdapter<PaypalInfo, PaypalTitleAdapter.PaypalTitleViewHolder>() {

    class PaypalTitleViewHolder(val binding: ItemImageDualTextBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PaypalTitleViewHolder {

        return PaypalTitleViewHolder(
            ItemImageDualTextBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PaypalTitleViewHolder, item: PaypalInfo) {

        // The second line is set only when title is non-null, while the first line below is set on
        // every bind.
        item.title?.let {
            // Joins amounts and units with single spaces, e.g. coinAmount 100 and bonusAmount 20
            // give "100 <coins unit> + 20 <bonus unit>".
            holder.binding.secondTextView.text = buildString {
                append(it.coinAmount.toString())
                append(" ")
                append(
                    holder.itemView.context.getString(StringRes2.coinsUnit)
                )
                append(" ")
                append("+")
                append(" ")
                append(
                    it.bonusAmount.toString()
                )
                append(" ")
                append(holder.itemView.context.getString(StringRes2.bonusUnit))
            }

        }
        // Always the prefix, one space, then the suffix; it depends on no field of item.
        holder.binding.firstTextView.text = buildString {
            append(
                holder.itemView.context.getString(
                    StringRes2.paypalTitlePrefix
                )
            )
            append(" ")
            append(
                holder.itemView.context.getString(
                    StringRes2.paypalTitleSuffix
                )
            )
        }
    }

}
