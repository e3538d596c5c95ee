/*
 * Holds a Room query result that joins one shelf row with every BookItem whose shelfId equals the
 * row's id. toShelfItem turns the result into the display wrapper that matches the row's type.
 * ShelfDiffCallback compares two lists of these results, and FoldOrderComparator orders a folder's
 * books.
 */
package app.shelf.book

import androidx.recyclerview.widget.DiffUtil
import androidx.room.Embedded
import androidx.room.Relation
import book.item.CoverableItem

/**
 * 查询的结果，有一个One-To-Many的关系relation
 *
 * @property shelf 书架项目
 * @property bookList 书籍列表
 */
data class ShelfWithBookList(
    @Embedded val shelf: ShelfItem,
    @Relation(
        parentColumn = "id",
        entityColumn = "shelfId"
    )
    val bookList: List<BookItem>
) {

    /**
     * 获取书架项目
     */
    fun toShelfItem(): CoverableItem? {

        // For a book row only the first related book is used, so an empty list gives null; an
        // unknown type also gives null.
        return when(shelf.type) {
            ShelfItem.Type.Book -> {
                bookList.getOrNull(0)?.let {
                    ShelfItem.ShelfBookItem(shelf, it)
                }
            }
            ShelfItem.Type.Folder -> {
                // Books are sorted ascending by foldOrder; an empty list still yields a folder.
                ShelfItem.ShelfFolder(shelf, bookList.sortedWith(FoldOrderComparator()))
            }
            else -> null
        }
    }

    /**
     * A null old list is treated as empty.
     */
    class ShelfDiffCallback(
        private val oldList: List<ShelfWithBookList>?,
        private val newList: List<ShelfWithBookList>
    ): DiffUtil.Callback() {
        override fun getOldListSize(): Int {
            return oldList?.size ?: 0
        }

        override fun getNewListSize(): Int {
            return newList.size
        }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            // Identity is the shelf id alone; a position out of range gives null on that side, and
            // two nulls count as the same item.
            if (oldItem?.shelf?.id != newItem?.shelf?.id) {
                return false
            }
            return true
        }

        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = oldList?.getOrNull(oldItemPosition)
            val newItem = newList.getOrNull(newItemPosition)
            if (oldItem?.shelf?.type != newItem?.shelf?.type) {
                return false
            }
            if (oldItem?.shelf?.name != newItem?.shelf?.name) {
                return false
            }
            if (oldItem?.shelf?.cover != newItem?.shelf?.cover) {
                return false
            }
            // Only the number of books is compared, so swapping one book in a three-book folder
            // counts as unchanged.
            if (oldItem?.bookList?.size != newItem?.bookList?.size) {
                return false
            }
            return true
        }
    }

    /**
     * Casts each element to BookItem, so it works only on lists of BookItem.
     */
    class FoldOrderComparator<T : Any?> : Comparator<T> {
        override fun compare(
            a: T,
            b: T
        ): Int = compareValues((a as BookItem).foldOrder, (b as BookItem).foldOrder)
    }
}
