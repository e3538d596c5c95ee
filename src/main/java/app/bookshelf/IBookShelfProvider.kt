/*
 * Declares the shelf module's book and shelf operations for other modules to call. Reads come in
 * two forms: LiveData streams of whole lists for observers, and suspend queries for one-off
 * lookups from coroutines. Book writes are suspend functions, several of them taking a lambda that
 * edits a BookItem.BookItemEditor. Default arguments are fixed here because overrides cannot
 * declare their own, so every implementation sees the same defaults.
 */
package app.bookshelf

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.banner.BannerInfo
import book.item.BookItem
import book.item.CoverableItem

/**
 * The shelf's operations as the shelf module's provider object implements them: books and shelf
 * items in the local shelf database, the shelf banner, and the shelf fragment.
 */
interface IBookShelfProvider {

    /**
     * The only MutableLiveData here, so callers holding the interface can set the banner value,
     * including null.
     */
    val bannerShelfItems: MutableLiveData<BannerInfo?>
    /**
     * The out projection lets an implementation expose LiveData of any List subtype; observers
     * only read it and must handle a null list.
     */
    val allAutoChapterItems: LiveData<out List<BookItem>?>
    val allShelfItems: LiveData<out List<CoverableItem>?>
    val allBookItems: LiveData<out List<BookItem>?>
    val allViewedBookItems: LiveData<out List<BookItem>?>

    val bookShelfFragment: Fragment
    val bookShelfFragmentName: String
    val bookShelfFragmentType: String

    suspend fun insertBook(braneTo: Boolean? = false, edit: BookItem.BookItemEditor.() -> Unit): BookItem

    /**
     * The result is nullable, unlike upsertBook's, so callers must handle null; upsert defaults to
     * false.
     */
    suspend fun updateBookItem(
        bookId: Int,
        upsert: Boolean = false,
        braneTo: Boolean = false,
        edit: (BookItem.BookItemEditor.() -> Unit)? = null
    ): BookItem?

    suspend fun updateBookItemByRowId(rowId: Long, edit: (BookItem.BookItemEditor.() -> Unit)? = null): BookItem?

    suspend fun upsertBook(
        bookId: Int,
        addToShelf: Boolean = true,
        braneTo: Boolean = false,
        edit: (BookItem.BookItemEditor.() -> Unit)? = null
    ): BookItem

    /**
     * Called with only bookId, it uses justRemoveShelf = true and removeShelfItem = false.
     */
    suspend fun deleteBook(bookId: Int, justRemoveShelf: Boolean = true, removeShelfItem: Boolean = false)

    suspend fun addBookToShelf(bookId: Int, recordAddShelf: Boolean, braneTo: Boolean = false): BookItem?

    fun getBookItem(bookId: Int): BookItem?
    fun inShelf(bookId: Int): Boolean
    /**
     * Suspend counterpart of inShelf, for callers running in coroutines.
     */
    suspend fun queryInShelf(bookId: Int): Boolean
    suspend fun queryBookItem(bookId: Int): BookItem?
    suspend fun queryBookItemByPath(path: String): BookItem?
    suspend fun queryBookItemByRowId(rowId: Long): BookItem?
    fun queryBookItemLiveDataByPath(filePath: String): LiveData<out BookItem?>
    suspend fun queryAllBookItems(): List<BookItem>
    suspend fun queryAllShelfItems(): List<CoverableItem>
    suspend fun queryShelfItemByBookId(bookId: Int): CoverableItem?
    suspend fun moveShelfItemToTop(item: CoverableItem)

    suspend fun reportAddShelf(ids: List<Int>)
    suspend fun reportRemoveShelf(ids: List<Int>)

    fun haveAddBookShelfRecord(): Boolean
    fun startReadHistory(activity: FragmentActivity)

    fun loadBanner()
    fun requestBannerList()
    fun clearBanner()
}
