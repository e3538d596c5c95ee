/*
 * A singleton repository over the shelf database DAOs and two HTTP endpoints, for shelves, books
 * and the shelf banner. On first access its init block puts permanent observers on four database
 * LiveData queries and copies each emission into its own MutableLiveData, which callers read
 * through the getters. The shelf observer also deletes shelves that have no books and, while
 * shelfItemMaybeDirty is set, asks BookShelfProvider to fill in a missing shelf name or cover. The
 * first book emission starts a one-time delayed report of the shelf, which runs only when the
 * persisted hasChangedShelf flag that shelfChanged() sets is on. New and moved shelves take an
 * order one below the current minimum.
 */
package com.torbedor.valrovel.book.shelf.impl.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListUpdateCallback
import app.banner.BannerInfo
import app.shelf.book.BookItem
import app.shelf.book.ShelfItem
import app.shelf.book.ShelfWithBookList
import app.bookshelf2.BookShelfProvider
import com.torbedor.app.net.api.HttpParseException
import com.torbedor.app.net.api.HttpResponseException
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpFetcher
import com.torbedor.valrovel.book.shelf.impl.database.ShelfDatabase
import app.common.view.AppConfig
import app.common.view.AppInfo
import app.device.AppUtil
import velbedor.VelbeDorPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import log.Logger
import app.net.request.ApiResult
import app.net.request.bindResponse
import app.main.services.MainTabService

object ShelfRepo {
    private const val TAG = "BookShelf_Repo"

    /**
     * Set only by updateBannerShelfItems on the UI thread, and never null after the first banner
     * fetch.
     */
    private val bannerShelfItems = MutableLiveData<BannerInfo?>()
    /**
     * This and the three fields below hold the latest database emissions, written only by the
     * observers in init on the main thread; they stay null until the first emission arrives.
     */
    private val allShelfWithBookLists = MutableLiveData<List<ShelfWithBookList>>()
    private val allBookItems = MutableLiveData<List<BookItem>>()
    private val allViewedBookItems = MutableLiveData<List<BookItem>>()
    private val allAutoChapterItems = MutableLiveData<List<BookItem>?>()
    private var shelfChanged = false

    /**
     * Starts true, so the first non-empty shelf emission is checked for incomplete shelves. The
     * observer clears it after one pass, and because it is public it can be set back to true to
     * request another pass.
     */
    var shelfItemMaybeDirty = true

