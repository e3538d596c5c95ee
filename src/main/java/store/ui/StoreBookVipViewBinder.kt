/*
 * Binds the VIP card of a store channel: the header shows VIP status with expiry or default text,
 * and when the channel has gears a horizontal, page-snapping list of them is shown through its own
 * MultiTypeAdapter. Tapping a gear marks it as the only selected one, refreshes and scrolls the
 * list on the activity's main-thread lifecycle scope under a shared mutex, and hands the view,
 * gear and channel data to the caller. The three icons are sized to split the usable width in
 * thirds.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.SnapHelper
import app.channel.bookstore.ChannelVipUI
import app.common.view.withDebounceClick
import app.device.ScreenUtils
import app.exposure.BaseExposeAdapter
import app.exposure.BaseStateViewActivity
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import callback.TriConsumer
import app.res.DrawableRes2
import app.strings.StringRes2
import app.ui.binding.UserCenterBinding
import app.util.ViewUtils
import app.vip.VipProvider
import com.torbedor.valrovel.book.store.impl.model.ChannelVipData
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.vip.model.VipGearUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import com.drakeet.multitype.MultiTypeAdapter

class StoreBookVipViewBinder(
    private val onMoreClickListener: (View) -> Unit,
    private val vipGearClicked: TriConsumer<View, PayGear, ChannelVipData, Unit>,
    private val itemViewExposedListener: (View, PageResume) -> Unit,
) : BaseExposeAdapter<ChannelVipUI, StoreBookVipViewBinder.VipViewHolder>() {

    // Serialises the gear list refreshes triggered by clicks
    private val mutex = Mutex()
    /**
     * This runs on every bind, including rebinds of recycled holders, so each branch resets
     * visibility, margins, adapter and snap helper rather than relying on earlier state.
     */
    override fun onBindViewHolder(holder: VipViewHolder, item: ChannelVipUI) {
        ExposeTrack.setUiTrackable(holder, item.data)
        // A missing VipProvider counts as not VIP; for a VIP the expiry text falls back to an
        // empty string if the provider is gone by the second call.
        val isVip = VipProvider.instOrNull()?.isVip ?: false
        holder.viewBinding.vipView.bindView(
            isVip,
            if (isVip) VipProvider.instOrNull()?.getVipDeadLineDescribe(holder.itemView.context)
                ?: "" else holder.itemView.context.getString(StringRes2.default_desc)
        )
        val screenWidth = ScreenUtils.getScreenWidth(holder.itemView.context)
        // Any gears at all show the name, badge, id and list and push the action row 16dp down; an
        // empty list hides them and zeroes that margin.
        val tmpList = item.data.vipList.isNotEmpty()
        if (tmpList) {
            holder.viewBinding.nameText.visibility = View.VISIBLE
            holder.viewBinding.avatarBadge.visibility = View.VISIBLE
            holder.viewBinding.idText.visibility = View.VISIBLE
            holder.viewBinding.shelfList.visibility = View.VISIBLE
            (holder.viewBinding.actionRow.layoutParams as? ConstraintLayout.LayoutParams)?.setMargins(
                0,
                ViewUtils.dpToPx(16),
                0,
                0
            )
            val layoutManager = LinearLayoutManager(
                holder.itemView.context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            // A fresh adapter is made per bind, so the gear click closure below captures this
            // adapter and this holder.
            val adapter = MultiTypeAdapter()
            adapter.register(VipGearUI::class.java, VipGearAdapter(
                itemViewExposedListener,
                { view, gear ->
                    val list = mutableListOf<VipGearUI>()
                    var selectIndex = -1
                    // Items that are not VipGearUI are skipped, and only items whose data id
                    // equals the clicked gear's id are flagged; selectIndex ends at the last match
                    // (clicking the gear at index 2 of three gives 2) and stays -1 if none match.
                    adapter.items.forEachIndexed { index, any ->
                        val vipGearUI = any as? VipGearUI ?: return@forEachIndexed
                        if (vipGearUI.data?.id == gear.id) {
                            selectIndex = index
                            vipGearUI.isSelected = true
                        } else {
                            vipGearUI.isSelected = false
                        }
                        vipGearUI.isSelected = vipGearUI.data?.id == gear.id
                        list.add(vipGearUI)
                    }
                    (holder.itemView.context as BaseStateViewActivity).lifecycleScope.launch(
                        Dispatchers.Main) {
                        // Holding the mutex keeps one click's refresh and scroll from interleaving
                        // with another's.
                        mutex.withLock {
                            adapter.notifyDataSetChanged()
                            if (selectIndex != -1) {
                                holder.viewBinding.shelfList.smoothScrollToPosition(selectIndex)
                            }
                        }
                    }
                    vipGearClicked.invoke(view, gear, item.data)
                }))
            holder.viewBinding.shelfList.layoutManager = layoutManager
            holder.viewBinding.shelfList.adapter = adapter
            // A recycled list may still carry a snap helper from a previous bind; it is detached
            // first because attaching a PagerSnapHelper to a list that already has a fling
            // listener throws.
            if (holder.viewBinding.shelfList.onFlingListener != null) {
                (holder.viewBinding.shelfList.onFlingListener as SnapHelper).attachToRecyclerView(
                    null
                )
            }
            PagerSnapHelper().attachToRecyclerView(holder.viewBinding.shelfList)
            holder.viewBinding.shelfList.disallowParentInterceptTouchEvent = true
            // The diff is computed against the adapter's current items before they are replaced;
            // because the callback never matches items, every old entry is reported removed and
            // every new one inserted.
            val diffResult = DiffUtil.calculateDiff(
                VipGearDiffCallback(
                    adapter.items,
                    item.data.vipList
                ))
            adapter.items = item.data.vipList
            diffResult.dispatchUpdatesTo(adapter)
        } else {
            holder.viewBinding.nameText.visibility = View.GONE
            holder.viewBinding.avatarBadge.visibility = View.GONE
            holder.viewBinding.idText.visibility = View.GONE
            holder.viewBinding.shelfList.visibility = View.GONE
            (holder.viewBinding.actionRow.layoutParams as? ConstraintLayout.LayoutParams)?.setMargins(
                0,
                0,
                0,
                0
            )
        }

        // Three icons share the screen width left after the side margins and gaps
        val iconWidth =
            ((screenWidth - ViewUtils.dpToPx(12) - ViewUtils.dpToPx(12) - ViewUtils.dpToPx(12) - ViewUtils.dpToPx(
                12
            ) - ViewUtils.dpToPx(6) - ViewUtils.dpToPx(6)) / 3f).toInt()
        // For example, on a 1080px screen where dpToPx(12) is 36 and dpToPx(6) is 18, the margins
        // total 180px and each icon gets (1080 - 180) / 3 = 300px.
        holder.viewBinding.levelIcon.layoutParams.width = iconWidth

        holder.viewBinding.crownIcon.layoutParams.width = iconWidth

        holder.viewBinding.bannerIcon.layoutParams.width = iconWidth


        holder.viewBinding.levelIcon.setImageResource(DrawableRes2.default_bg)
        holder.viewBinding.crownIcon.setImageResource(DrawableRes2.default_bg)
        holder.viewBinding.bannerIcon.setImageResource(DrawableRes2.default_bg)

        holder.viewBinding.idText.withDebounceClick {
            onMoreClick(holder, it)
        }
        holder.viewBinding.avatarBadge.withDebounceClick {
            onMoreIconClick(holder, it)
        }
    }

    private fun onMoreClick(
        holder: VipViewHolder,
        view: View,
    ) {
        // The listener receives the holder's expose view, not the tapped view.
        onMoreClickListener(holder.exposeView)
    }

    private fun onMoreIconClick(
        holder: VipViewHolder,
        view: View,
    ) {
        onMoreClickListener(holder.exposeView)
    }

    override fun onCreateViewHolder(
        inflater: LayoutInflater,
        parent: ViewGroup
    ): VipViewHolder {
        val viewBinding = UserCenterBinding.inflate(inflater, parent, false)
        return VipViewHolder(viewBinding)
    }

    /**
     * Keeps the inflated binding so binds reach child views directly, and gives its root to
     * ExposeViewHolder for exposure tracking.
     */
    class VipViewHolder(val viewBinding: UserCenterBinding) : ExposeViewHolder(viewBinding.root)

    /**
     * Old items may be null, which counts as an empty list; both the item and content checks
     * always return false, so no old entry is ever treated as kept.
     */
    private class VipGearDiffCallback(
        private val oldItems: List<Any>?,
        private val newItems: List<Any>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldItems?.size ?: 0

        override fun getNewListSize(): Int = newItems.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return false
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            return false
        }
    }
}
