/*
 * Defines the Room entity for rows of shelf_table, where each row is either a single book or a
 * folder, and two wrappers that pair a row with its books for display. ShelfBookItem exposes the
 * row's id, name and cover, and can fetch a missing cover and name through BookRepo. It writes the
 * results back through ShelfRepo to both the shelf row and the book row. ShelfFolder only exposes
 * the row together with its list of books.
 */
package app.shelf.book

import androidx.room.Entity
import androidx.room.PrimaryKey
import book.item.BookItemHolder
import book.item.BookItemsHolder
import com.torbedor.valrovel.book.shelf.impl.repo.BookRepo
import com.torbedor.valrovel.book.shelf.impl.repo.ShelfRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * 书架项目
 */
@Entity(tableName = "shelf_table" )
data class ShelfItem(
    @PrimaryKey(autoGenerate = true) val id: Int = 0,
    /** 书架排序 */
    val order: Int = 1000000,
    /** 书架类型 */
    val type: Int = Type.Book,
    /** 文件夹名称 */
    val name: String = "",
    /** 文件夹封面 */
    val cover: String? = null
) {
    companion object

    /**
     * 书架类型
     */
    object Type {
        /** 书籍类型，书架项目只对应一本书籍 */
        const val Book = 0
        /** 文件夹类型，书架项目对应多本书籍 */
        const val Folder = 1
    }

    /**
     * 书籍项目，对应查询的结果
     *
     * @property shelf 书架项目
     * @property bookItem 书籍 item
     */
    class ShelfBookItem(
        val shelf: ShelfItem,
        override val bookItem: BookItem,
    ): BookItemHolder {
        override val id: Int
            get() = shelf.id
        override val name: String
            get() = shelf.name
        override val cover: Any?
            get() = shelf.cover

        /**
         * Guards against starting a second fetch while one is running; it is set before the launch
         * and cleared only when the job completes.
         */
        private var loading = false

        override fun requestCover(force: Boolean) {
            if (loading) return
            // unless forced, only load when cover is null and bookItem.coverFilePath is empty
            if (!force && (cover != null || bookItem.coverFilePath.isNotEmpty())) return
            loading = true
            GlobalScope.launch(Dispatchers.IO) {
                val model = BookRepo.requestBookDetail(bookItem.id)
                // If the detail request gives no model or no book, the job ends without touching
                // either repo, and the flag is still cleared.
                val book = model?.book ?: return@launch
                val cover = book.cover
                val name = book.name
                // The name falls back to the current shelf name when the fetched name is null, but
                // the cover is written as fetched, even when null.
                ShelfRepo.updateShelfItem(shelf.copy(
                    name = name ?: shelf.name,
                    cover = cover
                ))
                // A null cover becomes an empty path, so a later unforced call that still sees a
                // null cover and an empty path fetches again.
                ShelfRepo.updateBookItem(bookItem.copy(
                    coverFilePath = cover.orEmpty()
                ))
            }.invokeOnCompletion {
                // Runs whether the job finishes, returns early, fails or is cancelled, so a failed
                // fetch does not block later calls.
                loading = false
            }
        }
    }

    /**
     * 文件夹项目，一个文件夹对应多个书籍
     *
     * @property shelf 书架项目
     * @property bookItems 书籍列表
     */
    class ShelfFolder(
        val shelf: ShelfItem,
        override val bookItems: List<BookItem>
    ): BookItemsHolder {
        override val id: Int
            get() = shelf.id
        override val cover: Any?
            get() = shelf.cover
        override val name: String
            get() = shelf.name
    }
}
