/*
 * Serves as the app-wide bookshelf provider: it exposes ShelfRepo's observable lists and wraps
 * book and shelf reads and writes. The shelf list is sorted by shelf order and converted to cover
 * items before observers see it. Most writes run through withLock, which moves to the IO
 * dispatcher and holds one shared Mutex so that read-compare-write sequences do not interleave.
 * Edits follow one pattern: the caller's lambda changes a book's editor, editor.apply() builds the
 * resulting item, and that item is compared with the stored one to decide whether to write. An
 * observer started on first access resets read positions when the signed-in user name changes.
 */
package app.bookshelf2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.map
import app.banner.BannerInfo
import app.bookshelf.IBookShelfProvider
import log.Logger
import app.shelf.book.BookEntity
import app.shelf.book.braneTo
import app.shelf.book.ShelfItem
import app.shelf.book.ShelfWithBookList
import book.item.BookItem
import book.item.CoverableItem
import com.torbedor.valrovel.book.shelf.impl.fragment.ShelfFragment
import com.torbedor.valrovel.book.shelf.impl.repo.BookRepo
import com.torbedor.valrovel.book.shelf.impl.repo.ShelfRepo
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.router.api.Router
import velbedor.VelbeDorPrefs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

object BookShelfProvider : IBookShelfProvider {

    private const val TAG = "BookShelf_Provider"

    /**
     * This is the single lock behind every withLock call here. Mutex is not reentrant, so a block
     * that already holds it must not call another locked method of this object.
     */
    private val mutex = Mutex()

    /**
     * This is a getter, so each read asks ShelfRepo again instead of keeping one instance in this
     * object.
     */
    override val bannerShelfItems: MutableLiveData<BannerInfo?>
        get() = ShelfRepo.getBannerShelfItems()

    override val allAutoChapterItems = ShelfRepo.getAllAutoChapterItem()

    /**
     * The mapping is set up once, when the object is created. Each emission of the repo list is
     * then sorted and converted through toShelfItems.
     */
    override val allShelfItems: LiveData<List<CoverableItem>> =
        ShelfRepo.getAllShelfWithBookLists().map { items -> items.toShelfItems() }

    override val allBookItems: LiveData<out List<BookItem>> = ShelfRepo.getAllBookItems()

    override val allViewedBookItems: LiveData<out List<BookItem>> = ShelfRepo.getAllViewedBookItems()

    /**
     * Shelves are sorted by ascending shelf.order before conversion, and entries whose toShelfItem
     * is null are dropped. For example, orders 2, 0, 1 come out as 0, 1, 2, minus any null
     * conversions.
     */
    private fun List<ShelfWithBookList>.toShelfItems(): List<CoverableItem> {
        return sortedBy { it.shelf.order }.mapNotNull { it.toShelfItem() }
    }

    /**
     * Returns true once at least one whole hour has passed since the stored banner time. Integer
     * division gives 59 minutes as 0 hours (no request) and 60 minutes as 1 hour. With no stored
     * time the difference is measured from 0, so the result is true.
     */
    private fun shouldRequestBanner(): Boolean {
        val currentTime = System.currentTimeMillis()
        val intervalTime =
            currentTime - (VelbeDorPrefs.shelfBannerTime ?: 0L)
        val lastRequestTime = VelbeDorPrefs.shelfBannerTime
        val intervalHours = intervalTime / (60 * 60 * 1000)
        Logger.i(
            TAG,
            "书架时间,时间差:$intervalTime,上次请求时间:$lastRequestTime,时间间隔:$intervalHours"
        )
        return intervalHours >= 1
    }

    //---------------------------------------------------------------------------

    private var currentUsrName = AccountUtil.account().name

    /**
     * Registers the user observer on first access of this object.
     */
    init {
        observeUsrChange()
    }

    /**
     * observeForever must be called on the main thread, hence the Main launch. The reset gets its
     * own launch because withLock suspends and the observer callback cannot.
     */
    private fun observeUsrChange() {
        CoroutineScope(Dispatchers.Main).launch {
            AccountUtil.account().liveName.observeForever {
                Logger.d(TAG, "usr 发生变更：$currentUsrName ==> $it")
                // An empty previous name counts as no user. So "a" to "b" resets progress, while
                // "" to "b" and "a" to "a" do not.
                if (currentUsrName.isNotEmpty() && currentUsrName != it) {
                    Logger.d(TAG, "清空阅读进度")
                    CoroutineScope(Dispatchers.Main).launch {
                        withLock("observeUsrChange") { ShelfRepo.resetReadPosition() }
                    }
                }
                // This is updated after the comparison, so the next change is compared with this
                // name.
                currentUsrName = it
            }
        }
    }

