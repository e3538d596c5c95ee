/*
 * Reports that more pages remain while the current page number is below the total page count.
 */
package app.channel.bookstore

import com.torbedor.valrovel.book.store.impl.model.Paging

fun Paging.hasMore(): Boolean = totalPage > curPage
