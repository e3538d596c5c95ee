/*
 * Backs the reader screen as an Android ViewModel: it reaches the open book, the display settings
 * and the reader core through the attached host in browserData, and exposes reading settings,
 * catalog data, chapter assets, download and open status and pay-retention dialog state as
 * LiveData. Catalog data flows from the reading component into chapterItems, which wraps each
 * chapter as a ChapterUiItem for windowCatalogList. Once the book is opened and the server chapter
 * assets in originChapterAsset are present, that list is marked, ordered and published to
 * windowCatalogData. Download callbacks and reading-position changes rebuild windowCatalogList
 * with updated flags. Most methods take the book id from getBrowserBook()?.bookItem?.fileType and
 * return early when it is missing or not positive, so the host must be attached before they do any
 * work. Settings setters update their LiveData first and then forward the value to the host's
 * display controller.
 */
package com.torbedor.eva.readUI

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Application
import android.os.Looper
import android.text.TextUtils
import android.view.View
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import bn.StringRes2
import com.google.gson.GsonBuilder
import com.torbedor.app.net.api.http
import com.torbedor.app.net.api.httpGeneric
import com.torbedor.app.net.api.httpGenericOrNull
import com.torbedor.base.api.LoadStatus
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.component.reader.core.TurnBookEffectMode
import com.torbedor.database.DeeplinkBookRepository
import com.torbedor.dialog.data.BalanceDetainmentRewardBean
import com.torbedor.dialog.data.RecommendBookList
import com.torbedor.eva.read.recommend.model.RecommendBookRepo
import com.torbedor.eva.readUI.ui.detail.BookDetailModel
import com.torbedor.iReader.JNI.parser.ChapterItem
import com.torbedor.readFunc.download.task.TaskFailReason
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.reader.api.ContinueReadData
import com.torbedor.valrovel.reader.ui.detail.BookDetailActivity
import com.torbedor.valrovel.vip.repo.VipEntranceRepo
import com.torbedor.valrovel.wallet.api.model.PayDetainment
import com.torbedor.valrovel.wallet.api.model.PayDetainmentRecord
import app.download.ChapterDownloader
import app.main.services.ReviewService
import app.book.ReaderService
import download.bridge.DownloadFacade
import download.bridge.DownloadTaskBuilder
import app.discount.BookOpenModel
import app.download.callback.AbstractDownloadListener
import app.download.callback.AbstractTaskDownloadCallback
import app.download.callback.DownloadListener
import app.download.callback.TaskDownloadCallback
import app.reader.chapter.ChapterAssets
import app.reader.chapter.ChapterUiItem
import download.node.DownNode
import download.node.PackageNode
import readconfig.LastReadStore
import readerui.BrightnessSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.device.ActivityTracker
import app.device.AppContext
import app.device.FileUtils
import app.device.ToastUtil
import app.reader.contract.ReaderHost
import app.bookshelf.BookShelfProvider
import app.reader.display.ReadConfigFacade
import app.reader.display.ReaderDisplayController
import book.item.BookItem
import app.reader4.Book2
import app.common.view.AppInfo
import app.common.view.fastUpdateValue
import org.json.JSONObject
import java.util.concurrent.CopyOnWriteArrayList
import app.bitmap.BrightnessHelper
import app.vip.PayDetainmentProvider
import app.vip.RecordManager
import log.Logger
import app.reader.config.ConfigManager
import kotlin.lazy
import kotlin.jvm.internal.Ref
import app.reader.BookUICore
import app.reader2.ReaderBook
import app.trace.event.GetBookSourceOrChapterResultTraceEvent as BookResourceResultTraceEvent
import app.trace.event.GetBookSourceOrChapterTraceEvent as BookResourceTraceEvent
import tracking.doTrackEvent
import tracking.putIfAbsent
import reader.settings.FontFamilies
import reader.settings.TurnEffectSettings
import app.exposure.AppViewModel
import app.exposure.ExposeTrack
import app.exposure.getClickContentEvent
import app.exposure.getGetContentEvent
import app.path.AppPathUtil

@SuppressLint("RestrictedApi")
class RalvoLiaViewModel(application: Application) : AppViewModel(application) {

    companion object

    /**
     * While false, loadOriginChapterListIfNeed returns without asking the reading component for
     * its chapter list; nothing in this class sets it.
     */
    var originChapterListIsLoaded = false
    /**
     * Holds the running chapter-asset request so that non-forced calls of
     * loadOriginChapterAssetIfNeed can skip while it is active; reset to null when the job
     * completes.
     */
    private var originChapterAssetJob: Job? = null
    /**
     * Written by notifyCatalogChangeReadingChapter before the catalog flags are rebuilt.
     */
    var currChapId: Int = 0
    /**
     * Running book-detail request; non-refresh calls of requestBookDetailIfNeed return while it is
     * active, and completion clears it.
     */
    private var bookDetailJob: Job? = null
    /**
     * Replaced on every positive-id call of requestBookOpenIfNeed and cleared on completion;
     * nothing checks it before launching.
     */
    private var bookOpenJob: Job? = null

    /**
     * Set to true by updateBookConsumptionRecord and never reset here; canShowReview returns it
     * outside the VIP package.
     */
    var hasUnlockChapter: Boolean = false
    var recommendBookList: RecommendBookList? = null
    var rechargeSuccess: Boolean = false
    internal var htmlFeePageCur: Boolean = false
    /**
     * Set by onPayDetainmentDialogShow for any dialog type; once true, canShowPayDetainmentDialog
     * refuses the in-read type for the rest of this ViewModel's life.
     */
    var hasShowDetainmentDialogInRead: Boolean = false
    /**
     * Config for the in-read dialog; while null, canShowPayDetainmentDialog returns false for that
     * type.
     */
    var inReadDetainment: PayDetainment? = null
    var outReadDetainment: PayDetainment? = null
    /**
     * Read and written through setAllowAutoShowCashier and getAllowAutoShowCashier;
     * onAutoShowCashier turns it off.
     */
    internal var allowAutoShowCashier = false

    /**
     * Attached host; the book, setting and core getters below all read through it, so each returns
     * null while it is unset.
     */
    var browserData: ReaderHost? = null