    /**
     * Runs block on context (IO by default) while holding mutex, and returns its result. block
     * does not suspend, so the repo calls inside it run synchronously under the lock. Blocks can
     * leave early with return@withLock.
     */
    private suspend fun <T> withLock(
        key: Any,
        context: CoroutineContext = Dispatchers.IO,
        mutex: Mutex = this.mutex,
        block: () -> T
    ): T {
        return withContext(context) {
            Logger.d(TAG, "lock $key")
            val result = mutex.withLock { block() }
            Logger.d(TAG, "unlock $key")
            result
        }
    }

    /**
     * Builds a fresh entity with id 0 and lets the caller fill it through the editor. It then
     * materialises the entity with editor.apply() and inserts it into the repo.
     */
    override suspend fun insertBook(
        braneTo: Boolean?,
        edit: BookItem.BookItemEditor.() -> Unit
    ): BookItem = withLock("insertBook") {
        // A null braneTo counts as false.
        val book = BookEntity(id = 0, braneTo = braneTo == true).apply {
            edit(editor)
        }
        val newBook = book.editor.apply()
        newBook.editor.braneTo = braneTo == true
        Logger.i(TAG, "【${book.id}】执行书籍直接插入流程，书籍信息为：$newBook")

        val rowId = ShelfRepo.insertBookItem(newBook)
        // The return value is a copy of `newBook` carrying the new row id.
        newBook.copy(rowId = rowId)
    }

    /**
     * When upsert is true, this delegates to upsertBook without adding to the shelf. upsertBook
     * takes the lock itself, so that branch is not wrapped. Otherwise it only edits an existing
     * book and returns null when bookId is not stored.
     */
    override suspend fun updateBookItem(
        bookId: Int,
        upsert: Boolean,
        braneTo: Boolean,
        edit: (BookItem.BookItemEditor.() -> Unit)?
    ): BookItem? {
        return if (upsert) {
            upsertBook(bookId, false, braneTo, edit)
        } else {
            withLock("updateBookItem") {
                ShelfRepo.queryBookItem(bookId)?.run {
                    edit?.invoke(editor)
                    val book = editor.apply()
                    // Writes only when the edited item differs from the stored one, so an edit
                    // that changes nothing causes no update.
                    if (book != this) {
                        Logger.d(TAG, "【$bookId】更新书籍，书籍信息为：${book}")
                        ShelfRepo.updateBookItem(book)
                    }
                    book
                }
            }
        }
    }

    /**
     * Follows the same edit-compare-write flow as the non-upsert update, but looks the book up by
     * database row id. Returns null when no row matches.
     */
    override suspend fun updateBookItemByRowId(
        rowId: Long,
        edit: (BookItem.BookItemEditor.() -> Unit)?
    ): BookItem? {
        return withLock("updateBookItemByRowId") {
            ShelfRepo.queryBookItemByRowId(rowId)?.run {
                edit?.invoke(editor)
                val book = editor.apply()
                if (book != this) {
                    Logger.d(TAG, "【${book.rowId}】通过RowId更新书籍，书籍信息为：$book")
                    ShelfRepo.updateBookItem(book)
                }
                book
            }
        }
    }

    /**
     * Stops without calling shelfChanged when the book is missing, or when shelf-only removal
     * finds it already off the shelf.
     */
    override suspend fun deleteBook(bookId: Int, justRemoveShelf: Boolean, removeShelfItem: Boolean) {
        withLock("deleteBook") {
            Logger.i(TAG, "【$bookId】执行书籍删除流程，是否仅在书架中删除：$justRemoveShelf")
            val book = ShelfRepo.queryBookItem(bookId)
            if (book == null) {
                Logger.e(TAG, "【$bookId】本地未查询到书籍信息，终止书籍删除流程")
                return@withLock
            }
            if (justRemoveShelf) {
                // 仅从书架移除：断开书籍与书架的关联
                if (!book.inShelf) {
                    Logger.e(TAG, "【$bookId】该书籍不在书架中，终止书籍删除流程")
                    return@withLock
                }
                Logger.i(TAG, "【$bookId】断开书籍和书架的关系")
                // Keeps the book row but sets shelfId to 0 and foldOrder to 1000000.
                ShelfRepo.updateBookItem(book.copy(shelfId = 0, foldOrder = 1000000))
            } else {
                // 书籍表中删除书籍信息
                Logger.i(TAG, "【$bookId】书籍表中删除书籍信息")
                ShelfRepo.deleteBookItem(book)
            }
            // 书架变化了
            ShelfRepo.shelfChanged()
        }
    }

