/*
 * Shows a list of book items and their auto-purchase state on a loadable list page whose results
 * come from the view model's dataResultLiveData, since dataLoader is null. Once the adapter is a
 * MultiTypeAdapter, book rows are bound by AutoOrderAdapter, which forwards state checks and click
 * tracking to the view model. Each new list is diffed against the adapter's current items on the
 * IO dispatcher, then applied on the main thread.
 */
package com.torbedor.valrovel.account.impl.fragment

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import book.item.BookItem as IBookItem
import app.mine.AutoOrderAdapter
import app.exposure.getEnterPageEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.listpage.LoadablePage
import org.json.JSONObject
import res.StringRes
import tracking.PageInfo2
import tracking.doTrackEvent
import accountsettings.AutoUnlockViewModel
import com.drakeet.multitype.MultiTypeAdapter

class AutoUnlockChapterFragment : LoadablePage<List<IBookItem>>(), PageInfo2 {

    companion object {
        fun newInstance() = AutoUnlockChapterFragment()
    }

    val viewModel by viewModels<AutoUnlockViewModel>()

    override val dataLoader: Loadable? = null

    /**
     * Lazy, so the view model is not resolved until the base page first reads this value.
     */
    override val dataResultLiveData: LiveData<LoadResult<List<IBookItem>>> by lazy { viewModel.dataResultLiveData }

    override fun onAdapterReady(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        super.onAdapterReady(adapter)
        if (adapter is MultiTypeAdapter) {
            adapter.register(IBookItem::class.java, AutoOrderAdapter(viewModel::checkAutoOrderState, viewModel::clickEventTrack))
        }
    }

    override fun shouldUseNetCache() = false

    override fun getPageName(): String = "自动购买"

    override fun getPageType(): String = "autounlock"


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        title = getString(StringRes.autoUnlockTitle)
    }

    override fun onResume() {
        super.onResume()
        // Fires on every resume, not only the first visit, with an empty JSON payload.
        doTrackEvent("autounlock".getEnterPageEvent(), JSONObject())
    }

    override suspend fun notifyListBindData(data: List<IBookItem>) {      // 刷新
        // Without an MultiTypeAdapter adapter the new data is dropped.
        val oldAdapter = adapter as? MultiTypeAdapter ?: return

        // The old items are read here, before the switch to IO, so the diff compares against what
        // the adapter shows now.
        val diff = withContext(Dispatchers.IO) { DiffUtil.calculateDiff(DiffCallback(oldAdapter.items, data)) }

        withContext(Dispatchers.Main) {
            // 根据 diff 更新 adapter
            diff.dispatchUpdatesTo(oldAdapter)
            oldAdapter.items = data
        }
    }


    /**
     * The old list is typed Any because it comes from the MultiTypeAdapter, and a null old list
     * counts as size 0. For example, null old with 3 new items gives three inserts.
     */
    class DiffCallback(private val oldItems: List<Any>?, private val newItems: List<IBookItem>) : DiffUtil.Callback() {

        override fun getOldListSize(): Int {
            return oldItems?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newItems.size
        }

        /**
         * An old entry that is not an IBookItem never matches, so it is removed and the new entry
         * is inserted.
         */
        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems.getOrNull(newItemPosition)

            return if (oldItem is IBookItem) {
                newItem?.let { oldItem.id == newItem.id } ?: false
            } else {
                false
            }
        }

        /**
         * Only autoOrder is compared, so if id 7 flips from false to true, that row gets a change,
         * while edits to other fields of a matching id are not reported.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldItems?.getOrNull(oldItemPosition)
            val newItem = newItems.getOrNull(newItemPosition)

            return if (oldItem is IBookItem) {
                newItem?.let { oldItem.autoOrder == newItem.autoOrder } ?: false
            } else {
                false
            }
        }
    }
}
