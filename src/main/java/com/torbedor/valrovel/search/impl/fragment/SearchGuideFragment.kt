/*
 * Shows the search landing list, mixing history labels, keyword strings and recommended books in
 * one MultiTypeAdapter. load asks the view model for hot recommendations and local history, and
 * results arrive through the view model's LiveData. notifyListBindData computes a diff on an IO
 * dispatcher and applies it on the main thread. Label clicks are tracked and passed to the parent
 * SearchFragment, which also gets a random placeholder as its input hint. The paused flag makes a
 * return from pause re-run exposure checks.
 */
package com.torbedor.valrovel.search.impl.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.exposure.ExposeHelper
import app.exposure.PageResume as ExposedSource
import app.exposure.getClickContentEvent
import app.exposure.getEnterPageEvent
import app.listpage.LoadablePage
import app.search.model.SearchLabelInfo
import app.search.model.SearchRecItem
import app.search.suggest.RecBookAdapter
import app.search.suggest.SearchHistoryAdapter
import app.search.suggest.SearchKeywordAdapter
import app.search.viewmodel.SearchGuideViewModel
import res.StringRes2
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import dialog.CommentDialogFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import log.Logger
import tracking.PageInfo2
import tracking.doTrackEvent
import tracking.putIfAbsent
import com.drakeet.multitype.MultiTypeAdapter

class SearchGuideFragment : LoadablePage<List<Any>>(), PageInfo2 {

    companion object {
        fun newInstance(): SearchGuideFragment {
            return SearchGuideFragment()
        }
    }

    private val viewModel: SearchGuideViewModel by viewModels()

    /**
     * Always null, and dataLoader returns it, so data reaches this page through load and the view
     * model rather than through a loader object.
     */
    private val absentLoader: Loadable? = null

    /**
     * by lazy defers touching viewModel until the first read of dataResultLiveData.
     */
    private val guideResultLiveData: LiveData<LoadResult<List<Any>>> by lazy { viewModel.dataResultLiveData }

    override val dataLoader get() = absentLoader

    override val dataResultLiveData get() = guideResultLiveData

    /**
     * Only the confirm button clears history through the view model; cancel just dismisses the
     * dialog.
     */
    private fun onClearClick() {
        CommentDialogFragment.create(
            getString(StringRes2.general_notice),
            getString(StringRes2.search_clear_history_tip),
            null,
            getString(StringRes2.general_cancel),
            getString(StringRes2.general_confirm)
        ).also { dialog ->
            dialog.onCancelClickListener = {
                dialog.dismiss()
            }
            dialog.onOkClickListener = {
                viewModel.onClearClick()
                dialog.dismiss()
            }
        }.show(childFragmentManager, "")
    }

    private fun onLabelClick(search: String, refer: String, searchMode: Int) {
        // Without a SearchFragment parent the click is dropped: no tracking and no search.
        val parent = parentFragment as? SearchFragment ?: return
        val clickContentEvent = "search".getClickContentEvent()
        val params = JSONObject()
        params.putIfAbsent("position", refer)
        params.putIfAbsent("content", search)
        // The tracking event is sent before the search is requested, with refer as position and
        // the label text as content.
        doTrackEvent(clickContentEvent, params)
        parent.requestSearchData(search, searchMode)
    }

    override fun onAdapterReady(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        super.onAdapterReady(adapter)
        val multiTypeAdapter = (adapter as? MultiTypeAdapter) ?: return
        // Each item class maps to one binder: SearchLabelInfo to history, String to keyword,
        // SearchRecItem to recommended book.
        multiTypeAdapter.register(SearchLabelInfo::class.java, SearchHistoryAdapter(::onClearClick, ::onLabelClick))
        multiTypeAdapter.register(String::class.java, SearchKeywordAdapter())
        multiTypeAdapter.register(SearchRecItem::class.java, RecBookAdapter(viewModel::onRecItemClick, ::onViewExposed))
    }

