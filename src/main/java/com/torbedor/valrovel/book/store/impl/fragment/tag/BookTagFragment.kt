/*
 * Shows a book list for either a section or a tag, configured from fragment arguments that are
 * copied into the view model's data repository in onCreate. Loaded BookListData reaches
 * notifyListBindData, which diffs it against the adapter's current items and applies the change on
 * the main thread. Each bound item reports exposure through onViewExposed, which forwards it to
 * the view model only when the item is measured and overlaps the list. Every analytics event
 * passes through onTrackEvent, which adds block and tab fields from the arguments.
 */
package com.torbedor.valrovel.book.store.impl.fragment.tag

import android.graphics.Rect
import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.booktag.ui.BookTagViewModel
import app.exposure.ExposeHelper
import app.exposure.PageResume
import app.exposure.getEnterPageEvent
import app.listpage.BaseListFragment
import bookstore.StringRes2
import com.drakeet.multitype.MultiTypeAdapter
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.book.store.impl.model.BookListData
import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import log.Logger
import org.json.JSONObject
import store.ui.BookListAdapter
import tracking.PageInfo2
import tracking.Trackable
import tracking.doTrackEvent
import tracking.putIfAbsent

/**
 * 榜单模块
 */
class BookTagFragment : BaseListFragment<BookListData>(), PageInfo2 {
    private val viewModel: BookTagViewModel by viewModels()
    /**
     * Lazy, so the repository's LiveData is read and cast on first access rather than when the
     * fragment is constructed.
     */
    private val dataResultSource: Lazy<LiveData<LoadResult<BookListData>>> = lazy {
        viewModel.dataRepo.dataResultLiveData as LiveData<LoadResult<BookListData>>
    }

    /**
     * Set in onPause and cleared in triggerExpose, so exposure is re-checked only when the page
     * returns from a pause, not on the first resume.
     */
    private var pendingExpose = false

    private val channelKey: String
        get() = arguments?.getString(PAGE_PARAM_CHANNEL_KEY) ?: ""
    private val channelName: String
        get() = arguments?.getString(PAGE_PARAM_CHANNEL_NAME) ?: ""
    private val dataType: String
        get() = arguments?.getString(PAGE_PARAM_DATA_TYPE) ?: ""
    private val blockId: String
        get() = arguments?.getString(PAGE_PARAM_BLOCK_ID) ?: ""

    /**
     * With no argument this defaults to "-1", which onTrackEvent sends as block_number -1.
     */
    private val position: String
        get() = arguments?.getString(PAGE_PARAM_POSITION) ?: "-1"
    private val blockType: String
        get() = arguments?.getString(PAGE_PARAM_BLOCK_TYPE) ?: ""

    private val tagId: String
        get() = arguments?.getString(PAGE_PARAM_TAG_ID) ?: ""

    /**
     * Example: with the list at (0,0,1080,1920), an item at (0,1900,1080,2200) overlaps and is
     * reported. An item starting at top 1920 only touches the bottom edge, so Rect.intersects
     * returns false and nothing is reported.
     */
    private fun onViewExposed(view: View, resume: PageResume) {
        val recyclerView = refreshList.listLayout
        val recyclerRect = ExposeHelper.getExpose(recyclerView).locationRect

        val exposeAbleView = ExposeHelper.getExpose(view)
        exposeAbleView.updateExposeRectIfDirty()
        val viewRect = exposeAbleView.locationRect
        if (viewRect.width() == 0 || viewRect.height() == 0) {
            Logger.v3.d(TAG, "View 未测量完成，不产生曝光")
            return
        }
        if (Rect.intersects(recyclerRect, viewRect)) {
            viewModel.onViewExposed(view, resume)
        }
    }

    override fun getPageType(): String {
        return PAGE_TYPE
    }

    override fun getPageName(): String {
        return PAGE_NAME
    }

    /**
     * Binds ChannelBook items to BookListAdapter with the click and exposure callbacks. If the
     * adapter is not a MultiTypeAdapter, no binder is registered.
     */
    override fun onAdapterReady(adapter: RecyclerView.Adapter<out RecyclerView.ViewHolder>) {
        super.onAdapterReady(adapter)
        (adapter as? MultiTypeAdapter)?.register(
            ChannelBook::class.java,
            BookListAdapter(viewModel::onBookClick, ::onViewExposed)
        )
    }

    override val dataLoader: Loadable get() {
        return viewModel.dataRepo
    }

    override val dataResultLiveData: LiveData<LoadResult<BookListData>> get() {
        return dataResultSource.value
    }

