/*
 * Appends one page of book list data to an earlier one, keeping every field except the list from
 * the newer page.
 */
package app.channel.bookstore

import com.torbedor.valrovel.book.store.impl.model.BookListData

operator fun BookListData?.plus(other: BookListData): BookListData {
    // A null receiver or a null list returns other unchanged, so the first page can start from
    // null.
    if (this == null || dataList == null) return other
    return other.copy(dataList = dataList.orEmpty() + other.dataList.orEmpty())
}
