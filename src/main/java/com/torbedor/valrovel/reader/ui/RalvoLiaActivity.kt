/*
 * Hosts the reader screen for one book. Book id, source, deep-link data, chapter and detail data
 * are read lazily from the intent, and the screen either opens a local serialized file or, for a
 * positive id, asks the view model to download it. onCreate builds the layout, reports the open
 * event and binds the view model's bookStatus to loading, retry and content states before
 * loadBookData starts the first open attempt. A DownloadSuccess status goes through
 * openBookOrFallback again, and openBook swaps in a RalvoLiaFragment tagged "BB_F". On destroy the
 * screen reports the exit, may queue exit dialogs on the top activity unless redirecting, and
 * cleans up shelf cache. A new intent for another book finishes this screen and reopens through
 * ReaderService.
 */
package com.torbedor.valrovel.reader.ui

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewStub
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.BarHide
import com.gyf.immersionbar.ImmersionBar
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.database.DeeplinkBookRepository
import com.torbedor.eva.readUI.RalvoLiaFragment
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.theme.ReadTheme
import com.torbedor.eva.readUI.ui.detail.BookAuthor
import com.torbedor.eva.readUI.ui.detail.BookCovers
import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import com.torbedor.eva.readUI.ui.detail.BookInfo
import com.torbedor.iReader.JNI.core
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.reader.api.BookDetailData
import com.torbedor.router.api.Router
import app.reader.nav.ReaderIds
import app.ui.binding2.FrameStubBinding
import app.exposure.BaseStateViewActivity
import app.book.ReaderService
import app.book.event.EnterBookTech
import app.book.event.OpenBookResultTech
import app.event2.EventTrace.Companion.report
import app.device.ActivityTracker
import app.device.AppContext
import app.device.AppUtil
import app.device.FileUtils
import app.device.ToastUtil
import app.bookshelf.BookShelfProvider
import app.common.view.AppConfig
import app.common.view.fastUpdateValue
import app.common.view.withDebounceClick
import app.settings.AppSettings
import app.path.AppPathUtil
import app.book2.ReaderConfigAccess
import app.reader.recommend.DialogManagerProvider
import app.reader.recommend.DialogTask
import app.reader.recommend.PayDetainmentDialogTask
import app.dialog2.ReviewDialog
import app.reader4.IntentKeys
import app.res.ColorRes
import app.res.StringRes
import log.Logger
import analytics.AnalyticsManager
import analytics2.DeepLinkNotValidEvent
import tracking.putIfAbsent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.File

class RalvoLiaActivity : BaseStateViewActivity() {

    /**
     * "bid" may arrive as a String or an Int. An unparsable string or any other type gives 0, so
     * "42" becomes 42 and "abc" becomes 0. A value of 0 makes argBookFilePath use the book_path
     * extra instead.
     */
    val argBookId by lazy {
        when (val arg = intent.extras?.get("bid")) {
            is String -> arg.toIntOrNull() ?: 0
            is Int -> arg
            else -> 0
        }
    }

    /**
     * Defaults to an empty string. An empty source skips the shelf cleanup in onDestroy.
     */
    val argSource by lazy {
        intent.extras?.get("source") as? String ?: ""
    }

    /**
     * May be null. hasDeepLink treats null and empty the same way.
     */
    val argDeepLink by lazy {
        intent.extras?.get("origin_deeplink") as? String
    }

    // 深链来源
    val argDeepLinkSource by lazy {
        intent.extras?.get("deeplink_source") as? String
    }

    /**
     * argBookFilePath 计算
     * 如果没有 bid 则取 book_path 字段
     * 阅读默认序列化文件名
     */
    private val argBookFilePath by lazy {
        // Negative ids also take the serialized-path branch, but openBookOrFallback finishes
        // before the path is used.
        if (argBookId == 0) {
            intent.extras?.get("book_path") as? String ?: ""
        } else {
            AppPathUtil.getSerializedEpubBookPathName(argBookId)
        }
    }

    private val argBookResDownUrl by lazy {
        intent.extras?.get("book_res_down_url") as? String
    }

