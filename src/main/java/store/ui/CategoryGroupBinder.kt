/*
 * Binds a category group row that shows its categories in a horizontal list, with each
 * CategoryInfo drawn by CategoryItemBinder. On each bind the row is marked for exposure tracking,
 * and then its category list is compared with the inner adapter's items. When the lists differ, a
 * coroutine on the hosting activity's lifecycle scope computes a DiffUtil result, swaps in the new
 * list and dispatches the changes. This work runs while holding `mutex`, so queued updates run one
 * at a time.
 */
package store.ui

import android.content.Context
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.exposure.BaseStateViewActivity as ActivityBase
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo
import com.torbedor.valrovel.book.store.impl.model.ChannelRegionCategoryGroupUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.withLock
import ui.adapter.ListDiffCallback as AnyDiffCallback

class CategoryGroupBinder(
    private val onCategoryClickListener: (View, CategoryInfo) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BaseExposeListDelegate<ChannelRegionCategoryGroupUI>() {

    override fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager {
        // A horizontal list that is not reversed, so the categories run left to right in list
        // order.
        return LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
    }

    override fun onAdapterCreated(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder?>) {
        // 注册子项适配器
        (adapter as? MultiTypeAdapter)?.register(
            CategoryInfo::class.java,
            CategoryItemBinder(onCategoryClickListener)
        )

    }

    override fun onBindViewHolder(
        holder: BaseExposeListDelegate.ListViewHolder,
        item: ChannelRegionCategoryGroupUI
    ) {
        ExposeTrack.setUiTrackable(holder, item.data)
        // Tracking is already set at this point, so a holder whose adapter is not a MultiTypeAdapter
        // is still tracked but gets no items.
        val adapter = holder.adapter as? MultiTypeAdapter ?: return
        // A null category list becomes an empty list. Against a non-empty adapter, the diff then
        // removes every old item.
        val newItems = item.data.categoryList.orEmpty()
        // 检查数据变化, 避免重复设置相同数据
        if (adapter.items != newItems) {
            //设置子项数据
            val activity = holder.itemView.context as ActivityBase
            // The update runs later than the comparison and is cancelled with the activity's
            // lifecycle. The diff therefore reads adapter.items at the time the lock is taken, not
            // the list that was compared.
            activity.lifecycleScope.launch(Dispatchers.Main) {
                val mutex = mutex
                mutex.withLock {
                    // The diff is computed on the main thread, so its cost grows with the size of
                    // both lists.
                    val diffResult = DiffUtil.calculateDiff(
                        AnyDiffCallback(
                            adapter.items,
                            newItems
                        )
                    )
                    // The items must be assigned before dispatchUpdatesTo. The notifications make
                    // RecyclerView query the adapter, which must already report the new list.
                    adapter.items = newItems
                    diffResult.dispatchUpdatesTo(adapter)
                }
            }
        }
    }
}
