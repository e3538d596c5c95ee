/*
 * Shows one name/value row for a PaypalInfo: the value is the gear's price text and the name is a
 * fixed localized string.
 */
package app.purchase.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding3.ItemImageTextPairBinding
import com.torbedor.valrovel.wallet.impl.model.PaypalInfo
import adapter.BaseListAdapter
import res.StringRes2

class PaypalGearAdapter :
    BaseListAdapter<PaypalInfo, PaypalGearAdapter.PaypalGearViewHolder>() {

    class PaypalGearViewHolder(val binding: ItemImageTextPairBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PaypalGearViewHolder {

        return PaypalGearViewHolder(
            ItemImageTextPairBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PaypalGearViewHolder, item: PaypalInfo) {

        // Both texts are written only when gear is non-null; with a null gear the bind changes
        // nothing in the views.
        item.gear?.let {
            holder.binding.valueView.text = it.price
            holder.binding.nameView.text = holder.itemView.context.getString(
                StringRes2.paypalGearName
            )
        }
    }

}
