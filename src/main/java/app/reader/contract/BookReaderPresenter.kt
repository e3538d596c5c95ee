/*
 * Fans Android lifecycle callbacks and reader engine events out to three delegates, and exposes
 * reading state by forwarding each property to the hosting fragment. Most events go to every
 * delegate in `handlers`, in list order. A few go only to the engine delegate
 * (`bookEnginePresenter`), and the serialized-EPUB chapter list call goes only to
 * `dataHandlePresenter`. `jniHandleMessage` stops at the first delegate that claims a message. The
 * presenter's own state is small: a resume timestamp, a pending runnable and a Timer (both torn
 * down in `onDestroy`), and a sort flag in the companion object that `onDestroy` resets.
 */
package app.reader.contract

import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.view.View
import app.mvp.BasePresenter2
import app.reader.BookUICore
import app.reader.book.BookEventDelegate
import app.reader.book.BookReaderListener
import app.reader.bridge.BookViewBridge
import app.reader.bridge.ReaderEventListener
import app.reader.browser.RalvoLiaFragment2
import app.reader.callback.AdListenerRegistry
import app.reader.callback.AdPatchRegistry
import app.reader.chapter2.SerialBookReaderListener
import app.reader.chapter2.SerialChapterListController
import app.reader.display.AutoScrollController
import app.reader.display.ChapterNavigator
import app.reader.display.ReaderDisplayController
import app.reader2.ReaderBook
import com.torbedor.component.reader.api.IEngineCallback
import com.torbedor.component.reader.config.ReaderConfigController
import com.torbedor.component.reader.util.EngineTraceException
import com.torbedor.readFunc.download.task.TaskFailReason
import java.util.Timer

/**
 * Presenter层, 将生命周期与引擎事件分发给各子Presenter, 并代理阅读状态
 */
