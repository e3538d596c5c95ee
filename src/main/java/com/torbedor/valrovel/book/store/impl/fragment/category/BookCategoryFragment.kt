/*
 * Shows the books of one category as a paged list, with a row of status filters and, when there
 * are two or more tags, a row of tag filters as list headers. The category is looked up by the id
 * argument in the parent's CategoryViewModel and handed to this fragment's own repository in
 * onCreate, before onViewCreated builds the filters and asks for the first load. A filter click
 * writes the choice into the repository, reloads, and records a click event. New pages are diffed
 * off the main thread before the adapter is updated. Tracking events get the genre name, status
 * and tag added, and item exposures pass size and visibility checks before reaching the view
 * model.
 */
package com.torbedor.valrovel.book.store.impl.fragment.category

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import store.ui.ExposableGenresBookBinder
import app.bookcategory.BookCategoryViewModel
import category.CategoryViewModel
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.BookListData
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import app.exposure.ExposeHelper
import app.exposure.PageResume as ExposedSource
import app.exposure.getClickContentEvent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.listpage.BaseListFragment
import log.Logger
import org.json.JSONObject
import com.drakeet.multitype.MultiTypeAdapter as MultiItemAdapter
import app.res.DrawableRes2
import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.store.widget.FilterFlowView

/**
 * BookCategory - 图书分类列表
 */
class BookCategoryFragment : BaseListFragment<BookListData>() {

    /**
     * newInstance stores the arguments under the keys that paramId and paramName read back, so the
     * key strings must stay the same in both places.
     */
    companion object {
        /**
         * @param id 分类ID
         * @param name 分类名称
         */
        fun newInstance(id: String, name: String): BookCategoryFragment {
            return BookCategoryFragment().apply {
                arguments = Bundle().apply {
                    putString("param_id", id)
                    putString("param_name", name)
                }
            }
        }
    }

    // 分类数据由父 Fragment（没有时为自身）的 ViewModel 提供
    private val categoryViewModel: CategoryViewModel by viewModels(ownerProducer = { parentFragment ?: this })

    /**
     * This is resolved on first access, which happens in onCreate, and it can be null, so every
     * later use goes through ?. or orEmpty.
     */
    private val categoryInfo by lazy {
        categoryViewModel.getCategory(paramId)
    }

    /**
     * Unlike categoryViewModel, this view model belongs to this fragment, so each category page
     * has its own repository and filter state.
     */
    private val viewModel: BookCategoryViewModel by viewModels()

    private val resultLiveData by lazy {
        viewModel.dataRepo.dataResultLiveData
    }

    private val paramId: String
        get() {
            // The getter falls back to "" when there are no arguments, the key is missing, or the
            // stored value is not a String; for example, an Int put under param_id gives "".
            val args = arguments
            if (args != null && args.containsKey("param_id")) {
                val value = args.get("param_id")
                if (value is String) {
                    return value
                }
            }
            return ""
        }

    private val paramName: String
        get() {
            val args = arguments
            if (args != null && args.containsKey("param_name")) {
                val value = args.get("param_name")
                if (value is String) {
                    return value
                }
            }
            return ""
        }

    /**
     * The base list loads through the same repository that receives the category, status and tag.
     */
    override val dataLoader: Loadable get() {
        return viewModel.dataRepo
    }

    override val dataResultLiveData: LiveData<LoadResult<BookListData>> get() {
        return resultLiveData as LiveData<LoadResult<BookListData>>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The category must reach the repository here, before onViewCreated requests the
        // PAGE_CREATE load.
        viewModel.dataRepo.category = categoryInfo
    }

    /**
     * 绑定特定书籍类型到适配器中
     */
    override fun onAdapterReady(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        // Book clicks go straight to the view model. Exposure callbacks go through onViewExposed,
        // which filters them first.
        super.onAdapterReady(adapter)
        // 注册书籍类型到适配器中
        (adapter as? MultiItemAdapter)?.register(
            ChannelBook::class.java, ExposableGenresBookBinder(
                viewModel::onBookClick, ::onViewExposed
            )
        )
    }


    /** *** *** *** *** *** *** *** *** *** *** 页面曝光记录 *** *** *** *** *** *** *** *** *** *** */

