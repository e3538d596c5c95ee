/*
 * Shows the search suggestions for a keyword inside a parent SearchFragment. requestSugList stores
 * the keyword and starts a load, which passes it to the base page under "key_search_word", backed
 * by the view model's repository. Results arrive through dataResultLiveData. notifyListBindData
 * diffs the adapter's current items against the new list on the IO dispatcher, then applies the
 * changes on the main thread. Tapping a suggestion hands the word to the parent's
 * requestSearchData.
 */
package com.torbedor.valrovel.search.impl.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.listpage.LoadablePage
import app.search.model.SearchSugItem
import app.search.suggest.SearchSugAdapter
import app.search.viewmodel.SearchSugViewModel
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.utils.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlin.collections.getOrNull
import log.Logger

/**
 * 搜索联想词
 *
 */
class SearchSugFragment : LoadablePage<MutableList<SearchSugItem>>() {

    private val viewModel: SearchSugViewModel by viewModels()
    var currentKeyWord: String? = null

    companion object {
        fun newInstance(): SearchSugFragment {
            return SearchSugFragment()
        }
    }

    /**
     * 点击联想词
     */
    fun onSugClick(keyword: String) {
        // Taps are ignored unless this fragment is hosted as a child of SearchFragment.
        val parentFragment = parentFragment as? SearchFragment ?: return
        parentFragment.requestSearchData(keyword, 1)
    }

    /**
     * The suggestion binder is registered only when the base adapter is a MultiTypeAdapter;
     * otherwise SearchSugItem rows have no binder.
     */
    override fun onAdapterReady(adapter: RecyclerView.Adapter<*>) {
        super.onAdapterReady(adapter)
        (adapter as? MultiTypeAdapter)?.register(
            SearchSugItem::class.java,
            SearchSugAdapter(this, this@SearchSugFragment::onSugClick)
        )
    }

    override val dataLoader: Loadable get() {
        return viewModel.searchSugRepo
    }

    @Suppress("UNCHECKED_CAST")
    override val dataResultLiveData: LiveData<LoadResult<MutableList<SearchSugItem>>> get() {
        // This assumes the repository publishes lists of SearchSugItem; any other element type
        // would fail later, when items are read, rather than here.
        return viewModel.searchSugRepo.dataResultLiveData as LiveData<LoadResult<MutableList<SearchSugItem>>>
    }

    /**
     * Loads are dropped until requestSugList has set a keyword. Any incoming bundle is discarded
     * and replaced by one holding only the keyword.
     */
    override fun load(from: Loadable.From, bundle: Bundle?) {
        if (currentKeyWord == null) {
            return
        }
        Logger.i("SearchSugFragment", "load = $from  不拦截")
        val args = Bundle()
        args.putString("key_search_word", currentKeyWord)
        super.load(from, args)
    }

    /**
     * Left empty so that an empty result shows no empty-state view.
     */
    override fun showStateViewEmpty() {

    }

    override fun createContentView(
        inflater: LayoutInflater,
        parent: LinearLayout,
        savedInstanceState: Bundle?
    ): View {
        val contentView = super.createContentView(inflater, parent, savedInstanceState)
        // Wraps the base content in a vertical layout with a 10dp blank view above it.
        val wrap = LinearLayout(context)
        wrap.orientation = LinearLayout.VERTICAL
        val topMargin = View(context)
        wrap.addView(
            topMargin,
            ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(10))
        )
        wrap.addView(contentView)
        return wrap
    }

    fun requestSugList(word: String) {
        currentKeyWord = word
        // Every new keyword reloads as PAGE_CREATE.
        load(Loadable.From.PAGE_CREATE, null)
    }

    override suspend fun notifyListBindData(data: MutableList<SearchSugItem>) {
        val os = adapter as? MultiTypeAdapter ?: return
        // Only the diff runs off the main thread; dispatching the updates and swapping the adapter
        // items happen together on Main.
        val diffResult = withContext(Dispatchers.IO) {
            DiffUtil.calculateDiff(
                DiffCallback(os.items, data)
            )
        }
        withContext(Dispatchers.Main) {
            diffResult.dispatchUpdatesTo(os)
            os.items = data
        }
    }

    /**
     * The old list may be null, which counts as size 0, or may hold other types. An old entry that
     * is not a SearchSugItem never matches, so it is removed and the new row is inserted.
     */
    class DiffCallback(
        private val oldList: List<Any>?,
        private val newList: List<SearchSugItem>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            val oldSug = oldItem as? SearchSugItem ?: return false
            // Rows are matched by resId. For example, equal resIds with a different word match
            // here but fail areContentsTheSame, giving a change update.
            return newItem?.resId == oldSug.resId
        }

        override fun areContentsTheSame(
            oldItemPosition: Int,
            newItemPosition: Int
        ): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            val oldSug = oldItem as? SearchSugItem ?: return false
            return (newItem?.word == oldSug.word) && (newItem?.type == oldSug.type)
        }
    }
}
