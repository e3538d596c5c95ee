/*
 * Binds a category card: it picks the selected nav, then that nav's selected tag, and shows up to
 * three of the tag's books in a group view. It also sets the book click listener and a debounced
 * refresh button that passes back the whole item. When the card is exposed, it reports each of the
 * three book views that is VISIBLE to viewExposedListener, after the base exposure.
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
import app.ui.binding.CategoryBookGroupBinding
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.book.store.impl.model.ChannelCategoryDataUI

class CategoryBookGroupAdapter(
    private val onCategoryDataRefreshClickListener: (View, ChannelCategoryDataUI) -> Unit,
    private val onBookClickListener: (View, ChannelBook) -> Unit,
    override val viewExposedListener: (View, PageResume) -> Unit
) : BaseExposeAdapter<ChannelCategoryDataUI, CategoryBookGroupAdapter.CategoryBookGroupViewHolder>() {

    class CategoryBookGroupViewHolder(
        val viewBinding: CategoryBookGroupBinding
    ) : ExposeViewHolder(viewBinding.root)

    override fun onBindViewHolder(holder: CategoryBookGroupViewHolder, item: ChannelCategoryDataUI) {
        ExposeTrack.setUiTrackable(holder.itemView, item.data)

        /**
         * selectedNavIndex must lie within categoryList, and the tag index within tagList, since
         * List.get throws otherwise; a null categoryList, tagList or bookList yields an empty
         * list.
         */
        val selectedNavIndex = item.data.selectedNavIndex
        val selectedNav = item.data.categoryList?.get(selectedNavIndex)
        /**
         * A null currentSelectedTagIndex falls back to the first tag, for example nav 1 with no
         * tag index reads tagList[0].bookList.
         */
        val selectedRankingIndex = selectedNav?.currentSelectedTagIndex ?: 0
        val selectedRanking = selectedNav?.tagList
            ?.get(selectedRankingIndex)
        val bookList = selectedRanking?.bookList ?: emptyList()

        // 榜单图书最多显示3本
        val books = if (bookList.size > 3) {
            // Five books give the first three; two books are shown as is.
            bookList.take(3)
        } else {
            bookList
        }

        holder.viewBinding.categoryBookGroup.apply {
            // Reassigned on every bind, because the group view is reused across items.
            this.onBookClickListener = this@CategoryBookGroupAdapter.onBookClickListener
            bindData(books)
        }

        /**
         * Replaced on each bind so the lambda captures the current item; it passes
         * holder.exposeView, not the clicked button.
         */
        holder.viewBinding.storeBottomRefresh.withDebounceClick {
            onCategoryDataRefreshClickListener(holder.exposeView, item)
        }
    }

    /**
     * Views that are INVISIBLE or GONE are not reported.
     */
    private fun exposeBookViews(pageResume: PageResume, vararg views: View) {
        views.forEach {
            if (it.visibility == View.VISIBLE) {
                viewExposedListener(it, pageResume)
            }
        }
    }

    protected override fun onExposeViewHolder(viewHolder: CategoryBookGroupViewHolder, exposedSource: PageResume) {
        super.onExposeViewHolder(viewHolder, exposedSource)
        exposeBookViews(
            exposedSource,
            viewHolder.viewBinding.categoryBookGroup.book01,
            viewHolder.viewBinding.categoryBookGroup.book02,
            viewHolder.viewBinding.categoryBookGroup.book03
        )
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CategoryBookGroupViewHolder {
        val viewBinding = CategoryBookGroupBinding.inflate(inflater, parent, false)
        return CategoryBookGroupViewHolder(viewBinding)
    }
}
