/*
 * Builds the bookshelf screen list. Shelf entries from the shelf provider become book UI items,
 * and the recommendation list fetched from the book store is merged into them; a MediatorLiveData
 * rebuilds dataResultLiveData whenever either side changes. Edit mode is held in editModeLiveData
 * plus the editModeSelectedBooks set, and every selection change rewrites the currently displayed
 * list with copied items. Each rebuild also refills selectedBookIds with the ids of the books
 * shown, and getRecBookList sends those ids with its recommendation request, so a useful request
 * needs at least one rebuild first. Clicks open the reader, a book detail page, the book store tab
 * or a banner route.
 */
package valrovel.bookshelf.viewmodel

import android.app.Application
import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import androidx.lifecycle.viewModelScope
import app.book.ReaderService
import app.bookshelf.BookShelfProvider
import app.common.view.fastUpdateValue
import app.device.FileUtils
import app.exposure.AppViewModel
import app.main.services.MainTabService
import app.path.AppPathUtil
import book.item.BookItemHolder
import book.item.CoverableItem
import com.torbedor.base.api.LoadResult
import com.torbedor.base.banner.BannerItem
import com.torbedor.valrovel.reader.api.BookDetailData
import com.torbedor.valrovel.vip.repo.VipEntranceRepo
import app.book3.ExposableItem
import app.book3.NoOpExposure
import app.book3.ShelfBookUI as ShelfBookUi
import app.book3.ShelfRecBookUI as ShelfRecBookUi
import bookstore.BookStoreProvider
import navigation.Navigator
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.io.File
import log.Logger
import tracking.doTrackEvent
import tracking.putIfAbsent

class ShelfViewModel(application: Application) : AppViewModel(application) {

    // ---- 数据源：书架条目 ----
    private val allShelfItems: LiveData<out List<CoverableItem>> =
        BookShelfProvider.holder.insOrNull()?.allShelfItems
            ?: MutableLiveData<List<CoverableItem>>()

    // ---- 书籍条目映射（可曝光 UI 元素） ----
    private val shelfUiItems: LiveData<List<ExposableItem>> =
        allShelfItems.map { source ->
            var index = 0
            buildList {
                source.forEach { item ->
                    index++
                    val ui = item.toUiItem(index)
                    if (ui != null) add(ui)
                }
            }
        }

    // ---- 推荐条目 ----
    private val shelfItemsLiveData = MutableLiveData<List<ExposableItem>>()

    // ---- 最终展示数据：UI 书籍 + 推荐（可能合并） ----
    val dataResultLiveData: MutableLiveData<LoadResult<List<ExposableItem>>> =
        MediatorLiveData<LoadResult<List<ExposableItem>>>().apply {
            // Either source firing rebuilds the whole list using the other source's latest value,
            // with orEmpty standing in while that source has not emitted yet.
            addSource(shelfUiItems) { uiItems ->
                postCombined(this, uiItems, shelfItemsLiveData.value.orEmpty())
            }
            addSource(shelfItemsLiveData) { shelfItems ->
                postCombined(this, shelfUiItems.value.orEmpty(), shelfItems)
            }
        }

    /**
     * Read by buildShelfList on every rebuild; null counts as not editing.
     */
    val editModeLiveData = MutableLiveData<Boolean>()
    /**
     * Holds the holders chosen in edit mode; it is cleared on every mode switch and on
     * deselect-all.
     */
    val editModeSelectedBooks: MutableSet<BookItemHolder> = HashSet()
    /**
     * Last non-null recommendation result, kept only so isExposed flags survive the next fetch.
     */
    private var recBookList: List<ExposableItem>? = null

    val vipEntranceRepo = VipEntranceRepo("book_shelf")

    private fun postCombined(
        data: MediatorLiveData<LoadResult<List<ExposableItem>>>,
        uiItems: List<ExposableItem>,
        shelfItems: List<ExposableItem>
    ) {
        // Assigns value directly rather than posting, which relies on the MediatorLiveData source
        // callbacks running on the main thread.
        data.value = LoadResult.Success(buildShelfList(uiItems, shelfItems), false)
    }

