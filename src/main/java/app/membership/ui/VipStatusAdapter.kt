/*
 * Renders a VIP status row whose layout depends on the item's pageType and on whether VipProvider
 * reports the user as VIP. Type 1 shows a default title and hides the detail and action views.
 * Types 2 and 3 show both, with a title that depends on VIP state and, only for VIP users, a
 * deadline line. The provider is looked up on each bind, and a missing provider counts as non-VIP.
 */
package app.membership.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeViewHolder
import app.ui.binding3.VipStatusBinding
import app.vip.VipProvider
import app.vip.ui.VipUserUI
import res.StringRes2

class VipStatusAdapter :
    BaseExposeAdapter<VipUserUI, VipStatusAdapter.VipStatusViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): VipStatusViewHolder {
        val binding = VipStatusBinding.inflate(inflater, parent, false)
        return VipStatusViewHolder(binding)
    }

    override fun onBindViewHolder(holder: VipStatusViewHolder, item: VipUserUI) {
        val vipProvider = VipProvider.locator.instOrNull()
        // 是否VIP用户
        val isVipUser = vipProvider?.isVip ?: false
        // Other pageType values match no branch, so a reused holder keeps whatever its views
        // showed for the previous item.
        when (item.pageType) {
            // 类型1：只显示标题
            1 -> {
                holder.viewBinding.titleText.text = holder.itemView.context.getString(StringRes2.defaultTitle)
                holder.viewBinding.detailView.visibility = View.GONE
                holder.viewBinding.actionView.visibility = View.GONE
            }
            // 类型2、3：显示详情
            2, 3 -> {
                // Hidden first so the non-VIP path leaves it hidden on a recycled holder; the VIP
                // branch turns it back on.
                holder.viewBinding.deadlineText.visibility = View.GONE
                // VIP用户
                if (isVipUser) {
                    holder.viewBinding.titleText.text = holder.itemView.context.getString(StringRes2.vipActiveTitle)
                    holder.viewBinding.deadlineText.visibility = View.VISIBLE
                    // A missing provider or a null description leaves the deadline text empty.
                    holder.viewBinding.deadlineText.text =
                        VipProvider.locator.instOrNull()?.getVipDeadLineDescribe(holder.itemView.context)
                            ?: ""
                } else { // 非VIP用户
                    holder.viewBinding.titleText.text = holder.itemView.context.getString(StringRes2.vipInactiveTitle)
                }
                holder.viewBinding.detailView.visibility = View.VISIBLE
                holder.viewBinding.actionView.visibility = View.VISIBLE
            }
        }
    }

    class VipStatusViewHolder(val viewBinding: VipStatusBinding) :
        ExposeViewHolder(viewBinding.root) {
    }
}