    fun getBrowserBook(): ReaderBook? {
        return this.browserData?.mBook
    }

    internal val browserBook: ReaderBook? get() = getBrowserBook()

    fun getBrowserSetting(): ReaderDisplayController? {
        return this.browserData?.mSetting
    }

    internal fun getCore(): BookUICore? {
        return this.browserData?.mCore
    }

    var bookItemLiveData: LiveData<out BookItem?>? = null

    /**
     * The JVM name keeps this setter from clashing with the setBookItemLiveData accessor that
     * Kotlin generates for the var above, and Java callers see it as putBookItemLiveData.
     */
    @JvmName("putBookItemLiveData")
    fun setBookItemLiveData(liveData: LiveData<out BookItem?>?) {
        bookItemLiveData = liveData
    }

    /**
     * downloadBook posts Downloading, then DownloadSuccess or DownloadFail, and openBook posts
     * Opening; the Open* results are not posted in this class.
     */
    enum class BookStatus { None, Downloading, DownloadFail, DownloadSuccess, Opening, OpenFail, OpenSuccess }
    val bookStatus = MutableLiveData<BookStatus>(BookStatus.None)

    /**
     * Reads the global read config rather than the host setting, so it answers even before a host
     * is attached.
     */
    fun isNightMode(): Boolean {
        return ReadConfigFacade.isNightMode()
    }

    // 是否短书
    internal var braneTo: Boolean = false
    /**
     * Serializes the continue-read record and is passed to the reader service when loading the
     * balance dialog data.
     */
    var gson = GsonBuilder().create()
    /**
     * Used by saveContinueReadData as the book name when braneTo is set and the detail carries no
     * name; braneToCover plays the same role for the cover.
     */
    var braneToName: String = ""
    var braneToCover: String = ""
    var braneToType: String? = null // 短书详情的 content_type
    val windowTheme = MutableLiveData<ThemeBean>() // 短书窗口跟随的阅读主题
    var bannerAdStatus: MutableLiveData<Boolean> = MutableLiveData()

    val windowCatalogStatus = MutableLiveData(MenuStatus.Hide)
    val menuStatus = MutableLiveData<MenuStatus>(MenuStatus.Hide)
    var enableShowMenu: Boolean = true // 是否允许展示工具栏
    /**
     * Starts at -1 and is not written in this class.
     */
    val reReportChapter = MutableLiveData(-1)

    enum class MenuStatus { Hide, Show, HideWithOutAnimation }

    /**
     * Callbacks for batch chapter-package downloads; each one acts only when node.bookId equals
     * the current book's fileType, so packages of other books are ignored.
     */
    val chapPackDownListener: TaskDownloadCallback = object : AbstractTaskDownloadCallback() {
        override fun onStart(node: PackageNode?) {
            super.onStart(node)
            if (node?.bookId == this@RalvoLiaViewModel.getBrowserBook()?.bookItem?.fileType) {
                Logger.v3.d(
                    "BB_VM",
                    "章节批量下载开始：$node"
                )
            }
        }

        override fun updata(node: PackageNode?, start: Int, end: Int, current: Int, progress: Float) {
            if (node != null && node.bookId == getBrowserBook()?.bookItem?.fileType) {
                Logger.v3.d(
                    "BB_VM",
                    "章节批量下载进度变更，书籍 id ：${node.bookId}，当前章节id ：$current，开始章节id ：$start，结束章节id ：$end"
                )
                // Each progress tick marks only chapter `current` as downloaded and unlocked. For
                // example, a pack from 10 to 20 reporting current 12 flips just the catalog item
                // whose id is 12.
                onChapterDownFinish(current)
            }
        }

        override fun onFinish(node: PackageNode?) {
            if (node?.bookId == this@RalvoLiaViewModel.getBrowserBook()?.bookItem?.fileType) {
                Logger.v3.d(
                    "BB_VM",
                    "章节批量下载成功：$node"
                )
            }
        }

        override fun onError(reason: TaskFailReason?, node: PackageNode?) {
            if (node?.bookId == this@RalvoLiaViewModel.getBrowserBook()?.bookItem?.fileType) {
                Logger.v3.e(
                    "BB_VM",
                    "章节批量下载失败，失败原因：$reason"
                )
                // The failure toast appears only for the current book's packages; other books fail
                // silently apart from nothing being logged.
                ToastUtil.showShort(AppContext.getContext().getString(StringRes2.chapter_download_fail))

            }
        }
    }

    /**
     * Callbacks for single-chapter downloads, filtered to the current book like the batch listener
     * except for onStart.
     */
    val chapDownListener: DownloadListener = object : AbstractDownloadListener() {
        override fun onStart(node: DownNode?) {
            if (node != null) {
                // Logs the start for any book, because this callback does not compare the id.
                Logger.v3.e(
                    "BB_VM",
                    "单章下载开始，书籍 id ：${node.bookId}，章节id ：${node.getChapId()}"
                )
            }
        }

        override fun onFinish(node: DownNode?) {
            if (node != null && node.bookId == getBrowserBook()?.bookItem?.fileType) {
                val bid = node.bookId
                val chapId = node.getChapId()
                val auto = getBrowserBook()?.bookItem?.readCount
                Logger.v3.d(
                    "BB_VM",
                    "单章下载成功，书籍 id ：$bid，章节id ：$chapId, 自动购买 : $auto"
                )
                this@RalvoLiaViewModel.onChapterDownFinish(node.getChapId())

                // readCount equal to 1 is treated as the auto-buy flag logged above; in that case
                // the assets are refetched (force defaults to true) and, because autoBuy is true,
                // a balance refresh is requested after the fetch.
                val autoBuy = getBrowserBook()?.bookItem?.readCount == 1
                if (autoBuy) {
                    this@RalvoLiaViewModel.loadOriginChapterAssetIfNeed(autoBuy = true)
                }
            }
        }

        override fun onError(reason: TaskFailReason?, node: DownNode?) {
            if (node != null && node.bookId == getBrowserBook()?.bookItem?.fileType) {
                val bid = node.bookId
                val chapId = node.getChapId()
                Logger.v3.e(
                    "BB_VM",
                    "单章下载失败，书籍 id ：$bid，章节id ：$chapId"
                )
            }
        }
    }