    /**
     * Unlike queryBookItem, this neither suspends, switches dispatcher nor takes the lock.
     */
    override fun getBookItem(bookId: Int): BookItem? {
        return ShelfRepo.getBookItem(bookId)
    }

    override fun inShelf(bookId: Int): Boolean {
        return ShelfRepo.inShelf(bookId)
    }

    /**
     * This is the locked form of inShelf: it waits for any write holding the mutex before reading.
     */
    override suspend fun queryInShelf(bookId: Int): Boolean = withLock("queryInShelf") {
        ShelfRepo.queryInShelf(bookId)
    }

    override fun clearBanner() {
        VelbeDorPrefs.clearBanner()
    }

    /**
     * Each access builds a new fragment instance.
     */
    override val bookShelfFragment: Fragment
        get() {
            Logger.d("main_fragment", "getBookShelfFragment")
            return ShelfFragment()
        }

    override val bookShelfFragmentName: String
        get() = "书架"

    override val bookShelfFragmentType: String
        get() = "bookshelf"

    override fun startReadHistory(activity: FragmentActivity) {
        Router.getInstance().build("/main/account/page_book_viewed_history").navigation(activity)
    }

    /**
     * Unlike allShelfItems, this one-shot list is not sorted by shelf order and takes no lock.
     */
    override suspend fun queryAllShelfItems(): List<CoverableItem> = withContext(Dispatchers.IO) {
        ShelfRepo.queryAllShelfWithBookLists().mapNotNull { it.toShelfItem() }
    }

    /**
     * shelfChanged is called before the upsert and outside the lock. The upsert then adds the book
     * to the shelf if it is not there yet.
     */
    override suspend fun addBookToShelf(
        bookId: Int,
        recordAddShelf: Boolean,
        braneTo: Boolean
    ): BookItem {
        if (recordAddShelf) {
            VelbeDorPrefs.haveAddBookShelfRecord = true
        }
        ShelfRepo.shelfChanged()
        return upsertBook(bookId, true, braneTo)
    }

    override fun haveAddBookShelfRecord(): Boolean {
        return VelbeDorPrefs.haveAddBookShelfRecord
    }

    /**
     * Loads the book, or creates an entity with bookId and braneTo, then applies edit. Inside one
     * repo transaction it adds a shelf entry if needed, then inserts or updates the book. For
     * example, a new id 42 with addToShelf true gets a shelf item built from the editor's name and
     * cover, that shelf's id, the current time as addShelfTime, and is then inserted.
     */
    override suspend fun upsertBook(
        bookId: Int,
        addToShelf: Boolean,
        braneTo: Boolean,
        edit: (BookItem.BookItemEditor.() -> Unit)?
    ): BookItem = withLock("upsertBook") {
        // 本地查询书籍信息
        Logger.i(TAG, "【$bookId】执行书籍插入更新流程，是否需要加入书架：$addToShelf")
        var isNewBook = false
        val book = ShelfRepo.queryBookItem(bookId)
            ?: BookEntity(id = bookId, braneTo = braneTo).also {
                isNewBook = true
                Logger.d(TAG, "【$bookId】书籍表中未查询到对应书籍")
            }
        // 修改
        edit?.invoke(book.editor)

        var result = book
        ShelfRepo.runInTransaction {
            // Books already on the shelf keep their shelf entry and addShelfTime. For an existing
            // book, braneTo is only set on this path, so it is otherwise left as stored unless
            // edit changes it.
            if (!book.inShelf && addToShelf) {
                Logger.i(TAG, "【$bookId】将在书架表中插入条目")
                val newItem = ShelfRepo.insertShelfItem(book.editor.name, book.editor.coverUrl)
                Logger.d(TAG, "【$bookId】新插入的书架条目：$newItem")
                book.editor.shelfId = newItem.id
                book.editor.addShelfTime = System.currentTimeMillis()
                book.editor.braneTo = braneTo
            }
            val editedBook = book.editor.apply()
            if (isNewBook) {
                Logger.d(TAG, "【$bookId】插入书籍，书籍信息为：$editedBook")
                ShelfRepo.insertBookItem(editedBook)
            } else {
                if (editedBook != book) {
                    Logger.d(TAG, "【$bookId】更新书籍，书籍信息为：$editedBook")
                    ShelfRepo.updateBookItem(editedBook)
                } else {
                    Logger.d(TAG, "【$bookId】书籍没变化，不需要变更")
                }
            }
            result = editedBook
        }
        // A shelved book that lacks a name or cover sets ShelfRepo.shelfItemMaybeDirty.
        if (result.inShelf && (result.name.isEmpty() || result.coverUrl.isEmpty())) {
            ShelfRepo.shelfItemMaybeDirty = true
        }
        result
    }

