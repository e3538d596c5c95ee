/*
 * Shows the user's reading history: the view model supplies load results through LiveData, and
 * each new list is diffed on a background thread before being applied to the MultiTypeAdapter on
 * the main thread. Rows are bound by ViewedBookAdapter, whose callbacks send delete, add-to-shelf
 * and open actions to the view model, and send exposure reports through onViewExposed's size and
 * visibility checks first. Pausing sets a flag so that the next resume runs one exposure check
 * over the list.
 */
package com.torbedor.valrovel.account.impl.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.mine.ViewedBookAdapter
import com.drakeet.multitype.MultiTypeAdapter
import app.exposure.ExposeHelper
import app.exposure.PageResume as ExposedSource
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import app.exposure.getEnterPageEvent
import com.torbedor.valrovel.account.impl.model.IBookItemUI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.Logger
import org.json.JSONObject
import app.listpage.LoadablePage
import resource.R
import tracking.PageInfo2
import tracking.doTrackEvent
import accountsettings.BookViewedHistoryViewModel

class BookViewedHistoryFragment : LoadablePage<List<IBookItemUI>>(), PageInfo2 {

    companion object {
        fun newInstance(): BookViewedHistoryFragment = BookViewedHistoryFragment()
    }

    private val viewModel: BookViewedHistoryViewModel by viewModels()

    /**
     * Deferred so the view model is resolved on the first read of dataResultLiveData rather than
     * at construction; every later read returns the same LiveData.
     */
    private val dataResultLiveDataLazy = lazy { viewModel.dataResultLiveData }

    // 暂停后恢复时需要重新检查曝光
    private var exposePending = false

    override val dataLoader: Loadable? = null

    override val dataResultLiveData: LiveData<LoadResult<List<IBookItemUI>>>
        get() = dataResultLiveDataLazy.value

    override fun initStateView(
        parent: View,
        listLayout: View?,
        hasTitle: Boolean
    ) {
        super.initStateView(parent, listLayout, hasTitle)
        stateView?.setEmptyText(getString(R.string.bookhistory_empty_text))
    }

    override fun onPause() {
        super.onPause()
        exposePending = true
    }

    override fun onResume() {
        super.onResume()
        doTrackEvent("readhistory".getEnterPageEvent(), JSONObject())
        // Only true after a pause, so the first resume after creation skips the re-check; clearing
        // the flag limits it to one check per pause.
        if (exposePending) {
            // If no helper is found for the list, the safe call skips the re-check.
            ExposeHelper.getExposeHelper(refreshList.listLayout)
                ?.checkExpose(ExposedSource.generateRandomPageResume())
            exposePending = false
        }
    }

    // 曝光回调
    private fun onViewExposed(view: View, source: ExposedSource) {
        // The list's rect is used as stored, while only the item's rect is refreshed below.
        val listLayoutRect = ExposeHelper.getExpose(refreshList.listLayout).locationRect
        val expose = ExposeHelper.getExpose(view)
        // 1.保证View的rect已经计算过
        expose.updateExposeRectIfDirty()
        // 2.判断View是否测量完成，未测量完成不触发曝光
        val viewRect = expose.locationRect
        if (viewRect.width() == 0 || viewRect.height() == 0) {
            Logger.d("BookViewedHistoryFragment", "View 未测量完成，不产生曝光")
            return
        }
        // 3.判断Page与View的显示区域是否相交，不相交不触发曝光
        if (!Rect.intersects(listLayoutRect, viewRect)) {
            Logger.d("BookViewedHistoryFragment", "页面和View显示区域不相交，不产生曝光")
            return
        }
        viewModel.onViewExposed(view, source)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
        title = getString(R.string.bookhistory_title)
        // Built after super.onViewCreated so that refreshList.listLayout exists before onResume
        // looks the helper up.
        ExposeHelper(refreshList.listLayout)
    }

    override fun getPageName(): String = "阅读历史"

    /**
     * Same string as the enter-page event fired in onResume.
     */
    override fun getPageType(): String = "readhistory"

    // 按书籍id判断是否同一条目，按是否在书架判断内容是否变化
    class BookItemDiffCallback(private val oldList: List<*>?, private val newList: List<IBookItemUI>) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            // The old list comes from adapter.items with no element type, so any entry that is not
            // an IBookItemUI counts as a different item.
            if (oldItem !is IBookItemUI) {
                return false
            }
            // Two items whose ids are both null also count as the same item.
            return newItem?.iBookItem?.id == oldItem.iBookItem?.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            if (oldItem !is IBookItemUI) {
                return false
            }
            // Only inShelf is compared, so a change to any other field of a book with the same id
            // causes no rebind.
            return newItem?.iBookItem?.inShelf == oldItem.iBookItem?.inShelf
        }

    }

    override fun onAdapterReady(adapter: RecyclerView.Adapter<*>) {
        super.onAdapterReady(adapter)
        // Other adapter types get no binder registered, and notifyListBindData ignores them as
        // well.
        if (adapter is MultiTypeAdapter) {
            adapter.register(
                IBookItemUI::class.java, ViewedBookAdapter(
                    viewModel::deleteViewedHistory,
                    viewModel::addBookShelf,
                    viewModel::goToRalvoLia,
                    this::onViewExposed
                )
            )
        }
    }

    override suspend fun notifyListBindData(data: List<IBookItemUI>) {
        val adapter = adapter
        if (adapter !is MultiTypeAdapter) {
            return
        }
        val diffResult = withContext(Dispatchers.IO) {
            // Example: old items [A, B] and new data [B] give a single removal at position 0.
            DiffUtil.calculateDiff(BookItemDiffCallback(adapter.items, data))
        }
        // Dispatching the updates and replacing the items both run on the main thread.
        withContext(Dispatchers.Main) {
            diffResult.dispatchUpdatesTo(adapter)
            adapter.items = data
        }
    }

}