    /**
     * Lazy, so the starting brightness is read on first access. browserSettingTheme on the next
     * line is not lazy, so readTheme runs while the ViewModel is being constructed.
     */
    internal val browserSettingBrightNess by lazy {
        MutableLiveData<Float>(readBrightness())
    }
    internal val browserSettingTheme = MutableLiveData<ThemeBean>(readTheme())
    /**
     * The starting value is captured from the host setting on first access; if no host is attached
     * then, it starts at 0 and does not refresh from the host afterwards. The delegates below
     * behave the same way.
     */
    internal val browserSettingFontSize by lazy {
        MutableLiveData<Int>(getBrowserSetting()?.getCurrentFontSize() ?: 0)
    }
    internal val browserSettingFontFamily by lazy {
        MutableLiveData<String>(
            getBrowserSetting()?.getCurrentFontFamily(1)?.takeIf { it.isNotEmpty() }
                ?: FontFamilies.DEF_FONT_FAMILY.fontFamily
        )
    }
    internal val browserSettingLineSpace by lazy {
        MutableLiveData<Float>(getBrowserSetting()?.lineSpace ?: 0f)
    }
    /**
     * Kept as a Lazy object rather than a delegate, so getSectSpaceLiveData creates it through
     * .value.
     */
    private val browserSettingSectSpace = lazy {
        MutableLiveData<Float>(getBrowserSetting()?.sectpace ?: 0f)
    }
    internal val browserSettingTurnBookEffectMode by lazy {
        MutableLiveData<TurnBookEffectMode>(
            getBrowserSetting()?.getTurnBookEffect() ?: TurnEffectSettings.DEF_MODE
        )
    }

    //亮度
    private fun readBrightness(): Float {
        // When brightness follows the system, the system value goes through
        // BrightnessHelper.updateNum; otherwise the stored read-config value is used.
        // setBrightNess turns the system mode off.
        return if (BrightnessSettings.brightNessWithSystem) {
            BrightnessHelper.updateNum(
                BrightnessHelper.getBrightnessWithoutAuto(
                    getApplication<Application>().applicationContext
                )
            )
        } else {
            ConfigManager.getInstance().readConfig.brightness
        }
    }

    //主题
    private fun readTheme(): ThemeBean {
        return ReadConfigFacade.getReadTheme()
    }

    /**
     * @param enable 是否启用夜间模式
     * @param customNightTheme 自定义夜间模式Theme
     * @param customDayTheme 自定义日间模式Theme
     */
    private fun applyNightMode(enable: Boolean, customNightTheme: ThemeBean? = null, customDayTheme: ThemeBean? = null) {
        // Without an attached setting nothing changes, and the theme LiveData keeps its old value.
        val setting = getBrowserSetting() ?: return
        setting.enableNightMode(enable, getBrowserBook()?.isFineBook ?: false, customNightTheme, customDayTheme)
        // The LiveData is taken back from the setting after the switch so that it holds whatever
        // theme the setting chose, including a custom one passed in.
        browserSettingTheme.value = setting.getCurrentTheme()
    }

    //段间距
    private fun getSectSpaceLiveData(): MutableLiveData<Float> {
        return browserSettingSectSpace.value
    }

    fun getBrowserSettingBrightNess(): MutableLiveData<Float> {
        return browserSettingBrightNess
    }

    fun getBrowserSettingTheme(): MutableLiveData<ThemeBean> {
        return browserSettingTheme
    }

    fun getBrowserSettingFontSize(): MutableLiveData<Int> {
        return browserSettingFontSize
    }

    fun getBrowserSettingFontFamily(): MutableLiveData<String> {
        return browserSettingFontFamily
    }

    fun getBrowserSettingLineSpace(): MutableLiveData<Float> {
        return browserSettingLineSpace
    }


    fun getBrowserSettingTurnBookEffectMode(): MutableLiveData<TurnBookEffectMode> {
        return browserSettingTurnBookEffectMode
    }

    //目录页数据
    private val windowCatalogSort = lazy {
        // Starts as true; the windowCatalogList observer reads it as the ordering flag and falls
        // back to true when it is unset.
        MutableLiveData(true).apply {
            observeForever {
            }
        }
    }
    internal val windowCatalogDataStatus by lazy { MutableLiveData<LoadStatus>() } //章节目录加载状态
    private val windowCatalogDataHolder = lazy { MutableLiveData<List<ChapterUiItem>>() }

    /**
     * Raw chapter list from the reading component. Each new value is wrapped into catalog items on
     * the IO dispatcher and pushed to windowCatalogList, which sets off the catalog chain below.
     */
    private val chapterItems = MutableLiveData<List<ChapterItem>>().also { items: MutableLiveData<List<ChapterItem>> ->
        items.observeForever { chapterList ->
            viewModelScope.launch(Dispatchers.IO) {
                windowCatalogList.fastUpdateValue(toCatalogItems(chapterList))
            }

            // An empty list still goes to the catalog as an empty list but skips the book-item
            // chapter update.
            if (chapterList.isNotEmpty()) {
                // Resolves to the current book id, or 0 when it is missing or not positive, and 0
                // skips the update.
                val curBid = getBrowserBook()?.bookItem?.fileType?.takeIf { it > 0 } ?: 0
                val bid = if (curBid > 0) curBid else {
                    0
                }

                if (bid > 0) {
                    viewModelScope.launch {
                        bookItemChapterUpdate(bid, chapterList)
                    }
                }
            }

        }
    }

    val allChapCanRead = MutableLiveData<Boolean>(false)

    //原始数据
    val originChapterAsset = MutableLiveData<ChapterAssets>().also { data ->
        data.observeForever {
            viewModelScope.launch(Dispatchers.IO) {
                // The catalog takes each chapter's readability and allChapCanRead is set from it.
                ChapterReadableUpdater(this@RalvoLiaViewModel, Ref.BooleanRef().apply { element = true }, it)()
            }
        }
    }