    private var needExpose = false

    override fun onPause() {
        super.onPause()
        // needExpose starts as false, so only a resume that follows a pause rechecks exposure, not
        // the first resume.
        needExpose = true
    }

    override fun onResume() {
        super.onResume()
        // The check is posted to the view's queue rather than run inside onResume. Each rerun
        // passes a new random PageResume.
        this.view?.post {
            if (needExpose) {
                needExpose = false
                ExposeHelper.getExposeHelper(refreshList.listLayout)?.checkExpose(ExposedSource.generateRandomPageResume())
            }
        }
    }

    /**
     * 添加跟随页面的公共事件属性
     */
    override fun onTrackEvent(trackable: Trackable, event: String, props: JSONObject?): Boolean {
        // A null props map gets nothing added. putIfAbsent keeps values the event already holds,
        // so a click event built with its own bookstatus keeps it.
        props?.apply {
            putIfAbsent("genres", paramName)
            putIfAbsent("bookstatus", bookStatus)
            putIfAbsent("tag", tag)
        }
        return false
    }


    /**
     * This starts as "all" and is replaced by the first status name once the status row is built.
     */
    var bookStatus: String = "all"

    @get:JvmName("getSelectedTag") @set:JvmName("setSelectedTag")
    var tag: String = "all"


    private fun onViewExposed(view: View, pageRes: ExposedSource) {
        val listRect = ExposeHelper.getExpose(refreshList.listLayout).locationRect
        val itemRect = ExposeHelper.getExpose(view).let {
            // Only the item's rect is refreshed when dirty; the list rect is used as it stands.
            it.updateExposeRectIfDirty()
            it.locationRect
        }
        if (itemRect.width() == 0 || itemRect.height() == 0) {
            Logger.v3.d("BookCategory_Fragment", "View 未测量完成，不产生曝光")
            return
        }

        // Rect.intersects needs a real overlap, and edges that only touch do not count. For
        // example, a list at top 0 to bottom 1900 and an item at top 1900 to bottom 2100 do not
        // intersect, so no exposure is recorded.
        if (!Rect.intersects(listRect, itemRect)) {
            return
        }

        viewModel.onViewExposed(view, pageRes)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val listView = refreshList.listLayout
        // 状态筛选
        FilterFlowView(view.context).apply {
            viewBinding.tagLayout.setMaxRows(1)
            setTagBackgroundResource = { it.setBackgroundResource(DrawableRes2.statusTagBackground)  }
            viewBinding.iconImage.visibility = View.GONE
            bindData(categoryInfo?.statusList.orEmpty().map {
                FilterFlowView.FilterData(it.name.orEmpty())
            })
            selectedIndex = 0
            // The first status is preselected, so bookStatus takes its name, or "all" when the
            // list is empty or the name is null.
            categoryInfo?.statusList?.getOrNull(selectedIndex)?.name?.let {
                bookStatus = it
            } ?: run {
                bookStatus = "all"
            }
            // On a click, the status goes into the repository before load, and an index out of
            // range gives a null status. bookStatus is updated before the click event, so the
            // event carries the new value.
            onItemViewClickListener = { _, index ->
                selectedIndex = index
                viewModel.dataRepo.status = categoryInfo?.statusList?.getOrNull(index)?.status
                load(Loadable.From.BTN_CLICK)
                categoryInfo?.statusList?.getOrNull(index)?.name?.let {
                    bookStatus = it
                } ?: run {
                    bookStatus = "all"
                }
                mViewTrack.doTrackEvent("genersmore".getClickContentEvent(), JSONObject().apply {
                    putIfAbsent("position", "bookstatus")
                    putIfAbsent("bookstatus", bookStatus)
                })
            }
            // The two filter rows use different header view types, Int.MAX_VALUE - 3 here and
            // Int.MAX_VALUE - 4 for tags.
            listView.addHeaderView(this, viewType = Int.MAX_VALUE - 3)
        }


        // 标签筛选
        if (categoryInfo?.tagList?.size ?: 0 > 1) {
            FilterFlowView(view.context).apply {
                viewBinding.tagLayout.setMaxRows(1)
                setTagBackgroundResource = { it.setBackgroundResource(DrawableRes2.tagBackground)  }

                bindData(categoryInfo?.tagList.orEmpty().map {
                    FilterFlowView.FilterData(it)
                })
                selectedIndex = 0

                onArrowViewClickListener = {
                    // 切换展开/收起
                    toggleExpand()
                }

                categoryInfo?.tagList?.getOrNull(selectedIndex)?.let {
                    this@BookCategoryFragment.tag = it
                } ?: run {
                    this@BookCategoryFragment.tag = "all"
                }
                // 标签超过一行时显示展开箭头
                viewBinding.tagLayout.post {
                    // This is posted so that tagLayout has laid out its lines; the arrow is shown
                    // only when the tags fill more than one line.
                    viewBinding.iconImage.visibility = if (viewBinding.tagLayout.mLines.size > 1) View.VISIBLE else View.GONE
                }

                // An index out of range sends a null tag to the repository, while the tracked tag
                // falls back to "all".
                onItemViewClickListener = { _, index ->
                    selectedIndex = index
                    viewModel.dataRepo.tag = categoryInfo?.tagList?.getOrNull(index)
                    load(Loadable.From.BTN_CLICK)
                    this@BookCategoryFragment.tag = categoryInfo?.tagList?.getOrNull(index) ?: "all"
                    mViewTrack.doTrackEvent("genersmore".getClickContentEvent(), JSONObject().apply {
                        putIfAbsent("position", "tag")
                        putIfAbsent("tag", this@BookCategoryFragment.tag)
                    })
                }
                listView.addHeaderView(this, viewType = Int.MAX_VALUE - 4)
            }
        }

        load(Loadable.From.PAGE_CREATE)
        // The helper is created for the list layout, and onResume later looks it up by that
        // layout; getExposeHelper may return null, hence the ?. there.
        ExposeHelper(refreshList.listLayout)
    }