    init {
        // Registers the path that reportShelf posts to, whose request declares gzip encoding; if
        // the service holder has no instance, nothing is registered.
        MainTabService.holder.insOrNull()?.addGzipPath("/bookstore/open/bookshelf/report")

        // observeForever and setting LiveData.value must happen on the main thread, hence
        // Dispatchers.Main; the observers are never removed, so they last as long as the process.
        GlobalScope.launch(Dispatchers.Main) {
            ShelfDatabase.shelfWithBookListDao.queryShelfWithBookListsLiveData()
                .observeForever { newList ->
                    if (isLogDebug()) dispatchShelfItemDiff(
                        ArrayList(allShelfWithBookLists.value ?: emptyList()),
                        ArrayList(newList ?: emptyList()),
                        "书架"
                    )

                    // 书架为空，需要删除
                    val needRemoveList = newList.filter { it.bookList.isEmpty() }
                    // When any shelf has no books, the delete runs on IO and this emission is not
                    // published, so observers never see an empty shelf; publishing waits for a
                    // later emission.
                    val removeShelfItems = needRemoveList.map { it.shelf }
                    if (removeShelfItems.isNotEmpty()) {
                        GlobalScope.launch(Dispatchers.IO) {
                            Logger.i(TAG, "【数据库】书架删除书架位：$removeShelfItems")
                            ShelfDatabase.shelfDao.deleteShelfItems(removeShelfItems)
                        }
                        return@observeForever
                    }

                    // 说明shelf有变更，需要遍历一遍看有没有空数据，有的话，补全shelf
                    // An empty list (one read before the insert that set the flag) has nothing to fill
                    // and leaves the flag for the list that brings the new shelves.
                    if (shelfItemMaybeDirty && newList.isNotEmpty()) {
                        // Shelves with no books have already returned above, so every shelf here
                        // has a first book and getOrNull(0) finds an id.
                        newList.forEach { item ->
                            if (item.shelf.type == 0 &&
                                (item.shelf.name.isEmpty() || item.shelf.cover.isNullOrEmpty())
                            ) {
                                BookShelfProvider.requestBookDetailToFillShelf(
                                    item.shelf.id,
                                    item.bookList.getOrNull(0)?.id
                                )
                            }
                        }
                        // Cleared right after the fill requests are issued, so later emissions
                        // skip the scan until the flag is set again.
                        shelfItemMaybeDirty = false
                    }

                    allShelfWithBookLists.value = newList
                }

            ShelfDatabase.bookDao.queryBookItemsLiveData().observeForever { newList ->
                if (!allShelfReported) {
                    allShelfReported = true
                    // 首次冷启动，完成书籍查询，上报书籍数据
                    if (!newList.isNullOrEmpty()) {
                        reportAllShelf(newList)
                    }
                }

                // The lists are copied into new ArrayLists because the diff runs later on IO,
                // after the LiveData value has already been replaced.
                if (isLogDebug()) dispatchBookItemDiff(
                    ArrayList(allBookItems.value ?: emptyList()),
                    ArrayList(newList ?: emptyList()),
                    "全部书籍"
                )
                allBookItems.value = newList
            }

            ShelfDatabase.bookDao.queryViewedBookItemsLiveData()
                .observeForever { newList ->
                    if (isLogDebug()) dispatchBookItemDiff(
                        ArrayList(allViewedBookItems.value ?: emptyList()),
                        ArrayList(newList ?: emptyList()),
                        "浏览书籍"
                    )
                    allViewedBookItems.value = newList
                }

            ShelfDatabase.bookDao.queryAutoChapterBookItems()
                .observeForever { newList ->
                    if (isLogDebug()) dispatchBookItemDiff(
                        ArrayList(allAutoChapterItems.value ?: emptyList()),
                        ArrayList(newList ?: emptyList()),
                        "自动购买"
                    )
                    allAutoChapterItems.value = newList
                }
        }
    }

    /**
     * Logs, for debugging only, how the shelf list changed: it prints each shelf's name with its
     * first book id, runs DiffUtil on IO with ShelfDiffCallback, and logs inserts, removals and
     * changes but not moves. For example, old [A, B] and new [A, C, B] log one insertion at
     * position 1, if the callback matches A and B as the same items.
     */
    private fun dispatchShelfItemDiff(
        oldList: List<ShelfWithBookList>,
        newList: List<ShelfWithBookList>,
        tag: String
    ) {
        // The nanoTime value tags every log line of this diff, so lines from diffs running at the
        // same time can be told apart.
        val identity = System.nanoTime()
        Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】发生变化，将执行 Diff")
        GlobalScope.launch(Dispatchers.IO) {
            val oldSummary = oldList.map {
                "${it.shelf.name} ${it.bookList.getOrNull(0)?.id}"
            }
            Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】old:$oldSummary")
            val newSummary = newList.map {
                "${it.shelf.name} ${it.bookList.getOrNull(0)?.id}"
            }
            Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】new:$newSummary")
            val callback = ShelfWithBookList.ShelfDiffCallback(oldList, newList)
            DiffUtil.calculateDiff(callback).also {
                Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】 Diff 完成")
                it.dispatchUpdatesTo(object : ListUpdateCallback {
                    override fun onInserted(position: Int, count: Int) {
                        Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】自第 $position 开始，插入 $count 条数据")
                    }

                    override fun onRemoved(position: Int, count: Int) {
                        Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】自第 $position 开始，移除 $count 条数据")
                    }

                    override fun onMoved(fromPosition: Int, toPosition: Int) {
                        // no log
                    }

                    override fun onChanged(position: Int, count: Int, payload: Any?) {
                        Logger.i(
                            TAG,
                            "【$identity】【数据库】【diff】【$tag】自第 $position 开始，$count 条数据内容发生变更"
                        )
                    }
                })
            }
        }
    }

