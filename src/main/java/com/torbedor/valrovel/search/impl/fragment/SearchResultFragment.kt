/*
 * Shows search results for a word supplied from outside, as a list of result items, a store-link
 * header and recommended books. requestSearchData stores the word and terms type, shows a loading
 * state and asks the view model to load. The view model's live data feeds the base list, and
 * notifyListBindData diffs the old and new items before swapping them in. The word and type are
 * added to tracked event params that lack them. Exposure callbacks from the item adapters are kept
 * only for views that are measured and overlap the list, and the first resume after a pause
 * rechecks exposure once.
 */
package com.torbedor.valrovel.search.impl.fragment

import android.graphics.Rect
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.exposure.ExposeHelper
import app.exposure.PageResume
import app.exposure.getEnterPageEvent
import app.listpage.BaseListFragment
import app.search.model.SearchRecHeader
import app.search.model.SearchRecItem
import app.search.model.SearchResultItem
import app.search.suggest.BookStoreLinkAdapter
import app.search.suggest.RecBookAdapter
import app.search.suggest.SearchResultAdapter
import app.search.viewmodel.SearchResultViewModel
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.utils.Util
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import log.Logger
import tracking.PageInfo2
import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent
import com.drakeet.multitype.MultiTypeAdapter

class SearchResultFragment : BaseListFragment<List<Any>>(), PageInfo2 {
  override fun getPageName(): String
    = "搜索结果"
  override fun getPageType(): String
    = "searchresult"

  override val dataLoader: Loadable? = null

  private val viewModel: SearchResultViewModel by viewModels()

  override val dataResultLiveData: LiveData<LoadResult<List<Any>>>
    get() = viewModel.dataResultLiveData

  /**
   * Nothing loads until requestSearchData has set searchWord, so base-class load calls made
   * earlier are dropped. The incoming bundle is not used; a new one carries only the word.
   */
  override fun load(from: Loadable.From, bundle: Bundle?) {
    if (searchWord != null) {
      Logger.v3.i("SearchResultFragment", "load = $from  不拦截")
      val bundle = Bundle()
      bundle.putString("key_search_word", searchWord)
      viewModel.loadSearchData(from, bundle)
    }
  }

  override fun createContentView(
    inflater: LayoutInflater,
    parent: LinearLayout,
    savedInstanceState: Bundle?
  ): View {
    // The base list view is wrapped in a vertical layout below a 10 dp spacer view.
    val oldListView = super.createContentView(inflater, parent, savedInstanceState)

    val ll = LinearLayout(context).apply {
      orientation = LinearLayout.VERTICAL

      addView(View(context), ViewGroup.LayoutParams(
          ViewGroup.LayoutParams.MATCH_PARENT, Util.dipToPixel2(10)))
      addView(oldListView)
    }
    return ll
  }

  override fun onAdapterReady(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
    super.onAdapterReady(adapter)

    (adapter as? MultiTypeAdapter)?.apply {
      register(
          SearchResultItem::class.java, SearchResultAdapter(
          viewModel::onResultItemClick, this@SearchResultFragment::onViewExposed
      )
      )

      register(SearchRecHeader::class.java, BookStoreLinkAdapter())

      register(
          SearchRecItem::class.java, RecBookAdapter(
          viewModel::onRecItemClick, this@SearchResultFragment::onViewExposed
      )
      )
    }
  }

  private var searchWord: String? = null
  private var searchTermsType: Int = -1
  private var needExposeCheck = false
  /**
   * Clears any pending resume exposure check, stores the word and type read by load and
   * onTrackEvent, then loads as a page creation.
   */
  fun requestSearchData(word: String, type: Int) {
    needExposeCheck = false
    searchWord = word
    searchTermsType = type

    showStateViewLoading()
    load(Loadable.From.PAGE_CREATE, null)
  }

  /**
   * Returns early if the adapter is not a MultiTypeAdapter. The diff against the adapter's current
   * items runs on IO. Items are replaced before the updates are dispatched on Main, so the adapter
   * already holds the new list when it is notified.
   */
  override suspend fun notifyListBindData(data: List<Any>) {
    val ada = adapter as? MultiTypeAdapter ?: return
    val result = withContext(Dispatchers.IO) {
      DiffUtil.calculateDiff(ItemDiffCallback(ada.items, data))
    }
    ada.items = data
    withContext(Dispatchers.Main) {
      result.dispatchUpdatesTo(ada)
    }
  }

  override fun shouldUseNetCache(): Boolean {
    return false
  }

  override fun onPause() {
    super.onPause()
    // Causes the next onResume to run one exposure check with a freshly generated PageResume.
    needExposeCheck = true
  }

  override fun onResume() {
    super.onResume()
    this.doTrackEvent("searchresult".getEnterPageEvent(), JSONObject())

    if (needExposeCheck) {
      ExposeHelper.getExposeHelper(refreshList.listLayout)?.checkExpose(
          PageResume.generateRandomPageResume()
      )
      needExposeCheck = false
    }
  }

  /**
   * putIfAbsent keeps any search_terms or search_terms_type the caller already set. Null params
   * are passed on unchanged.
   */
  override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {

    if (params != null) {
      params.putIfAbsent("search_terms_type", searchTermsType.toString())
      params.putIfAbsent("search_terms", searchWord)
    }
    return super.onTrackEvent(trackable, event, params)
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    // Created only for its effect on the list layout; the instance is not kept
    ExposeHelper(refreshList.listLayout)
  }

  /**
   * The target's rect is refreshed before it is read. A view with width or height 0 is skipped as
   * not yet measured, and so is one whose rect does not intersect the list's rect, such as a view
   * scrolled fully outside it.
   */
  private fun onViewExposed(view: View, pageResume: PageResume) {
    val parentRect = ExposeHelper.getExpose(refreshList.listLayout).locationRect
    val viewTarget = ExposeHelper.getExpose(view)
    viewTarget.updateExposeRectIfDirty()
    val targetRect = viewTarget.locationRect
    if (targetRect.width() == 0 || targetRect.height() == 0) {
      Logger.v3.d("SearchResultFragment", "View 未测量完成，不产生曝光")
      return
    }
    if (!Rect.intersects(parentRect, targetRect)) {
      return
    }
    viewModel.onViewExposed(view, pageResume)
  }


  companion object {
    fun newInstance(): SearchResultFragment {
      return SearchResultFragment()
    }
  }

  /**
   * A null old list counts as size 0, so on the first bind every new item is reported as inserted.
   */
  private class ItemDiffCallback(
    private val oldList: List<Any>?,
    private val newList: List<Any>
  ) : DiffUtil.Callback() {

    override fun getOldListSize(): Int {
      return oldList?.size ?: 0
    }

    override fun getNewListSize(): Int {
      return newList.size
    }

    /**
     * Out-of-range positions give null through getOrNull. Matching by bookId lets a changed result
     * for the same book count as an update rather than a removal plus an insertion. Other item
     * types fall back to equals.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return (oldList?.getOrNull(oldItemPosition) to newList.getOrNull(newItemPosition)).let {
        // Two result items are the same entry when they point to the same book
        if (it.first is SearchResultItem && it.second is SearchResultItem) {
          return ((it.first as? SearchResultItem)?.bookId) == ((it.second as? SearchResultItem)?.bookId)
        }
        it.first == it.second
      }
    }

    /**
     * Same-item pairs whose contents differ by equals are rebound in place.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
      return (oldList?.getOrNull(oldItemPosition) to newList.getOrNull(newItemPosition)).let {
        it.first == it.second
      }
    }
  }
}