    // ---- 内部工具：入编辑模式改造 ----

    private fun findSelectedItem(id: Int): BookItemHolder? {
        // Matches by book id, not by holder identity, so a fresh holder for the same book still
        // counts as selected.
        return editModeSelectedBooks.find { it.bookItem.id == id }
    }

    /**
     * Only BookItemHolder entries become list items; any other CoverableItem returns null and is
     * skipped by the caller.
     */
    private fun CoverableItem.toUiItem(index: Int): ExposableItem? {
        val holder = (this as? BookItemHolder) ?: return null
        val newItem = ShelfBookUi(
            shelfItem = holder,
            index = index
        )
        // Looks up the same book id in the list currently displayed, and carries isExposed over
        // only when it is already true, so a rebuild never resets that flag.
        val preserved = currentShelfItems()?.find { item ->
            item is ShelfBookUi && item.shelfItem.bookItem.id == holder.bookItem.id
        }
        if (preserved != null && preserved.isExposed) {
            newItem.isExposed = preserved.isExposed
        }
        return newItem
    }

    private fun currentShelfItems(): List<ExposableItem>? {
        return (dataResultLiveData.value as? LoadResult.Success<List<ExposableItem>>)?.data
    }

    /**
     * Items for which transform returns null are removed, which is how the edit-mode callers drop
     * recommendation and trailing items. Nothing happens unless the current value is a Success.
     */
    private fun mapCurrentItems(transform: (ExposableItem) -> ExposableItem?) {
        (dataResultLiveData.value as? LoadResult.Success<List<ExposableItem>>)?.let { success ->
            val current = success.data.orEmpty().mapNotNull(transform)
            dataResultLiveData.postValue(LoadResult.Success(current))
        }
    }

    /**
     * index must be a position in the current list; -1 is ignored, while any other out-of-range
     * value throws from the list assignment.
     */
    private fun replaceItemAt(index: Int, replacement: ExposableItem) {
        val success = dataResultLiveData.value as? LoadResult.Success<List<ExposableItem>> ?: return
        if (index == -1) return
        val current = success.data.orEmpty().toMutableList()
        current[index] = replacement
        dataResultLiveData.postValue(LoadResult.Success(current))
    }

    /**
     * 根据当前编辑模式、选中状态处理要展示的数据
     */
    private fun buildShelfList(
        uiItems: List<ExposableItem>,
        shelfItems: List<ExposableItem>
    ): List<ExposableItem> {
        // Example: books b1, b2, b3 and recommendations r1, r2 outside edit mode give [b1, r1, r2,
        // b2, b3, NoOpExposure], with book indexes 1, 4, 5. In edit mode the result is [b1, b2,
        // b3] indexed 1 to 3.
        val isEditMode = editModeLiveData.value ?: false
        return uiItems.toMutableList().apply {
            // Rebuilt from scratch on each call; it ends up holding every book id in the list, not
            // only the selected ones.
            selectedBookIds.clear()

            // 非编辑模式才插入 recBookList
            if (!isEditMode) {
                if (isNotEmpty()) {
                    // Recommendations go after the first book, or at the head when there are no
                    // books.
                    addAll(1, shelfItems)
                } else {
                    addAll(0, shelfItems)
                }
            }

            // Counts every position, recommendations included, so a book's index is its 1-based
            // place in the merged list.
            var visibleIndex = 0
            forEachIndexed { index, element ->
                // index 替换为当前列表里的真实位置，方便回传准确索引
                visibleIndex++
                if (element is ShelfBookUi) {
                    val updated = element.copy(
                        editMode = isEditMode,
                        isChecked = isEditMode && findSelectedItem(element.shelfItem.bookItem.id) != null,
                        index = visibleIndex
                    ).apply {
                        // Reassigned after copy so the displayed item keeps the exposure flag of
                        // the item it replaces.
                        isExposed = element.isExposed
                    }
                    this[index] = updated
                    selectedBookIds.add(element.shelfItem.bookItem.id.toString())
                }
            }

            if (!isEditMode) {
                // The trailing NoOpExposure entry exists only outside edit mode.
                add(NoOpExposure)
            }
        }
    }

