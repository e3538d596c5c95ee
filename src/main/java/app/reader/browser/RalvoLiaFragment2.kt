/*
 * Hosts a book reader inside an abstract fragment whose reading state all lives in one BookState,
 * exposed both as the ReaderHost properties and as browserDataChanger for writes. Construction
 * points the engine core at the serialized-epub folder and builds the presenter. onCreateView runs
 * initBook to turn the fragment arguments into a book, and onStart then binds the BookView. While
 * reading, key and touch events reset the screen-on timer, and keys are turned into engine enum
 * ordinals. finish and exitReader save the book, cancel the open and close the core, and failures
 * go through setOpenFail into openFailInfo for a toast and a trace.
 */
package app.reader.browser

import android.app.Activity
import android.content.Intent
import android.content.res.Configuration
import android.os.Bundle
import android.os.Message
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import com.torbedor.component.reader.api.IEngineCallback
import com.torbedor.component.reader.browser.ui.BookView
import com.torbedor.component.reader.config.ReaderConfigController
import com.torbedor.iReader.JNI.core
import com.torbedor.iReader.JNI.engine.JNIDividePageCallback
import com.torbedor.iReader.JNI.ui.JNIEnum
import com.torbedor.read.api.util.Device
import com.torbedor.utils.LOG
import app.reader.R
import app.device.AppUtil
import app.device.StorageUtils
import app.device.StringUtils
import app.reader.contract.BookReaderPresenter
import app.reader.contract.BookState
import app.reader.contract.ReaderConfigurable
import app.reader.contract.ReaderHost
import app.book2.BookUtil
import app.book2.OpenFailInfo
import app.book2.WindowUtil
import reader.EpubBook
import app.reader.display.AutoScrollController
import app.reader.display.ChapterNavigator
import app.reader.display.ReaderDisplayController
import app.reader.BookUICore
import app.reader2.ReaderBook
import app.reader3.EngineCallbackStub
import app.reader4.IntentKeys
import app.reader4.MessageNames
import util.AppContextHolder
import app.path.AppPathUtil
import app.mvp.BaseFragment
import java.util.HashMap

/**
 * T is the concrete presenter type handed to setPresenter. browserData defaults to a fresh
 * BookState, and every ReaderHost property below reads from or writes to it.
 */
