/*
 * Defines a book row stored in the Room table book_table, which also serves as the shared book
 * item type. Whether the book is on a shelf follows from shelfId alone. moveShelfTop looks up the
 * book's shelf and hands it to the shelf provider to move it to the top. The nested DiffUtil
 * callback compares old and new book lists so a list view can update only the rows that changed.
 */
package app.shelf.book

import androidx.recyclerview.widget.DiffUtil
import androidx.room.Entity
import androidx.room.Ignore
import androidx.room.PrimaryKey
import app.book3.BookItemEditor
import app.bookshelf2.BookShelfProvider
import book.item.BookItem as IBookItem
import com.torbedor.valrovel.book.shelf.api.data.IShelfBookType
import com.torbedor.valrovel.book.shelf.impl.repo.ShelfRepo

@Entity(tableName = "book_table")
data class BookItem(
    /** 所在书架的 id，0 表示不在书架上 */
    val shelfId: Int = 0,

    val foldOrder: Int = 1000000,

    /** 表索引字段 */
    @PrimaryKey(autoGenerate = true)
    override val rowId: Long = 0L,

    override val id: Int,
    override val name: String = "",
    override val filePath: String = "",
    override val author: String = "",
    override val coverFilePath: String = "",
    override val isbn: String = "",
    override val publisher: String = "",
    override val drm: String = "",
    override val hasRead: Boolean = false,
    override val readPosition: String = "",
    override val readPercent: Float = 0f,
    override val readChapId: Int = 0,
    override val readChapName: String = "",
    override val lastPageTitle: String = "",
    override val charset: String = "",
    override val pinYin: String = "",
    override val pinYinAll: String = "",
    override val readSummary: String = "",
    override val tags: String = "",

    override val downUrl: String = "",

    /** 最近一次阅读时间戳 */
    override val lastReadTime: Long = -1L,

    /** 书籍类型 */
    override val type: Int = 24,
    /** 阅读时长 */
    override val readDurationTotal: Long = 0,
    /** 章节数 */
    override val chapCount: Int = 0,
    /** 最新的章节index */
    override val updateChapCount: Int = 0,
    /** 智能重排开关 */
    override val autoOrder: Boolean = false,
    override val isComplete: Boolean = false,
    /** 书籍语言分类 */
    override val language: String = "",
    override val from: String = IShelfBookType.NORMAL_BOOK.bookType,
    /** 加入书架时间 */
    override val addShelfTime: Long = -1L,
    override val coverUrl: String = "",
    /** 是否有消费记录 */
    override val hasConsumptionRecords: Boolean = false,
    /** 是否已经被点开浏览 */
    override val hasViewed: Boolean = false,
    /** 是否为短篇书籍 */
    override val isBraneTo: Boolean = false,
    val ext: String = "",
    val ext2: String = "",
    val ext3: String = "",
    val ext4: String = "",
    val ext5: String = "",
    val ext6: String = "",
    val ext7: String = "",
    val ext8: String = "",
    val ext9: String = "",
    val ext10: String = "",
) : IBookItem {

    // @Ignore keeps editor out of the table, and since copy() builds a new instance, every copy
    // gets its own editor bound to it.
    @Ignore
    val editor: BookItemEditor = BookItemEditor(this)

    // A shelfId of 3 gives true; the default 0 gives false.
    override val inShelf: Boolean
        /** 是否加入到书架上 */
        get() = shelfId != 0

    override suspend fun moveShelfTop() {
        // This runs even when shelfId is 0, and if the query or toShelfItem yields null, nothing
        // is moved.
        ShelfRepo.queryShelfWithBookList(shelfId)?.toShelfItem()?.let {
            BookShelfProvider.moveShelfItemToTop(it)
        }
    }

    // A null oldList counts as an empty list.
    class BookDiffCallback(
        private val oldList: List<BookItem>?,
        private val newList: List<BookItem>
    ) : DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val newBookItem = newList.getOrNull(newItemPosition)
            val oldBookItem = oldList?.getOrNull(oldItemPosition)
            // Rows match by id, not rowId; if both positions are out of range, both sides are null
            // and the result is true.
            return oldBookItem?.id == newBookItem?.id
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val newBookItem = newList.getOrNull(newItemPosition)
            val oldBookItem = oldList?.getOrNull(oldItemPosition)
            // Data class equality covers every constructor property, so a change such as
            // readPercent marks the row changed, while editor is left out of the comparison.
            return oldBookItem == newBookItem
        }
    }
}
