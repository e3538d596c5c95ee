/*
 * Shows the user's viewed-book history as list state and handles the actions on each row. Viewed
 * items from the bookshelf provider pass through two map steps: each BookItem becomes an
 * IBookItemUI numbered from 1, and the list is then wrapped as a successful LoadResult for the UI.
 * The last conversion result is kept so that a rebuilt row keeps its exposure flag. Row actions
 * add a book to the shelf, clear its viewed flag, or open it in the reader, and each reports a
 * click event when the view has a tracker.
 */
package accountsettings

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.book.ReaderService
import app.bookshelf.BookShelfProvider
import app.device.AppContext
import app.exposure.AppViewModel
import app.exposure.ExposeTrack
import app.exposure.PageResume
import app.exposure.getClickContentEvent
import app.exposure.getGetContentEvent
import book.item.BookItem
import com.torbedor.base.api.LoadResult
import com.torbedor.base.api.Loadable
import com.torbedor.valrovel.account.impl.model.IBookItemUI
import com.torbedor.valrovel.reader.api.BookDetailData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import tracking.doTrackEvent
import tracking.putIfAbsent

class BookViewedHistoryViewModel(application: Application = AppContext.getContext()) : AppViewModel(application) {

    // 原始数据
    private val allViewedBookItems: LiveData<out List<BookItem>>
        = BookShelfProvider.holder.insOrNull()?.getAllViewedBookItems() as LiveData<out List<BookItem>>?
            ?: MutableLiveData<List<BookItem>>()

    // 中间数据
    // 获取数据之间转化 BookItem => IBookItemUI
    private var bookItemUIs: List<IBookItemUI>? = null
    /**
     * Runs again on every emission of the source list, so each rebuild gets fresh objects, with
     * state carried over only through createBookItemUI.
     */
    private val bookItemUILiveData: LiveData<List<IBookItemUI>>
        = allViewedBookItems.map {
            run {
                // The pre-increment makes positions 1-based, so three items get positions 1, 2 and
                // 3 in source order.
                var position = 0
                val viewed = mutableListOf<IBookItemUI>()
                for (item in it) {
                    createBookItemUI(item, ++position)?.also {
                        viewed.add(it)
                    }
                }
                // 保存本次结果，供下一次转化复制状态
                bookItemUIs = viewed
                // The map result is the new list, which also becomes the bookItemUIs snapshot read
                // by the next conversion.
                viewed
            }
        }

    // UI 数据
    val dataResultLiveData: LiveData<LoadResult<List<IBookItemUI>>>
        = bookItemUILiveData.map {
            // Every emission is reported as success, so this state never carries a loading or
            // error result.
            LoadResult.Success(it, false, Loadable.From.ANY)
        }

    //--------------------------------
    // 最终 Item UI 数据的变化
    //--------------------------------

    private fun createBookItemUI(bookItem: BookItem, position: Int): IBookItemUI? {
        val item = IBookItemUI(bookItem, position)
        // 复制上一个状态的状态
        bookItemUIs?.find {
            bookItem.id == it.iBookItem?.id
        }?.also { // 复制上一个属性
            item.isExposed = it.isExposed
        }
        return item
    }

    //--------------------------------
    // 加入书架
    //--------------------------------
    fun addBookShelf(trackView: View, iBookItemUI: IBookItemUI) {
        // The shelf write and both tracking events run on the IO dispatcher.
        viewModelScope.launch(Dispatchers.IO) {
            val bookItem = iBookItemUI.iBookItem ?: return@launch

            val bookId = bookItem.id
            // If no bookshelf instance exists, the add is skipped, but both tracking events are
            // still sent.
            BookShelfProvider.holder.insOrNull()?.addBookToShelf(bookId, true, bookItem.isBraneTo)
            // trace 点击 浏览历史 加入书架
            ExposeTrack.getUiTrack(trackView)?.doTrackEvent("readhistory".getClickContentEvent(), JSONObject().apply {
                putIfAbsent("position", "addbookshelf")
            })
            // trace
            ExposeTrack.getUiTrack(trackView)?.doTrackEvent(
                    "task_add_to_bookshelf",
                    JSONObject().apply {
                        putIfAbsent("book_id", "${bookItem.id}")
                        putIfAbsent("book_name", bookItem.name)
                        putIfAbsent("is_user_add", true)
                    })
        }
    }

    //--------------------------------
    // 删除
    //--------------------------------
    fun deleteViewedHistory(trackView: View, iBookItemUI: IBookItemUI) {
        // Runs on viewModelScope's default main dispatcher, unlike addBookShelf.
        viewModelScope.launch {
            val bookItem = iBookItemUI.iBookItem ?: return@launch

            val bookId = bookItem.id
            val bookShelfApi = BookShelfProvider.holder.insOrNull() ?: return@launch
            // If the stored item cannot be found, the method returns before any update and before
            // the delete event is tracked.
            val viewedItem = bookShelfApi.queryBookItem(bookId) ?: return@launch
            BookShelfProvider.holder.insOrNull()?.updateBookItem(viewedItem.id) {
                hasViewed = false
            }
            // 删除
            ExposeTrack.getUiTrack(trackView)?.doTrackEvent("readhistory".getClickContentEvent(), JSONObject().apply {
                putIfAbsent("position", "delete")
            })
        }
    }

    /* 去详情页（书城）
     */
    fun goToRalvoLia(trackView: View, iBookItemUI: IBookItemUI) {
        val bookItem = iBookItemUI.iBookItem ?: return

        val bookId = bookItem.id
        // track + 去阅读
        ExposeTrack.getUiTrack(trackView)?.doTrackEvent("readhistory".getClickContentEvent(), JSONObject())

        val isBraneTo = bookItem.isBraneTo
        // Detail data is passed to the reader only for isBraneTo books. Other books pass null.
        val bookData = if (isBraneTo) BookDetailData(
            id = bookItem.id,
            name = bookItem.name
        ) else null
        ReaderService.holder.insOrNull()?.gotoRalvoLia(
            bookId = bookId,
            from = "阅读历史",
            initFirstInfo = bookData,
            isBraneTo = isBraneTo
        )
    }

    //--------------------------------
    // 曝光
    //--------------------------------
    /*
     * 曝光
     */
    fun onViewExposed(trackView: View, exposedSource: PageResume) {
        ExposeTrack.getUiTrack(trackView)?.also {
            // A view whose trackable is already exposed is skipped, unless the PageResume source
            // forces another exposure.
            if (!exposedSource.isForce && it.trackable?.isExposed == true) return@also
            it.onExpose("readhistory".getGetContentEvent())
        }
    }
}