    /**
     * Same logging diff as dispatchShelfItemDiff, but it summarises books by id and compares them
     * with BookDiffCallback.
     */
    private fun dispatchBookItemDiff(
        oldList: List<BookItem>,
        newList: List<BookItem>,
        tag: String
    ) {
        val identity = System.nanoTime()
        Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】发生变化，将执行 Diff")
        GlobalScope.launch(Dispatchers.IO) {
            val oldIds = oldList.map { it.id }
            Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】old:$oldIds")
            val newIds = newList.map { it.id }
            Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】new:$newIds")
            val callback = BookItem.BookDiffCallback(oldList, newList)
            DiffUtil.calculateDiff(callback).also {
                Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】 Diff 完成")
                it.dispatchUpdatesTo(object : ListUpdateCallback {
                    override fun onInserted(position: Int, count: Int) {
                        Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】自第 $position 开始，插入 $count 条数据")
                    }

                    override fun onRemoved(position: Int, count: Int) {
                        Logger.i(TAG, "【$identity】【数据库】【diff】【$tag】自第 $position 开始，移除 $count 条数据")
                    }

                    override fun onMoved(fromPosition: Int, toPosition: Int) {
                        // no log
                    }

                    override fun onChanged(position: Int, count: Int, payload: Any?) {
                        Logger.i(
                            TAG,
                            "【$identity】【数据库】【diff】【$tag】自第 $position 开始，$count 条数据内容发生变更"
                        )
                    }
                })
            }
        }
    }

    private fun isLogDebug() = AppInfo.logDebug

    fun getBannerShelfItems(): MutableLiveData<BannerInfo?> {
        return bannerShelfItems
    }

    /**
     * Falls back to 1000000 when the DAO returns null, for example when there are no shelves; a
     * first new shelf then gets order 999999.
     */
    private fun getMinShelfOrder(): Int {
        return ShelfDatabase.shelfDao.queryMinShelfOrder() ?: 1000000
    }

    fun deleteBookItem(item: BookItem) {
        ShelfDatabase.bookDao.deleteBookItem(item)
    }

    /**
     * Fetches the banner for position 1 on IO. An HTTP code of 400 or more, a null body or any
     * other exception is logged and yields null. The parsed result, possibly null, is published on
     * the UI thread. The finally block records the fetch time in prefs even when the fetch fails.
     */
    suspend fun getBannerList(): BannerInfo? {
        return withContext(Dispatchers.IO) {
            Logger.i(TAG, "开始获取bannerList~")
            try {
                var content = http().getHostPath() + "/bookstore/open/freq/banner/list"
                val response = httpFetcher().fetch {
                    url = content
                    params = mutableMapOf("position" to "1")
                }
                if (response.code >= 400) {
                    throw HttpResponseException(response.code, "http code == " + response.code).bindResponse(response)
                }
                content = response.body.string
                    ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
                val apiResult = ApiResult<BannerInfo>(content, BannerInfo::class.java).getOrNull()
                AppUtil.runOnUiThread {
                    updateBannerShelfItems(apiResult)
                }
                Logger.i(TAG, "获取的banner数据：$apiResult")
                apiResult
            } catch (e: Exception) {
                Logger.e(TAG, e.message ?: "", e)
                null
            } finally {
                VelbeDorPrefs.shelfBannerTime = System.currentTimeMillis()
            }
        }
    }

