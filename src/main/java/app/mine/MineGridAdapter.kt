package app.mine

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import account.api.MineProvider
import account.api.UserStatusProvider
import adapter.BaseListAdapter
import app.binding.MineGridItemBinding
import app.bookshelf.BookShelfProvider
import app.common.view.AppInfo
import app.common.view.PutUserStyle
import app.common.view.withDebounceClick
import app.util.ViewUtils
import device.device

class MineGridAdapter(
    val fragment: Fragment,
    val clickEventTrack: (view: View, page: String) -> Unit,
) : BaseListAdapter<MineGridAdapter.GridItem, MineGridAdapter.GridViewHolder>() {

    class GridViewHolder(val binding: MineGridItemBinding) : RecyclerView.ViewHolder(binding.root)

    data class GridViewState(val hasUnreadMessage: Boolean = false)

    class GridItem(
        val viewState: GridViewState = GridViewState(),
    )

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): GridViewHolder {
        val binding = MineGridItemBinding.inflate(inflater, parent, false)
        return GridViewHolder(binding)
    }

    override fun onBindViewHolder(holder: GridViewHolder, item: GridItem) {
        // Re-applies the audit layout whenever the user state changes, for as long as the
        // fragment's lifecycle is active.
        UserStatusProvider.instOrNull()?.getUserStates()?.observe(fragment) { _ ->
            applyAuditLayout(holder)
        }
        // Applies the current audit state straight away, without waiting for the observer to fire.
        applyAuditLayout(holder)

        // 计算item宽度
        val rvWidth: Int = if (AppInfo.instance.flavor == "tastenovel") {
            ((device().displayWidth - ViewUtils.dpToPx(60)) / 3f).toInt()
        } else {
            ((device().displayWidth - ViewUtils.dpToPx(60)) / 2f).toInt()
        }

        holder.binding.view1.layoutParams.width = rvWidth

        //点击，跳转到阅读历史页
        holder.binding.view1.withDebounceClick {
            // If the click context is not a FragmentActivity, the click does nothing and is not
            // tracked.
            val activity = it.context as? FragmentActivity ?: return@withDebounceClick
            clickEventTrack(holder.itemView, "mine_readhistory")
            BookShelfProvider.holder.insOrNull()?.startReadHistory(activity)
        }

        //点击，跳转到客户帮助中心
        holder.binding.view2.withDebounceClick {
            clickEventTrack(holder.itemView, "mine_help_feedback")
            MineProvider.insOrNull()?.startHelpPage()
        }

        //点击，跳转到服务条款页
        holder.binding.view3.withDebounceClick {
            MineProvider.insOrNull()?.startTermsPage()
        }

        //点击，跳转到隐私政策
        holder.binding.view4.withDebounceClick {
            MineProvider.insOrNull()?.startPrivacyPage()
        }

        //点击，更改语言
        holder.binding.view5.withDebounceClick {
            val activity = it.context as? FragmentActivity ?: return@withDebounceClick
            clickEventTrack(holder.itemView, "change_lang")
            MineProvider.insOrNull()?.showChangeLanguageDialog(
                activity,
                "mine",
                "我的"
            )
        }

        //点击，跳转到设置页
        holder.binding.view6.withDebounceClick {
            val activity = it.context as? FragmentActivity ?: return@withDebounceClick
            clickEventTrack(holder.itemView, "mine_settings")
            MineProvider.insOrNull()?.startSettingPage(activity)
        }

        // Visibility is set on every bind because recycled holders keep whatever was set last.
        holder.binding.unreadDot.visibility = if (item.viewState.hasUnreadMessage) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    private fun applyAuditLayout(holder: GridViewHolder) {
        // This cast assumes view6 sits directly in a ConstraintLayout; otherwise it throws
        // ClassCastException.
        val layoutParams = holder.binding.view6.layoutParams as ConstraintLayout.LayoutParams

        // In audit mode view6 moves under view4 in view2's column, and view5 is shown. Otherwise
        // it sits under view3 in view1's column.
        if (PutUserStyle.instance.isSafeAudit()) {
            layoutParams.leftToLeft = holder.binding.view2.id
            layoutParams.rightToRight = holder.binding.view2.id
            layoutParams.topToBottom = holder.binding.view4.id

            // Reassigning layoutParams is what makes the changed constraints take effect.
            holder.binding.view6.layoutParams = layoutParams

            holder.binding.view5.visibility = View.VISIBLE
            holder.binding.auditIcon.visibility = View.VISIBLE
            holder.binding.auditText.visibility = View.VISIBLE
        } else {
            layoutParams.leftToLeft = holder.binding.view1.id
            layoutParams.rightToRight = holder.binding.view1.id
            layoutParams.topToBottom = holder.binding.view3.id

            holder.binding.view6.layoutParams = layoutParams

            holder.binding.view5.visibility = View.GONE
            holder.binding.auditIcon.visibility = View.GONE
            holder.binding.auditText.visibility = View.GONE
        }
    }


}