    /**
     * The repository fields are set here, before the view exists, so the list load uses them. For
     * any dataType other than "section" or "tag", openBookSource is left unchanged.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.dataRepo.dataType = dataType
        viewModel.dataRepo.tagId = tagId
        viewModel.dataRepo.sectionId = blockId
        when (dataType) {
            "section" -> {
                viewModel.openBookSource = "book_section"
            }
            "tag" -> {
                viewModel.openBookSource = "book_tag"
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A missing title argument falls back to a string resource for a section and to tagId for
        // a tag. Any other dataType leaves the title untouched.
        when (dataType) {
            "section" -> {
                title = arguments?.getString(PAGE_PARAM_TITLE)
                    ?: view.context.getString(StringRes2.defaultSectionTitle)
                titleBarBinding?.textView?.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL))
            }
            "tag" -> {
                title = arguments?.getString(PAGE_PARAM_TITLE) ?: tagId
            }
        }
        // Created on the list view; triggerExpose later looks it up again through getExposeHelper
        // for the same view.
        ExposeHelper(refreshList.listLayout)
    }

    override fun onPause() {
        super.onPause()
        pendingExpose = true
    }

    override fun onResume() {
        super.onResume()
        // Posted so the check runs after work already queued on the UI thread, rather than inside
        // onResume.
        view?.post {
            triggerExpose()
        }
    }

    private fun triggerExpose() {
        if (pendingExpose) {
            pendingExpose = false
            // A new random PageResume is generated on each return to the page.
            ExposeHelper.getExposeHelper(refreshList.listLayout)
                ?.checkExpose(PageResume.generateRandomPageResume())
        }
        // Sent on every resume, whether or not an exposure check ran.
        mViewTrack.doTrackEvent(getPageType().getEnterPageEvent(), JSONObject())
    }

    /**
     * Uses putIfAbsent, so keys already set by the caller are kept. A null eventJson is passed to
     * super unchanged.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, eventJson: JSONObject?): Boolean {
        eventJson?.let {
            it.putIfAbsent("block_id", blockId)
            it.putIfAbsent("block_type", blockType)
            when (dataType) {
                "tag" -> {
                    it.putIfAbsent("block_name", tagId)
                }
                "section" -> {
                    it.putIfAbsent("block_name", title)
                }
            }
            it.putIfAbsent("top_tab", channelName)
            it.putIfAbsent("top_tab_id",channelKey)
            it.putIfAbsent("block_number", position.toInt())
        }
        return super.onTrackEvent(trackable, event, eventJson)
    }

    /**
     * The PAGE_PARAM_* values are the argument keys read by the properties above.
     */
    companion object {
        private const val TAG = "BookSection_Fragment"
        private const val PAGE_TYPE = "discovermore"
        private const val PAGE_NAME = "榜单详情页"
        const val PAGE_PARAM_TITLE = "param_title"
        const val PAGE_PARAM_CHANNEL_NAME = "param_channel_name"
        const val PAGE_PARAM_CHANNEL_KEY = "param_channel_key"
        const val PAGE_PARAM_BLOCK_TYPE = "param_type"
        const val PAGE_PARAM_DATA_TYPE = "param_data_type"
        const val PAGE_PARAM_TAG_ID = "param_tag_id"
        const val PAGE_PARAM_BLOCK_ID = "param_id"
        const val PAGE_PARAM_POSITION = "param_position"
    }

    /**
     * The diff is computed on the IO dispatcher, then applied and stored on Main in one block, so
     * no other main-thread work runs between the notification and the item swap. A null dataList
     * becomes an empty list, which removes every row.
     */
    override suspend fun notifyListBindData(data: BookListData) {
        val mTypeAdapter = adapter as? MultiTypeAdapter ?: return
        val newList = data.dataList ?: emptyList()


        val deferredDiff = withContext(Dispatchers.IO) {
            val diff =
                DiffUtil.calculateDiff(BookDiffCallback(mTypeAdapter.items, newList))
            diff
        }

        withContext(Dispatchers.Main) {
            deferredDiff.dispatchUpdatesTo(mTypeAdapter)
            mTypeAdapter.items = newList
        }
    }

    /**
     * Example: old [A(id 1), B(id 2)] and new [B(id 2), C(id 3)] give A removed, C inserted and B
     * kept. B is also rebound if equals reports a change.
     */
    class BookDiffCallback(
        private val oldList: List<*>?,
        private val newList: List<ChannelBook>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int = oldList?.size ?: 0

        override fun getNewListSize(): Int = newList.size

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            // Old items that are not ChannelBook become null, and two nulls compare as the same
            // item.
            val oldBook = oldList?.getOrNull(oldItemPosition) as? ChannelBook
            val newBook = newList.getOrNull(newItemPosition)
            return oldBook?.id == newBook?.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldBook = oldList?.getOrNull(oldItemPosition) as? ChannelBook
            val newBook = newList.getOrNull(newItemPosition)
            return oldBook == newBook
        }
    }
}
