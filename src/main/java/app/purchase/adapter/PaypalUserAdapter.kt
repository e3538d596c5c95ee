/*
 * Shows the PaypalInfo user text in a single image-and-text row; the bind writes only the text
 * view.
 */
package app.purchase.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding3.ItemImageTextBinding
import com.torbedor.valrovel.wallet.impl.model.PaypalInfo
import adapter.BaseListAdapter

class PaypalUserAdapter :
    BaseListAdapter<PaypalInfo, PaypalUserAdapter.PaypalUserViewHolder>() {

    class PaypalUserViewHolder(val binding: ItemImageTextBinding) :
        RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): PaypalUserViewHolder {
        return PaypalUserViewHolder(
            ItemImageTextBinding.inflate(inflater, parent, false)
        )
    }

    override fun onBindViewHolder(holder: PaypalUserViewHolder, item: PaypalInfo) {
        // item.user is assigned directly, with no formatting or fallback of its own.
        holder.binding.textView.text = item.user
    }

}
