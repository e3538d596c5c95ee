/*
 * Maps an author-page book record to the reader's detail model, dropping null tags and falling
 * back to a score of 10 when the conversion fails.
 */
package app.channel.bookstore

import com.torbedor.valrovel.book.store.impl.model.AuthorBookInfo
import com.torbedor.valrovel.reader.api.BookDetailData

fun AuthorBookInfo.asDetail(): BookDetailData {
    return BookDetailData(
        id, name, cover, desc, author,
        tags?.filterNotNull().orEmpty(),
        runCatching { score.toFloat() }.getOrNull() ?: 10f,
    )
}