    // 章节目录窗口数据
    internal val windowCatalogList: MutableLiveData<List<ChapterUiItem>> = MutableLiveData<List<ChapterUiItem>>().also { data ->
        data.observeForever { list ->
            try {
                val core = getCore()
                // A missing core counts as not opened, so the list is ignored until the book is
                // open.
                if (!(core?.isBookOpened ?: false)) {
                    return@observeForever
                }

                Logger.v3.d(
                    "BB_VM",
                    "最新的章节列表有${list.size}条",
                )

                val curWrapper = originChapterAsset.value
                // Without chapter assets the catalog data and its status stay untouched and only
                // an error is logged.
                if (null != curWrapper) {
                    val curOrder = getWindowCatalogSort().value ?: true
                    viewModelScope.launch(Dispatchers.IO) {
                        // The marks and the order are built from the first item on, so an empty list goes out as it is.
                        if (list.isEmpty()) getWindowCatalogData().fastUpdateValue(list)
                        else ChapterWrapperListLambda(this@RalvoLiaViewModel, list, curOrder, curWrapper)()
                    }
                    // The status becomes Success as soon as the work is launched, before the IO
                    // job has filled windowCatalogData.
                    getWindowCatalogDataStatus().fastUpdateValue(LoadStatus.Success)
                    // A catalog that comes after the chapter assets takes their readability too.
                    viewModelScope.launch(Dispatchers.IO) {
                        ChapterReadableUpdater(this@RalvoLiaViewModel, Ref.BooleanRef().apply { element = true }, curWrapper)()
                    }
                } else {
                    Logger.v3.e(
                        "BB_VM",
                        "当前没有资产信息，无法同步到章节目录中去",
                    )
                }
            } catch (e: Exception) {
                // Only the synchronous part of the observer is covered; an exception thrown inside
                // the launched coroutines is not caught by this block.
                Logger.v3.e(
                    "BB_VM",
                    "chapterWrapperList Exception",
                    e
                )
            }
        }
    } //章节目录的item集合

    /**
     * Filled by the package-level requestBookDetailIfNeed; while it holds a value, non-refresh
     * detail requests return at once.
     */
    val bookDetail: MutableLiveData<BookDetailModel> = MutableLiveData()
    val bookOpen: MutableLiveData<BookOpenModel> = MutableLiveData()
    var detainmentPayResult: MutableLiveData<Pair<Boolean, Int>> = MutableLiveData()
    /**
     * A copy-on-write list, so IO coroutines can append loaded records while other threads count
     * them without concurrent-modification errors.
     */
    private val payDetainmentRecords: MutableList<PayDetainmentRecord> = CopyOnWriteArrayList() // 已出现过的弹窗记录
    val showInReadPayDetainmentDialog = MutableLiveData(false)

    /**
     * Receives the reward amount only when loadBalanceDetainmentRewardData finds a reward newer
     * than the stored one.
     */
    var balanceDetainmentRewardLiveData: MutableLiveData<Int> = MutableLiveData()

    internal val vipEntranceRepo = VipEntranceRepo("reader")

    /**
     * A null list gives an empty result. Every chapter is wrapped with its three flags false, in
     * the same order as the input.
     */
    internal fun toCatalogItems(list: List<ChapterItem>?): List<ChapterUiItem> {
        val result = ArrayList<ChapterUiItem>()
        if (list != null) {
            for (item in list) {
                result.add(ChapterUiItem(false, false, false, item))
            }
        }
        return result
    }

    /**
     * Rebuilds the catalog on the main dispatcher, copying only the item whose chapterItem.id
     * equals cid with downloaded and unlocked set; with no catalog yet, nothing happens.
     */
    private fun onChapterDownFinish(cid: Int) {
        viewModelScope.launch(Dispatchers.Main) {
            val list = windowCatalogList.value
            if (list != null) {
                val newList = ArrayList<ChapterUiItem>()
                for (item in list) {
                    if (cid == item.chapterItem.id) {
                        newList.add(item.copy(isDownloaded = true, isUnlocked = true))
                        continue
                    }
                    newList.add(item)
                }
                windowCatalogList.fastUpdateValue(newList)
            }
        }
    }

    fun tryPrefetchBalanceDetainmentData() {
        viewModelScope.launch(Dispatchers.IO) { loadBalanceDetainmentRewardData() }
    }

    /**
     * Works only for a book with a positive id that is recorded in the deeplink book repository. A
     * failed or empty response returns before the dialog data is loaded.
     */
    suspend fun loadBalanceDetainmentRewardData() {
        val browserBook = getBrowserBook() ?: return
        val bId = browserBook.bookItem?.fileType?.takeIf { it > 0 } ?: return
        val bookInfo = DeeplinkBookRepository.findBook(bId.toString()) ?: return
        try {
            val api = "${http().getHostPath()}/trade/open/retain/gift_info"
            val rewardBean = api.httpGeneric<BalanceDetainmentRewardBean> {
                params = mapOf("book_id" to bId.toString())
                ignoreSign(false)
            }.getOrNull() ?: return

            // Runs after any successful response, whether or not it carries a reward.
            loadBalanceDetainmentDialogData()

            // The stored reward time is updated before the amount is posted, so each reward is
            // reported once. For example, with T1 stored and the server reporting a reward at T2,
            // T2 is saved and the amount is posted; the next call sees T2 equal to the stored
            // value and does nothing.
            if (rewardBean.hasReward && rewardBean.rewardTime != bookInfo.rewardTime) {
                DeeplinkBookRepository.updateRewardTime(bId.toString(), rewardBean.rewardTime)

                balanceDetainmentRewardLiveData.fastUpdateValue(rewardBean.amount)
            }
        } catch (ex: Exception) {
            // Exceptions from the request or the repository are only logged at debug level.
            Logger.v3.d("BB_VM", "${ex.message}")
        }
    }


    /**
     * Needs a book id and a live top activity, and returns when the activity is finishing. The
     * cached detail, which may be null, is passed along with the source "Book_Dialog".
     */
    fun gotoBookDetail() {
        val browserBook = getBrowserBook() ?: return
        val bid = browserBook.bookItem?.fileType ?: return
        val topActivity = ActivityTracker.getInstance().getTopActivity() ?: return
        if (topActivity.isFinishing) return
        BookDetailActivity.start(topActivity, bid, bookDetail.value, null, "Book_Dialog")
    }

    fun isBraneTo(): Boolean {
        return braneTo
    }

    fun setBraneTo(value: Boolean) {
        braneTo = value
    }

