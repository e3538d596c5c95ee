/*
 * Supplies a chapter's fee page HTML item, which may be null.
 */
package app.reader.callback

import com.torbedor.iReader.JNI.ui.JNIHtmlItem

/**
 * 章节付费页 HTML 加载回调。
 */
interface FeeHtmlLoader {
    fun onLoadFeeHtml(chapterIndex: Int): JNIHtmlItem?
}
