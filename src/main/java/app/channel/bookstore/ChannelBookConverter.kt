/*
 * Converts channel book records to the reader's detail model and joins tag lists into a single
 * display string.
 */
package app.channel.bookstore

import com.torbedor.valrovel.book.store.impl.model.ChannelBook
import com.torbedor.valrovel.reader.api.BookDetailData

fun ChannelBook.asDetail(): BookDetailData {
    return BookDetailData(
        id, name, cover, desc, author,
        keywords?.filterNotNull().orEmpty(),
        runCatching { score.toFloat() }.getOrNull() ?: 10f,
        isBraneTo = isBraneTo,
    )
}

/**
 * Joins the non-blank entries from [start] up to [start] + [count] (clamped to the list) with "・".
 */
fun List<String>.toTagStr(start: Int = 0, count: Int = size): String {
    // For an empty list, lastIndex is -1, so this becomes -1 and the loop runs once on index -1.
    val fromIndex = start.coerceAtLeast(0).coerceAtMost(lastIndex)
    // Example with four items, start 1 and count 2: the indices are 1 to 2, and a count past the
    // end is clamped to 3.
    val toIndex = (start + count - 1).coerceAtMost(lastIndex)
    val sb = StringBuilder()
    for (index in fromIndex..toIndex) {
        // getOrNull turns index -1 on an empty list into null, which is skipped, so the result is
        // "".
        val item = getOrNull(index)
        // Skipping blank entries keeps the result free of doubled or leading separators.
        if (item.isNullOrBlank()) continue
        if (sb.isNotEmpty()) {
            sb.append("・")
        }
        sb.append(item)
    }
    return sb.toString()
}
