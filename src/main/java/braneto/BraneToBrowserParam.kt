/*
 * Carries what is needed to open a book. fillArg writes it into an arguments Bundle, and
 * convertRecommendBookInfo builds one from a recommendation entry.
 */
package braneto

import android.os.Bundle
import app.reader4.IntentKeys
import com.torbedor.eva.read.recommend.model.RecommendBean

data class BraneToBrowserParam(
    val bookId: Int,
    val path: String? = null,
    var source: String? = "",
    val argDeepLink: String? = null,
    val argDeepLinkSource: String? = null,
    val argChapId: Int? = 0,
    val intro: String? = "",
    val argResDownUrl: String? = "",
    val argChapDownUrl: String? = "",
) {

    fun fillArg(arguments: Bundle) {
        arguments.putString(IntentKeys.filePath, path)
        arguments.putInt(IntentKeys.bookId, bookId)
        arguments.putString("origin_deeplink", argDeepLink)
        arguments.putString("deeplink_source", argDeepLinkSource)
        // Only argChapId is skipped when null; every other value is written even if null, and
        // argChapId defaults to 0.
        argChapId?.let { arguments.putInt("event_open_cid", it) }
        arguments.putString("book_res_down_url", argResDownUrl)
        arguments.putString("book_chap_Down_url", argChapDownUrl)
        arguments.putString("source", source)
    }

    companion object {
        /**
         * A null bookId becomes 0, while source, the deep links and the chapter id keep their
         * defaults.
         */
        fun convertRecommendBookInfo(recommendBean: RecommendBean): BraneToBrowserParam {
            return BraneToBrowserParam(
                bookId = recommendBean.bookId?.toInt() ?: 0,
                path = "",
                intro = recommendBean.bookDescription ?: "",
                argResDownUrl = recommendBean.phonePreloadingFile,
                argChapDownUrl = recommendBean.firstChapterUrl,
            )
        }
    }
}
