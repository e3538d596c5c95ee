/*
 * Supplies header rows to an exposure-tracking adapter: each row inflates VipHeaderBinding into a
 * holder that keeps the binding. Binding an item sets nothing from it, so every header shows the
 * layout exactly as inflated.
 */
package app.membership.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeViewHolder
import app.ui.binding3.VipHeaderBinding
import app.vip.ui.VipHeaderItem

class VipHeaderAdapter :
    BaseExposeAdapter<VipHeaderItem, VipHeaderAdapter.VipHeaderViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VipHeaderViewHolder {
        val binding = VipHeaderBinding.inflate(inflater, parent, false)
        return VipHeaderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VipHeaderViewHolder, item: VipHeaderItem) {
    }

    class VipHeaderViewHolder(val viewBinding: VipHeaderBinding) :
        ExposeViewHolder(viewBinding.root) {
    }
}
