/*
 * Shows identical VipBinding rows, because VipItem carries no data. A debounced tap on any row
 * calls onVipClicked with no arguments.
 */
package app.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import adapter.BaseListAdapter
import app.binding.VipBinding
import app.common.view.withDebounceClick

class VipAdapter(
    private val onVipClicked: () -> Unit
) : BaseListAdapter<VipAdapter.VipItem, VipAdapter.VipViewHolder>() {

    class VipViewHolder(val viewBinding: VipBinding) : RecyclerView.ViewHolder(viewBinding.root)

    /**
     * onBindViewHolder never reads this item, so each row looks the same whatever the list holds.
     */
    class VipItem

    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): VipViewHolder {
        return VipViewHolder(VipBinding.inflate(inflater, parent, false))
    }

    private fun handleVipClick(view: View) {
        onVipClicked()
    }

    override fun onBindViewHolder(holder: VipViewHolder, item: VipItem) {
        // The listener is set again on each bind of a recycled row.
        holder.viewBinding.root.withDebounceClick {
            handleVipClick(it)
        }
    }
}