    fun showInReadPayDetainmentDialog() {
        showInReadPayDetainmentDialog.postValue(true)
    }

    // 判断某个弹窗类型是否可以弹出
    fun canShowPayDetainmentDialog(type: String): Boolean {
        val shownCount = payDetainmentRecords.count { it.type == type }
        if (type == "pay_detainment_dialog_in_read") {
            if (hasShowDetainmentDialogInRead) {
                return false
            }
            if (inReadDetainment != null) {
                val limit = inReadDetainment?.attribute?.limit ?: 0
                if (limit <= 0) {
                    return true
                } else {
                    return shownCount < limit
                }
            }
        }

        if (type == "pay_detainment_dialog_out_read") {
            if (outReadDetainment != null) {
                val limit = outReadDetainment?.attribute?.limit ?: 0
                if (limit <= 0) {
                    return true
                } else {
                    return shownCount < limit
                }
            }
        }

        return false
    }

    fun onPayDetainmentDialogShow(type: String) {
        // Sets the in-read flag whatever the type, so showing the out-read dialog also stops the
        // in-read dialog from appearing later.
        hasShowDetainmentDialogInRead = true
        val payDetainmentRecord =
            PayDetainmentRecord(
                AccountUtil.account().name,
                type,
                System.currentTimeMillis()
            )
        // The record is added locally right away so that the next count includes it, and it is
        // persisted on GlobalScope so that the write is not cancelled with the ViewModel.
        payDetainmentRecords.add(payDetainmentRecord)
        GlobalScope.launch(Dispatchers.IO) {
            PayDetainmentProvider.instOrNull()?.onPayDetainmentDialogShow(
                payDetainmentRecord
            )
        }
    }

    /**
     * A blank schemeId leaves the scheme ids of both configs unchanged; a non-blank one is set on
     * whichever of the two is non-null.
     */
    fun setPayDetainmentDialogInfo(
        inRead: PayDetainment?,
        outRead: PayDetainment?,
        schemeId: String = ""
    ) {
        inReadDetainment = inRead
        outReadDetainment = outRead
        if (schemeId.isNotBlank()) {
            inReadDetainment?.schemeId = schemeId
            outReadDetainment?.schemeId = schemeId
        }
    }

    /**
     * The records are cleared synchronously and reloaded on IO, so counts read zero until the
     * reload finishes; without a provider they stay empty.
     */
    fun resetDetainmentData() {
        rechargeSuccess = false
        payDetainmentRecords.clear()
        viewModelScope.launch(Dispatchers.IO) {
            val provider = PayDetainmentProvider.instOrNull() ?: return@launch
            val records = provider.requestPayDetainmentDialogRecord(AccountUtil.account().name)
            records?.forEach {
                payDetainmentRecords.add(it)
            }
        }

    }

    suspend fun loadBalanceDetainmentDialogData() {
        // Returns without calling the reader service when there is no positive book id.
        val bid = getBrowserBook()?.bookItem?.fileType?.takeIf { it > 0 } ?: return
        ReaderService.insOrNull()?.loadBalanceDetainmentDialogData(
            bid,
            gson
        )
    }

    /**
     * The records are reloaded even when no book is open. With a book open, a missing provider or
     * a null answer clears both dialog configs.
     */
    suspend fun loadPayDetainmentDialogInfo() {
        val provider = PayDetainmentProvider.instOrNull()
        payDetainmentRecords.clear()
        if (provider != null) {
            val records = provider.requestPayDetainmentDialogRecord(AccountUtil.account().name)
            records?.forEach {
                payDetainmentRecords.add(it)
            }
        }

        val browserBook = getBrowserBook() ?: return
        val bid = browserBook.bookItem?.fileType?.takeIf { it > 0 } ?: return
        provider?.requestPayDetainmentDialogInfo(bid)?.let { pair ->
            setPayDetainmentDialogInfo(pair.first, pair.second)
        } ?: run {
            setPayDetainmentDialogInfo(null, null)
        }
    }

    suspend fun loadRecommendBookInfo() {
        val browserBook = getBrowserBook() ?: return
        val bid = browserBook.bookItem?.fileType?.takeIf { it > 0 } ?: return
        // Up to the first 20 shelf book ids are sent comma-joined, for example "5,9" for a shelf
        // holding books 5 and 9; an empty or missing shelf sends an empty id list.
        val items = BookShelfProvider.insOrNull()?.queryAllBookItems()
        val idList = if (items.isNullOrEmpty()) { "" } else {
            items.take(20).joinToString(",") { it.id.toString() }
        }

        // A null result from the repository replaces any earlier list.
        recommendBookList = RecommendBookRepo.getRecommendBookListForDialog(bid.toString(), idList)
    }

    internal val windowCatalogData: MutableLiveData<List<ChapterUiItem>> get() = getWindowCatalogData()

    fun getWindowCatalogData(): MutableLiveData<List<ChapterUiItem>> {
        return windowCatalogDataHolder.value
    }

    fun getWindowCatalogDataStatus(): MutableLiveData<LoadStatus> {
        return windowCatalogDataStatus
    }

    fun getWindowCatalogSort(): MutableLiveData<Boolean> {
        return windowCatalogSort.value
    }

    /**
     * Counts the ordered catalog data, not the raw chapters, and returns 0 before that data is
     * built.
     */
    fun getTotalChapterCount(): Int {
        return getWindowCatalogData().value?.size ?: 0
    }

    //书籍阅读时长
    fun getReadTime(): Long {
        var readTime = 0L
        val browserData = browserData
        if (browserData != null && browserData is RalvoLiaFragment) {
            readTime =
                browserData.ralvoLiaPresenter.getStatisticsPresenter()?.readTimeReporter?.readPageStayTime ?: 0L
        }

        return readTime
    }

