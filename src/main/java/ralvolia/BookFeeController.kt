/*
 * Connects the reader component's chapter fee pages to FeeViewModel and RalvoLiaViewModel.
 * onCreate must run first: it reads three HTML templates from assets, gets both view models scoped
 * to the parent fragment, and installs the callbacks the fee view model uses to build page HTML.
 * When the reader asks for a fee page, feeHtmlListener hands the request to the view model, which
 * calls back into buildFeeHtml to fill the order template with a title and preview paragraphs.
 * When that page is drawn, feeDrawListener adds a ChapterEndFrameView tagged with the chapter
 * index and switches its status view as the chapter's fee status LiveData changes;
 * feeOrderCallback later finds that view by its tag to forward show, hide and destroy.
 */
package ralvolia

import android.graphics.RectF
import android.os.Bundle
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import com.torbedor.eva.read.fee.FeeViewModel
import com.torbedor.eva.read.fee.IFeeViewModel.FeeCacheItem
import com.torbedor.eva.read.fee.IFeeViewModel.Status
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.ui.view.ChapterEndFrameView
import com.torbedor.iReader.JNI.controler.PageView
import com.torbedor.iReader.JNI.ui.JNIAdItem
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback
import com.torbedor.iReader.JNI.ui.JNIHtmlItem
import com.torbedor.utils.Util
import app.book.ReaderPanel
import app.reader.callback.AdDrawListener
import app.reader.callback.FeeHtmlLoader
import reader.EpubBook
import app.device.AppContext
import app.reader.contract.BookReaderPresenter
import app.reader.contract.BookView2
import app.reader.contract.ReaderViewListener
import recharge.FeeListeners
import recharge.RechargeViewAdapter
import app.reader.browser.RalvoLiaFragment2
import app.vip.VipProvider
import log.Logger
import app.braneto.ShortReadFragment

/**
 * Serves bookFragment as both its reader view listener and its fee listener; the view models,
 * templates and purchase flag below belong to one controller instance.
 */
