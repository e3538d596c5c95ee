/*
 * Shows categories in a three-column grid, with the data coming from the CategoryListPresenter's
 * dataRepo. The fragment's loader and the results it observes both come from that one repo. Each
 * new list is diffed against the adapter's current items on the IO dispatcher, and the changes are
 * applied on the main thread. Paging is turned off.
 */
package com.torbedor.valrovel.book.store.impl.fragment.category.list

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.bookstore.category.CategoryListPresenter
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.CategoryInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.listpage.BaseListFragment
import res.DimenRes
import res.StringRes2
import ui.statetip.StateTipView
import store.ui.CategoryAdapter

// 分类列表页面
class BookCategoryListFragment : BaseListFragment<List<CategoryInfo>>() {

    /**
     * Created lazily by viewModels() on first access and scoped to this fragment.
     */
    private val viewModel: CategoryListPresenter by viewModels()

    override fun onAdapterReady(adapter: RecyclerView.Adapter<*>) {
        super.onAdapterReady(adapter)
        (adapter as? MultiTypeAdapter)?.run {
            // A click on a CategoryInfo row is passed to the presenter's onCategoryClick through a
            // method reference.
            register(CategoryInfo::class.java, CategoryAdapter(getCategoryViewModel()::onCategoryClick))
        }
    }

    override fun createLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 3).apply {
            spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    // When no adapter and position pair comes back, the item takes one column.
                    val adapterPosition = refreshList.listLayout.getRealAdapterAndPosition(position) ?: return 1
                    val adapter = adapterPosition.first
                    val adapterViewType = adapter.getItemViewType(adapterPosition.second)
                    // Items of this view type take the whole row
                    val isLoadViewType = 2147483646
                    val loadType = adapterViewType == isLoadViewType
                    // With spanCount 3, a matching item spans 3 columns and every other item spans
                    // 1, so plain items sit three to a row.
                    return if (loadType) spanCount else 1
                }
            }
        }
    }

    /**
     * Shares its dataRepo with dataResultLiveData below, so what is loaded is what is observed.
     */
    override val dataLoader: Loadable
        get() = getCategoryViewModel().dataRepo

    /**
     * Generics are erased at runtime, so this cast does not check the element type.
     */
    @Suppress("UNCHECKED_CAST")
    override val dataResultLiveData: LiveData<LoadResult<List<CategoryInfo>>>
        get() = getCategoryViewModel().dataRepo.dataResultLiveData as LiveData<LoadResult<List<CategoryInfo>>>

    override fun isSupportLoadMore(): Boolean = false

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val context = context ?: return
        title = context.getText(StringRes2.categoryListTitle)
        val spacing = context.resources.getDimensionPixelSize(DimenRes.categoryListPadding)
        // Only left and right padding is applied.
        refreshList.listLayout.setPadding(spacing, 0, spacing, 0)
    }

    // 刷新列表数据
    override suspend fun notifyListBindData(data: List<CategoryInfo>) {
        // If the adapter is not a MultiTypeAdapter, the update is skipped.
        val listAdapter = adapter as? MultiTypeAdapter ?: return
        withContext(Dispatchers.IO) {
            // The old list is the adapter's items before the new data is assigned.
            DiffUtil.calculateDiff(CategoryItemDiffCallback(listAdapter.items, data))
        }.run {
            withContext(Dispatchers.Main) {
                dispatchUpdatesTo(listAdapter)
                listAdapter.items = data
            }
        }
    }

    /**
     * No load-more view is given, which matches isSupportLoadMore returning false.
     */
    override fun createLoadMoreView(context: Context): StateTipView? {
        return null
    }

    private fun getCategoryViewModel(): CategoryListPresenter {
        return viewModel
    }

    class CategoryItemDiffCallback(
        private val oldList: List<Any?>?,
        private val newList: List<CategoryInfo>,
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            // A null old list counts as empty, so every new item is treated as inserted.
            return oldList?.size ?: return 0
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Old entries that are not CategoryInfo cast to null, so their id compares as null.
            val oldItem = oldList?.getOrNull(oldItemPosition) as? CategoryInfo
            val newItem = newList.getOrNull(newItemPosition)
            return newItem?.id == oldItem?.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition) as? CategoryInfo
            val newItem = newList.getOrNull(newItemPosition)
            // Relies on CategoryInfo's equals.
            return oldItem == newItem
        }
    }

}