    /**
     * The flag is set synchronously. The shelf entry read from the database gets
     * hasConsumptionRecords only the first time, and only when auto-buy was chosen.
     */
    fun updateBookConsumptionRecord(isAutoBuy: Boolean) {
        hasUnlockChapter = true
        viewModelScope.launch {
            val browserBook = getBrowserBook() ?: return@launch
            val bookInfo = browserBook.bookItem ?: return@launch
            val autoBuy = isAutoBuy
            val provider = BookShelfProvider.insOrNull() ?: return@launch
            val book = provider.queryBookItem(bookInfo.fileType)
            if (book != null) {
                Logger.v3.d(
                    "BB_VM",
                    "书籍购买记录 : ${book.hasConsumptionRecords} 是否勾选了自动购买 : $autoBuy"
                )
                if (!book.hasConsumptionRecords && autoBuy) {
                    BookShelfProvider.insOrNull()?.upsertBook(book.id) {
                        hasConsumptionRecords = true
                    }
                }
            }
        }
    }

    /**
     * Does nothing without a host; a null host path becomes an empty string, and no listener is
     * attached to this task.
     */
    fun downloadChap(cid: Int, downUrl: String) {
        val host = browserData
        if (host != null) {
            DownloadFacade.start(
                DownloadTaskBuilder(true).createChapter(
                    host.mBookId,
                    cid,
                    host.mPath ?: "",
                    downUrl,
                    null,
                ).create()
            )
        }
    }

    /**
     * The default id is evaluated at each call. Without refresh, the call returns when a detail is
     * cached or a request is active; with refresh, a new job is always launched and replaces the
     * reference.
     */
    fun requestBookDetailIfNeed(bid: Int = getBrowserBook()?.bookItem?.fileType ?: 0, refresh: Boolean = false) {
        if (bid <= 0) return

        val curDetail = bookDetail.value
        if (!refresh && curDetail != null) {
            return
        }

        val curTask = bookDetailJob
        if (!refresh && curTask != null && curTask.isActive) {
            return
        }

        bookDetailJob = viewModelScope.launch(Dispatchers.IO) {
            // Qualified so that the package-level function is called rather than this member.
            com.torbedor.eva.readUI.requestBookDetailIfNeed(bid, this@RalvoLiaViewModel)
        }.also {
            it.invokeOnCompletion {
                // Runs on normal end, failure or cancellation, so later non-refresh calls can
                // start a new request.
                bookDetailJob = null
            }
        }
    }

    fun addBook2Shelf(
        fromDialog: Boolean,
        isBookPay: Boolean,
        rootView: View?
    ) {
        // Needs both the book and its bookItem; the shelf work runs on the IO dispatcher.
        val curBook = getBrowserBook() ?: return
        val bookInfo = curBook.bookItem ?: return
        viewModelScope.launch(Dispatchers.IO) {
            AddBook2ShelfLambda(bookInfo, isBookPay, this@RalvoLiaViewModel, rootView, fromDialog)()
        }
    }

    /**
     * A book opened from a deeplink goes onto the shelf once, when it is not there yet.
     */
    suspend fun addBookToShelfIfNeed(bookItem: Book2?) {
        // Returns early for a missing or non-positive id, a book not recorded in the deeplink
        // repository, or a missing shelf provider.
        val bid = bookItem?.fileType?.takeIf { it > 0 } ?: return
        if (DeeplinkBookRepository.findBook(bid.toString()) == null) return
        val provider = BookShelfProvider.insOrNull() ?: return
        if (!provider.queryInShelf(bid)) {
            provider.addBookToShelf(bid, false, isBraneTo())
        }
    }

    fun requestBookOpenIfNeed() {
        // Unlike the detail request, the running job is not checked, so each call with a positive
        // id launches a request.
        val bid = getBrowserBook()?.bookItem?.fileType ?: return
        if (bid > 0) {
            bookOpenJob = viewModelScope.launch(Dispatchers.IO) {
                BookOpenRequest(bid, this@RalvoLiaViewModel)()
            }.also { it.invokeOnCompletion { bookOpenJob = null } }
        }
    }

    fun openBook(block: () -> Unit) {
        // postValue delivers Opening to observers later on the main thread, while the block runs
        // synchronously on the caller's thread, so observers may see Opening after the block has
        // finished.
        bookStatus.postValue(BookStatus.Opening)
        block.invoke()
    }

    fun saveContinueReadData(
        chapterId: Int,
        chapterName: String?
    ) {
        val bookName = bookDetail.value?.book?.name ?: ""
        // When braneTo is set, empty detail fields fall back to braneToName and braneToCover; for
        // example, a missing detail with braneToName "X" saves "X" as the book name.
        val finalBookName =  if (isBraneTo() && TextUtils.isEmpty(bookName)) {
            braneToName
        } else {
            bookName
        }
        val cover = bookDetail.value?.book?.cover ?: ""
        val finalCover = if (isBraneTo() && TextUtils.isEmpty(cover)) {
            braneToCover
        } else {
            cover
        }
        LastReadStore.continueReadJson = (gson.toJson((ContinueReadData(
            chapterId,
            finalBookName,
            chapterName ?: "",
            finalCover,
            isBraneTo()
        ))))
    }

    /**
     * force defaults to true, so a plain call always refetches; with force false the call returns
     * when assets are already held or a fetch is active.
     */
    fun loadOriginChapterAssetIfNeed(force: Boolean = true, autoBuy: Boolean = false) {
        val bookId = getBrowserBook()?.bookItem?.fileType ?: 0
        val bid = if (bookId > 0) bookId else {
            return
        }

        val curData = originChapterAsset.value
        if (!force && curData != null) {
            return
        }

        val curTask = originChapterAssetJob
        if (!force && curTask != null && curTask.isActive) {
            return
        }

        val task = viewModelScope.launch(Dispatchers.IO) {
            val origin = (
                "${http().getHostPath()}/trade/open/asset/book/chapters"
            ).httpGenericOrNull<ChapterAssets> {
                params = mapOf("book_id" to bid.toString())
            }?.getOrNull()
            // A failed fetch marks the catalog status Fail and keeps any assets held before.
            if (origin == null) {
                getWindowCatalogDataStatus().fastUpdateValue(LoadStatus.Fail)
            } else {
                originChapterAsset.fastUpdateValue(origin)
            }

            // The balance refresh is requested whether the fetch succeeded or not.
            if (autoBuy) {
                RecordManager.insOrNull()
                    ?.requestBalance()
            }
        }.also {
            it.invokeOnCompletion { originChapterAssetJob = null }
        }

        originChapterAssetJob = task
    }