abstract class RalvoLiaFragment2<T : BookReaderPresenter>(val browserData: BookState = BookState()) :
    BaseFragment<T>(), ReaderHost {

    //---------------------- 成员变量 ----------------------
    var mDownX = 0f
    /**
     * Inflated in onCreateView. It stays null when initBook fails, because onCreateView then
     * returns before inflating.
     */
    var mRootView: FrameLayout? = null
    var mBookView: BookView? = null
    /**
     * Read by finish() as one of the conditions that let the exit path run.
     */
    var mSurfaceReady: Boolean = false
    private var contentView: FrameLayout? = null
    var mAdReadEnd: FrameLayout? = null
    /**
     * The platform's scaled touch slop in pixels, taken in onCreateView.
     */
    private var touchSlop = 0
    /**
     * Taken from the gotoChapter argument, or 0 when that argument is absent.
     */
    private var startChapter = 0
    /**
     * Copied onto the book in initBook, and reset to false in both onCreateView and exitReader.
     */
    private var openByOnlineRead = false
    /**
     * Set by exitReader and onDestroy. onCreateView checks it so that a finish already started
     * inside initBook is not started a second time.
     */
    private var closing = false
    private var openFailed = false

    // Android原生键盘事件监听
    var mKeyListener: View.OnKeyListener? = null

    //定义流分页布局事件监听回调
    var mDividePageListener: JNIDividePageCallback? = null

    //设置屏幕常亮处理器
    var mScreenOnHandler: ScreenWakeController? = null
    /**
     * Y of the last ACTION_DOWN, kept by dispatchTouchEvent together with mDownX.
     */
    var mTouchY = 0f

    //应用屏幕的宽度和高度
    var mWidth: Int = -1
    var mHeight: Int = -1

    // 与 browserData 为同一对象，用于修改阅读状态
    internal val browserDataChanger: ReaderConfigurable = browserData

    /**
     * Holds the reason and message of the latest open failure. A reason of 0 makes
     * showOpenFailToast show nothing.
     */
    private val openFailInfo = OpenFailInfo()

    /**
     * Derived from the book item's rank in onCreateView, with rank 0 used when there is no book or
     * no book item.
     */
    private var bookTypeName: String = ""

    //---------------------- 初始化代码块 ----------------------

    init {
        // Set before buildPresenter, so the core already knows where serialized epubs are kept
        // when the presenter is built.
        core.setSerialEpubDataPath(AppPathUtil.getSerializedEpubRootDir())
        // This abstract call runs during base construction, so an override must not depend on its
        // own class's properties, which are not yet initialized here.
        buildPresenter()
    }

    //---------------------- 方法 ----------------------

    //退出阅读时，保存并释放相关资源
    private fun exitReader() {
        // Set first so that an onCreateView still in progress does not call finish again.
        closing = true
        // The presenter and the engine callback hear about the close before the book is saved and
        // the core is shut down.
        mRalvoLiaPresenter.onBookClose()
        mEngineCallback.onBookClose()
        try {
            this@RalvoLiaFragment2.openByOnlineRead = false
            if (mBook != null) {
                mBook!!.save(0f, 0f)
                // Cancelling the open only happens after the position has been saved.
                mCore.cancelOpen()
            }
            if (isCoreInited) {
                // The core is closed on the UI thread through closeCore rather than directly here.
                AppUtil.runOnUiThread { this@RalvoLiaFragment2.closeCore(this@RalvoLiaFragment2) }
            }
        } catch (e: Exception) {
            // Any failure while saving is only logged, so finishOnOpenFailure below still runs and
            // the activity still finishes.
            LOG.I("LOG", "===iReader Browser exitReader sava book===")
        }

        finishOnOpenFailure()
    }

    private fun closeCore(fragment: RalvoLiaFragment2<*>) {
        fragment.mCore.close()
    }

    private fun finishOnOpenFailure() {
        // A successful open always finishes the activity, and short-circuiting means the engine
        // callback is not asked. After a failed open the callback gets the reason code; if it
        // returns true it has taken over and the activity stays open. For example, reason 4 with
        // the callback returning false finishes the activity.
        if (this.mBookOpenSuccess || !(mEngineCallback.onBookOpenFailed(this.openFailInfo.reason))) {
            activity?.finish()
        }
    }

    private fun bindBookView() {
        // The cast throws if the layout has no BookView under book_view. onStart catches that and
        // records reason 11.
        this.mBookView = mRootView!!.findViewById<View>(R.id.book_view) as BookView
        this.mRalvoLiaPresenter.onBookViewInit()
    }

    //检查存储访问状态(SD卡是否相关)
    private fun checkBookAccess(): Boolean {
        // A null book counts as not internal, so it still goes through the storage check.
        val isInternalBook = if (mBook != null) AppPathUtil.isInternalBook(mBook!!.bookItem.filePath) else false
        // Only non-internal books depend on storage. When checkStorageAvailable has already shown
        // its toast, reason 12 is recorded and showOpenFailToast adds no second toast for that
        // reason, then finish runs. A true result tells the caller to stop.
        if (!isInternalBook && this.checkStorageAvailable()) {
            this.setOpenFail(12)
            this.finish()
            return true
        } else {
            return false
        }
    }

    private fun initKeyAndDetector(fragment: RalvoLiaFragment2<*>) {
        fragment.initKeyListener()
        fragment.initDetector()
    }

    private fun showOpenFailToast(detailMsg: String) {
        if (this.context == null) {
            return
        }
        // With reason 0 nothing is shown, so a plain setOpenFail(0) only traces.
        if (this.openFailInfo.reason != 0) {
            var toast = this.openFailInfo.message
            when (this.openFailInfo.reason) {
                // The message depends on whether Device reports the network type as -1 at this
                // moment.
                1, 9 -> if (Device.getNetTypeImmediately(this.activity) == -1) {
                    toast = getString(R.string.network_unavailable)
                } else {
                    toast = getString(R.string.open_book_fail)
                }

                // Reasons 12 and 20706 keep the message the caller supplied.
                12 -> {}
                2, 3 -> toast = getString(R.string.open_book_fail)
                4 -> toast = getString(R.string.open_fail_code_4)
                6 -> toast = getString(R.string.open_fail_code_6)
                7 -> toast = getString(R.string.open_fail_code_7)
                8 -> toast = getString(R.string.open_fail_code_8)
                10 -> toast = getString(R.string.open_fail_code_10)
                600002 -> toast = getString(R.string.open_fail_code_600002)
                // Reason 20704 prefers the caller's message and uses the built-in string only when
                // that message is empty.
                20704 -> if (TextUtils.isEmpty(toast)) {
                    toast = getString(R.string.open_fail_code_20704)
                }

                20706 -> {}
                20707 -> toast = getString(R.string.open_fail_code_20707)
                else -> if (this.isSerializedEpub && this.mBookOpenSuccess) {
                    toast = getString(R.string.open_fail_serialized_epub)
                } else {
                    toast = getString(R.string.open_book_fail)
                }
            }

            this.showToast(toast)
        }
    }

    /**
     * Returns true when a problem was found and its toast shown. The sdcard check comes first, so
     * at most one toast appears.
     */
    private fun checkStorageAvailable(): Boolean {
        var show = false
        if (!StorageUtils.hasSdcard()) {
            show = true
            showToast(AppContextHolder.getString(R.string.no_sdcard))
        } else if (!StorageUtils.hasFreeSpace()) {
            show = true
            showToast(AppContextHolder.getString(R.string.no_free_space))
        }
        return show
    }

    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        // Without a book, key events pass straight through and the screen-on timer is left alone.
        if (this.mBook == null) {
            return super.dispatchKeyEvent(event)
        } else {
            // Only key presses reset the screen-on timer, not releases.
            if (event.action == KeyEvent.ACTION_DOWN) {
                this.mScreenOnHandler?.restScreenOn()
            }

            return super.dispatchKeyEvent(event)
        }
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // The press position is kept, while every touch event resets the screen-on timer.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            this.mTouchY = ev.y
            this.mDownX = ev.x
        }

        this.mScreenOnHandler?.restScreenOn()
        return super.dispatchTouchEvent(ev)
    }

    //关闭页面后，释放相关资源
    override fun finish() {
        // With no book there is nothing to save, so only the open-failure finish path runs.
        if (this.mBook == null && this.activity != null) {
            this.finishOnOpenFailure()
        } else {
            try {
                // The exit runs when the core was never initialized, when a book is opened, or
                // when the surface is ready. An initialized core with an unopened book and no
                // ready surface makes finish do nothing.
                if (!isCoreInited || mCore.isBookOpened || mSurfaceReady) {
                    val item = if (mBook == null) null else mBook!!.bookItem
                    val trackId: String
                    if (item == null) {
                        trackId = this.hashCode().toString()
                    } else {
                        trackId = item.filePath
                    }

                    // Cached read orders are dropped before the exit, whatever onBeforeExitReader
                    // decides next.
                    if (this.mCacheReadOrders != null) {
                        this.mCacheReadOrders!!.clear()
                    }

                    // When onBeforeExitReader returns true, finish stops here and the reader stays
                    // open.
                    if (this.onBeforeExitReader()) {
                        return
                    }

                    this.exitReader()
                }
            } catch (e: Exception) {
                // Any exception on the way out still ends with finishOnOpenFailure.
                this.finishOnOpenFailure()
            }
        }
    }

    /**
     * Maps ACTION_DOWN and ACTION_UP; any other action becomes unknown. The engine
     * receives the enum ordinal, so the enum order must match what it expects.
     */
    fun getJNIKeyEventAction(ev: KeyEvent): Int {
        var ret = JNIEnum.KeyAction.KeyAction_Unknow
        val action = ev.action
        if (action == KeyEvent.ACTION_DOWN) {
            ret = JNIEnum.KeyAction.KeyAction_Down
        } else if (action == KeyEvent.ACTION_UP) {
            ret = JNIEnum.KeyAction.KeyAction_Up
        }

        return ret.ordinal
    }

    /**
     * 获取JNIKeyCode键
     */
    fun getJNIKeyEventCode(ev: KeyEvent): Int {
        // Only back, search, menu, volume up and volume down have engine codes. Every other key,
        // such as KEYCODE_ENTER, becomes the unknown code. The ordinal is returned, so the enum
        // order must match the engine.
        var ret = JNIEnum.KeyCode.KeyCode_Unknow
        val keyCode = ev.keyCode
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            if (keyCode != KeyEvent.KEYCODE_SEARCH) {
                if (keyCode != KeyEvent.KEYCODE_MENU) {
                    if (keyCode != KeyEvent.KEYCODE_VOLUME_UP) {
                        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                            ret = JNIEnum.KeyCode.KeyCode_Volume_Down
                        }
                    } else {
                        ret = JNIEnum.KeyCode.KeyCode_Volume_Up
                    }
                } else {
                    ret = JNIEnum.KeyCode.KeyCode_Menu
                }
            } else {
                ret = JNIEnum.KeyCode.KeyCode_Search
            }
        } else {
            ret = JNIEnum.KeyCode.Keycode_Back
        }

        return ret.ordinal
    }

    override fun handleMessage(msg: Message): Boolean {
        LOG.E("MSG", "msg:" + MessageNames.getMsgName(msg.what))
        // The presenter gets the first chance at every message, and the fallback below only runs
        // when it returns false.
        val ret = mPresenter != null && (mPresenter as BookReaderPresenter).jniHandleMessage(msg)
        if (!ret) {
            when (msg.what) {
                // An unhandled message 410 reopens the current book. It assumes mBook is set.
                410 -> {
                    mBook!!.openBook()
                }
            }
        }

        // The base handler is consulted only when the presenter did not handle the message.
        return ret || (super.handleMessage(msg))
    }

    //初始化及相关验证工作
    open fun initBook(): Boolean {
        // Throws if the fragment was started without arguments.
        val bundle = this.arguments!!
        // The path is stored first because mPath reads it back from browserData.
        browserDataChanger.setBookPath(bundle.getString(IntentKeys.filePath))
        // A null or empty path records reason 5 and fails without creating a book.
        if (mPath != null && "" != mPath) {
            // An existing book is kept as it is, and only the storage check at the end runs again.
            if (mBook == null) {
                val bookId = bundle.getInt(IntentKeys.bookId, -1)
                val chapterIndex = bundle.getInt(IntentKeys.chapterIndex, -1)
                val onlineRead = bundle.getBoolean(IntentKeys.onlineRead, false)
                val shelfHide = bundle.getBoolean(IntentKeys.shelfHide, false)
                this.openByOnlineRead = bundle.getBoolean(IntentKeys.fromWeb, false)
                this.startChapter = bundle.getInt(IntentKeys.gotoChapter, 0)
                mReadPosition = bundle.getString(IntentKeys.readPosition, null) // 阅读位置
                val book = BookUtil.createBookByPath(mPath)
                // The book is stored even when null, so a failed creation leaves mBook null for
                // finish().
                browserDataChanger.setBook(book)
                browserDataChanger.setBookId(bookId)
                if (book == null) {
                    this.showToast(getString(R.string.open_book_fail))
                    this.setOpenFail(4)
                    return false
                }

                book.openByOnlineRead = this.openByOnlineRead
                // When the bookId argument is missing (-1) or not positive, the book item's
                // fileType is used as the id.
                if (book.bookItem != null && mBookId <= 0) {
                    browserDataChanger.setBookId(book.bookItem.fileType)
                }
                // A saved read position wins over chapterIndex. Otherwise a chapterIndex of 0 or
                // more becomes a position at that chapter with offset 0, and a null position
                // leaves the book's default.
                if (StringUtils.isNotEmpty(mReadPosition)) {
                    book.openBookPosition = mReadPosition
                } else if (chapterIndex >= 0) {
                    val startPosition = core.createPosition(chapterIndex, 0, false)
                    if (startPosition != null) {
                        book.openBookPosition = startPosition
                    }
                }

                // The shelfHide argument marks the book item as local.
                if (book.bookItem != null && shelfHide) {
                    book.bookItem.isLocal = true
                }
            }

            // Succeeds only when checkBookAccess found no storage problem.
            return !this.checkBookAccess()
        } else {
            this.setOpenFail(5)
            return false
        }
    }

    open fun initKeyListener() {
        mKeyListener = JniKeyListener()
    }

    fun isOverStatus(): Boolean {
        // True when there is no book or book item, the book is a fine book, the item status is 1,
        // or its fileType is 0.
        return mBook == null || mBook!!.bookItem == null ||
                mBook!!.isFineBook || mBook!!.bookItem.status == 1 || mBook!!.bookItem.fileType == 0
    }

    fun notifyEpubFontSwitch(isSwitchOn: Boolean) { // epub 是否需要改变字体
        // Does nothing until the core is initialized.
        if (isCoreInited) {
            if (mBook is EpubBook && (mBook as EpubBook).isFineBook) {
                mCore.setIsMainTextUseSystemFont(isSwitchOn)
            } else {
                mCore.setIsMainTextUseSystemFont(isSwitchOn)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        // The screen-on controller exists only after attach, so key and touch events before that
        // reset nothing.
        this.mScreenOnHandler = ScreenWakeController(activity, this.handler)
    }

    override fun onBackPress(): Boolean {
        this.finish()
        return true
    }

    override fun onConfigurationChanged(newConfig: Configuration) {

        // Message 910038 is sent after 100 ms, and the key listener and detector are rebuilt after
        // 500 ms, once the new configuration has settled.
        handler?.sendEmptyMessageDelayed(910038, 100)
        handler?.postDelayed({ this@RalvoLiaFragment2.initKeyAndDetector(this@RalvoLiaFragment2) }, 500)
        super.onConfigurationChanged(newConfig)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Both flags are reset because the view can be created again for the same fragment.
        closing = false
        openByOnlineRead = false
        // On failure no view is returned, and finish runs only if closing has not already started.
        if (!initBook()) {
            if (!closing) {
                finish()
            }
            return null
        }
        mRootView = View.inflate(activity, R.layout.book_browser, null) as FrameLayout
        contentView = mRootView!!.findViewById<FrameLayout>(R.id.content_container)
        mAdReadEnd = mRootView?.findViewById<FrameLayout>(R.id.ad_read_end)

        var chapterCodeStr = if (mBook != null) mBook!!.openBookPosition else null
        if (!StringUtils.isEmpty(chapterCodeStr)) {
            core.getPositionChapIndex(chapterCodeStr)
        }

        bookTypeName = BookUtil.getBookTypeString(if (mBook != null && mBook!!.bookItem != null) mBook!!.bookItem.rank else 0)
        touchSlop = ViewConfiguration.get(this.requireContext()).scaledTouchSlop
        // Hooks for subclasses, called once the layout and the book state are ready.
        onAddFeeObserver()
        onAddDownObserver()

        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unlike exitReader, this closes the core directly on the calling thread.
        closing = true

        if (this.isCoreInited) {
            this.mCore.close()
        }

        mProviderSet.footerPatchProvider?.release()
        // The footer provider is released and then cleared so it is not released twice.
        mProviderSet.footerPatchProvider = null
    }

    open fun onInitEngineCallback(): IEngineCallback {
        return EngineCallbackStub()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (this.mKeyListener != null) {
            // The engine sees the key first. Only a key it does not consume reaches the base
            // fragment.
            val handled = this.mKeyListener!!.onKey(null, keyCode, event)
            if (handled) {
                return handled
            }
        }

        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (this.mKeyListener != null) {
            // Releases go through the same listener, which passes KeyAction_Up to the engine.
            val handled = this.mKeyListener!!.onKey(null, keyCode, event)
            if (handled) {
                return handled
            }
        }

        return super.onKeyUp(keyCode, event)
    }

    override fun onMultiWindowModeChanged(isInMultiWindowMode: Boolean) {
        super.onMultiWindowModeChanged(isInMultiWindowMode)
        WindowUtil.setInMultiWindowMode(isInMultiWindowMode)
        // Whether the window is the bottom one is read from the activity, which must be attached.
        WindowUtil.setInMultiWindowBottom(WindowUtil.isInMultiWindowBottom(this.activity!!))
    }

    override fun onPause() {
        super.onPause()
        if (mBook != null) {
            // The position is saved on every pause, using the same arguments as exitReader.
            mBook!!.save(0f, 0f)
        }
    }

    override fun onResume() {
        super.onResume()
        // Storage is checked again on each resume, and a failure finishes before the BookView is
        // re-enabled.
        if (this.checkBookAccess()) {
            return
        }

        this.mBookView?.setEnabled(true)
    }

    override fun onStart() {
        super.onStart()
        try {
            // Any Throwable while binding is traced with code 9000 and recorded as open failure
            // 11.
            this.bindBookView()
        } catch (e: Throwable) {
            e.printStackTrace()
            val presenter = mRalvoLiaPresenter
            presenter.traceError(presenter.getTraceString(9000, e, null))
            this.setOpenFail(11, e.message)
            this.finishOnOpenFailure()
        }
    }

    //刷新引擎配置
    fun refreshEngineConfig() {
        this.mRalvoLiaPresenter.refreshConfig()
    }

    fun setOpenFail(reason: Int) {
        // The overloads chain down with a null message and an empty detail string.
        this.setOpenFail(reason, null)
    }

    override fun startActivity(intent: Intent) {
        super.startActivity(intent)
    }

    override fun startActivityForResult(intent: Intent, requestCode: Int, options: Bundle?) {
        super.startActivityForResult(intent, requestCode, options)
    }

    fun setOpenFail(reason: Int, message: String?) {
        this.setOpenFail(reason, message, "")
    }

    fun setOpenFail(reason: Int, message: String?, detailMsg: String) {
        // openFailInfo is updated before the toast, because showOpenFailToast reads the reason and
        // message from it.
        this.openFailInfo.reason = reason
        this.openFailInfo.message = message
        this.openFailed = true
        this.showOpenFailToast(detailMsg)

        val presenter = this.mRalvoLiaPresenter
        // Every failure is traced under code 1000 with the reason, messages and current book id,
        // even when no toast was shown.
        presenter.traceError(
            presenter.getTraceString(
                1000,
                "open book fail by reason:$reason,msg:$message,detailMsg:$detailMsg",
                null,
                "bid:" + presenter.mBookId
            )
        )
    }

    override fun setPresenter(presenter: T?) {
        // The base presenter is set first, then the engine callback from onInitEngineCallback. A
        // null presenter throws only after those two steps.
        super<BaseFragment>.setPresenter(presenter)
        browserDataChanger.setCallback(this.onInitEngineCallback())
        browserDataChanger.setBrowserPresenter(presenter!!)
    }

    //---------------------- 抽象及可重写函数代码块 ----------------------
    abstract fun buildPresenter(): BookReaderPresenter

    /**
     * Subclasses return a stub for extra views, and the default null means there is none.
     */
    open val additionalViewStub: ViewStub?
        get() = null

    open fun initDetector() {

    }
    /**
     * 添加付费事件监听器
     */
    open fun onAddFeeObserver() {

    }

    open fun onAddDownObserver() {

    }

    /**
     * 发现不支持的字体时回调
     */
    open fun onFoundUnsupportedFonts(fonts: Array<String>) {

    }

    open fun showMenu() {

    }
    /**
     * 初始化阅读引擎配置
     *
     * @param core
     */
    open fun onInitReadConfig(core: BookUICore) {

    }

    open fun hideMenu() {

    }

    open val ttsViewStub: ViewStub?
        get() = null

    // ReaderHost 实现，委托给 browserData
    override val mProviderSet: ReaderHost.ProviderSet get() = browserData.mProviderSet
    /**
     * Every ReaderHost member delegates to browserData, so state changed through
     * browserDataChanger shows up here at once.
     */
    override var mOpenBookFailByChapList: Boolean
        get() = browserData.mOpenBookFailByChapList
        set(value) { browserData.mOpenBookFailByChapList = value }
    override val currentChapIndex: Int get() = browserData.currentChapIndex
    override var mCacheReadOrders: HashMap<String, *>?
        get() = browserData.mCacheReadOrders
        set(value) { browserData.mCacheReadOrders = value }
    override val mPath: String? get() = browserData.mPath
    override val isFineBook: Boolean get() = browserData.isFineBook
    override val mBook: ReaderBook? get() = browserData.mBook
    override val mCore: BookUICore get() = browserData.mCore
    override val mBookId: Int get() = browserData.mBookId
    override val curChapterItemId: Int get() = browserData.curChapterItemId
    override val mNavigate: ChapterNavigator? get() = browserData.mNavigate
    override var mReadPosition: String?
        get() = browserData.mReadPosition
        set(value) { browserData.mReadPosition = value }
    override val mSetting: ReaderDisplayController? get() = browserData.mSetting
    override val mRalvoLiaPresenter: BookReaderPresenter get() = browserData.mRalvoLiaPresenter
    override val mChapterName: String? get() = browserData.mChapterName
    override val mAutoScrollRead: AutoScrollController? get() = browserData.mAutoScrollRead
    override val mConfigChanger: ReaderConfigController? get() = browserData.mConfigChanger
    override val mEngineCallback: IEngineCallback get() = browserData.mEngineCallback
    override val isCoreInited: Boolean get() = browserData.isCoreInited
    override var mBookOpenSuccess: Boolean
        get() = browserData.mBookOpenSuccess
        set(value) { browserData.mBookOpenSuccess = value }
    override val isSerializedEpub: Boolean get() = browserData.isSerializedEpub

    // 将按键事件转换后交给阅读引擎处理
    inner class JniKeyListener : View.OnKeyListener {
        /**
         * The view argument is ignored, and every key event is passed to the engine, whose result
         * decides whether it was handled.
         */
        override fun onKey(v: View?, keyCode: Int, event: KeyEvent): Boolean {
            val jniKeyCode = this@RalvoLiaFragment2.getJNIKeyEventCode(event)
            val jniKeyAction = this@RalvoLiaFragment2.getJNIKeyEventAction(event)
            return this@RalvoLiaFragment2.mCore.onKey(jniKeyCode, jniKeyAction)
        }
    }
}
