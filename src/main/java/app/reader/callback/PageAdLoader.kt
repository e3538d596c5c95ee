/*
 * Supplies ads for a page located by chapter, catalog and page index: either one ad item placed
 * within the page rectangles, or an array of patch ad items.
 */
package app.reader.callback

import android.graphics.RectF
import com.torbedor.iReader.JNI.ui.JNIAdItem

interface PageAdLoader {
    fun onLoadPageAdItem(
        chapterIndex: Int, catalogIndex: Int, pageIndex: Int,
        pageCount: Int, pageRect: RectF, layoutRect: RectF, pos: Int, insertedAd: Boolean
    ): JNIAdItem?

    fun onLoadPagePatchAdItem(
        chapterIndex: Int, catalogIndex: Int, pageIndex: Int,
        pageCount: Int, isChapterLastPage: Boolean, isNextFlip: Boolean
    ): Array<out JNIAdItem?>?
}
