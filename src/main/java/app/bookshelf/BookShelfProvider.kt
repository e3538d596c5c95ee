/*
 * Declares the bookshelf service contract, which callers look up at runtime through the router
 * under a fixed path. Most reads come in pairs: a LiveData stream or plain getter for UI
 * observers, and a suspend query for one-shot coroutine use. Writes build or change a BookItem by
 * running a lambda on a BookItemEditor. Shelf entries are exposed separately as CoverableItem,
 * apart from BookItem.
 */
package app.bookshelf

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.banner.BannerInfo
import book.item.BookItem
import book.item.CoverableItem
import com.torbedor.router.api.IProvider

interface BookShelfProvider : IProvider {
    companion object {
        /**
         * Returns the companion itself, so holder.insOrNull() and insOrNull() reach the same
         * lookup.
         */
        val holder get() = this
        @JvmStatic
        fun insOrNull(): BookShelfProvider? {
            // The result is nullable, so every caller must handle a null provider.
            return com.torbedor.router.api.insOrNull(BookShelfProvider::class, "/main/book_shelf/provider/")
        }
    }

    //对外的api

    /**
     * 是否添加过书架
     */
    fun haveAddBookShelfRecord(): Boolean

    /**
     * One-shot suspend counterpart of the observable getAllBookItems stream.
     */
    suspend fun queryAllBookItems(): List<BookItem>

    /**
     * 全部的书
     */
    fun getAllBookItems(): LiveData<out List<BookItem>?>

    /**
     * 全部的书(包括未加入书架的，但是阅读过的，例如直接进入书籍详情页
     */
    fun getAllViewedBookItems(): LiveData<out List<BookItem>?>

    fun getBookItem(bookId: Int): BookItem?

    fun inShelf(bookId: Int): Boolean
    suspend fun queryInShelf(bookId: Int): Boolean

    suspend fun queryBookItem(bookId: Int): BookItem?

    /**
     * 自动连载
     */
    fun getAllAutoChapterItems(): LiveData<out List<BookItem>?>

    suspend fun queryBookItemByPath(path: String): BookItem?

    @Suppress
    suspend fun queryBookItemByRowId(rowId: Long): BookItem?

    fun queryBookItemLiveDataByPath(path: String): LiveData<out BookItem?>

    /**
     * forceInsert is nullable and defaults to false; the editor lambda is required because it
     * fills in the new book.
     */
    suspend fun insertBook(forceInsert: Boolean? = false, onEdit: BookItem.BookItemEditor.() -> Unit): BookItem

    /**
     * In the update methods the editor is optional and the result may be null. upsertBook always
     * returns a BookItem. showToast defaults to false for updateBookItem but to true for
     * upsertBook and deleteBook.
     */
    suspend fun updateBookItemByRowId(rowId: Long, onEdit: (BookItem.BookItemEditor.() -> Unit)? = null): BookItem?

    suspend fun updateBookItem(bookId: Int, showToast: Boolean = false, fromReader: Boolean = false, onEdit: (BookItem.BookItemEditor.() -> Unit)? = null): BookItem?

    suspend fun upsertBook(bookId: Int, showToast: Boolean = true, fromReader: Boolean = false, onEdit: (BookItem.BookItemEditor.() -> Unit)? = null): BookItem

    suspend fun reportAddShelf(bookIds: List<Int>)
    suspend fun reportRemoveShelf(bookIds: List<Int>)

    /**
     * Mutable LiveData, so any holder of the interface can also set the banner value.
     */
    val bannerShelfItems: MutableLiveData<BannerInfo?>
    fun requestBannerList()
    fun loadBanner()
    fun clearBanner()

    suspend fun deleteBook(bookId: Int, showToast: Boolean = true, fromReader: Boolean = false)

    fun getBookShelfFragment(): Fragment
    fun getBookShelfFragmentName(): String
    fun getBookShelfFragmentType(): String
    fun startReadHistory(activity: FragmentActivity)

    val allShelfItems: LiveData<out List<CoverableItem>?>
    suspend fun queryAllShelfItems(): List<CoverableItem>
    suspend fun queryShelfItemByBookId(bookId: Int): CoverableItem?
    suspend fun moveShelfItemToTop(item: CoverableItem)

    /**
     * Unlike upsertBook, showToast has no default here and the result is nullable.
     */
    suspend fun addBookToShelf(bookId: Int, showToast: Boolean, fromReader: Boolean = false): BookItem?
}