    /**
     * Fetches the banner list in the background on every call, with no closed-banner or one-hour
     * check, unlike requestBannerList.
     */
    override fun loadBanner() {
        CoroutineScope(Dispatchers.IO).launch {
            ShelfRepo.getBannerList()
        }
    }

    /**
     * Returns at once when the banner was closed. Otherwise the fetch is gated by
     * shouldRequestBanner and launched in a new IO scope without waiting for it.
     */
    override fun requestBannerList() {
        if (VelbeDorPrefs.shelfBannerGone) {
            Logger.i(TAG, "书架banner关闭了")
            return
        }
        if (shouldRequestBanner()) {
            Logger.i(TAG, "请求书架banner:${shouldRequestBanner()}")
            CoroutineScope(Dispatchers.IO).launch {
                ShelfRepo.getBannerList()
            }
        } else {
            Logger.i(TAG, "书架banner1小时内请求忽略")
        }
    }

    override fun queryBookItemLiveDataByPath(filePath: String): LiveData<out BookItem> {
        return ShelfRepo.queryBookItemLiveDataByPath(filePath)
    }

    override suspend fun queryBookItemByRowId(rowId: Long): BookItem? = withContext(Dispatchers.IO) {
        ShelfRepo.queryBookItemByRowId(rowId)
    }

    override suspend fun queryBookItem(bookId: Int): BookItem? = withContext(Dispatchers.IO) {
        ShelfRepo.queryBookItem(bookId)
    }

    override suspend fun queryBookItemByPath(path: String): BookItem? = withContext(Dispatchers.IO) {
        ShelfRepo.queryBookItemByPath(path)
    }

    override suspend fun queryAllBookItems(): List<BookItem> = withContext(Dispatchers.IO) {
        ShelfRepo.queryAllBookItems()
    }

    override suspend fun reportAddShelf(ids: List<Int>) {
        ShelfRepo.reportAddShelf(ids)
    }

    override suspend fun reportRemoveShelf(ids: List<Int>) {
        ShelfRepo.reportRemoveShelf(ids)
    }

    /**
     * Returns null when the book is unknown or off the shelf, when its shelf row is missing, or
     * when conversion yields null.
     */
    override suspend fun queryShelfItemByBookId(bookId: Int): CoverableItem? = withLock("queryShelfItemByBookId") {
        ShelfRepo.queryBookItem(bookId)?.takeIf { it.inShelf }?.run {
            ShelfRepo.queryShelfWithBookList(shelfId)
        }?.toShelfItem()
    }

    /**
     * Book and folder items already carry their shelf. Any other item is looked up by id, and the
     * method returns quietly when nothing is found.
     */
    override suspend fun moveShelfItemToTop(item: CoverableItem) {
        withLock("moveShelfItemToTop") {
            val shelf = when (item) {
                is ShelfItem.ShelfBookItem -> item.shelf
                is ShelfItem.ShelfFolder -> item.shelf
                else -> ShelfRepo.queryShelfItem(item.id)
            } ?: return@withLock
            ShelfRepo.moveShelfItemToTop(shelf)
        }
    }

    /**
     * Fills a shelf's blank name or cover from remote book details. A null bookId means nothing is
     * requested. The network call runs outside the lock, and the shelf is read again under the
     * lock once the details arrive.
     */
    fun requestBookDetailToFillShelf(shelfId: Int, bookId: Int?) {
        bookId ?: return
        CoroutineScope(Dispatchers.IO).launch {
            BookRepo.requestBookDetail(bookId)?.book?.let { newBookItem ->
                withLock("requestBookDetailToFillShelf") {
                    val shelfWithBookList = ShelfRepo.queryShelfWithBookList(shelfId) ?: return@withLock
                    // Writes only when the shelf name is blank or its cover is missing. The name
                    // keeps its old value when the details have none, while the cover takes the
                    // detail value even when that is null.
                    if (shelfWithBookList.shelf.name.isBlank() || shelfWithBookList.shelf.cover.isNullOrBlank()) {
                        val shelf =
                            shelfWithBookList.shelf.copy(name = newBookItem.name ?: shelfWithBookList.shelf.name,
                                cover = newBookItem.cover)
                        // The first book in the shelf's list gets the cover, or an empty string
                        // when the details have none. An empty list ends the fill before the shelf
                        // is updated as well.
                        val bookItem =
                            shelfWithBookList.bookList.getOrNull(0)?.copy(coverUrl = newBookItem.cover ?: "")
                                ?: return@withLock
                        ShelfRepo.updateShelfItem(shelf)
                        ShelfRepo.updateBookItem(bookItem)
                    }
                }
            }
        }
    }

}
