/*
 * Wraps a BookUICore with chapter and page navigation, position jumps and read-only chapter
 * queries, and keeps one optional NavigateListener for callbacks. Chapter steps check hasNextChap
 * or hasPrevChap before moving, while page steps and the goto calls go to the core unchecked. The
 * class holds no state besides the listener.
 */
package app.reader.display

import androidx.annotation.RestrictTo
import app.reader.BookUICore
import com.torbedor.iReader.JNI.parser.ChapterItem

/**
 * 阅读导航 / 页面跳转 / 章节信息查询。
 *
 * 设计要点：
 *  - 仅做工具转发，不引入任何状态机。
 *  - 同时维护 [navigateListener] 供回调订阅。
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class ChapterNavigator(private val core: BookUICore) {

    /**
     * Every callback has an empty default body, so an implementer overrides only the events it
     * needs.
     */
    interface NavigateListener {
        fun onChapterChange(oldChapterIndex: Int, newChapterIndex: Int) {}
        fun onNavigationSuccess(reachEnd: Boolean) {}
        fun onAlreadyFirstPage() {}
        fun onAlreadyLasePage(online: Boolean) {}
        fun onRequestGotoChap(idx: Int) {}
        fun onPageChange(
            eventTypeOrdinal: Int,
            chapterIndex: Int,
            catalogIndex: Int,
            pageIndex: Int,
            pageCount: Int,
        ) {}
    }

    internal var navigateListener: NavigateListener? = null
        private set

    /** 获取当前书籍总目录下的章节个数 */
    fun getCatalogItemCount(): Int = core.catalogCount

    /** 获取当前章节 ChapterItem 信息 */
    fun getCatalogItemCur() = core.catalogItemCur as? ChapterItem

    /** 获取当前章节名 */
    fun getChapterNameCur() = core.chapterNameCur

    /** 获取当前进度百分比 */
    fun getPositionPercent(): Float = core.positionPercent

    /** 跳转下一章 */
    fun goToNextChap() {
        // When there is no next chapter the call returns without touching the core, so on the last
        // chapter it does nothing.
        if (!hasNextChap()) return
        core.onNextChap()
    }

    /** 跳转下一页 */
    fun goToNextPage() {
        core.onNextPage(0, 0)
    }

    /** 跳转上一章 */
    fun goToPreChap() {
        // The same guard applies here, so on the first chapter nothing is sent to the core.
        if (!hasPreChap()) return
        core.onPrevChap()
    }

    /** 跳转上一页 */
    fun goToPrePage() {
        core.onPrevPage(0, 0)
    }

    /** 是否有下一章 */
    fun hasNextChap(): Boolean = core.hasNextChap()

    /** 是否有上一章 */
    fun hasPreChap(): Boolean = core.hasPrevChap()

    /** 是否当前为书籍最后一页 */
    fun isBookTailPage(): Boolean = core.isChapTailPageCur() && !hasNextChap()

    /** 是否当前为章节尾页 */
    fun isChapTailPage(): Boolean = core.isChapTailPageCur()

    fun onGotoChap(chapterId: Int) {
        // The listener hears of the request before the core moves.
        navigateListener?.onRequestGotoChap(chapterId)
        core.onGotoChap(chapterId)
    }

    fun onGotoPercent(percent: Float) {
        core.onGotoPercent(percent)
    }

    fun onGotoPosition(position: String) {
        core.onGotoPosition(position)
    }

    /** 重载章节内容 */
    fun refreshFeeHtml(chapterId: Int) {
        // The single id is wrapped in a one-element array, so 7 is passed as [7].
        core.reloadFeeHtml(intArrayOf(chapterId))
    }

    /**
     * Replaces any previous listener, and null detaches it.
     */
    fun setOnNavigateListener(navigateListener: NavigateListener?) {
        this.navigateListener = navigateListener
    }
}