    // ---- 删除前处理 ----
    fun deleteSelectedBooks(){
        Logger.i(tag = TAG,"【编辑模式】删除所有选中的书籍")
        // A snapshot taken before launching, so clearing or changing the selection later does not
        // affect the background loop.
        val books = editModeSelectedBooks.toSet()
        viewModelScope.launch(Dispatchers.IO){
            // Books are handled one by one on IO: the shelf entry is removed first, then its
            // serialized epub directory. The list itself changes only when allShelfItems emits
            // again.
            books.forEach { book ->
                BookShelfProvider.holder.insOrNull()?.deleteBook(book.bookItem.id)
                val bookDir = File(AppPathUtil.getSerializedEpubBookDir(book.bookItem.id))
                // 删除所有文件
                FileUtils.deleteDirectorySafe(bookDir)
            }
        }
    }

    fun setEditMode(isEdit: Boolean) {
        Logger.i(tag = TAG,"【编辑模式】切换编辑模式 $isEdit")
        // Set before the rebuild below, because buildShelfList reads editModeLiveData.value to
        // decide the layout.
        editModeLiveData.fastUpdateValue(isEdit)
        editModeSelectedBooks.clear()
        if (isEdit) {
            // Entering edit mode reduces the list to unchecked book items.
            mapCurrentItems { item ->
                if (item is ShelfBookUi) {
                    item.copy(editMode = true, isChecked = false).apply {
                        isExposed = item.isExposed
                    }
                } else {
                    null
                }
            }
        } else {
            // Leaving edit mode rebuilds the full list from the latest sources; if shelfUiItems
            // has no value yet, an empty list is posted.
            val currentUiItems = shelfUiItems.value
            val newData = currentUiItems?.let { uiItems ->
                buildShelfList(uiItems, shelfItemsLiveData.value.orEmpty())
            }.orEmpty()
            dataResultLiveData.postValue(LoadResult.Success(newData, false))
        }
    }

    fun setEditModeSelectAll(isAll: Boolean) {
        // 全选：把当前所有书籍都放进选中集合，并同步刷新数据状态
        Logger.i(tag = TAG,"【编辑模式】切换全选 $isAll")
        if (isAll) {
            // Every book item in the displayed list is added to the selection while it is marked
            // checked.
            mapCurrentItems { item ->
                if (item is ShelfBookUi) {
                    editModeSelectedBooks.add(item.shelfItem)
                    item.copy(isChecked = true).apply {
                        isExposed = item.isExposed
                    }
                } else {
                    null
                }
            }
        } else {
            editModeSelectedBooks.clear()
            mapCurrentItems { item ->
                if (item is ShelfBookUi) {
                    item.copy(isChecked = false).apply {
                        isExposed = item.isExposed
                    }
                } else {
                    null
                }
            }
        }
    }