    /**
     * A null result becomes an empty BannerInfo, so observers and the prefs cache always get a
     * non-null value; this sets LiveData.value and must run on the UI thread.
     */
    private fun updateBannerShelfItems(bannerInfo: BannerInfo?) {
        bannerShelfItems.value = bannerInfo ?: BannerInfo()
        Logger.i(TAG, "bannerShelfItems：${bannerShelfItems.value}")
        VelbeDorPrefs.shelfBanner = bannerShelfItems.value
    }

    fun getAllBookItems() = allBookItems

    fun getAllShelfWithBookLists() = allShelfWithBookLists

    fun getAllViewedBookItems() = allViewedBookItems

    fun getAllAutoChapterItem() = allAutoChapterItems

    /**
     * Searches the in-memory snapshot in order, so it returns null until the first book emission
     * has arrived; queryBookItem reads the database instead.
     */
    fun getBookItem(id: Int): BookItem? {
        return allBookItems.value?.firstOrNull {
            it.id == id
        }
    }

    /**
     * Uses the snapshot like getBookItem; queryInShelf gives the same answer from a fresh database
     * read.
     */
    fun inShelf(id: Int): Boolean {
        return getBookItem(id)?.inShelf == true
    }

    fun insertBookItem(item: BookItem): Long {
        return ShelfDatabase.bookDao.insertBookItem(item)
    }

    fun insertBookItemList(items: List<BookItem>): List<Long> {
        return ShelfDatabase.bookDao.insertBookItemList(items)
    }

    /**
     * Inserts a type 0 shelf one below the current minimum order and returns a copy that carries
     * the row id from the DAO, converted to Int.
     */
    fun insertShelfItem(name: String, cover: String?): ShelfItem {
        val shelfOrder = getMinShelfOrder() - 1
        return ShelfItem(
            order = shelfOrder,
            type = 0,
            name = name,
            cover = cover
        ).let {
            it.copy(id = ShelfDatabase.shelfDao.insertShelfItem(it).toInt())
        }
    }

    /**
     * Each book yields a type 0 shelf named after it, with its cover URL. The order drops by one
     * per book: with a minimum of 10, three books get 9, 8 and 7, so the last book gets the lowest
     * order. Returns the DAO's row ids, in list order.
     */
    fun insertShelfItemList(books: List<BookItem>): List<Long> {
        var order = getMinShelfOrder()
        return ShelfDatabase.shelfDao.insertShelfItemList(books.map {
            order -= 1
            ShelfItem(
                order = order,
                type = 0,
                name = it.name,
                cover = it.coverUrl
            )
        })
    }

    /**
     * Reads the minimum order and the shelf's current order first, then in one transaction gives
     * the shelf min - 1 and passes its old order to incrementOrder. For example, with a minimum of
     * 5, a shelf at order 8 is updated to 4.
     */
    fun moveShelfItemToTop(shelfItem: ShelfItem) {
        val minShelfOrder = getMinShelfOrder()
        val myShelfOrder = shelfItem.order
        runInTransaction {
            ShelfDatabase.shelfDao.updateShelfItem(shelfItem.copy(order = minShelfOrder - 1))
            ShelfDatabase.shelfDao.incrementOrder(myShelfOrder)
        }
    }

    fun queryAllBookItems(): List<BookItem> {
        return ShelfDatabase.bookDao.queryBookItems()
    }

    fun queryAllShelfWithBookLists(): List<ShelfWithBookList> {
        return ShelfDatabase.shelfWithBookListDao.queryShelfWithBookLists();
    }

    fun queryBookItem(id: Int): BookItem? {
        return ShelfDatabase.bookDao.queryBookItem(id)
    }

    fun queryBookItemByPath(filePath: String): BookItem? {
        return ShelfDatabase.bookDao.queryBookItemByPath(filePath)
    }

