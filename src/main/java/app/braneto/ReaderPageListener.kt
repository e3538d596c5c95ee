/*
 * Reacts to the reader's navigation callbacks by refreshing the fragment's fee-page state,
 * continue-reading data, catalog highlight and unlock reporting. Chapter changes and page changes
 * both update lastReportUnlockChapter, so a chapter's unlock type is not reported twice in a row.
 * A value of -1 in that field means no chapter has been recorded yet. The first-page and
 * navigation-success callbacks only log.
 */
package app.braneto

import log.Logger
import app.reader.display.ChapterNavigator
import com.torbedor.iReader.JNI.ui.JNIEventCallback

/**
 * Receives page and chapter navigation events from [ChapterNavigator] and
 * updates the fragment's fee page state, reading progress and unlock reporting.
 */
internal class ReaderPageListener(private val fragment: ShortReadFragment) :
    ChapterNavigator.NavigateListener {

    override fun onAlreadyFirstPage() {
        Logger.d("SBB_F", "Navigate#onAlreadyFirstPage")
    }

    override fun onNavigationSuccess(success: Boolean) {
        Logger.d("SBB_F", "Navigate#onNavigationSuccess " + success)
    }

    override fun onChapterChange(previousChapter: Int, newChapter: Int) {
        Logger.d(
            "SBB_F",
            "阅读组件回调章节变更，旧章节：" + previousChapter + "，新章节：" + newChapter
        )
        fragment.viewModel?.setHtmlFeePageCur(fragment.isFeePage)
        fragment.updateFeePageState()
        fragment.onChapterChange()
        if (!fragment.isFold) {
            fragment.viewModel?.saveContinueReadData(
                fragment.mBookId,
                fragment.mCore.chapterNameCur
            )
        }
        fragment.viewModel?.notifyCatalogChangeReadingChapter(newChapter)
        // When previousChapter is -1, the chapter expose trace is skipped; a move from chapter 2
        // to chapter 3 sends it.
        if (previousChapter != -1) {
            fragment.traceChapterExposeEvent()
        }
        // Repeated callbacks for the same chapter stop here. For example, chapter 5 is not
        // reported again until another chapter has been entered.
        if (fragment.lastReportUnlockChapter == newChapter) {
            return
        }
        fragment.lastReportUnlockChapter = newChapter
        // The chapter is already recorded above, so if the assets are missing no unlock type is
        // sent for it from this path.
        val assets = fragment.viewModel?.originChapterAsset?.value
        if (assets == null) {
            return
        }
        if (assets.chapterCanRead(newChapter)) {
            fragment.reportUnlockType()
        }
    }

    public override fun onPageChange(
        eventType: Int,
        chapterIndex: Int,
        pageIndexInChapter: Int,
        colIndex: Int,
        colCount: Int
    ) {
        if (!fragment.pendingState) {
            fragment.viewModel?.setHtmlFeePageCur(fragment.isFeePage)
            fragment.updateFeePageState()
            fragment.updateNextPageButton(pageIndexInChapter)
        }
        fragment.onChapterChange()
        // This block runs only while no chapter has been recorded. Once lastReportUnlockChapter
        // holds a chapter, later page events skip it.
        if (fragment.lastReportUnlockChapter == -1) {
            fragment.lastReportUnlockChapter = fragment.currentChapIndex
            // Chapter assets not loaded yet: the unlock report is sent later
            if (fragment.viewModel?.originChapterAsset?.value == null) {
                fragment.unlockReportPending = true
            } else {
                fragment.unlockReportPending = false
                val assets = fragment.viewModel?.originChapterAsset?.value
                if (assets != null && assets.chapterCanRead(fragment.currentChapIndex)) {
                    fragment.reportUnlockType()
                }
            }
        }
        if (JNIEventCallback.EventType.EventTypeShow.value == eventType) {
            Logger.d("SBB_F", "显示页面 " + colIndex + " / " + colCount)
        }
    }
}
