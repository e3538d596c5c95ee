/*
 * Maps a DetailRecBookInfo to BookDetailData by copying its fields one to one.
 */
package detail

import com.torbedor.eva.readUI.ui.detail.DetailRecBookInfo
import com.torbedor.valrovel.reader.api.BookDetailData

/**
 * A null tag list becomes empty and null tags are dropped. If score.toFloat() throws, for example
 * on "abc", the score falls back to 10f.
 */
fun DetailRecBookInfo.asDetail(): BookDetailData {
    return BookDetailData(
        id = this.id,
        name = this.name,
        cover = this.cover,
        desc = this.desc,
        author = this.author,
        tags = this.tags?.filterNotNull() ?: emptyList(),
        score = runCatching { this.score.toFloat() }.getOrNull() ?: 10f
    )
}