    /**
     * Without a UI tracker on the view nothing is reported. The cid comes from getCurrentCid(0),
     * which means the current chapter as a one-based index.
     */
    fun menuShowEventTrack(viewTrack: View) {
        val uiTrack = ExposeTrack.getUiTrack(viewTrack) ?: return
        val event = "read".getGetContentEvent()
        val extra = JSONObject()
        extra.putIfAbsent("position", "read_menu")
        extra.putIfAbsent("cid", getCurrentCid(0).toString())
        extra.putIfAbsent("book_name", bookDetail.value?.book?.name)
        uiTrack.doTrackEvent(event, extra)
    }

    fun menuClickEventTrack(viewTrack: View, menuViewType: String) {
        val uiTrack = ExposeTrack.getUiTrack(viewTrack) ?: return
        val event = "read".getClickContentEvent()
        val extra = JSONObject()
        extra.putIfAbsent("position", "read_menu")
        extra.putIfAbsent("click_area", menuViewType)
        extra.putIfAbsent("cid", getCurrentCid(0).toString())
        // The book name here comes from the book item, while the show event takes it from the book
        // detail.
        extra.putIfAbsent("book_name", getBrowserBook()?.bookItem?.name)
        uiTrack.doTrackEvent(event, extra)
    }

    /**
     * A positive argument is returned as it is; otherwise the result is the current chapter index
     * plus one, so index 4 gives 5, or -1 when no book is open.
     */
    fun getCurrentCid(i: Int?): Int {
        return if (i != null && i > 0) {
            i
        } else {
            getBrowserBook()?.getCurrChapIndex()?.plus(1) ?: -1
        }
    }

    fun notifyCatalogChangeReadingChapter(cid: Int) {
        // Stored at once, while the catalog flags are rebuilt later on the main dispatcher.
        currChapId = cid
        viewModelScope.launch(Dispatchers.Main) {
            windowCatalogList.value?.map {
                // Every item is copied so that only items whose id equals cid have isReading set;
                // all others get it cleared.
                it.copy(isReading = it.chapterItem.id == cid)
            }?.let {
                windowCatalogList.fastUpdateValue(it)
            }
        }
    }

    fun loadOriginChapterListIfNeed(force: Boolean = false, updateWrapper: Boolean = false) {
        Logger.v3.i("BB_VM", "尝试向阅读组件获取章节目录，是否强制：${force}")
        if (!originChapterListIsLoaded) {
            Logger.v3.d("BB_VM", "阅读组件还未回调章节目录加载成功，不向阅读组件获取章节目录")
            return
        }

        // 如果已经获取过目录，那么就不会再次获取了
        if (!force) {
            val list = chapterItems.value
            if (list != null && list.isNotEmpty()) {
                Logger.v3.d("BB_VM", "当前章节列表不为空，不再向阅读组件重复获取")
                return
            }
        }

        Logger.v3.d("BB_VM", "向阅读组件获取章节目录")
        // A null result leaves chapterItems untouched; a new list sets off the catalog chain
        // through the chapterItems observer.
        getBrowserBook()?.getChapterList(updateWrapper, null)?.apply {
            chapterItems.fastUpdateValue(this)
        }
    }

    /**
     * Crossing between day and night goes through applyNightMode with the theme as the custom
     * theme for the new side; within the same mode the theme is applied directly and published as
     * given.
     */
    fun onThemeTo(theme: ThemeBean) {
        val setting = getBrowserSetting() ?: return
        if (theme.isNightMode != isNightMode()) {
            if (theme.isNightMode) {
                applyNightMode(true, theme, null)
            } else {
                applyNightMode(false, null, theme)
            }
        } else {
            setting.themeTo(theme)
            browserSettingTheme.value = theme
        }
    }

    fun setHtmlFeePageCur(isFeePageCur: Boolean) {
        htmlFeePageCur = isFeePageCur
    }

    fun isHtmlFeePageCur(): Boolean {
        return htmlFeePageCur
    }

    fun isComplete(): Boolean? {
        return bookDetail.value?.book?.isComplete
    }

    fun setAllowAutoShowCashier(allow: Boolean) {
        allowAutoShowCashier = allow
    }

    fun getAllowAutoShowCashier(): Boolean {
        return allowAutoShowCashier
    }

    /**
     * Clears the permission, so the cashier is not shown automatically again until
     * setAllowAutoShowCashier(true) is called.
     */
    fun onAutoShowCashier() {
        setAllowAutoShowCashier(false)
    }

    fun getVipEntranceRepo(): VipEntranceRepo = vipEntranceRepo

    fun getVipEntranceData() {
        viewModelScope.launch(Dispatchers.IO) {
            // Sends 0 as the id when no book is open.
            getVipEntranceRepo().getEntranceData(getBrowserBook()?.bookItem?.fileType ?: 0)
        }
    }

    /**
     * Returns false unless the review service exists and allows the dialog. In the VIP package,
     * the read time must reach the server limit in minutes, for example 5 giving 300000 ms, and a
     * limit of 0 refuses the dialog; otherwise it depends on whether a chapter was unlocked.
     */
    fun canShowReview(): Boolean {
        val instance = ReviewService.insOrNull()
        if (instance?.canShowReviewDialog() == true) {
            if (AppInfo.vipPkg()) {
                val limitTimeInMin = ReviewService.insOrNull()?.getReadTimeLimit() ?: 0
                val limitTimeInMs = limitTimeInMin * 60 * 1000L
                if (limitTimeInMs == 0L) {
                    Logger.v3.d("ReviewDialog", "订阅包服务端返回阅读时长数据异常，不弹评分弹窗")
                    return false
                }
                Logger.v3.d("ReviewDialog", "订阅包: ${getReadTime()} $limitTimeInMs")
                return getReadTime() >= limitTimeInMs
            }

            Logger.v3.d("ReviewDialog", "内购包: $hasUnlockChapter")
            return hasUnlockChapter
        }

        return false
    }