    // ---- 交互：点击事件 ----
    fun onShelfBookClick(index: Int, item: ShelfBookUi) {
        val bookId = item.shelfItem.bookItem.id
        // The item's own editMode flag, not editModeLiveData, decides between toggling the
        // selection and opening the book.
        val isEdit = item.editMode

        if (isEdit) {
            // 编辑模式：切换选中态
            Logger.i(tag = TAG,"【编辑模式】编辑模式，切换书籍选中态，位置：$index，书籍：$bookId")
            // Checks membership by book id, but removes by the holder object passed in.
            if (findSelectedItem(bookId) != null) {
                // 已选中：取消选中
                editModeSelectedBooks.remove(item.shelfItem)
                replaceItemAt(index, item.copy(isChecked = false).apply {
                    isExposed = item.isExposed
                })
            } else {
                editModeSelectedBooks.add(item.shelfItem)
                replaceItemAt(index, item.copy(isChecked = true).apply {
                    isExposed = item.isExposed
                })
            }
        } else {
            // 非编辑模式：跳转阅读
            Logger.i(tag = TAG,"【非编辑模式】打开阅读页面，书籍：$bookId")
            // For isBraneTo books, a BookDetailData built from the id and name is passed as
            // initFirstInfo; otherwise null is passed.
            val isShort = item.shelfItem.bookItem.isBraneTo
            ReaderService.holder.insOrNull()?.gotoRalvoLia(
                bookId = bookId,
                from = "book_shelf",
                initFirstInfo = if (isShort) BookDetailData(item.shelfItem.bookItem.id, item.shelfItem.bookItem.name) else null,
                isBraneTo = isShort
            )
            // 跳转后，将书籍移到书架顶部
            viewModelScope.launch{
                // Runs after navigation is requested; the new order reaches the list through
                // allShelfItems.
                BookShelfProvider.holder.insOrNull()?.moveShelfItemToTop(item.shelfItem)
            }
        }
    }

    // ---- 书架推荐位 ----
    fun getRecBookList(){
        viewModelScope.launch {
            // Copies the ids at launch, so the request uses the list from the most recent rebuild.
            val bookIds = selectedBookIds.toList()
            val data = withContext(Dispatchers.IO){
                BookStoreProvider.holder.insOrNull()?.shelfRecommendData(bookIds)
            }
            Logger.i(tag = "recBook","获取推荐位书籍信息【$data】")
            val currentShelfItems = ArrayList<ExposableItem>()
            if(data != null){
                for ((index, book) in data.withIndex()) {
                    val item = ShelfRecBookUi(book, index)
                    // recBookList is only ever filled with ShelfRecBookUi items, which makes the
                    // cast hold; matching is by bookId.
                    val preserved = recBookList?.find { (it as ShelfRecBookUi).book.bookId == book.bookId }
                    if(preserved != null && preserved.isExposed){
                        item.isExposed = preserved.isExposed
                    }
                    currentShelfItems.add(index, item)
                }
                // A null result leaves recBookList unchanged but still posts an empty list below,
                // which removes recommendations from the display.
                recBookList = currentShelfItems
            }
            // Posting triggers the mediator, which merges these items into the displayed list.
            shelfItemsLiveData.postValue(currentShelfItems)
        }
    }

    // 书架上当前书籍的 id，用于请求推荐数据
    internal val selectedBookIds = ArrayList<String>()
    fun onShelfRecBookClick(item: ShelfRecBookUi) {
        Logger.i(tag = TAG,"推荐数据 打开阅读页面，书籍：${item.book.bookId.toInt()}")
        // Recommendations open the book detail page rather than the reader.
        ReaderService.holder.insOrNull()?.gotoBookDetail(bookId = item.book.bookId.toInt(), from = "book_shelf")
    }

    fun gotoBookStore() {
        Logger.i(tag = TAG,"跳转到书城")
        // Switches the main tab instead of navigating to a separate page.
        MainTabService.holder.insOrNull()?.gotoTab("bookstore")
    }

    // ---- vip 入口 ----
    fun getVipEntranceData(){
        // Runs on IO; the repository handles the result itself.
        viewModelScope.launch(Dispatchers.IO) {
            vipEntranceRepo.getEntranceData()
        }
    }

    // ---- 运营位 ----
    fun onBannerClick(trackView: View, banner: BannerItem) {
        // 埋点
        val parameters = JSONObject()
        // Tracking parameters are filled before the click event is sent, then the banner's route
        // is dispatched.
        parameters.putIfAbsent("position", "banner")
        parameters.putIfAbsent("banner_name", banner.title)
        parameters.putIfAbsent("banner_id", banner.id)
        trackView.doTrackEvent("click_bookshelf_content", parameters)
        // 跳转
        Navigator.dispatch(banner.routePath)
    }

    companion object {
        /**
         * Log tag for this screen; the recommendation log uses its own tag.
         */
        private const val TAG = "BookShelf_VM"
    }
}
