/*
 * Binds the VIP pack card. Each bound VipRightUI selects either a dark or a light set of accent,
 * title and background resources for the card's lines, icons and three pack tiles, then sizes the
 * three tile images so they share the screen width. The base adapter creates holders through
 * onCreateViewHolder and then calls onBindViewHolder for each item. The holder keeps the inflated
 * binding, so bind can reach every view directly.
 */
package app.membership.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeViewHolder
import app.ui.binding3.VipPackItemBinding
import app.device.ScreenUtils
import app.resource.ColorRes
import app.util.ViewUtils
import app.vip.ui.VipRightUI
import wallet.balance.ImageRes

class VipPackAdapter : BaseExposeAdapter<VipRightUI, VipPackAdapter.ViewHolder>() {
    class ViewHolder(val viewBinding: VipPackItemBinding) : ExposeViewHolder(viewBinding.root)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val viewBinding = VipPackItemBinding.inflate(inflater, parent, false)
        return ViewHolder(viewBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: VipRightUI) {
        // Both branches set the same eleven views, so a recycled holder never keeps the colours of
        // the other theme. Any view added to one branch must also be added to the other, or it
        // will show stale colours after recycling.
        if (item.isDark) {
            holder.viewBinding.viewLine1.setBackgroundResource(ColorRes.vip_dark_accent)
            holder.viewBinding.ivTitleIcon1.setImageResource(ImageRes.vip_pack_title_icon_dark)
            holder.viewBinding.tvTitle.setTextColor(holder.itemView.context.getColor(ColorRes.vip_dark_title))
            holder.viewBinding.ivTitleIcon2.setImageResource(ImageRes.vip_pack_title_icon_dark)
            holder.viewBinding.viewLine2.setBackgroundResource(ColorRes.vip_dark_accent)
            holder.viewBinding.ivPackItem1.setImageResource(ImageRes.vip_pack_item_bg_dark)
            holder.viewBinding.ivPackItem2.setImageResource(ImageRes.vip_pack_item_bg_dark)
            holder.viewBinding.ivPackItem3.setImageResource(ImageRes.vip_pack_item_bg_dark)
            holder.viewBinding.tvPackItem1.setTextColor(holder.itemView.context.getColor(ColorRes.vip_dark_accent))
            holder.viewBinding.tvPackItem2.setTextColor(holder.itemView.context.getColor(ColorRes.vip_dark_accent))
            holder.viewBinding.tvPackItem3.setTextColor(holder.itemView.context.getColor(ColorRes.vip_dark_accent))
        } else {
            holder.viewBinding.viewLine1.setBackgroundResource(ColorRes.vip_light_accent)
            holder.viewBinding.ivTitleIcon1.setImageResource(ImageRes.vip_pack_title_icon_light)
            holder.viewBinding.tvTitle.setTextColor(holder.itemView.context.getColor(ColorRes.vip_light_title))
            holder.viewBinding.ivTitleIcon2.setImageResource(ImageRes.vip_pack_title_icon_light)
            holder.viewBinding.viewLine2.setBackgroundResource(ColorRes.vip_light_accent)
            holder.viewBinding.ivPackItem1.setImageResource(ImageRes.vip_pack_item_bg_light)
            holder.viewBinding.ivPackItem2.setImageResource(ImageRes.vip_pack_item_bg_light)
            holder.viewBinding.ivPackItem3.setImageResource(ImageRes.vip_pack_item_bg_light)
            holder.viewBinding.tvPackItem1.setTextColor(holder.itemView.context.getColor(ColorRes.vip_light_accent))
            holder.viewBinding.tvPackItem2.setTextColor(holder.itemView.context.getColor(ColorRes.vip_light_accent))
            holder.viewBinding.tvPackItem3.setTextColor(holder.itemView.context.getColor(ColorRes.vip_light_accent))
        }

        // 计算每个 Item 的宽度
        // 1. 屏幕宽度
        // 2. 最外层容器的 paddingHorizontal = 16dp
        // 3. Item 之间的间距
        // 4. 计算1个 Item 的宽度
        val screenWidth = ScreenUtils.getScreenWidth(holder.itemView.context)
        // Three tiles share the width left after 16dp of padding on each side and two 10dp gaps.
        // If dpToPx gives 48 and 30 on a 1080px screen, contentWidth is 1080 - 96 = 984 and
        // itemWidth is (984 - 60) / 3 = 308.
        val paddingHorizontal = ViewUtils.dpToPx(16)
        val contentWidth = screenWidth - paddingHorizontal * 2
        val itemSpace = ViewUtils.dpToPx(10)
        val itemWidth = (contentWidth - itemSpace * 2) / 3F
        // Truncating to Int loses less than one pixel per tile, so the row can end up to 2 pixels
        // narrower than contentWidth but never wider. The casts below require each tile's parent
        // to be a ConstraintLayout, and the width is written straight into the existing params.
        val itemWidthInt = itemWidth.toInt()
        (holder.viewBinding.ivPackItem1.layoutParams as ConstraintLayout.LayoutParams).width = itemWidthInt
        (holder.viewBinding.ivPackItem2.layoutParams as ConstraintLayout.LayoutParams).width = itemWidthInt
        (holder.viewBinding.ivPackItem3.layoutParams as ConstraintLayout.LayoutParams).width = itemWidthInt
    }
}
