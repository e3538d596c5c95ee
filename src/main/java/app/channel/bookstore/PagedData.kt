/*
 * A contract for data that arrives one page at a time, along with its paging info.
 */
package app.channel.bookstore

import com.torbedor.valrovel.book.store.impl.model.Paging

interface PagedData<T> {

    /**
     * 分页标志
     *
     * @see Paging
     */
    val page: Paging?

    val dataList: List<T>?
}