    fun queryBookItemByRowId(rowId: Long): BookItem? {
        return ShelfDatabase.bookDao.queryBookItemByRowId(rowId)
    }

    fun queryBookItemLiveDataByPath(filePath: String): LiveData<BookItem> {
        return ShelfDatabase.bookDao.queryBookItemLiveDataByPath(filePath)
    }

    fun queryInShelf(id: Int): Boolean {
        return queryBookItem(id)?.inShelf == true
    }

    fun queryShelfItem(id: Int): ShelfItem? {
        return ShelfDatabase.shelfDao.queryShelfItem(id)
    }

    fun queryShelfWithBookList(id: Int): ShelfWithBookList? {
        return ShelfDatabase.shelfWithBookListDao.queryShelfWithBookList(id)
    }

    /**
     * Read and set only by the book observer in init.
     */
    private var allShelfReported = false

    suspend fun reportAddShelf(list: List<Int>): Boolean {
        return reportShelf(list, "1")
    }

    /**
     * Skipped on first launch. After a 2-second delay it reports only if hasChangedShelf is still
     * set, sending the ids of at most the first 3000 books. Only a successful report clears the
     * pref and the in-memory flag; a failure leaves both set.
     */
    fun reportAllShelf(list: List<BookItem>) {
        if (AppConfig.isFirstLaunch) {
            return
        }
        GlobalScope.launch(Dispatchers.IO) {
            delay(2000)
            // 延迟一下，并检查是否有书架变动
            if (!VelbeDorPrefs.hasChangedShelf) {
                return@launch
            }
            val bookIdList = list.take(3000).map { it.id }
            if (reportAddShelf(bookIdList)) {
                VelbeDorPrefs.hasChangedShelf = false
                shelfChanged = false
            }
        }
    }

    suspend fun reportRemoveShelf(list: List<Int>): Boolean {
        return reportShelf(list, "2")
    }

    /**
     * Posts book_ids as a comma-joined string, so [12, 34] becomes "12,34" and at most 3000 ids
     * are sent, together with the action that reportAddShelf ("1") and reportRemoveShelf ("2")
     * pass in. An HTTP code of 400 or more, a null body, a failed getOrThrow or any other
     * exception returns false; the parsed value is discarded, and only success matters.
     */
    suspend fun reportShelf(list: List<Int>, action: String): Boolean {
        return try {
            val content = http().getHostPath() + "/bookstore/open/bookshelf/report"
            val response = httpFetcher().fetch {
                url = content
                appendHeaders(
                    mutableMapOf(
                        "Content-Encoding" to "gzip",
                        "content-type" to "application/octet-stream"
                    )
                )
                setPostBody(
                    mutableMapOf(
                        "book_ids" to list.take(3000).joinToString(","),
                        "action" to action
                    )
                )
            }
            if (response.code >= 400) {
                throw HttpResponseException(response.code, "http code == " + response.code).bindResponse(response)
            }

            val result = response.body.string
                ?: throw HttpParseException(-1, "HttpResponse 解析结果为null").bindResponse(response)
            ApiResult<String>(result, String::class.java).getOrThrow(false)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun resetReadPosition() {
        ShelfDatabase.bookDao.resetReadPosition()
    }

    /**
     * Delegates to the database so that the DAO calls made in body are committed together.
     */
    fun runInTransaction(body: Runnable) {
        ShelfDatabase.runInTransaction(body)
    }

    fun shelfChanged() {
        // The in-memory flag skips repeated pref writes. A successful startup report resets it
        // together with hasChangedShelf.
        if (shelfChanged) return
        shelfChanged = true
        VelbeDorPrefs.hasChangedShelf = true
    }

    fun updateBookItem(item: BookItem) {
        ShelfDatabase.bookDao.updateBookItem(item)
    }

    fun updateShelfItem(shelfItem: ShelfItem) {
        ShelfDatabase.shelfDao.updateShelfItem(shelfItem)
    }
}
