/*
 * Binds each AutoPayVipInfo item to an image-and-text row by putting its email in the text view.
 * The layout's image is not touched here.
 */
package app.purchase.adapter

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding3.ItemImageTextBinding
import com.torbedor.valrovel.wallet.impl.model.AutoPayVipInfo

class EmailAdapter : BaseListAdapter<AutoPayVipInfo, EmailAdapter.EmailViewHolder>() {
    override fun onBindViewHolder(holder: EmailViewHolder, item: AutoPayVipInfo) {
        // Only the email field is read, and rebinding a holder replaces the previous item's text.
        holder.binding.textView.text = item.email
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EmailViewHolder {
        val binding = ItemImageTextBinding.inflate(inflater, parent, false)
        return EmailViewHolder(binding)
    }

    class EmailViewHolder(val binding: ItemImageTextBinding) : RecyclerView.ViewHolder(binding.root)
}