    private val argBookChapDownUrl by lazy {
        intent.extras?.get("book_chap_Down_url") as? String
    }

    private val argBookDetailData: BookDetailData? by lazy {
        // On API 33 and above the typed overload is used. Older versions fall back to the untyped
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getParcelableExtra("detail", BookDetailData::class.java)
        } else {
            intent.getParcelableExtra("detail")
        }
    }

    /**
     * Unlike argBookId, a missing or unparsable cid stays null rather than 0. This lets
     * readPosition, openBook and retryDownload tell "absent" apart.
     */
    private val argCid by lazy {
        when (val arg = intent.extras?.get("cid")) {
            is String -> arg.toIntOrNull()
            is Int -> arg
            else -> null
        }
    }

    /**
     * A positive cid (1-based, as the app's open_book links make it) opens at the start of that
     * chapter. Otherwise the shelf's saved position is used, and if that is missing or empty,
     * position (0, 0).
     */
    private val readPosition by lazy {
        // For example, cid = 3 builds a position at index 2, offset 0. A cid of 0 or below falls
        // through to the shelf position.
        if (argCid != null && argCid!! > 0) {
            core.createPosition(argCid!! - 1, 0, false)
        } else {
            bookItem?.readPosition.orEmpty().ifEmpty { core.createPosition(0, 0, false) }
        }
    }

    /**
     * Null when the shelf provider is unavailable or has no item for the id. It is queried once,
     * so later shelf changes are not seen here.
     */
    private val bookItem by lazy {
        BookShelfProvider.insOrNull()?.getBookItem(argBookId)
    }

    /**
     * Fields from the intent detail come first, and the shelf item only fills the gaps. For
     * example, a detail carrying only a name plus a shelf item with a cover yields the intent's
     * name and the shelf's cover.
     */
    private val bookDetailModel by lazy {

        var bookInfo = BookInfo()

        argBookDetailData?.let {
            bookInfo = bookInfo.copy(
                id = it.id,
                name = it.name,
                covers = BookCovers(it.cover),
                desc = it.desc,
                authorList = it.author?.takeIf { name -> name.isBlank().not() }
                    ?.let { name -> listOf(BookAuthor(-1, name, 10)) }.orEmpty(),
                tags = it.tags,
                score = it.score,
                words = it.words,
                chapterCount = it.chapterCount,
                completeState = it.completeState
            )
        }

        // The shelf fallback runs only for positive ids. Path-opened books (id 0) rely on intent
        // detail alone.
        if (argBookId > 0) {
            bookItem?.let {
                if (bookInfo.name.isNullOrBlank()) {
                    bookInfo.name = it.name
                }
                if (bookInfo.cover.isNullOrBlank()) {
                    bookInfo.covers = BookCovers(it.coverUrl)
                }
                // The shelf author replaces the current author list only when the current author
                // name is null or blank.
                if (bookInfo.author?.name.isNullOrBlank()) {
                    bookInfo.authorList = it.author.takeIf { name -> name.isBlank().not() }
                        ?.let { name -> listOf(BookAuthor(-1, name, 10)) }.orEmpty()
                }
                // A chapter count of 0 is treated as unknown and taken from the shelf's chapCount.
                if (bookInfo.chapterCount == 0) {
                    bookInfo.chapterCount = it.chapCount
                }
            }
        }

        // If nothing was filled in, the result equals a fresh BookInfo and null is returned.
        // loadBookData then leaves viewModel.bookDetail untouched.
        if (bookInfo != BookInfo()) {
            BookDetailModel(bookInfo)
        } else {
            null
        }
    }

    private var binding: FrameStubBinding? = null

    private var guideStub: ViewStub? = null

    private var guideView: View? = null

    private var viewModel: RalvoLiaViewModel? = null

    /**
     * Set by onNewIntent just before finish. It suppresses the exit dialogs in onDestroy while the
     * screen is being replaced.
     */
    private var redirecting = false

    /**
     * Stays null until openBook runs. Until then, back presses and the quit report fall through.
     */
    private var bookFragment: RalvoLiaFragment? = null

    private val backPressedCallback = object : OnBackPressedCallback(true) {
        // Unless the fragment returns true (it consumed the back press), the callback disables
        // itself before calling onBackPressed. The dispatcher then runs the default handling
        // instead of re-entering this callback.
        override fun handleOnBackPressed() {
            if (bookFragment?.beforeBackPress() != true) {
                isEnabled = false
                this@RalvoLiaActivity.onBackPressed()
            }
        }
    }

    companion object {
        private const val TAG = "BB_A"
    }

    /**
     * EnterBookTech is always reported. A deep link whose bid resolved to 0 (missing or
     * unparsable) also reports DeepLinkNotValidEvent.
     */
    private fun reportOpenEvent() {
        report(EnterBookTech(argSource, argDeepLinkSource, argBookId.toString(), argDeepLink))
        if (hasDeepLink() && argBookId == 0) {
            val event = DeepLinkNotValidEvent(argDeepLinkSource, argDeepLink, "bid empty")
            report(event)
        }
    }

    /**
     * A negative id shows a toast and finishes. An existing file is opened through
     * viewModel.openBook. Otherwise the caller-supplied retry runs: loadBookData starts a
     * download, while the DownloadSuccess handler shows the retry UI.
     */
    private fun openBookOrFallback(retry: () -> Unit) {
        Logger.i(TAG, "进入尝试开书流程，当前的 bid ：$argBookId")

        if (argBookId < 0) {
            Logger.e(TAG, "开书失败，书籍 id 小于 0 ，将弹出 Toast 提示用户并关闭阅读页面")
            ToastUtil.centerShow(getString(StringRes.openBookFailed))
            finish()
            return
        }

        if (FileUtils.isExist(argBookFilePath)) {
            // 书籍文件存在，直接打开阅读页面
            Logger.i(TAG, "书籍文件存在，直接打开阅读页面，文件为：$argBookFilePath")
            viewModel?.openBook {
                openBook(argBookFilePath)
            }
        } else {
            // 书籍文件不存在，执行异常流程
            Logger.e(TAG, "书籍文件不存在，执行异常流程")
            retry.invoke()
        }
    }

    // 不在书架中的书籍删除缓存目录，否则将其置顶
    private suspend fun cleanupShelf(bookId: Int) {
        BookShelfProvider.insOrNull()?.getBookItem(bookId)?.let {
            if (!it.inShelf) {
                val dirName = AppPathUtil.getSerializedEpubBookDir(bookId)
                val folder = File(dirName)
                FileUtils.deleteDirectorySafe(folder)
            } else {
                it.moveShelfTop()
            }
        }
    }

    private fun openBook(filePath: String) {

        Logger.i(TAG, "进入开书流程，当前的书籍路径为 ：$filePath，开书位置：$readPosition")

        // Launched in lifecycleScope, so the work is cancelled if the activity is destroyed first.
        lifecycleScope.launch {

            if (argBookId > 0) {
                // Only positive ids have their file path stored on the shelf record.
                BookShelfProvider.insOrNull()?.updateBookItem(argBookId, false) {
                    this.filePath = filePath
                }
                Logger.i(TAG, "更新书籍路径信息，保存到数据库中")
            }

            val transaction = supportFragmentManager.beginTransaction()

            // Removing any existing "BB_F" and adding the new fragment happen in one transaction,
            // so two reader fragments never coexist.
            val fragment = supportFragmentManager.findFragmentByTag("BB_F")
            fragment?.run {
                transaction.remove(this)
                Logger.e(TAG, "当前已经存在 BB_F，移除后添加新的")
            }

            Logger.e(TAG, "添加 BB_F 到 $this")

            bookFragment = RalvoLiaFragment().apply {
                val args = Bundle().apply {
                    putString(IntentKeys.filePath, filePath)
                    putInt(IntentKeys.bookId, this@RalvoLiaActivity.argBookId)
                    putString(IntentKeys.readPosition, readPosition)
                    putString("origin_deeplink", argDeepLink)
                    putString("deeplink_source", argDeepLinkSource)
                    // The raw cid is passed as given, not converted to an index. It is omitted
                    // when the cid is absent or unparsable.
                    argCid?.let {
                        putInt("event_open_cid", it)
                    }
                    putString("source", argSource)
                }
                arguments = args
            }

            bookFragment?.let {
                transaction.replace(
                    ReaderIds.fragmentContainer,
                    it,
                    "BB_F"
                )
                // Using commitAllowingStateLoss avoids a crash when the commit lands after
                // onSaveInstanceState. The cost is that the change may be lost if the state is
                // restored.
                transaction.commitAllowingStateLoss()
            }
        }
    }

    /**
     * currentChapIndex is converted to a 1-based cid, so index 4 is reported as "5". Non-positive
     * ids are skipped. GlobalScope on IO lets the report outlive the activity, and
     * book_launch_type is "1" when DeeplinkBookRepository knows the book.
     */
    private fun reportQuitBookEvent() {
        bookFragment?.run {
            val bookId = mBookId
            val cid = currentChapIndex + 1
            if (bookId <= 0) return@run
            GlobalScope.launch(Dispatchers.IO) {
                val bookLaunchType =
                    if (DeeplinkBookRepository.findBook(bookId.toString()) != null) "1" else "0"
                val params = JSONObject().apply {
                    putIfAbsent("book_launch_type", bookLaunchType)
                    putIfAbsent("book_id", bookId.toString())
                    putIfAbsent("cid", cid.toString())
                }
                AnalyticsManager.trackEvent("out_reader", params)
            }
        }
    }

    /**
     * Rebinds the shelf LiveData and seeds the detail before the first open attempt, so the view
     * model has both when statuses start arriving.
     */
    private fun loadBookData() {
        viewModel?.bookItemLiveData =
            BookShelfProvider.insOrNull()?.queryBookItemLiveDataByPath(argBookFilePath)

        bookDetailModel?.let {
            viewModel?.bookDetail?.value = it
        }

        // On a first launch with no account name, the detail request waits 2000 ms. Otherwise it
        // is sent immediately.
        if (AppConfig.isFirstLaunch && AccountUtil.account().name.isNullOrEmpty()
        ) {
            AppUtil.postDelay(2000) {
                viewModel?.requestBookDetailIfNeed(argBookId, true)
            }
        } else {
            viewModel?.requestBookDetailIfNeed(argBookId, true)
        }

        Logger.d(TAG, "阅读页创建，尝试开书流程")
        openBookOrFallback {

            // A book opened by path (id 0) has nothing to download, so a missing file leaves the
            // screen in its current state.
            if (argBookId <= 0) {
                return@openBookOrFallback
            }

            Logger.d(
                TAG,
                "书籍文件不存在，将执行书籍下载流程，书籍 id ：$argBookId，书籍的下载地址为：$argBookFilePath"
            )
            // Passes 0 as the third argument. retryDownload may pass the cid there instead.
            viewModel?.downloadBook(
                argBookId,
                argBookFilePath,
                0,
                this,
                argBookResDownUrl,
                argBookChapDownUrl
            )
        }
    }

    /**
     * The flag is written before inflating. ViewStub.inflate throws if called twice, and
     * OpenSuccess only reaches this method while the flag is false, so inflation happens once per
     * install.
     */
    private fun showReadGuide() {

        ReaderConfigAccess.setBoolean("guide_read_center_click", true)

        guideStub = binding?.stubView
        guideView = guideStub?.inflate()
        guideStub?.visibility = View.VISIBLE
        guideView?.visibility = View.VISIBLE
        guideView?.withDebounceClick { hideGuideView() }
    }

    /**
     * Only hides the inflated view. The stub is already replaced and cannot be inflated again.
     */
    private fun hideGuideView() {
        guideView?.visibility = View.GONE
    }

    private fun hasDeepLink(): Boolean {
        return argDeepLink?.isNotEmpty() == true
    }

    private fun retryDownload() {

        // The status is only logged. The download is retried whatever the status is.
        val bookStatus = viewModel?.bookStatus?.value

        Logger.d(TAG, "异常页面，用户点击按钮，当前的书籍状态为：$bookStatus")

        viewModel?.downloadBook(
            argBookId,
            argBookFilePath,
            if (AppSettings.instOrNull()?.openBookDownloadSwitch != true) {
                argCid ?: 0
            } else {
                0
            },
            this,
            argBookResDownUrl,
            argBookChapDownUrl
        )
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {

        // Every ACTION_DOWN re-enables the menu before the event reaches child views.
        if (ev.action == MotionEvent.ACTION_DOWN) {
            viewModel?.enableShowMenu = true
        }

        return super.dispatchTouchEvent(ev)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        Logger.i(TAG, "进入阅读页面，当前页面 intent ：${intent.toURI()}")

        // contentFrame is handed to the state view, while overlayFrame becomes the activity's root
        // view.
        val b = FrameStubBinding.inflate(LayoutInflater.from(this))

        initStateView(b.contentFrame)

        setContentView(b.overlayFrame)

        binding = b

        reportOpenEvent()

        // The ViewModel is scoped to this activity through an AndroidViewModelFactory built on the
        // application context.
        viewModel = ViewModelProvider(
            this,
            ViewModelProvider.AndroidViewModelFactory(AppContext.getContext())
        ).get(RalvoLiaViewModel::class.java).apply {

            bookItemLiveData = BookShelfProvider.insOrNull()?.queryBookItemLiveDataByPath(argBookFilePath)

            // The observer is tied to the activity lifecycle, so status changes arrive only while
            // the activity is at least started.
            bookStatus.observe(this@RalvoLiaActivity) { status ->
                Logger.i(TAG, "书籍状态发生变化 最新状态为 ：$status")
                when (status) {
                    RalvoLiaViewModel.BookStatus.Downloading -> {
                        stateView?.showLoading(
                            ColorRes.loadingColorPrimary,
                            ColorRes.loadingColorSecondary,
                        )
                    }

                    // Shows the retry view, reports the failure, reveals the bottom frame and
                    // wires the retry button to retryDownload.
                    RalvoLiaViewModel.BookStatus.DownloadFail -> {
                        showStateViewRetry()
                        report(
                            OpenBookResultTech(
                                argSource,
                                argDeepLinkSource,
                                argBookId.toString(),
                                argDeepLink,
                                result = "failed",
                                reason = "download failed"
                            )
                        )

                        binding?.frameBottom?.visibility = View.VISIBLE
                        stateView?.setOnRetryClickListener { retryDownload() }
                    }

                    // The file is expected to exist now. If it is still missing, the same failure
                    // UI appears with a different reported reason.
                    RalvoLiaViewModel.BookStatus.DownloadSuccess -> {
                        // 开书
                        openBookOrFallback {
                            showStateViewRetry()

                            report(
                                OpenBookResultTech(
                                    argSource,
                                    argDeepLinkSource,
                                    argBookId.toString(),
                                    argDeepLink,
                                    result = "failed",
                                    reason = "download success, open failed"
                                )
                            )

                            binding?.frameBottom?.visibility = View.VISIBLE
                            stateView?.setOnRetryClickListener { retryDownload() }
                        }
                    }

                    RalvoLiaViewModel.BookStatus.Opening -> {
                        stateView?.showLoading(
                            ColorRes.loadingColorPrimary,
                            ColorRes.loadingColorSecondary,
                        )
                    }

                    // On the first successful open ever, the menu is forced to Show and the guide
                    // overlay appears.
                    RalvoLiaViewModel.BookStatus.OpenSuccess -> {
                        showStateViewContent()
                        // 读取引导展示
                        if (!ReaderConfigAccess.getBoolean("guide_read_center_click", false)) {
                            // 显示菜单
                            viewModel?.menuStatus?.fastUpdateValue(RalvoLiaViewModel.MenuStatus.Show)
                            showReadGuide()
                        }
                    }

                    RalvoLiaViewModel.BookStatus.OpenFail -> {
                        showStateViewRetry()
                    }
                    else -> {}
                }
            }
        }
        // Applies the current theme's background, or the default theme's, before any content
        // loads.
        viewModel?.run {
            (browserSettingTheme.value ?: ReadTheme.DEF_THEME.theme).let { theme: ThemeBean ->
                b.overlayFrame.setBackgroundDrawable(ColorDrawable(theme.bgColor))
            }
        }


        b.imageView.withDebounceClick {
            finish()
        }

        // Hides the system bars for full-screen reading, with dark status-bar and navigation
        // icons.
        ImmersionBar.with(this)
            .statusBarColor(ColorRes.readerSystemBar)
            .statusBarDarkFont(true)
            .navigationBarColor(ColorRes.readerSystemBar)
            .navigationBarDarkIcon(true)
            .hideBar(BarHide.FLAG_HIDE_BAR)
            .fullScreen(true)
            .init()

        // Registered against this lifecycle owner, so the dispatcher drops the callback when the
        // activity is destroyed.
        onBackPressedDispatcher.addCallback(this, backPressedCallback)

        // Called last so that the bookStatus observer already exists before any status is posted.
        loadBookData()
    }

    override fun onDestroy() {
        // Reported before super.onDestroy while bookFragment still holds its chapter state.
        reportQuitBookEvent()
        super.onDestroy()

        // 退出阅读时按条件弹出挽留、通知权限或评价弹窗
        if (!redirecting) {
            val readTime = viewModel?.getReadTime() ?: 0L
            // Dialogs attach to the tracked top activity, which must be a FragmentActivity for
            // fragment-based dialogs.
            ActivityTracker.getInstance().topActivity?.let { activity ->
                if (activity !is FragmentActivity) {
                    return@let
                }
                val dialogList = ArrayList<DialogTask>()
                // Leaving a fee page without recharging can queue only the pay detainment dialog.
                // All other exits go to the reading-time branch.
                if (viewModel?.rechargeSuccess != true && viewModel?.isHtmlFeePageCur() == true) {
                    if (viewModel?.canShowPayDetainmentDialog(
                            "pay_detainment_dialog_out_read"
                        ) == true
                    ) {
                        viewModel?.outReadDetainment?.let { detainment ->
                            val data = Bundle().apply {
                                putParcelable("key_detainment_data", detainment)
                            }
                            dialogList += PayDetainmentDialogTask(data, activity.supportFragmentManager)
                            viewModel?.onPayDetainmentDialogShow("pay_detainment_dialog_out_read")
                        }
                    }
                } else {
                    // 900000 ms of reading with an unfinished book queues the
                    // notification-permission task. For example, 600000 ms (10 min) falls through
                    // to the review check. A null viewModel yields null rather than false, so that
                    // branch is skipped.
                    if (15 * 60 * 1000 <= readTime && viewModel?.isComplete() == false) {
                        val dialogTask: DialogTask? =
                            Router.getInstance().getProvider("/main/push/notification_permission_dialog_task") as? DialogTask
                        if (dialogTask != null) {
                            dialogList += dialogTask
                        }
                    } else if (viewModel?.canShowReview() == true) {
                        dialogList += ReviewDialog()
                    }
                }
                if (dialogList.isNotEmpty()) {
                    DialogManagerProvider.instOrNull()?.showDialog(activity, dialogList)
                }
            }
        }

        // Cleanup runs only for a non-empty source other than "book_detail" and a positive id. It
        // uses a standalone IO scope that is not tied to this destroyed activity.
        if (argSource.isNotEmpty() && argSource != "book_detail" && argBookId > 0) {
            CoroutineScope(Dispatchers.IO).launch {
                cleanupShelf(argBookId)
            }
        }
    }


    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)

        intent?.run {

            // Bundle.getInt only reads Int extras. A String bid here gives 0, unlike argBookId's
            // parsing.
            val newBookId = extras?.getInt("bid") ?: 0

            // The same id (including 0 == 0) keeps the current screen and ignores the intent.
            if (newBookId == argBookId) {
                return@run
            }

            val newSource = extras?.get("source") as? String ?: ""
            val newDetailData = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                getParcelableExtra("detail", BookDetailData::class.java)
            } else {
                getParcelableExtra("detail")
            }

            // 打开其他书籍时关闭当前页面并重新进入阅读页
            redirecting = true
            finish()

            ReaderService.insOrNull()?.gotoRalvoLia(
                newBookId,
                newSource,
                newDetailData
            )
        }
    }
}
