/*
 * Fills the rules card with title and body text chosen by the item's pageType. Type 1 gets three
 * title and content pairs, types 2 and 3 share a single pair, and any other value leaves the card
 * empty. The views are built at bind time and appended to llRulesContainer in call order, so each
 * addRuleTitle call must come before its addRuleContent call.
 */
package app.membership.ui

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeViewHolder
import app.ui.binding3.TextOnlyBinding
import app.ui.binding3.VipRulesItemBinding
import app.resource.ColorRes
import app.resource.StringRes
import app.util.ViewUtils
import app.vip.ui.VipRuleUI

class VipRulesAdapter : BaseExposeAdapter<VipRuleUI, VipRulesAdapter.ViewHolder>() {
    class ViewHolder(val viewBinding: VipRulesItemBinding) : ExposeViewHolder(viewBinding.root)

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val viewBinding = VipRulesItemBinding.inflate(inflater, parent, false)
        return ViewHolder(viewBinding)
    }

    override fun onBindViewHolder(holder: ViewHolder, item: VipRuleUI) {
        // Clearing first is required because holders are reused. Without it, each bind would
        // append another copy of the rules below the previous one.
        holder.viewBinding.llRulesContainer.removeAllViews()
        when (item.pageType) {
            // 规则
            1 -> {
                // The text comes from string resources looked up through the item view's context.
                // Each rule is added as a title followed by its content.
                addRuleTitle(holder, holder.itemView.context.getString(StringRes.coin_pack_rules_title1))
                addRuleContent(holder, holder.itemView.context.getString(StringRes.coin_pack_rules_content1))

                addRuleTitle(holder, holder.itemView.context.getString(StringRes.coin_pack_rules_title2))
                addRuleContent(holder, holder.itemView.context.getString(StringRes.coin_pack_rules_content2))

                addRuleTitle(holder, holder.itemView.context.getString(StringRes.coin_pack_rules_title3))
                addRuleContent(holder, holder.itemView.context.getString(StringRes.coin_pack_rules_content3))
            }

            2, 3 -> {
                addRuleTitle(holder, holder.itemView.context.getString(StringRes.vip_rules_title))
                addRuleContent(holder, holder.itemView.context.getString(StringRes.vip_rules_content))
            }
        }
    }

    /**
     * Builds a bold title in code, keeping the view's current typeface family, and appends it to
     * the container.
     */
    private fun addRuleTitle(holder: ViewHolder, title: String) {
        val context = holder.itemView.context ?: return
        val titleView = TextView(context)
        titleView.setTextColor(context.getColor(ColorRes.vip_rules_title_text))
        // The textSize property is measured in sp, so the title scales with the user's font size
        // setting.
        titleView.textSize = 16F
        titleView.text = title
        titleView.setTypeface(titleView.typeface, Typeface.BOLD)
        holder.viewBinding.llRulesContainer.addView(titleView)
        // LayoutParams exist only after addView, which supplies LinearLayout defaults. An 8dp
        // bottom margin separates each title from its content.
        val params = titleView.layoutParams as? LinearLayout.LayoutParams
        if (params != null) {
            params.width = LinearLayout.LayoutParams.MATCH_PARENT
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT
            params.setMargins(0, 0, 0, ViewUtils.dpToPx(8))
        }
    }

    private fun addRuleContent(holder: ViewHolder, content: String) {
        val context = holder.itemView.context ?: return
        // Inflating with a null parent and attachToRoot false drops the layout_ attributes on the
        // layout's root. The container supplies default LinearLayout params when the TextView is
        // added.
        val contentView = TextOnlyBinding.inflate(LayoutInflater.from(context), null, false)
        contentView.text.text = content
        // This colour overrides any text colour the layout defines.
        contentView.text.setTextColor(context.getColor(ColorRes.vip_rules_content_text))
        holder.viewBinding.llRulesContainer.addView(contentView.text)
    }
}
