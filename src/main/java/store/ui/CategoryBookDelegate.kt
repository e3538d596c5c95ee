/*
 * Shows one category block: a group of books picked by the selected nav entry and its selected
 * tag, plus a bottom refresh button. onBindViewHolder marks the item view trackable, resolves the
 * book list and lays it out according to the style string. Unknown styles hide the group but keep
 * its space. On exposure, the row's own exposure runs first, and then each visible child view of
 * the group is passed to viewExposedListener separately.
 */
package store.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.common.view.withDebounceClick
import app.exposure.BaseExposeAdapter
import app.exposure.ExposeTrack
import app.exposure.ExposeViewHolder
import app.exposure.PageResume
import app.ui.binding.StoreRandomBookBinding
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI

/**
 * 分类书籍
 */
class CategoryBookDelegate(
    private val onCategoryDataRefreshClickListener: (view: View, categoryDataUI: ChannelCategoryDataUI) -> Unit,
    private val onBookClickListener: ((view: View, book: ChannelBook) -> Unit),
    override val viewExposedListener: (viewBinding: View, resume: PageResume) -> Unit
) : BaseExposeAdapter<ChannelCategoryDataUI, CategoryBookDelegate.CategoryViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryViewHolder {
        return CategoryViewHolder(StoreRandomBookBinding.inflate(inflater, parent, false))
    }

    override fun onBindViewHolder(holder: CategoryViewHolder, item: ChannelCategoryDataUI) {
        holder.itemView.let {
            ExposeTrack.setUiTrackable(it, item.data)
        }
        val navIndex = item.data.selectedNavIndex
        val navInfo = item.data.categoryList?.get(navIndex)
        // A missing currentSelectedTagIndex falls back to the first tag.
        val tagIndex = navInfo?.currentSelectedTagIndex ?: 0
        // A null categoryList, tag list or book list leaves books empty instead of failing the
        // bind.
        val books = navInfo?.tagList?.get(tagIndex)?.bookList ?: emptyList()
        holder.viewBinding.randomBookGroup
            .apply {
                onBookClickListener = this@CategoryBookDelegate.onBookClickListener
                holder.viewBinding.randomBookGroup.visibility = View.VISIBLE
                // The style string picks the arguments for bindData: class_bill_1_4_abord passes
                // (1, 4) and class_bill_2_4_new passes (2, 4).
                if (item.data.style == "class_bill_1_4_abord") {
                    bindData(books, 1, 4)
                } else if (item.data.style == "class_bill_2_4_new") {
                    bindData(books, 2, 4)
                } else {
                    // INVISIBLE rather than GONE keeps the group's space, and the refresh button
                    // below is still bound.
                    holder.viewBinding.randomBookGroup.visibility = View.INVISIBLE
                }
            }
        holder.viewBinding.bottomRefresh.withDebounceClick {
            // This reports holder.exposeView and the whole category item, not the button or the
            // book list.
            onCategoryDataRefreshClickListener.invoke(holder.exposeView, item)
        }
    }

    /**
     * 对列表中每个可见的 view 分别触发曝光
     */
    private fun exposeViews(exposedSource: PageResume, list: List<View?>) {
        if (list.isEmpty()) {
            return
        }
        list.forEach {
            // Null entries and views that are INVISIBLE or GONE are skipped, so only shown book
            // slots are reported.
            if (it != null && it.visibility == View.VISIBLE) {
                viewExposedListener.invoke(it, exposedSource)
            }
        }
    }

    /**
     * 当view出现在页面上时触发曝光
     */
    override fun onExposeViewHolder(viewHolder: CategoryViewHolder, exposedSource: PageResume) {
        super.onExposeViewHolder(viewHolder, exposedSource)
        // The group's child views are read at exposure time, so they reflect the last bindData
        // call.
        exposeViews(exposedSource, viewHolder.viewBinding.randomBookGroup.viewList())
    }

    class CategoryViewHolder(val viewBinding: StoreRandomBookBinding): ExposeViewHolder(viewBinding.root)
}