class BookFeeController(private val bookFragment: RalvoLiaFragment2<out BookReaderPresenter>) :
    ReaderViewListener, FeeListeners {

    companion object {
        private const val tag = "SBB_Fee"
    }

    /**
     * Stays null until onCreate runs, so every use goes through a safe call and is skipped before
     * then.
     */
    private var feeViewModel: FeeViewModel? = null

    private var browserViewModel: RalvoLiaViewModel? = null

    /**
     * Filled in onCreate from assets; buildFeeHtml and the measure callback read them with !!, so
     * they throw if invoked before onCreate.
     */
    private var orderTemplate: String? = null
    private var measureTemplate: String? = null
    private var recommendTemplate: String? = null

    override fun setView(view: BookView2) {

    }

    /**
     * Gives the fee view model the fragment's browserData before the book jumps to its open
     * position; does nothing if onCreate has not yet created the view model.
     */
    override fun onBookOpenBeforeOpenPosition() {
        super.onBookOpenBeforeOpenPosition()
        feeViewModel?.let {
            it.browserData = bookFragment.browserData
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = bookFragment.requireActivity()
        val application = AppContext.getContext()
        val factory = ViewModelProvider.AndroidViewModelFactory(application)
        val open311 = activity.assets.open("order_711.xhtml")
        orderTemplate = Util.readString(open311)
        val openDingbu = activity.assets.open("chap_measure.xhtml")
        measureTemplate = Util.readString(openDingbu)
        val openRecommend = activity.assets.open("order_recommend.xhtml")
        recommendTemplate = Util.readString(openRecommend)

        // parentFragment!! throws when the fragment is not nested; because both view models are
        // keyed to the parent, other children of that parent get the same instances.
        feeViewModel = ViewModelProvider(bookFragment.parentFragment!!, factory)[FeeViewModel::class.java].apply {
            // The first argument from the view model is ignored; only the chapter index and its
            // cache item decide the page.
            getFeeHtmlFun = { _, chapIndex, feeItem ->
                buildFeeHtml(chapIndex, feeItem)
            }
            // Measure pages use the same title and paragraph markup as fee pages, but with
            // measureTemplate.
            getMeasureHtmlFun = { chapIndex, chapName, paragraphs ->
                buildChapterHtml(chapIndex, chapName, paragraphs, measureTemplate!!)
            }
            addFeeObserver(bookFragment)
            addDownObserver(bookFragment)
        }

        browserViewModel = ViewModelProvider(
            bookFragment.parentFragment!!,
            factory
        )[RalvoLiaViewModel::class.java]
        // Links the two view models so the fee view model can read the browser state.
        feeViewModel?.setBrowserViewModel(browserViewModel)
    }

    /**
     * These three properties expose the private listener objects declared below to the reader
     * component.
     */
    override val feePageListener: FeeHtmlLoader get() {
        return feeHtmlListener
    }

    override val feeOrderDrawListener: AdDrawListener get() {
        return feeDrawListener
    }

    override val feeOrderPageCallback: JNIAdItemCallback get() {
        return feeOrderCallback
    }

    /**
     * If the fragment is no longer attached to an activity, the runnable is dropped without
     * running.
     */
    private fun runOnUiThread(runnable: Runnable) {
        bookFragment.activity?.runOnUiThread(runnable)
    }

    private val isTestMode: Boolean get() {
        return false
    }

    private val feeHtmlListener = object : FeeHtmlLoader {
        override fun onLoadFeeHtml(chapterIndex: Int): JNIHtmlItem? {
            Logger.i(tag, "【$chapterIndex】阅读组件 获取章节计费 html")
            val lastFreeChapter =
                browserViewModel?.originChapterAsset?.value?.getLastFreeChapter() ?: -1
            // A value of -1 means no last free chapter is known, so every chapter goes to the view
            // model. If the last free chapter is 4, chapter 5 returns null with no fee page, while
            // chapters 0 to 4 are passed on.
            if (lastFreeChapter != -1 && chapterIndex > lastFreeChapter) {
                return null
            }
            return feeViewModel?.onLoadFeeHtml(chapterIndex)
        }
    }

    private val feeDrawListener = object : AdDrawListener {
        // The item's adDataSourceType is used throughout as the chapter index.
        override fun onDrawPageAdItem(pageView: PageView?, jItem: JNIAdItem?) {
            if (pageView == null) return
            if (jItem == null) return
            val adDataSourceType = jItem!!.adDataSourceType
            Logger.i(tag, "【$adDataSourceType】阅读组件 绘制章节计费页面")
            val context = pageView.getContext()

            val chapLayout = ChapterEndFrameView(context)
            chapLayout.isBraneTo = true
            // The chapter index stored as the tag is how findFeeLayout finds this view again;
            // findViewWithTag compares with equals, so the boxed Int matches by value.
            chapLayout.tag = adDataSourceType

            // The layout is its own lifecycle owner, so this observer and the fee status observer
            // below last only as long as that layout.
            browserViewModel?.browserSettingTheme?.observe(chapLayout) {
                chapLayout.onThemeBeanChanged(it)
            }

            feeViewModel?.getFeeCacheItem(adDataSourceType)?.let { feeCacheItem ->

                var reportedUnlock = false
                val feeStatus = feeCacheItem.feeStatus

                feeStatus.observe(chapLayout) {

                    Logger.i(tag, "【$adDataSourceType】阅读组件 更新计费状态：${it.status}")

                    when (it.status) {
                        // 等待计费结果
                        Status.UNKNOWN,
                        Status.FEE_PAY_REQUEST,
                        Status.FEE_FREE_DOWNLOADING -> {
                            chapLayout.showStatusLoading()
                        }

                        Status.FEE_FAILED -> {
                            chapLayout.showStatusError {
                                feeViewModel?.retryFee(adDataSourceType)
                            }
                        }

                        Status.FEE_NOT_FREE -> {
                            Logger.i(tag, "【$adDataSourceType】阅读组件 预览信息状态：${feeCacheItem.preInfoFlag}")
                            // Flag 1 attaches the purchase view, flag 2 shows an error with a
                            // preview retry, and any other value keeps the loading view.
                            when (feeCacheItem.preInfoFlag) {
                                1 -> {
                                    attachFeeView(adDataSourceType, chapLayout)
                                }

                                2 -> {
                                    chapLayout.showStatusError {
                                        feeViewModel?.retryPreInfo(bookFragment, adDataSourceType)
                                    }
                                }

                                else -> chapLayout.showStatusLoading()
                            }
                        }

                        // The retry resubmits through onVipPaySuccess, passing the attached fee
                        // view's auto-order choice; this is false when no fee view is attached.
                        Status.FEE_PAY_FAIL -> {
                            chapLayout.showStatusError {
                                feeViewModel?.onVipPaySuccess(
                                    adDataSourceType,
                                    chapLayout.chapFeeView?.getAutoOrder() == true
                                )
                            }
                        }

                        Status.FEE_FREE_DOWN_SUCCESS -> {
                            chapLayout.hideStatusView()
                            (bookFragment as? ShortReadFragment)?.onDownloadFeeSuccess()
                        }

                        Status.FEE_FREE_DOWN_FAILED -> {
                            chapLayout.showStatusError {
                                feeViewModel?.retryDownload(adDataSourceType)
                            }
                        }

                        // needDownloadChap returning null (book is not an EpubBook) or false hides
                        // the status view; only a true result keeps it showing.
                        Status.FEE_SUCCESS -> {
                            if(!reportedUnlock) reportChapterUnlock()
                            reportedUnlock = true
                            if ((bookFragment.mBook as? EpubBook)?.needDownloadChap(adDataSourceType) != true) {
                                chapLayout.hideStatusView()
                            }
                        }

                        else -> {
                        }
                    }
                }

            }
            // The current chapter's layout is shown as soon as it is drawn; other chapters wait
            // for feeOrderCallback.onShow.
            if(adDataSourceType == bookFragment.browserData.currentChapIndex) {
                runOnUiThread {
                    chapLayout.onShow()
                }
            }

            // The layout joins the page only after its observers are registered.
            pageView.addView(chapLayout)
        }

        override fun activeAdImageRect(activeRect: RectF?) {
        }

    }

    /**
     * Each callback looks up the layout by chapter tag under the fragment's root view on the UI
     * thread; if no such layout exists, nothing happens.
     */
    private val feeOrderCallback = object : JNIAdItemCallback {
        private fun findFeeLayout(chapIndex: Int): ChapterEndFrameView? {
            return bookFragment.view?.findViewWithTag<ChapterEndFrameView>(chapIndex)
        }

        override fun onManageDetailPage() {

        }

        override fun onShow(jItem: JNIAdItem) {
            val chapIndex = jItem.adDataSourceType
            runOnUiThread {
                findFeeLayout(chapIndex)?.onShow()
            }
        }

        override fun onHide(jItem: JNIAdItem) {
            val chapIndex = jItem.adDataSourceType
            runOnUiThread {
                findFeeLayout(chapIndex)?.onHide()
            }
        }

        override fun onDestory(jItem: JNIAdItem) {
            val chapIndex = jItem.adDataSourceType
            runOnUiThread {
                findFeeLayout(chapIndex)?.onDestroy()
            }
        }
    }

    /**
     * Builds the purchase view only when the cache item has a fee result; otherwise the layout
     * keeps whatever status view it shows.
     */
    private fun attachFeeView(chapIndex: Int, chapLayout: ChapterEndFrameView) {
        feeViewModel?.getFeeCacheItem(chapIndex)?.let { cacheItem ->
            if (cacheItem.feeResult != null) {
                val chapFeeView = RechargeViewAdapter()
                Logger.i(tag, "【$chapIndex】添加计费 View")
                chapLayout.chapFeeView = chapFeeView
                chapLayout.apply {
                    // The same lambda is handed to InitInfo below; only a successful finish with
                    // status 3 triggers onVipPurchaseSuccess.
                    onPurchaseFinished = { success, status ->
                        if (success && status == 3) {
                            onVipPurchaseSuccess(chapIndex)
                        }
                    }
                }
                chapFeeView.onInit(
                    ReaderPanel.InitInfo(
                        bookFragment, bookFragment.mBookId,
                        bookFragment.mBook?.bookItem?.name,
                        chapIndex, false, 1, "shortread_orderinsert",
                        vmStoreOwner = chapLayout,
                        lifecycleOwner = chapLayout,
                        0f, 0f,
                        statusControl = chapLayout,
                        null,
                        theme = browserViewModel?.browserSettingTheme?.value,
                        isBraneTo = true,
                        onPurchaseFinished = chapLayout.onPurchaseFinished
                    )
                )
                // The view is inflated against the container, then the status view is hidden and
                // the current theme applied before it is added.
                val feeView = chapFeeView.onCreateView(chapLayout.chapFeeContainer)
                chapLayout.hideStatusView()
                browserViewModel?.browserSettingTheme?.value?.let {
                    chapFeeView.onReadThemeChanged(it)
                }
                chapLayout.chapFeeContainer.addView(
                    feeView,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )
            }
        }
    }

    /**
     * Set once per controller: after the first success, later calls for any chapter return at
     * once.
     */
    private var vipPurchased = false

    fun onVipPurchaseSuccess(chapIndex: Int) {
        if (vipPurchased) return else {
            vipPurchased = true
        }
        // Cached fee info is cleared before the chapter is resubmitted with auto-order set to
        // true.
        feeViewModel?.run {
            clearCacheFeeInfo()
            onVipPaySuccess(chapIndex, true)
        }
        (bookFragment as? ShortReadFragment)?.apply {
            // isVip becomes false when no VipProvider instance exists.
            isVip = VipProvider.instOrNull()?.isVip == true
        }
        browserViewModel?.rechargeSuccess = true
    }

    fun reportChapterUnlock() {
        (bookFragment as? ShortReadFragment)?.reportUnlockType()
    }

    /**
     * Called through getFeeHtmlFun and returns null if the fee view model is missing. Null,
     * UNKNOWN and FEE_FAILED statuses give a title-only page. The preview statuses use
     * getPreviewInfo, whose first element is the title and the rest are paragraphs: ["T", "a",
     * "b"] gives an h1 of T and two paragraphs, while a list of zero or one element falls back to
     * the chapter name alone.
     */
    private fun buildFeeHtml(
        chapIndex: Int, cacheItem: FeeCacheItem,
    ): JNIHtmlItem? {
        return feeViewModel?.run {
            val value = cacheItem.feeStatus.value
            val chapContent: String?
            when (value?.status) {
                null, Status.UNKNOWN -> {
                    val chapName = getChapterName(chapIndex)
                    chapContent = buildChapterHtml(chapIndex, chapName, emptyList(), orderTemplate!!)
                }

                Status.FEE_FAILED -> {
                    val chapName = getChapterName(chapIndex)
                    chapContent = buildChapterHtml(chapIndex, chapName, emptyList(), orderTemplate!!)
                }

                Status.FEE_NOT_FREE,
                Status.FEE_SUCCESS,
                Status.FEE_FREE_DOWNLOADING,
                Status.FEE_FREE_DOWN_FAILED -> {
                    val preview = getPreviewInfo(chapIndex, cacheItem)
                    if (preview.size > 1) {
                        chapContent = buildChapterHtml(
                            chapIndex, preview[0],
                            preview.subList(1, preview.size),
                            orderTemplate!!
                        )
                    } else {
                        val chapName = getChapterName(chapIndex)
                        chapContent = buildChapterHtml(chapIndex, chapName, emptyList(), orderTemplate!!)
                    }
                }

                else -> {
                    // Because run is inline, this returns null from buildFeeHtml itself, so
                    // statuses such as FEE_PAY_REQUEST produce no fee page.
                    return null
                }
            }
            getFeeHtmlItem(chapContent)
        }
    }

    /**
     * Wraps the title and paragraphs in markup and puts the result into every placeholder in the
     * template. For chapter 7 named X with paragraph a, $$chapterIndex$$ becomes 7 and
     * $$book_content$$ becomes the h1 for X followed by one bodytext paragraph for a.
     */
    private fun buildChapterHtml(
        chapIndex: Int,
        chapName: String?,
        paragraphs: List<String>,
        template: String,
    ): String {
        val adId = if (isLastChapter(chapIndex) && isTestMode) {
            if (template == orderTemplate) recommendTemplate
            else template
        } else template
        val sb = StringBuilder()
        // A null or empty chapter name leaves out the heading, so the content holds only
        // paragraphs.
        if (chapName != null && chapName.isNotEmpty()) {
            sb.append("<h1 class=\"text-title-1\">")
            sb.append(chapName)
            sb.append("</h1>")
        }
        for (paragraph in paragraphs) {
            sb.append("<p class=\"bodytext\">")
            sb.append(paragraph)
            sb.append("</p>")
        }

        return adId!!.replace("\$\$orderAdId\$\$", "1002")
            .replace("\$\$chapterIndex\$\$", chapIndex.toString())
            .replace("\$\$recommendAdId\$\$", "1004")
            .replace("\$\$book_content\$\$", sb.toString())
    }

    /**
     * Chapter indices start at zero: with a chapterCount of 10, index 9 is the last. Returns false
     * when any link in the chain is null.
     */
    private fun isLastChapter(chapIndex: Int): Boolean {
        return browserViewModel?.browserData?.mBook?.chapterCount == chapIndex + 1
    }

}
