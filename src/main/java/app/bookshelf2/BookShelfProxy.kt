/*
 * Implements the aliased BookShelfService interface by handing every call straight to the
 * BookShelfProvider declared in this package, which holds the shelf, banner and book logic. The
 * proxy keeps no state of its own. Each property getter reads the delegate again on every access,
 * so callers always get what the delegate currently returns. Suspend members suspend inside the
 * delegate. Method-style accessors such as getAllBookItems or getBookShelfFragment map onto
 * delegate properties rather than methods. Behaviour for missing ids, duplicates or failures is
 * whatever the delegate does.
 */
package app.bookshelf2

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.banner.BannerInfo
import app.bookshelf.BookShelfProvider as BookShelfService
import book.item.BookItem
import book.item.CoverableItem

class BookShelfProxy : BookShelfService {
    /**
     * The unqualified BookShelfProvider resolves to this package's declaration, not the
     * app.bookshelf one, which is imported only under the BookShelfService alias. It is referenced
     * without a constructor call, so every proxy shares the same delegate.
     */
    private val delegate = BookShelfProvider
    override fun loadBanner() = delegate.loadBanner()

    override fun requestBannerList() = delegate.requestBannerList()

    /**
     * The type is MutableLiveData, so callers can post banner values into whatever holder the
     * delegate returns.
     */
    override val bannerShelfItems: MutableLiveData<BannerInfo?> get() = delegate.bannerShelfItems

    override fun clearBanner() = delegate.clearBanner()

    override val allShelfItems: LiveData<out List<CoverableItem>?> get() = delegate.allShelfItems

    /**
     * These getters are forwarded to delegate properties and hand back the delegate's LiveData,
     * which callers observe rather than query once.
     */
    override fun getAllViewedBookItems(): LiveData<out List<BookItem>?> = delegate.allViewedBookItems

    override fun getAllAutoChapterItems(): LiveData<out List<BookItem>?> = delegate.allAutoChapterItems

    override fun getAllBookItems(): LiveData<out List<BookItem>?> = delegate.allBookItems

    override suspend fun queryBookItem(bookId: Int): BookItem? = delegate.queryBookItem(bookId)

    override suspend fun queryAllBookItems(): List<BookItem> = delegate.queryAllBookItems()

    override suspend fun queryAllShelfItems(): List<CoverableItem> = delegate.queryAllShelfItems()

    override suspend fun queryBookItemByPath(path: String): BookItem? = delegate.queryBookItemByPath(path)

    override fun queryBookItemLiveDataByPath(filePath: String): LiveData<out BookItem?> = delegate.queryBookItemLiveDataByPath(filePath)

    override suspend fun queryBookItemByRowId(rowId: Long): BookItem? = delegate.queryBookItemByRowId(rowId)

    override suspend fun queryInShelf(bookId: Int): Boolean = delegate.queryInShelf(bookId)

    override suspend fun queryShelfItemByBookId(bookId: Int): CoverableItem? = delegate.queryShelfItemByBookId(bookId)

    override suspend fun reportRemoveShelf(bookIdList: List<Int>) = delegate.reportRemoveShelf(bookIdList)

    override suspend fun deleteBook(bookId: Int, removeFile: Boolean, notify: Boolean) = delegate.deleteBook(bookId, removeFile, notify)

    override suspend fun moveShelfItemToTop(item: CoverableItem) = delegate.moveShelfItemToTop(item)

    override suspend fun reportAddShelf(bookIdList: List<Int>) = delegate.reportAddShelf(bookIdList)

    override suspend fun addBookToShelf(
        bookId: Int,
        insert: Boolean,
        notify: Boolean
    ): BookItem? = delegate.addBookToShelf(bookId, insert, notify)

    /**
     * Unlike updateBookItem, the return type is non-null, so the delegate must always produce a
     * BookItem; block, when given, edits it through BookItem.BookItemEditor.
     */
    override suspend fun upsertBook(
        bookId: Int,
        insert: Boolean,
        notify: Boolean,
        block: ((BookItem.BookItemEditor) -> Unit)?
    ): BookItem = delegate.upsertBook(bookId, insert, notify, block)

    override suspend fun updateBookItem(
        bookId: Int,
        insert: Boolean,
        notify: Boolean,
        block: ((BookItem.BookItemEditor) -> Unit)?
    ): BookItem? = delegate.updateBookItem(bookId, insert, notify, block)

    override suspend fun updateBookItemByRowId(rowId: Long, block: ((BookItem.BookItemEditor) -> Unit)?): BookItem? = delegate.updateBookItemByRowId(rowId, block)

    override suspend fun insertBook(allowAutoChapter: Boolean?, block: (BookItem.BookItemEditor) -> Unit): BookItem = delegate.insertBook(allowAutoChapter, block)

    override fun getBookItem(bookId: Int): BookItem? = delegate.getBookItem(bookId)

    override fun inShelf(bookId: Int): Boolean = delegate.inShelf(bookId)

    override fun startReadHistory(activity: FragmentActivity) = delegate.startReadHistory(activity)

    override fun getBookShelfFragment(): Fragment = delegate.bookShelfFragment

    override fun getBookShelfFragmentName(): String = delegate.bookShelfFragmentName

    override fun getBookShelfFragmentType(): String = delegate.bookShelfFragmentType

    override fun haveAddBookShelfRecord(): Boolean = delegate.haveAddBookShelfRecord()
}
