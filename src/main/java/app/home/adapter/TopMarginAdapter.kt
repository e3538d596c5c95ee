/*
 * Sets each list item's top margin just before it is bound, so that rows in this MultiTypeAdapter
 * list get spacing chosen by their binder class. The first row gets 4dp. Any other row gets 0 if
 * its delegate class is in noTopMarginBinders, otherwise the value from otherTopBinders, otherwise
 * 12dp.
 */
package app.home.adapter

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.util.ViewUtils
import store.ui.ChannelBookRowAdapter
import store.ui.CategoryBookDelegate
import store.ui.CategoryBookGroupAdapter
import store.ui.CategoryTabDelegate
import store.ui.RankBookListBinder
import store.ui.RankTabAdapter
import store.ui.SectionCategoryBinder
import store.ui.StoreBookRankDataViewBinder
import com.drakeet.multitype.MultiTypeAdapter

class TopMarginAdapter : MultiTypeAdapter() {
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: List<Any>,
    ) {
        // Items whose layout params are not MarginLayoutParams are bound without any margin
        // change.
        val layoutParams = holder.itemView.layoutParams as? ViewGroup.MarginLayoutParams
        layoutParams?.let {
            if (position == 0) {
                // 第一个只留较小的顶部间隔
                it.topMargin = ViewUtils.dpToPx(4)
            } else {
                // The lookup uses the delegate registered for the holder's view type and matches
                // the exact class, so a subclass of a listed binder falls through to the default.
                if (noTopMarginBinders.contains(types.getType<Any>(holder.itemViewType).delegate.javaClass)) {
                    it.topMargin = ViewUtils.dpToPx(0)
                } else {
                    // For example, a ChannelBookRowAdapter row at position 3 gets 8dp, and a row
                    // from an unlisted binder gets 12dp.
                    it.topMargin = otherTopBinders[types.getType<Any>(holder.itemViewType).delegate.javaClass] ?: ViewUtils.dpToPx(12)
                }
            }
        }
        super.onBindViewHolder(holder, position, payloads)
    }

    companion object {
        /** 顶部间隔显式设置为 0 的 binder */
        val noTopMarginBinders: List<Class<*>> = listOf(
            StoreBookRankDataViewBinder::class.java,
            RankTabAdapter::class.java,
            CategoryTabDelegate::class.java,
            RankBookListBinder::class.java,
            SectionCategoryBinder::class.java,
            CategoryBookGroupAdapter::class.java,
            CategoryBookDelegate::class.java,
        )

        /** 使用单独顶部间隔的 binder */
        val otherTopBinders: MutableMap<Class<*>, Int> = mutableMapOf(
            ChannelBookRowAdapter::class.java to ViewUtils.dpToPx(8),
        )
    }
}
