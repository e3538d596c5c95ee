/*
 * Routes engine messages from the reader's native layer to the fragment, presenter, navigation and
 * auto-scroll listeners, and handles opening the book and changing chapters. jniHandleMessage is
 * the entry point. A first group of message codes is consumed and returns true; a second group
 * runs helper methods and returns false. Most ReaderHost state is read from and written back to
 * the host fragment, so the delegate and its DRM and chapter-download helpers all work on the
 * fragment's state. Opening follows one path: 90001 binds the core and opens the book, 90004 syncs
 * notes and restores the position, and a failed position restore goes to resolveWhenOpenBookFail.
 */
package app.reader.book

import android.graphics.Rect
import android.os.Message
import com.torbedor.component.reader.api.IEngineCallback
import com.torbedor.component.reader.config.ReaderConfigController
import com.torbedor.iReader.JNI.ui.JNIMessageStrs
import com.torbedor.readFunc.download.task.TaskFailReason
import com.torbedor.utils.LOG
import java.util.HashMap
import app.reader.BookUICore
import reader.EpubBook
import app.reader.browser.RalvoLiaFragment2
import app.reader.contract.BookReaderPresenter
import app.reader.contract.BookView2
import app.reader.contract.ReaderHost
import app.reader.display.AutoScrollController
import app.reader.display.ChapterNavigator
import app.reader.display.ReaderDisplayController
import app.reader2.ReaderBook
import app.reader4.MessageNames

/**
 * 阅读页JNI事件及书籍状态的处理代理
 */