    /**
     * Set in onPause, so the first onResume skips the exposure re-check and only later resumes run
     * it.
     */
    private var paused = false

    override fun load(from: Loadable.From, params: Bundle?) {
        viewModel.requestRecHotData(from)
        viewModel.pullLocalHistoryLabel()
    }

    override fun onPause() {
        super.onPause()
        paused = true
    }

    override fun onResume() {
        super.onResume()
        doTrackEvent("search".getEnterPageEvent(), JSONObject())
        if (paused) {
            val helper = ExposeHelper.getExposeHelper(refreshList.listLayout)
            // A freshly generated PageResume is passed for each re-check after a pause.
            helper?.checkExpose(ExposedSource.generateRandomPageResume())
            paused = false
        }
    }

    // Reports an exposure only for measured items that lie inside the list's visible area
    private fun onViewExposed(view: View, pageResume: ExposedSource) {
        // Rect.intersects is strict: with a list rect of (0,0,1080,1920), an item at top 1920 only
        // touches the edge and is not reported, while one at top 1900 is.
        val listRect = ExposeHelper.getExpose(refreshList.listLayout).locationRect
        val re = ExposeHelper.getExpose(view)
        re.updateExposeRectIfDirty()
        val itemRect = re.locationRect
        if (itemRect.width() == 0 || itemRect.height() == 0) {
            Logger.d("SearchDefaultFragment", "View 未测量完成，不产生曝光")
            return
        }
        if (Rect.intersects(listRect, itemRect)) {
            viewModel.onViewExposed(view, pageResume)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.repo._searchPlaceList.observe(viewLifecycleOwner) { list ->
            val fragment = parentFragment as? SearchFragment ?: return@observe
            // Picks a random entry; an empty list gives a null word, so the hint becomes an empty
            // string.
            val word = list.shuffled().firstOrNull()?.word
            fragment.updateEditHint(word ?: "")
        }
        // Created once the view exists, on the same listLayout that onResume and onViewExposed
        // later query.
        ExposeHelper(refreshList.listLayout)
    }

    override fun getPageType(): String {
        return "search"
    }

    override fun getPageName(): String {
        return "搜索"
    }

    /**
     * Lets callers refresh history alone, without the recommendation request that load also makes.
     */
    fun pullLocalHistoryLabel() {
        viewModel.pullLocalHistoryLabel()
    }

    override fun shouldUseNetCache() = false

    /**
     * Left empty, so no empty-state view is shown.
     */
    override fun showStateViewEmpty() {
    }

    override suspend fun notifyListBindData(list: List<Any>) {
        val adapter = adapter as? MultiTypeAdapter ?: return
        // A copy is diffed and installed, so later changes to the caller's list do not reach
        // adapter.items.
        val newDataSet = list.toMutableList()
        val diffResult = withContext(Dispatchers.IO) {
            DiffUtil.calculateDiff(ListDiffCallback(adapter.items, newDataSet))
        }
        withContext(Dispatchers.Main) {
            diffResult.dispatchUpdatesTo(adapter)
            adapter.items = newDataSet
        }
    }

    /**
     * Any two items of the same class count as the same item, and content decides the rest. For
     * old ["a", rec(1)] and new ["b", rec(1)], position 0 is a change and position 1 is unchanged.
     */
    class ListDiffCallback(
        private val oldList: List<Any>?,
        private val newList: List<Any>
    ) : DiffUtil.Callback() {

        /**
         * A null old list counts as empty, so every new item is an insertion.
         */
        override fun getOldListSize(): Int = oldList?.size ?: 0

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            if (oldItem == null || newItem == null) return false
            return oldItem.javaClass == newItem.javaClass
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            if (oldItem is String && newItem is String) {
                return oldItem == newItem
            }
            // Other types, such as SearchLabelInfo, never compare equal in content and are always
            // rebound.
            return when {
                oldItem is SearchRecItem && newItem is SearchRecItem -> oldItem.bookId == newItem.bookId
                else -> false
            }
        }
    }
}