    fun downloadBook(
        fileType: Int,
        bookFilePath: String,
        chapterId: Int,
        lifecycleOwner: LifecycleOwner,
        downPreResUrl: String? = null,
        chapUrl: String? = null
    ) {
        Logger.v3.i(
            "BB_VM",
            "执行书籍下载流程，书籍 id ：$fileType，书籍 chapterID ：$chapterId，书籍的下载地址为：$bookFilePath, resUrl:$downPreResUrl,chapUrl:$chapUrl",
        )

        // Posted before either download path starts; the listener below later posts
        // DownloadSuccess or DownloadFail.
        bookStatus.postValue(BookStatus.Downloading)
        val listener = object : AbstractDownloadListener() {
            override fun onStart(downNode: DownNode) {
                Logger.v3.i(
                    "BB_VM",
                    "书籍下载开始，书籍 id ：${downNode.bookId}",
                )

                // The trace reports the chapter id plus one.
                BookResourceTraceEvent(
                    downNode.bookId.toString(),
                    (downNode.getChapId() + 1).toString(),
                    "1"
                ).report()
            }

            override fun onFinish(downNode: DownNode) {
                Logger.v3.i(
                    "BB_VM",
                    "书籍下载成功，书籍 id ：${downNode.bookId}",
                )
                bookStatus.postValue(BookStatus.DownloadSuccess)
            }

            override fun onError(reason: TaskFailReason, downNode: DownNode) {
                Logger.v3.e(
                    "BB_VM",
                    "书籍下载失败，书籍 id ：${downNode.bookId}，失败原因为：$reason",
                )
                bookStatus.postValue(BookStatus.DownloadFail)
                BookResourceResultTraceEvent(
                    downNode.bookId.toString(),
                    (downNode.getChapId() + 1).toString(),
                    "1",
                    reason.toString(),
                    downNode.errorInfo
                ).report()
            }
        }

        // With a chapter URL, a prioritized chapter task is built that carries downPreResUrl in
        // its attributes when given and skips the DRM download for chapter 0; without one, the
        // download goes through ChapterDownloader.
        if (chapUrl != null) {
            val attr = HashMap<String, Any>()
            if (downPreResUrl != null) {
                attr["downPreResUrl"] = downPreResUrl
            }
            DownloadFacade.start(
                DownloadTaskBuilder(true)
                    .createChapter(fileType, chapterId, bookFilePath, chapUrl, attr)
                    .setListener(lifecycleOwner, listener, false)
                    .setPriority(true)
                    .setAllowShowOrder(true)
                    .skipDrmDown(chapterId == 0)
                    .create()
            )
        } else {
            ChapterDownloader.downloadChap(
                fileType,
                chapterId,
                bookFilePath,
                lifecycleOwner,
                listener,
                false,
                true
            )
        }
    }

    /**
     * Does nothing without a host, and throws if the host path is null. The lambda decides for
     * each chapter whether it still needs downloading.
     */
    fun downloadPack(start: Int, end: Int, attr: String?) {
        val host = browserData ?: return
        ChapterDownloader.downloadPack(host.mBookId, start, end, host.mPath!!, attr) { _, chapId ->
            try {
                // On the main thread the open book answers; off it, or without a book, a chapter
                // counts as needed when its serialized file does not exist yet.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    val book = getBrowserBook()
                    if (book != null) {
                        book.needDownloadChap(chapId)
                    } else {
                        // 通过判断文件是否存在来控制
                        !FileUtils.isExist(AppPathUtil.getSerializedEpubChapPathName(host.mBookId, chapId))
                    }
                } else {
                    !FileUtils.isExist(AppPathUtil.getSerializedEpubChapPathName(host.mBookId, chapId))
                }
            } catch (e: Exception) {
                Logger.v3.e("BB_VM", "downloadPack", e)
                // Any exception counts as not needing a download, so that chapter is skipped.
                false
            }
        }
    }

    fun onCatalogVersionChanged(activity: Activity?) {
        val bid = getBrowserBook()?.bookItem?.fileType?.takeIf { it > 0 } ?: return
        // Uses the current chapter index, or 0 without a book, and clears the book's serialized
        // directory on the IO dispatcher.
        val cid = getBrowserBook()?.getCurrChapIndex() ?: 0
        val curDir = AppPathUtil.getSerializedEpubBookDir(bid)
        viewModelScope.launch(Dispatchers.IO) {
            ChapterFileCleaner(curDir, bid, activity, cid)()
        }
    }

    fun onBalanceDetainmentDialogShown() {
        val browserBook = getBrowserBook() ?: return
        // A missing id becomes 0, and only positive ids record the shown dialog.
        val bid = browserBook.bookItem?.fileType ?: 0
        if (bid > 0) {
            viewModelScope.launch(Dispatchers.IO) {
                balanceDetainmentDialogShown(bid)
            }
        }
    }

    fun setBrightNess(value: Float) {
        // Turning off system-following makes readBrightness use the stored config value from then
        // on.
        BrightnessSettings.brightNessWithSystem = false
        getBrowserSettingBrightNess().fastUpdateValue(value)
        getBrowserSetting()?.changeBrightNess(value)
    }



    /**
     * Like the other setters, it updates the LiveData first and then the host setting; without a
     * host only the LiveData changes.
     */
    fun setFontSize(value: Int) {
        getBrowserSettingFontSize().fastUpdateValue(value)
        getBrowserSetting()?.setFontSizeTo(value)
    }

    fun setFontFamily(value: String) {
        getBrowserSettingFontFamily().fastUpdateValue(value)
        // Written with the same second argument, 1, that browserSettingFontFamily uses when it
        // reads the family.
        getBrowserSetting()?.setFontFamilyTo(value, 1)
    }

    fun setLineSpace(value: Float) {
        getBrowserSettingLineSpace().fastUpdateValue(value)
        getBrowserSetting()?.setLineSpaceTo(value)
    }

    fun setSectSpace(value: Float) {
        getSectSpaceLiveData().fastUpdateValue(value)
        getBrowserSetting()?.setSectSpaceTo(value)
    }

    fun setTurnBookEffectMode(value: TurnBookEffectMode) {
        getBrowserSettingTurnBookEffectMode().fastUpdateValue(value)
        getBrowserSetting()?.setTurnBookEffect(value)
    }

    /**
     * The default flips the current mode, reading it when the call is made.
     */
    fun toggleNightMode(enable: Boolean = !isNightMode()) {
        applyNightMode(enable)
    }
}
