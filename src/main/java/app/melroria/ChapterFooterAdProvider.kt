/*
 * Builds the footer ad items that the reader core draws at the end of a chapter. On the last
 * chapter of a book whose fragment has a recommend list, it returns two items, ids 1005 and 1004,
 * whose rects are sized from the fragment's view; in every other case it returns an empty array.
 */
package app.melroria

import android.graphics.RectF
import app.reader.browser.RalvoLiaFragment2
import app.reader3.ChapterFooterLoader
import com.torbedor.eva.readUI.RalvoLiaFragment
import com.torbedor.iReader.JNI.ui.JNIAdItem
import app.util.ViewUtils

class ChapterFooterAdProvider : ChapterFooterLoader<RalvoLiaFragment2<*>>() {

    private fun shouldShowRecommend(chapIndex: Int): Boolean {
        // Footer items are added only on the last chapter, and only when the fragment is a
        // RalvoLiaFragment with a recommend list.
        return if (isBrowserFragment() && chapIndex == book.chapterCount - 1) {
            (fragment as RalvoLiaFragment).ralvoLiaPresenter.hasRecommendList()
        } else false
    }

    private fun isBrowserFragment() = fragment is RalvoLiaFragment

    override fun loadChapterFooterAdItem(chapIndex: Int): Array<JNIAdItem?> {
        // Both rects read the view's current width, so an unmeasured view gives zero-width rects.
        return if (shouldShowRecommend(chapIndex)) {
            arrayOf(
                JNIAdItem().apply {
                    adId = 1005
                    adType = JNIAdItem.JNIAdItemType.AD_ITEM_PAGE_CHAPTER_END.value
                    // The rect spans the full view width and is 40dp tall; if the fragment has no
                    // view, adRect stays null.
                    adRect = fragment.view?.let {
                        RectF(0f, 0f, it.width.toFloat(), ViewUtils.dpToPx(40).toFloat())
                    }
                }, JNIAdItem().apply {
                    adId = 1004
                    adForbidSelfPage = false
                    // This rect covers the whole view, for example 1080 by 1920 pixels.
                    adRect = fragment.view?.let {
                        RectF(0f, 0f, it.width * 1f, it.height * 1f)
                    }
                }
            )
        } else {
            // An empty array makes the core add no footer items for this chapter.
            emptyArray()
        }
    }

}