class BookEventDelegate(val bookFragment: RalvoLiaFragment2<out BookReaderPresenter>) :
    BookReaderListener, ReaderHost {
    /**
     * Created on the first onBookViewInit and reused after that; until then refreshConfig only
     * applies the core's config change.
     */
    private var bookViewInitializer: BookCoreInitializer? = null

    /** 当前书籍是否收费的 */
    private var currBookFee = false
    /**
     * When true, the next onResume runs reopenSerializedEpub and then clears this flag and
     * pendingDrmChapId.
     */
    private var pendingReopen = false
    /**
     * Both helpers get this delegate as their host, so they read and change the same
     * fragment-backed state as this class.
     */
    private val drmHandler = DrmTokenHandler(this)
    private val chapterDownloader = EngineChapDownloader(this)
    private var visibleRect = Rect()
    /**
     * -1 means no chapter; the value is passed to the DRM handler when an already opened
     * serialized EPUB is reopened.
     */
    private var pendingDrmChapId = -1
    /**
     * Chapter index from the last onChapterChange. notifyNavigationSuccess compares it with the
     * book's current index to decide whether to report a chapter change.
     */
    private var lastChapterIndex = -1

    /** 同步书籍笔记 */
    private fun syncNoteHighlights() {
        // The note manager is initialised with the current book item before its list is read, but
        // only when a book is present.
        mBook?.let { book ->
            mProviderSet.noteManagerProvider?.init(book.bookItem)
        }
        val noteManagerProvider = mProviderSet.noteManagerProvider
        val allNote = noteManagerProvider?.getNoteList()
        // Highlights are cleared before they are re-added, so repeated syncs do not stack
        // duplicates; a null note list leaves the core with no highlights.
        mCore.clearHighlightItems()
        if (allNote != null) {
            for (item in allNote) {
                mCore.addHighlightItem(item.id, item.markType, item.positionS, item.positionE)
            }
        }
    }

    /** 快速减少自动滚屏速度 */
    private fun autoScrollSpeedDown(adjustSpeed: Int) {
        mAutoScrollRead?.autoScrollListener?.speedDownByKey(adjustSpeed)
    }

    /** 快速增加自动滚屏速度 */
    private fun autoScrollSpeedUp(adjustSpeed: Int) {
        mAutoScrollRead?.autoScrollListener?.speedUpByKey(adjustSpeed)
    }

    /** 开始屏幕自动滚屏 */
    private fun startAutoScrollRead() {
        mAutoScrollRead?.autoScrollListener?.onAutoScrollReadStart()
        // The screen is forced on while auto-scroll runs; the stop path forces it off and clears
        // the core's autoScrolling flag.
        bookFragment.mScreenOnHandler?.forceScreenOn()
    }

    /** 停止屏幕自动滚屏 */
    private fun stopAutoScrollRead() {
        mAutoScrollRead?.autoScrollListener?.onAutoScrollReadStop()
        bookFragment.mScreenOnHandler?.forceScreenOff()
        mCore.autoScrolling = false
    }

    /**打开失败**/
    private fun failOpenBook(notSupport: Boolean) {
        // The unsupported case passes 4 to setOpenFail and every other failure passes 1; the
        // fragment is closed in both cases.
        bookFragment.setOpenFail(if (notSupport) 4 else 1)
        bookFragment.finish()
    }

    /** 开始打开书籍 */
    private fun notifyBookOpenStart() {
        val presenter = mRalvoLiaPresenter
        // The trace records the book id and the open position at the moment the engine starts
        // opening.
        presenter.traceInfo(
            presenter.getTraceString(0, "onJNIEventBookOpenStart", null,
                "bid:" + presenter.mBookId + ",pos:" + presenter.mBook?.openBookPosition)
        )
        mEngineCallback.onBookOpenStart()
    }

    /** 设置分页进度 */
    private fun notifyDividePageChange(percent: Int) {
        bookFragment.mDividePageListener?.onChange(percent)
    }

    /** 分页完成 */
    private fun onDividePageFinished() {
        // The info bar is refreshed first. Unsupported fonts are checked only for ZY EPUB books,
        // and the fragment is told even when the list is null.
        mCore.onRefreshInfobar()
        if (mBook?.isZYEpub() == true) {
            val unSupportFonts = mCore.getUnSupportFonts()
            bookFragment.onFoundUnsupportedFonts(unSupportFonts)
            if (unSupportFonts != null) {
                for (i in unSupportFonts.indices) {
                    LOG.E("LOG", "unsp font:${unSupportFonts[i]}")
                }
            }
        }
        bookFragment.mDividePageListener?.onEnd()
    }

    /** 已经第一页 */
    private fun notifyAlreadyFirstPage() {
        mNavigate?.navigateListener?.onAlreadyFirstPage()
        mRalvoLiaPresenter.onAlreadyFirstPage()
    }

    /** 已经最后一页 */
    private fun notifyAlreadyLastPage(online: Boolean) {
        mNavigate?.navigateListener?.onAlreadyLasePage(online)
        mRalvoLiaPresenter.onAlreadyLasePage(online)
    }

    /** 翻页成功 */
    private fun notifyNavigationSuccess(reachEnd: Boolean) {
        mNavigate?.navigateListener?.onNavigationSuccess(reachEnd)
        // Callers reach this only after checking that mBook is not null.
        val currChapIndex = mBook!!.currChapIndex
        mRalvoLiaPresenter.onBookNavigationSuccess()
        // Example: lastChapterIndex 3 with a current index of 4 sends (3, 4) to both the navigate
        // listener and the presenter; equal indexes send nothing.
        if (lastChapterIndex != currChapIndex) {
            mNavigate?.navigateListener?.onChapterChange(lastChapterIndex, currChapIndex)
            mRalvoLiaPresenter.onChapterChange(lastChapterIndex, currChapIndex)
        }
    }

    /** 显示自动滚屏Dialog */
    private fun showAutoScrollMenu() {
        mAutoScrollRead?.autoScrollListener?.showAutoScrollMenu()
    }

    /**
     * 显示阅读界面Menu
     */
    private fun showReaderMenu() {
        bookFragment.showMenu()
    }

    /**
     * 请求停止屏幕自动滚屏
     */
    private fun onNeedStopAutoScrollRead() {
        mAutoScrollRead?.autoScrollListener?.onNeedStopAutoScrollRead()
        mCore.onStopAutoScroll()
    }

    /**
     * 设置内核并打开书籍
     */
    private fun openBookIfReady() {
        // The core is attached every time. A book that is already open only re-creates the gesture
        // detector and key listener instead of opening again.
        if (mBook != null) {
            mBook!!.setCore(mCore)
            if (!mBook!!.isOpened()) {
                mBook!!.openBook()
            } else {
                bookFragment.initDetector()
                bookFragment.initKeyListener()
            }
        }
    }

    /**
     * 重新处理连载EPUB的打开
     */
    private fun reopenSerializedEpub() {
        // A serialized EPUB that has not opened yet replays the open-success path; once it is
        // open, the DRM token is requested again for pendingDrmChapId. Other books post message
        // 410 to the fragment handler.
        if (isSerializedEpub) {
            if (!mBookOpenSuccess) {
                onJNIEventBookOpenSuccess()
            } else {
                drmHandler.onJNIEventDRMTokenInner(mBookId, pendingDrmChapId, true)
            }
        } else {
            bookFragment.handler.sendEmptyMessage(410)
        }
    }

    /**
     * Backed by currBookFee and reset to false when the book closes.
     */
    override var mIsCurrBookFee: Boolean
        get() = currBookFee
        set(value) {
            currBookFee = value
        }

    fun notifyDownLoadChapFinish() {
        mCore.notifyDownLoadChapFinish(true)
    }

    // ==================== BookReaderListener ======================

    // 书籍关闭
    override fun onBookClose() {
        mIsCurrBookFee = false
    }

    override fun setView(view: BookView2) {
    }

    // 打开书籍
    override fun onBookOpen() {
        // Forces horizontal layout and applies it before the cached download of the current
        // chapter is requested.
        mCore.setConfigIsVerticalLayout(false)
        mCore.applyConfigChange()
        onJNIEventDownChapByCache(bookFragment.mBook!!.currChapIndex)
    }

    // view准备完成
    override fun onBookViewInit() {
        if (bookViewInitializer == null) {
            // The initializer shares this delegate's DRM handler.
            bookViewInitializer = BookCoreInitializer(bookFragment, drmHandler)
        }
        bookViewInitializer?.onBookViewInit()
    }

    // 章节切换
    override fun onChapterChange(oldChapterIndex: Int, newChapterIndex: Int) {
        super.onChapterChange(oldChapterIndex, newChapterIndex)

        // A DRM-approved chapter id is kept only when it equals the new index plus one. For
        // example, id 5 survives a change to chapter 4 but is reset to -1 on a change to chapter
        // 3.
        if (drmHandler.mDrmOkChapId > -1) {
            if (drmHandler.mDrmOkChapId != newChapterIndex + 1) {
                drmHandler.mDrmOkChapId = -1
            }
        }

        // Recorded before the download request so that later navigation checks compare against
        // this chapter.
        lastChapterIndex = newChapterIndex
        onJNIEventDownChapByCache(newChapterIndex)
    }

    /** 清除监听 */
    override fun onDestroy() {
        super.onDestroy()
        // Listeners are detached so the navigator and auto-scroll controller stop calling into
        // this delegate after destroy.
        mNavigate?.setOnNavigateListener(null)
        mAutoScrollRead?.setOnAutoScrollReadListener(null)
    }

    /** 电子书打开成功 */
    override fun onJNIEventBookOpenSuccess() {
        // Reset on every open success; resolveWhenOpenBookFail sets it again for error 613.
        mOpenBookFailByChapList = false
        if (isSerializedEpub) {
            // For a serialized EPUB, the catalog status and item status follow isCompleted (1 if
            // completed, 0 if not) only when the presenter applies the chapter list. Other books
            // mark the catalog only when the item status is already 1.
            if (mRalvoLiaPresenter.applySerializedEpubChapList(false)) {
                mCore.setCatalogStatus((mBook as EpubBook).isCompleted)
                if ((mBook as EpubBook).bookItem != null) {
                    (mBook as EpubBook).bookItem!!.status =
                        if ((mBook as EpubBook).isCompleted) 1 else 0
                }
            }
        } else {
            if (mBook!!.bookItem != null && mBook!!.bookItem!!.status == 1) {
                mCore.setCatalogStatus(true)
            }
        }

        // Highlights and the presenter's pre-position hook run before the position is restored. A
        // failed restore returns here without setting mBookOpenSuccess.
        syncNoteHighlights()
        mRalvoLiaPresenter.onBookOpenBeforeOpenPosition()
        if (!mBook!!.openPosition()) {
            resolveWhenOpenBookFail()
            return
        }
        val presenter = mRalvoLiaPresenter
        presenter.traceInfo(
            presenter.getTraceString(0, "onJNIEventBookOpenSuccess", null,
                "bid:" + presenter.mBookId + ",pos:" + presenter.mBook?.openBookPosition)
        )
        bookFragment.initDetector()
        bookFragment.initKeyListener()
        // Set only after the position is restored; message codes 405, 406 and 920004 decide
        // whether to finish based on this flag.
        mBookOpenSuccess = true
        bookFragment.mBookView?.setCallOnJNIEventBookOpenSuccess(true)
        mBook?.bookItem?.let { book ->
            if (book.lastChapter > 0) {
                // Only a positive last chapter updates the core's network chapter limit.
                mCore.setNetMaxChapterIndex(book.lastChapter)
            }
        }
        mRalvoLiaPresenter.onBookOpen()
        mEngineCallback.onBookOpenSuccess()
    }

    /** 章节下载 */
    override fun onJNIEventDownChapByCache(chapId: Int) {
        chapterDownloader.onJNIEventDownChapByCache(chapId)
    }

    /** Resume */
    override fun onResume() {
        if (pendingReopen) {
            reopenSerializedEpub()
            pendingReopen = false
            pendingDrmChapId = -1
        }
    }

    /** 切换配置 */
    override fun refreshConfig() {
        bookViewInitializer?.initConfigMgr()
        mCore.applyConfigChange()
    }

    /** 寻址失败处理 */
    fun resolveWhenOpenBookFail() {
        // For a serialized EPUB, the listed core error codes return without finishing, so the
        // reader stays open; code 613 also sets mOpenBookFailByChapList.
        if (isSerializedEpub) {
            val openError = mCore.getOpenError()
            if (openError != null &&
                (openError.code == 601 ||
                    openError.code == 603 ||
                    openError.code == 607 ||
                    openError.code == 608 ||
                    openError.code == 609 ||
                    openError.code == 610 ||
                    openError.code == 613)) {
                if (openError.code == 613) {
                    mOpenBookFailByChapList = true
                }
                return
            }
        }
        // -1 is used when the core is not initialised or has no open error.
        val error = if (isCoreInited && mCore.getOpenError() != null) {
            mCore.getOpenError()!!.code
        } else {
            -1
        }
        // The failure is reported as type 9 with the error code, traced under 2001 with the book
        // id, and then the fragment closes.
        bookFragment.setOpenFail(9, null, "on onJNIEventBookOpenSuccess -- getOpenError=$error::")
        mRalvoLiaPresenter.traceError(
            getTraceString(
                2001, "openPosition zlError:$error",
                null, "bid:$mBookId,position:${mBook?.bookItem?.code}")
        )
        bookFragment.finish()
    }

    /** 点击跳到下一页 */
    override fun transferClickToNextPage() {
        val fragment = bookFragment
        val view = fragment.mBookView
        // If the view is missing or not yet measured, the tap goes to (100, 100); otherwise it
        // goes 100 px in from the bottom-right corner, so a 1080×1920 view gives (980, 1820).
        if (view == null || view.width == 0 || view.height == 0) {
            fragment.mCore.onNextPage(100, 100)
        } else {
            fragment.mCore.onNextPage(view.width - 100, view.height - 100)
        }
    }

    // ========================= JNI event ============================
    override fun jniHandleMessage(msg: Message): Boolean {
        var result = false
        LOG.I("MSG", bookFragment.toString() + " handle Message:" + MessageNames.getMsgName(msg.what))
        try {
            // Codes in this first group set result to true and return immediately, so the second
            // group never sees them.
            when (msg.what) {
                // 刷新页面
                300 -> {
                    mCore.onRefreshPage(true)
                    result = true
                }

                405, 406 -> {
                    bookFragment.hideProgressDialog()
                    // Closes on 405 or 406 unless a serialized EPUB has already opened
                    // successfully.
                    if (!isSerializedEpub || !mBookOpenSuccess) {
                        bookFragment.finish()
                    }
                    result = true
                }

                920004 -> {
                    if (!mBookOpenSuccess) {
                        bookFragment.finish()
                    }
                    result = true
                }

                411 -> {
                    // The chapter patch item is reloaded only when getLashAdTypeCur returns -1.
                    if (mCore.getLashAdTypeCur() == -1) {
                        mCore.reloadChapterPatchItem(false)
                    }
                    result = true
                }

                90070 -> {
                    onNeedStopAutoScrollRead()
                    // If the book's current chapter differs from arg1, the core is moved on one
                    // page with a tap at (0, 0).
                    if (mBook!!.currChapIndex != msg.arg1) {
                        mCore.onNextPage(0, 0)
                    }
                    result = true
                }

                1694005 -> {
                    bookFragment.finish()
                    result = true
                }
            }
            if (result) {
                return true
            }
            // 以下事件处理后均返回false
            when (msg.what) {
                90002 -> notifyBookOpenStart()
                90003 -> failOpenBook(false)
                90004 -> onJNIEventBookOpenSuccess()
                90005 -> failOpenBook(true)
                90006 -> notifyAlreadyFirstPage()
                90007 -> notifyAlreadyLastPage(false)
                90008 -> notifyAlreadyLastPage(true)
                90001 -> openBookIfReady()

                // arg2 carries the chapter for both turn and scroll downloads.
                90009 -> chapterDownloader.onJNIEventDownChapByTurn(mBookId, msg.arg2, false)
                90010 -> chapterDownloader.onJNIEventDownChapByScroll(mBookId, msg.arg2)
                90012, 90013 -> showReaderMenu()

                90014 -> showAutoScrollMenu()

                90017 -> startAutoScrollRead()
                90018 -> stopAutoScrollRead()
                90019 -> autoScrollSpeedUp(-1)
                90020 -> autoScrollSpeedDown(1)
                90022 -> onNeedStopAutoScrollRead()
                90037 -> {
                    if (mBook != null) {
                        // arg1 equal to 1 is passed on as reachEnd.
                        notifyNavigationSuccess(msg.arg1 == 1)
                    }
                }

                90065 -> {
                    // obj must be a JNIMessageStrs; str1 is parsed as an Int, and a non-numeric
                    // value throws and is caught below.
                    val jextrastrings = msg.obj as JNIMessageStrs
                    val chap: String? = jextrastrings.str1
                    if (chap != null) {
                        onJNIEventShowChapAdvertise(chap.toInt())
                    }
                }

                90067 -> chapterDownloader.onJNIEventDownPublicRes(msg)

                90034 -> notifyDividePageChange(msg.arg1)
                90035 -> onDividePageFinished()

                90056 -> {
                    // Only serialized EPUBs pass arg2 as the chapter; other books always pass
                    // -9527.
                    val chapId = if (isSerializedEpub) msg.arg2 else -9527
                    drmHandler.onJNIEventDownDRMToken(msg.arg1, chapId)
                }

                90057 -> {
                    bookFragment.hideProgressDialog()
                    drmHandler.onJNIEventDownDRMTimeStamp()
                }

                90058 -> {
                    val chapId = if (isSerializedEpub) msg.arg2 else -9527
                    drmHandler.onJNIEventDRMTokenExpire(msg.arg1, chapId)
                }

                90059 -> mEngineCallback.onBookViewScrollV(msg.arg1, msg.arg2, bookFragment.mTouchY)
                90060 -> mEngineCallback.onBookViewAnimation(msg.arg1)
                // Listed so these codes match a branch and do nothing.
                90100, 90101 -> Unit
            }

        } catch (e: Throwable) {
            mRalvoLiaPresenter.traceError(getTraceString(9000, e))
            LOG.e(e)
        }
        return result
    }

    /**
     * Both overloads forward to the presenter, so trace strings from this class and its helpers
     * share one format.
     */
    internal fun getTraceString(code: Int, message: String, reason: TaskFailReason?, data: String? = null): String {
        return mRalvoLiaPresenter.getTraceString(code, message, reason, data)
    }

    internal fun getTraceString(code: Int, throwable: Throwable, data: String? = null): String {
        return mRalvoLiaPresenter.getTraceString(code, throwable, data)
    }

    /**
     * Empty here, so message 90065 has no effect beyond parsing the chapter string.
     */
    override fun onJNIEventShowChapAdvertise(adId: Int) {
    }

    /**
     * These host properties forward to the fragment on every access, and the setters write back to
     * it, so the fragment and helpers see the same values.
     */
    override val mBook: ReaderBook?
        get() = bookFragment.mBook
    override val mCore: BookUICore
        get() = bookFragment.mCore
    override val mBookId: Int
        get() = bookFragment.mBookId
    override val mAutoScrollRead: AutoScrollController?
        get() = bookFragment.mAutoScrollRead
    override val mSetting: ReaderDisplayController?
        get() = bookFragment.mSetting
    override var mBookOpenSuccess: Boolean
        get() = bookFragment.mBookOpenSuccess
        set(value) {bookFragment.mBookOpenSuccess = value}
    override var mReadPosition: String?
        get() = bookFragment.mReadPosition
        set(value) {bookFragment.mReadPosition = value}
    override val isCoreInited: Boolean
        get() = bookFragment.isCoreInited
    override val curChapterItemId: Int
        get() = bookFragment.curChapterItemId
    override val currentChapIndex: Int
        get() = bookFragment.currentChapIndex
    override val isFineBook: Boolean
        get() = bookFragment.isFineBook
    override val isSerializedEpub: Boolean
        get() = bookFragment.isSerializedEpub
    override val mNavigate: ChapterNavigator?
        get() = bookFragment.mNavigate
    override val mPath: String?
        get() = bookFragment.mPath
    override val mProviderSet: ReaderHost.ProviderSet
        get() = bookFragment.mProviderSet
    override val mEngineCallback: IEngineCallback
        get() = bookFragment.mEngineCallback
    override val mRalvoLiaPresenter: BookReaderPresenter
        get() = bookFragment.mRalvoLiaPresenter
    override var mOpenBookFailByChapList: Boolean
        get() = bookFragment.mOpenBookFailByChapList
        set(value) {bookFragment.mOpenBookFailByChapList = value}
    override val mConfigChanger: ReaderConfigController?
        get() = bookFragment.mConfigChanger
    override var mCacheReadOrders: HashMap<String, *>?
        get() = bookFragment.mCacheReadOrders
        set(value) {bookFragment.mCacheReadOrders = value}
    override val mChapterName: String?
        get() = bookFragment.mChapterName

}
