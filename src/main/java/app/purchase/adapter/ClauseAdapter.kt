/*
 * Binds each AutoPayVipInfo item to a single-text row by showing its clause. No other field of the
 * item is read, and rows have no click handling.
 */
package app.purchase.adapter

import adapter.BaseListAdapter
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding3.SimpleTextBinding
import com.torbedor.valrovel.wallet.impl.model.AutoPayVipInfo

class ClauseAdapter : BaseListAdapter<AutoPayVipInfo, ClauseAdapter.ClauseViewHolder>() {
    override fun onBindViewHolder(holder: ClauseViewHolder, item: AutoPayVipInfo) {
        // Rebinding a recycled holder overwrites the text left by its previous item.
        holder.binding.text.text = item.clause
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ClauseViewHolder {
        val binding = SimpleTextBinding.inflate(inflater, parent, false)
        return ClauseViewHolder(binding)
    }

    class ClauseViewHolder(val binding: SimpleTextBinding) : RecyclerView.ViewHolder(binding.root)
}
