/*
 * Shows one author's books in a list, loading them through BookAuthorViewModel with the author id
 * taken from the fragment arguments and binding rows with AuthorBookDelegate in a
 * MultiTypeAdapter. New data arrives in notifyListBindData, which diffs it against the adapter's
 * current items on the IO dispatcher, then applies the updates on the main thread. A row's
 * exposure is passed to the view model only when the row has a measured size and overlaps the
 * list's rect. After a pause, the next resume rechecks exposure once.
 */
package com.torbedor.valrovel.book.store.impl.fragment.author

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.AuthorBookInfo
import app.listpage.BaseListFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import store.ui.AuthorBookDelegate
import log.Logger
import tracking.doTrackEvent
import tracking.PageInfo2 as PageTrackable
import app.exposure.ExposeHelper
import app.exposure.PageResume as ExposedSource
import com.drakeet.multitype.MultiTypeAdapter

class BookAuthorFragment : BaseListFragment<List<AuthorBookInfo>>(), PageTrackable {
    companion object

    private val viewModel: BookAuthorViewModel by viewModels()
    /**
     * Read lazily, so viewModel is first resolved when the base class reads this LiveData, not
     * when the fragment is constructed.
     */
    private val resultLiveData: LiveData<LoadResult<List<AuthorBookInfo>>>
            by lazy { viewModel.authorBookResultLiveData }
    private var loader: Loadable? = null

    // 页面暂停后，恢复时需要重新检查列表曝光
    private var needCheckExpose = false

    /**
     * A missing or non-String argument gives an empty id, which load passes unchanged to
     * getAuthorBookList.
     */
    private val authorId: String
        get() = arguments?.get("author_id") as? String ?: ""
    private val paramTitle: String
        get() = arguments?.get("param_title") as? String ?: ""

    override val dataResultLiveData: LiveData<LoadResult<List<AuthorBookInfo>>> get() = resultLiveData

    override val dataLoader: Loadable? get() {
        return loader
    }

    override fun load(from: Loadable.From, args: Bundle?) {
        viewModel.getAuthorBookList(authorId, from)
    }

    override fun onAdapterReady(adapter: RecyclerView.Adapter<*>) {
        super.onAdapterReady(adapter)
        // Registers the row binder only for a MultiTypeAdapter; row clicks go to
        // viewModel.onBookClick and exposure callbacks go to onViewExposed.
        if (adapter is MultiTypeAdapter) {
            adapter.register(
                AuthorBookInfo::class.java,
                AuthorBookDelegate(viewModel::onBookClick, ::onViewExposed)
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = paramTitle
        // 为列表创建曝光辅助
        ExposeHelper(refreshList.listLayout)
    }

    override fun onPause() {
        super.onPause()
        // The flag starts false, so the first resume after creation skips the recheck; only a
        // resume that follows a pause runs it.
        needCheckExpose = true
    }

    override fun onResume() {
        super.onResume()
        // The flag is cleared before the check, so one pause gives at most one recheck. The
        // enter-page event is sent on every resume.
        view?.post {
            if (needCheckExpose) {
                needCheckExpose = false
                ExposeHelper.getExposeHelper(refreshList.listLayout)
                    ?.checkExpose(ExposedSource.generateRandomPageResume())
            }
            mViewTrack.doTrackEvent("enter_authorbooklist_page", JSONObject())
        }
    }

    private fun onViewExposed(view: View, exposedSource: ExposedSource) {
        val listRange = ExposeHelper.getExpose(refreshList.listLayout).locationRect
        val viewExpose = ExposeHelper.getExpose(view)
        viewExpose.updateExposeRectIfDirty()
        val viewRange = viewExpose.locationRect
        // A zero width or height means the view is not yet measured. For example, a 0×120 rect
        // returns without reporting.
        if (viewRange.width() == 0 || viewRange.height() == 0) {
            Logger.v3.d("BookAuthor_Fragment", "View 未测量完成，不产生曝光")
            return
        }
        // Any overlap counts. For example, list (0,0,1080,1920) and view (0,1900,1080,2100)
        // overlap by 20 pixels, so the row is reported.
        if (Rect.intersects(listRange, viewRange)) {
            viewModel.onViewExposed(view, exposedSource)
        }
    }

    override suspend fun notifyListBindData(data: List<AuthorBookInfo>) {
        // If the adapter is not a MultiTypeAdapter, the new data is dropped without binding.
        val adapter = this@BookAuthorFragment.adapter as? MultiTypeAdapter ?: return
        // The diff compares the adapter's current items against the incoming list.
        val diffResult = withContext(Dispatchers.IO) {
            DiffUtil.calculateDiff(BookDiffCallback(adapter.items, data))
        }
        withContext(Dispatchers.Main) {
            diffResult.dispatchUpdatesTo(adapter)
            adapter.items = data
        }
    }

    override fun getPageName(): String = "作者列表页"

    override fun getPageType(): String = "authorbooklist"

    /**
     * oldList is typed List<Any>? because adapter.items can hold entries of any type.
     */
    class BookDiffCallback(
        private val oldList: List<Any>?,
        private val newList: List<AuthorBookInfo>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition) as? AuthorBookInfo
            // An old entry that is not an AuthorBookInfo casts to null, so its id matches only a
            // new item whose id is also null.
            return newList.getOrNull(newItemPosition)?.id == oldItem?.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition) as? AuthorBookInfo
            // Relies on AuthorBookInfo's equals; an old entry of another type becomes null and
            // never equals a new item.
            return oldItem == newList.getOrNull(newItemPosition)
        }
    }
}
