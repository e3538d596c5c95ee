/*
 * Handles the reader engine's navigation callbacks for the fragment. A page change may refresh the
 * banner ad on the first show and make a one-time unlock report; only show events also update the
 * page index, fee-page flag and direction. A chapter change refreshes fee-page and cashier state,
 * saves continue-reading data, updates the catalog and may trace exposure and report unlock. Both
 * paths share lastReportUnlockChapter, where -1 means no chapter is recorded yet.
 */
package com.torbedor.eva.readUI

import com.torbedor.iReader.JNI.ui.JNIEventCallback
import app.reader.display.ChapterNavigator
import log.Logger

class PageChangeHandler(private val fragment: RalvoLiaFragment) : ChapterNavigator.NavigateListener {
    override fun onPageChange(source: Int, curChapter: Int, curPosition: Int, pageIndex: Int, pageCount: Int) {
        // On the first show event only, this marks the first page as shown and refreshes the ad
        // when a refresh was flagged.
        if (!fragment.showedFirstPage && JNIEventCallback.EventType.EventTypeShow.value == source) {
            fragment.showedFirstPage = true
            if (fragment.needsAdRefresh) {
                fragment.refreshBannerAd()
            }
        }
        // Runs only while no chapter is recorded: it records the current chapter and reports if it
        // can be read, or sets unlockReportPending when the chapter asset is not loaded yet.
        if (fragment.lastReportUnlockChapter == -1) {
            fragment.lastReportUnlockChapter = fragment.currentChapIndex // 当前解锁的章节
            val originAsset = fragment.viewModel?.originChapterAsset?.value
            if (originAsset != null) {
                fragment.unlockReportPending = false
                if (originAsset.chapterCanRead(fragment.currentChapIndex)) {
                    fragment.reportUnlockType()
                }
            } else {
                fragment.unlockReportPending = true
            }
        }
        // Only show events update page index, fee page flag and direction; other sources stop at the checks
        // above.
        if (JNIEventCallback.EventType.EventTypeShow.value == source) { // 显示
            Logger.d("BB_F", "显示页面 $pageIndex / $pageCount")
            fragment.currentPageIndex = pageIndex
            fragment.viewModel?.setHtmlFeePageCur(fragment.mCore.isHtmlFeePageCur()) // 收费页
            fragment.updatePageDirection(curChapter, curPosition, pageIndex)
            fragment.refreshBannerAd()
        }
    }

    override fun onNavigationSuccess(isNavigate: Boolean) {
        Logger.d("BB_F", "Navigate#onNavigationSuccess $isNavigate")
    }

    override fun onAlreadyFirstPage() {
        Logger.d("BB_F", "Navigate#onAlreadyFirstPage")
    }

    override fun onChapterChange(oldId: Int, newId: Int) {
        Logger.d("BB_F", "阅读组件回调章节变更，旧章节：$oldId，新章节：$newId")

        fragment.viewModel?.setHtmlFeePageCur(fragment.mCore.isHtmlFeePageCur()) // 收费页

        fragment.viewModel?.setAllowAutoShowCashier(true) // 需要弹窗了
        fragment.viewModel?.saveContinueReadData(fragment.mBookId, fragment.mCore.getChapterNameCur())
        fragment.viewModel?.notifyCatalogChangeReadingChapter(newId)

        // An oldId of -1 means there was no previous chapter, so exposure is traced only after
        // leaving a real chapter.
        if (oldId != -1) {
            fragment.traceChapterExposeEvent()
        }

        // Unlike the page path, a missing asset leaves unlockReportPending unchanged: the chapter
        // is recorded but not reported.
        if (fragment.lastReportUnlockChapter != newId) {
            fragment.lastReportUnlockChapter = newId // 当前解锁的章节
            val originAsset = fragment.viewModel?.originChapterAsset?.value
            if (originAsset != null) {
                if (originAsset.chapterCanRead(newId)) {
                    fragment.reportUnlockType()
                }
            }
        }
    }
}
