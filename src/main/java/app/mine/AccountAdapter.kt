/*
 * Renders one row per IAccount.BindPlatform showing the platform name and a bound or unbound
 * label. Row taps pass through a debounced listener to the optional onItemClick callback. The row
 * background is picked from the platform string: two names get dedicated drawables and all others
 * get the plain item color.
 */
package app.mine

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.account2.BackgroundResources
import adapter.BaseListAdapter
import app.binding.AccountItemBinding
import app.common.view.withDebounceClick
import app.res.ColorRes2
import app.res.StringRes2
import com.torbedor.valrovel.common.account.IAccount

class AccountAdapter(
    private val onItemClick: ((item: IAccount.BindPlatform) -> Unit)?,
) :
    BaseListAdapter<IAccount.BindPlatform, AccountAdapter.AccountViewHolder>() {

    class AccountViewHolder(val viewBinding: AccountItemBinding) :
        RecyclerView.ViewHolder(viewBinding.root)

    /**
     * Maps the bind flag to one of two localized strings.
     */
    private fun getStatusText(context: Context, bound: Boolean): String {
        return if (bound) {
            context.getString(StringRes2.settings_status_bind)
        } else {
            context.getString(StringRes2.settings_status_unbind)
        }
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater, parent: ViewGroup
    ): AccountViewHolder {
        return AccountViewHolder(AccountItemBinding.inflate(inflater, parent, false))
    }

    private fun handleItemClick(item: IAccount.BindPlatform, view: View) {
        // Nothing happens when onItemClick is null.
        onItemClick?.invoke(item)
    }

    override fun onBindViewHolder(holder: AccountViewHolder, item: IAccount.BindPlatform) {
        // Both sides are lowercased, so "Facebook" or "FACEBOOK" hits the first branch and "cancel
        // account" hits the second.
        when (item.platform.lowercase()) {
            "facebook".lowercase() -> holder.viewBinding.root.setBackgroundResource(BackgroundResources.bg_facebook)
            "Cancel Account".lowercase() -> holder.viewBinding.root.setBackgroundResource(
                BackgroundResources.bg_cancel_account
            )

            else -> {
                // Any other platform gets the item_background color instead of a drawable.
                holder.itemView.setBackgroundColor(
                    holder.itemView.context.getColor(
                        ColorRes2.item_background
                    )
                )
            }
        }
        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows.
        holder.viewBinding.root.withDebounceClick { handleItemClick(item, it) }
        holder.viewBinding.platformName.text = item.platform
        // Rows with logOff set show an empty status label. Other rows show bound or unbound
        // according to isBind.
        holder.viewBinding.bindStatus.text =
            if (item.logOff) "" else getStatusText(holder.viewBinding.root.context, item.isBind)
    }
}
