/*
 * Shows a ranked book list for one rank id read from the fragment arguments, loading through the
 * view model's repository and diffing each result into a MultiTypeAdapter. Exposure reporting is
 * gated by pendingExpose: pausing sets it, binding while not resumed sets it, and on resume it
 * forces every loaded item to expose again and rebinds the last successful data. Item views report
 * exposure only while the fragment is resumed, once they are measured and overlap the list.
 * Tracked events get the rank id added.
 */
package com.torbedor.valrovel.book.store.impl.fragment.rank

import android.graphics.Rect
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.bookrank.BookRankViewModel
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.BookListData
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import app.exposure.ExposeHelper
import app.exposure.PageResume as ExposedSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.listpage.BaseListFragment
import log.Logger
import org.json.JSONObject
import store.ui.RankBookAdapter
import tracking.Trackable
import tracking.putIfAbsent

class BookRankFragment : BaseListFragment<BookListData>() {
    companion object Factory {
        fun newInstance(paramId: Int): BookRankFragment {
            val fragment = BookRankFragment()
            val args = Bundle()
            args.putInt("param_id", paramId)
            fragment.arguments = args
            return fragment
        }
    }

    // The rank id may arrive either as an Int or as a numeric String.
    private val parseParamId: Int
        get() {
            val args = arguments ?: return 0
            if (!args.containsKey("param_id")) return 0
            // Examples: a String "12" gives 12, "abc" fails toInt and gives 0, and a missing key
            // or any other type, such as a Long, also gives 0.
            return when (val value = args.get("param_id")) {
                is String -> try {
                    value.toInt()
                } catch (e: Exception) {
                    null
                }
                is Int -> value
                else -> null
            } ?: 0
        }

    /**
     * Set true by onPause and by a bind that happens while not resumed. Cleared by exposeOnResume
     * or by the first item exposure after resuming.
     */
    private var pendingExpose: Boolean = false

    override fun getPageName(): String {
        // Adding hashCode makes the name differ between instances that show the same rank id.
        return "排行 $parseParamId ${hashCode()}"
    }

    private val viewModel: BookRankViewModel by viewModels()

    override val dataLoader: Loadable get() {
        return viewModel.dataRepo
    }

    private val resultLiveDataLazy by lazy { viewModel.dataRepo.dataResultLiveData }

    override val dataResultLiveData: LiveData<LoadResult<BookListData>> get() {
        return resultLiveDataLazy as LiveData<LoadResult<BookListData>>
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Copies the parsed id into the repository in onCreate, before the fragment's view is
        // created.
        viewModel.dataRepo.rankId = parseParamId
    }

    override fun onAdapterReady(adapter: RecyclerView.Adapter<*>) {
        super.onAdapterReady(adapter)
        (adapter as? MultiTypeAdapter)?.register(
            ChannelBook::class.java,
            RankBookAdapter(
                viewModel::onBookClick,
                ::onViewExposed
            )
        )
    }

    override fun onPause() {
        super.onPause()
        pendingExpose = true
    }

    override fun onResume() {
        super.onResume()
        // Posted so that exposeOnResume runs on a later main-thread turn, after onResume has
        // returned.
        view?.post { exposeOnResume() }
    }

    override fun onTrackEvent(trackable: Trackable, event: String, eventExtParams: JSONObject?): Boolean {
        eventExtParams?.putIfAbsent("ranking_id", parseParamId.toString())
        return false
    }

    private fun exposeOnResume() {
        if (!pendingExpose) return
        pendingExpose = false
        (dataResultLiveData.value as? LoadResult.Success<BookListData>)?.let {
            // Marks every item to expose again, rebinds the same data through the diff, and only
            // then checks exposure. The unconditional check below runs at once, without waiting
            // for this coroutine.
            lifecycleScope.launch {
                it.data?.dataList?.forEach {
                    it.forceExpose()
                }
                notifyListBindData(it.data ?: return@launch)
                ExposeHelper.getExposeHelper(refreshList.listLayout)?.checkExpose(ExposedSource.generateRandomPageResume())
            }
        }
        ExposeHelper.getExposeHelper(refreshList.listLayout)?.checkExpose(ExposedSource.generateRandomPageResume())
    }


    private fun onViewExposed(view: View, exposedSource: ExposedSource) {
        // Exposures that arrive while paused are dropped. The first one after resuming clears the
        // flag, so a posted exposeOnResume that has not run yet returns early.
        if (!isResumed) return
        if (pendingExpose) {
            pendingExpose = false
        }
        val listExposeRect = ExposeHelper.getExpose(refreshList.listLayout).locationRect
        val viewExpose = ExposeHelper.getExpose(view)
        viewExpose.updateExposeRectIfDirty()
        val viewExposeRect = viewExpose.locationRect
        // A zero width or height means the view has not been laid out yet, so no exposure is
        // reported.
        if (viewExposeRect.width() == 0 || viewExposeRect.height() == 0) {
            Logger.d("BookRank_Fragment", "View 未测量完成，不产生曝光")
            return
        } else if (!Rect.intersects(listExposeRect, viewExposeRect)) {
            return
        } else {
            viewModel.onViewExposed(view, exposedSource)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        ExposeHelper(refreshList.listLayout)
    }

    override suspend fun notifyListBindData(data: BookListData) {
        (adapter as? MultiTypeAdapter)?.let {
            // Data bound in the background is marked so that it is exposed again when the fragment
            // resumes.
            if (!isResumed) {
                pendingExpose = true
            }
            val dataList = data.dataList ?: emptyList()
            // The diff runs on the IO dispatcher. The adapter is then updated and its items are
            // swapped on Main.
            val diffResult = withContext(Dispatchers.IO) {
                DiffUtil.calculateDiff(RankDiffCallback(it.items, dataList))
            }
            withContext(Dispatchers.Main) {
                diffResult.dispatchUpdatesTo(it)
                it.items = dataList
            }
        }
    }

    class RankDiffCallback(
        private val oldList: List<Any>?,
        private val newList: List<ChannelBook>,
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Old items that are not ChannelBook become null, so they match only a new item whose
            // id is also null.
            val old = oldList?.getOrNull(oldItemPosition) as? ChannelBook
            val new = newList.getOrNull(newItemPosition)
            return new?.id == old?.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val old = oldList?.getOrNull(oldItemPosition) as? ChannelBook
            val new = newList.getOrNull(newItemPosition)
            // Compares with ChannelBook's own equals, and an old item that is not a ChannelBook
            // never matches.
            return old == new
        }
    }
}