open class BookReaderPresenter(
    val bookFragment: RalvoLiaFragment2<out BookReaderPresenter>,
    private val dataHandlePresenter: SerialChapterListController = SerialChapterListController(bookFragment),
    private val bookEnginePresenter: BookEventDelegate = BookEventDelegate(bookFragment),
    private val bookJniViewPresenter: BookViewBridge = BookViewBridge(bookFragment)
) : BasePresenter2<RalvoLiaFragment2<out BookReaderPresenter>>(bookFragment), BookReaderListener, SerialBookReaderListener,
    ReaderHost,
    ReaderEventListener {

    /**
     * List order is the dispatch order: the engine delegate runs first, then the chapter list
     * controller, then the view bridge. In `jniHandleMessage` this order is also the priority
     * order. The list is protected and mutable, so subclasses can add delegates or change the
     * order.
     */
    protected val handlers: MutableList<ReaderViewListener> = arrayListOf(
        bookEnginePresenter,
        dataHandlePresenter,
        bookJniViewPresenter
    )

    companion object {
        // This flag lives in the companion object, so a single value is shared by every presenter
        // instance in the process. Any presenter's `onDestroy` sets it back to false for all of
        // them.
        var sSortByDesc = false
    }


    //==========================properties===========================
    var mCommentSwitch = false

    /**
     * When set, `onDestroy` removes this runnable from the fragment's handler and nulls the field,
     * so it cannot fire after teardown.
     */
    private var pendingRunnable: Runnable? = null

    /**
     * Holds wall-clock milliseconds, written in `onResume` only after all delegates have handled
     * the resume.
     */
    private var lastResumeTime = 0L
    /**
     * Builds the message by appending " data" when `data` is non-null, then " reason:NAME", then "
     * detail:..." when the reason has a detail. For example, message "open fail", data "id=5" and
     * a reason named R with detail "t" give "open fail id=5 reason:R detail:t". That text is
     * wrapped in an EngineTraceException with the code and serialized to JSON.
     */
    fun getTraceString(
        code: Int,
        message: String,
        reason: TaskFailReason?,
        data: String? = null
    ): String {
        return EngineTraceException(
            code,
            message + (data?.let { " $it" } ?: "") + (reason?.let {
                " reason:${reason.name}" + (it.detail?.let { " detail:${reason.detail}" } ?: "")
            } ?: "")
        ).toJsonStr()
    }

    /**
     * A null `data` becomes an empty string inside the supplier lambda that is handed to the
     * exception.
     */
    fun getTraceString(code: Int, throwable: Throwable, data: String? = null): String {
        return EngineTraceException(code, throwable) { data ?: "" }.toJsonStr()
    }

    /**
     * These helpers read `mEngineCallback` from the fragment on every call. The fragment's
     * callback must therefore be set before any trace is sent.
     */
    fun traceError(msg: String?) = mEngineCallback.onEngineTrace(IEngineCallback.TraceLevel.error, msg)
    fun traceInfo(msg: String?) = mEngineCallback.onEngineTrace(IEngineCallback.TraceLevel.info, msg)
    fun traceWarn(msg: String?) = mEngineCallback.onEngineTrace(IEngineCallback.TraceLevel.warn, msg)

    /**
     * Cancelled in `onDestroy`. After `cancel()`, a java.util.Timer rejects any further scheduling
     * with IllegalStateException.
     */
    private val timer = Timer()

    /**
     * A no-op override: the delegates get their view through the fragment.
     */
    override fun setView(view: BookView2) {}


    /**
     * Unlike most events, this one goes only to the engine delegate and not to the whole handler
     * list.
     */
    override fun onJNIEventDownChapByCache(chapId: Int) {
        bookEnginePresenter.onJNIEventDownChapByCache(chapId)
    }

    override fun onJNIEventBookOpenSuccess() {
        bookEnginePresenter.onJNIEventBookOpenSuccess()
    }

    override fun onJNIEventShowChapAdvertise(adId: Int) {
        handlers.forEach { it.onJNIEventShowChapAdvertise(adId) }
    }

    /**
     * Returns true as soon as one delegate consumes the message; later delegates never see it.
     * Returns false if none of them handles it.
     */
    override fun jniHandleMessage(msg: Message): Boolean {
        for (item in handlers) {
            if (item.jniHandleMessage(msg))
                return true
        }
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        handlers.forEach { it.onActivityResult(requestCode, resultCode, data) }
    }

    override fun onAlreadyFirstPage() {
        handlers.forEach { it.onAlreadyFirstPage() }
    }

    override fun onAlreadyLasePage(isOnlineChap: Boolean) {
        handlers.forEach { it.onAlreadyLasePage(isOnlineChap) }
    }

    override fun onBookClose() {
        handlers.forEach { it.onBookClose() }
    }

    override fun onBookNavigationSuccess() {
        handlers.forEach { it.onBookNavigationSuccess() }
    }

    override fun onBookOpen() {
        handlers.forEach { it.onBookOpen() }
    }

    override fun onBookOpenBeforeOpenPosition() {
        handlers.forEach { it.onBookOpenBeforeOpenPosition() }
    }

    override fun onBookViewInit() {
        handlers.forEach { it.onBookViewInit() }
    }

    override fun onBookViewSizeChange(w: Int, h: Int) {
        handlers.forEach { it.onBookViewSizeChange(w, h) }
    }

    override fun onChapListLoaded(chapCount: Int, isBookOver: Boolean) {
        handlers.forEach { it.onChapListLoaded(chapCount, isBookOver) }
    }

    override fun onChapterChange(before: Int, after: Int) {
        handlers.forEach { it.onChapterChange(before, after) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        handlers.forEach { it.onConfigurationChanged(newConfig) }
    }

    override fun onCoreDrawInit(coreDrawListenerMgr: AdListenerRegistry) {
        handlers.forEach { it.onCoreDrawInit(coreDrawListenerMgr) }
    }

    override fun onCorePatchInit(corePatchListenerMgr: AdPatchRegistry) {
        handlers.forEach {
            it.onCorePatchInit(corePatchListenerMgr)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        handlers.forEach { it.onCreate(savedInstanceState) }
    }

    /**
     * Delegates are torn down first. Then the timer is cancelled, any queued runnable is removed,
     * and the shared sort flag is cleared.
     */
    override fun onDestroy() {
        handlers.forEach { it.onDestroy() }
        timer.cancel()
        pendingRunnable?.let {
            bookFragment.handler.removeCallbacks(it)
            pendingRunnable = null
        }
        sSortByDesc = false
    }

    override fun onDestroyView() {
        handlers.forEach { it.onDestroyView() }
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        handlers.forEach { it.onMultiWindowModeChanged(isInMultiWindowMode) }
    }

    override fun onNightModeChanged(useNightMode: Boolean) {
        handlers.forEach { it.onNightModeChanged(useNightMode) }
    }

    override fun onPageChange(
        eventTypeOrdinal: Int,
        chapterIndex: Int,
        catalogIndex: Int,
        pageIndex: Int,
        pageCount: Int
    ) {
        handlers.forEach { it.onPageChange(eventTypeOrdinal, chapterIndex, catalogIndex, pageIndex, pageCount) }
    }

    override fun onPause() {
        handlers.forEach { it.onPause() }
    }

    /**
     * The timestamp is written after the delegates run. During their `onResume` the field
     * therefore still holds the previous resume time.
     */
    override fun onResume() {
        handlers.forEach { it.onResume() }
        lastResumeTime = System.currentTimeMillis()
    }

    override fun onStart() {
        handlers.forEach { it.onStart() }
    }

    override fun onStop() {
        handlers.forEach { it.onStop() }
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        handlers.forEach { it.onViewCreated(view, savedInstanceState) }
    }

    /**
     * Null until something assigns it. The field is public and mutable, and `chapterIdList()`
     * returns this same reference rather than a copy.
     */
    var chapterIds: List<Int>? = null

    fun chapterIdList(): List<Int>? = chapterIds

    /**
     * Delegated only to the chapter list controller; the other handlers are not consulted.
     */
    override fun applySerializedEpubChapList(fromCallback: Boolean): Boolean {
        return dataHandlePresenter.applySerializedEpubChapList(fromCallback)
    }

    /**
     * Each state property below reads the fragment's value at the moment it is accessed, with
     * nothing cached here. The var properties write straight back to the fragment. The one
     * exception is `mIsCurrBookFee`, which comes from the engine delegate.
     */
    override val isCoreInited: Boolean
        get() = this.bookFragment.isCoreInited
    override val isFineBook: Boolean
        get() = this.bookFragment.isFineBook
    override val isSerializedEpub: Boolean
        get() = this.bookFragment.isSerializedEpub
    override val currentChapIndex: Int
        get() = this.bookFragment.currentChapIndex
    override val curChapterItemId: Int
        get() = this.bookFragment.curChapterItemId
    override val mSetting: ReaderDisplayController?
        get() = this.bookFragment.mSetting
    override val mProviderSet: ReaderHost.ProviderSet
        get() = this.bookFragment.mProviderSet
    override val mAutoScrollRead: AutoScrollController?
        get() = this.bookFragment.mAutoScrollRead
    override var mOpenBookFailByChapList: Boolean
        get() = this.bookFragment.mOpenBookFailByChapList
        set(value) {
            this.bookFragment.mOpenBookFailByChapList = value
        }
    override val mChapterName: String?
        get() = this.bookFragment.mChapterName
    override val mConfigChanger: ReaderConfigController?
        get() = this.bookFragment.mConfigChanger
    override val mIsCurrBookFee: Boolean
        get() = this.bookEnginePresenter.mIsCurrBookFee
    /**
     * Returns whatever presenter the fragment holds, which is not necessarily `this`.
     */
    override val mRalvoLiaPresenter: BookReaderPresenter
        get() = this.bookFragment.mRalvoLiaPresenter
    override val mNavigate: ChapterNavigator?
        get() = this.bookFragment.mNavigate
    override val mBook: ReaderBook?
        get() = this.bookFragment.mBook
    override var mCacheReadOrders: HashMap<String, *>?
        get() = this.bookFragment.mCacheReadOrders
        set(value) {
            this.bookFragment.mCacheReadOrders = value
        }
    override var mReadPosition: String?
        get() = this.bookFragment.mReadPosition
        set(value) {
            this.bookFragment.mReadPosition = value
        }
    override val mCore: BookUICore
        get() = this.bookFragment.mCore
    override val mEngineCallback: IEngineCallback
        get() = this.bookFragment.mEngineCallback
    override val mPath: String?
        get() = this.bookFragment.mPath
    override var mBookOpenSuccess: Boolean
        get() = this.bookFragment.mBookOpenSuccess
        set(value) {
            this.bookFragment.mBookOpenSuccess = value
        }
    override val mBookId: Int
        get() = this.bookFragment.mBookId

    /**
     * This call and the two methods below go only to the engine delegate.
     */
    override fun refreshConfig() {
        bookEnginePresenter.refreshConfig()
    }

    override fun refreshFeeHtml(catalogIndex: Int) {
        bookEnginePresenter.refreshFeeHtml(catalogIndex)
    }

    override fun transferClickToNextPage() {
        bookEnginePresenter.transferClickToNextPage()
    }
}