    /**
     * The filter rows are the list's headers: a filter that finds no book keeps them on screen, so
     * the user can change it.
     */
    override fun isPageEmpty(): Boolean = false

    /**
     * The load-more footer is visible only in the content state; the empty, loading and retry
     * states hide it.
     */
    override fun showStateViewContent() {
        super.showStateViewContent()
        loadMoreView?.getView()?.visibility = View.VISIBLE
    }

    override fun showStateViewEmpty() {
        super.showStateViewEmpty()
        loadMoreView?.getView()?.visibility = View.GONE
    }

    override fun showStateViewLoading() {
        super.showStateViewLoading()
        loadMoreView?.getView()?.visibility = View.GONE
    }

    override fun showStateViewRetry() {
        super.showStateViewRetry()
        loadMoreView?.getView()?.visibility = View.GONE
    }

    /**
     * 通知适配器数据更新
     */
    override suspend fun notifyListBindData(data: BookListData) {
        // With any adapter other than a MultiItemAdapter the data is not bound. A null dataList is
        // treated as an empty page.
        val adapter = adapter as? MultiItemAdapter ?: return
        val newList = data.dataList ?: emptyList()
        // The diff runs on IO against the adapter's current items, and its result is dispatched,
        // and the items replaced, on Main.
        val result = withContext(Dispatchers.IO) {
            DiffUtil.calculateDiff(DiffCallback(adapter.items, newList))
        }

        withContext(Dispatchers.Main) {
            result.dispatchUpdatesTo(adapter)
            adapter.items = newList
        }
    }


    /**
     * The old list is typed Any because the adapter can hold items of other types.
     */
    class DiffCallback(
        private val oldList: List<Any>?,
        private val newList: List<ChannelBook>
    ) : DiffUtil.Callback() {

        override fun getOldListSize(): Int = oldList?.size ?: 0

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition) as? ChannelBook
            val newItem = newList.getOrNull(newItemPosition)
            // An old item that is not a ChannelBook becomes null. It then matches a new item only
            // if that book's id is also null.
            return newItem?.id == oldItem?.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition) as? ChannelBook
            val newItem = newList.getOrNull(newItemPosition)
            // This compares items with ChannelBook's equals.
            return oldItem == newItem
        }

    }

}
