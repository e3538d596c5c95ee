/*
 * Inserts a bundled set of starter books into the shelf, at most once per install flag.
 * insertLocalInnerBook checks and sets the prefs flag, then starts an IO job that waits four
 * seconds and passes the locally loaded list to insertVelbeDor. That method drops books already on
 * the shelf and hands the rest to persistShelfItems inside a repository transaction. Shelf rows
 * are written first so their ids can be stored on the book rows. After that, the books already in
 * the database are reordered or removed.
 */
package app.book3

import android.app.Application
import app.bookshelf.BookShelfProvider
import app.shelf.book.BookItem
import app.shelf.book.ShelfItem
import com.torbedor.valrovel.book.shelf.impl.repo.ShelfRepo
import velbedor.VelbeDorPrefs
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import log.Logger
import shelf.velbedor.InnerBookRepo

object InnerBookManager {

    private val localLoader = InnerBookRepo()
    /**
     * Set before the background insert is launched, so it shows that insertion was started, not
     * that it finished.
     */
    var completeInsertBook = false

    /**
     * For example, incoming ids [1,2,3] with db book 2 on the shelf and db book 3 off it leave
     * [1,3] to insert. A null dbList inserts everything and skips the later reorder pass.
     */
    suspend fun insertVelbeDor(list: List<BookItem>) = withContext(Dispatchers.IO) {
        val dbList = BookShelfProvider.holder.insOrNull()?.queryAllBookItems()
        val needAddList = list.toMutableList()
        dbList?.forEach { dbItem ->
            val book = needAddList.firstOrNull { it.id == dbItem.id && dbItem.inShelf }
            if (book != null) {
                needAddList.remove(book)
            }
        }
        if (needAddList.isEmpty()) {
            Logger.verbose.i("InnerBookViewModel", "下发的书籍和书架里的书籍一模一样 直接return")
            return@withContext
        }
        Logger.verbose.i("InnerBookViewModel", "开始插入书籍 : ${needAddList.size}")
        ShelfRepo.runInTransaction {
            persistShelfItems(needAddList, dbList)
        }
    }

    fun insertLocalInnerBook(app: Application) {
        // The flag is set before the job runs, and runCatching swallows any failure, so a failed
        // insert is never retried.
        if (VelbeDorPrefs.hasInitVelbeDor) return
        completeInsertBook = true
        VelbeDorPrefs.hasInitVelbeDor = true
        GlobalScope.launch(Dispatchers.IO) {
            // runBlocking holds an IO thread for the whole 4000 ms delay.
            runBlocking { delay(4000) }
            kotlin.runCatching {
                Logger.verbose.i("InnerBookViewModel", "开始插入本地内置书)")
                insertVelbeDor(localLoader.getLocalVelbeDor(app))
            }
        }
    }

    private fun persistShelfItems(
        list: List<BookItem>,
        dbList: List<book.item.BookItem>?
    ) {
        val shelfIds = ShelfRepo.insertShelfItemList(list)
        for (i in list.indices) {
            // Relies on insertShelfItemList returning ids in the same order as list, so
            // shelfIds[i] pairs with list[i]; toInt narrows each id.
            list[i].editor.shelfId = shelfIds[i].toInt()
            list[i].editor.addShelfTime = System.currentTimeMillis()
        }
        val bookItems = list.map { it.editor.apply() }
        // The starter books come without covers: the shelf fills them in from each book's detail.
        ShelfRepo.shelfItemMaybeDirty = true
        ShelfRepo.insertBookItemList(bookItems)
        // Books already on the shelf: read ones move to the top, unread ones are removed
        dbList?.forEach { dbItem ->
            if (dbItem.inShelf) {
                // This pass covers every in-shelf book in dbList, not only those matching incoming
                // ids.
                val bookItem = ShelfRepo.queryBookItem(dbItem.id)
                if (dbItem.hasRead) {
                    if (bookItem != null) {
                        ShelfRepo.queryShelfWithBookList(bookItem.shelfId)?.toShelfItem()
                            ?.let { item ->
                                Logger.verbose.i("InnerBookViewModel", "书籍往前移 : id = ${bookItem.id}")
                                // Folder and book variants carry their shelf record; any other
                                // variant is looked up by id, and a null result skips the move.
                                val shelf = when (item) {
                                    is ShelfItem.ShelfBookItem -> item.shelf
                                    is ShelfItem.ShelfFolder -> item.shelf
                                    else -> ShelfRepo.queryShelfItem(item.id)
                                } ?: return@let
                                // Moves run in dbList order, so the last read book processed ends
                                // up first.
                                ShelfRepo.moveShelfItemToTop(shelf)
                            }
                    }
                } else {
                    if (bookItem != null) {
                        Logger.verbose.i("InnerBookViewModel", "移除书籍 : id = ${bookItem.id}")
                        ShelfRepo.deleteBookItem(bookItem)
                    }
                }
            }
        }
    }
}
