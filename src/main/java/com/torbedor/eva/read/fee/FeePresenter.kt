/*
 * Connects the reading component to chapter fee handling. onCreate has to run first: it reads
 * three xhtml templates from the assets and gets an activity-scoped FeeViewModel and
 * RalvoLiaViewModel. It also installs callbacks in the fee view model, which it uses to build
 * chapter HTML through buildFeeHtmlItem and buildChapterHtml. When the reader draws a fee page, a
 * ChapterEndFrameView tagged with the chapter index is added to the PageView and watches that
 * chapter's fee status. That status switches the view between loading, an error with a retry
 * action, the inserted order view and hidden. Show, hide and destroy callbacks find the view again
 * by that tag, and addedChapterIndexes records which chapters currently hold an order view.
 */
package com.torbedor.eva.read.fee

import android.graphics.RectF
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.device.AppContext
import app.book.ReaderPanel
import com.torbedor.eva.read.fee.model.NewFeeResultBean
import com.torbedor.eva.readUI.RalvoLiaFragment
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.ui.fee.SingleChapOrderView
import com.torbedor.eva.readUI.ui.view.ChapterEndFrameView
import com.torbedor.iReader.JNI.controler.PageView
import com.torbedor.iReader.JNI.ui.JNIAdItem
import com.torbedor.iReader.JNI.ui.JNIAdItemCallback
import com.torbedor.iReader.JNI.ui.JNIHtmlItem
import com.torbedor.readFunc.fee.manager.FeeManager
import com.torbedor.utils.Util
import recharge.FeeListeners
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger
import app.reader.browser.RalvoLiaFragment2
import app.reader.callback.AdDrawListener
import app.reader.callback.FeeHtmlLoader
import app.reader.contract.BookReaderPresenter
import app.reader.contract.BookView2 as BookReaderView
import app.reader.contract.ReaderViewListener
import app.melroria.RecommendTipController
import app.util.ViewUtils

/**
 * Serves both as the reader's ReaderViewListener and as the fee listener. Most of its state is
 * only filled in by onCreate.
 */
class FeePresenter(private val bookFragment: RalvoLiaFragment2<out BookReaderPresenter>) : ReaderViewListener,
    FeeListeners {
    companion object {
    }

    /**
     * Default template for buildChapterHtml, read in onCreate; the non-null assertions on it throw
     * if HTML is built before onCreate.
     */
    private var orderTemplate: String? = null
    /**
     * Used only by the measure-HTML callback installed on the fee view model.
     */
    private var measureTemplate: String? = null
    /**
     * Swapped in for the order template on the last chapter when a recommend list exists.
     */
    private var recommendTemplate: String? = null

    /**
     * Null until onCreate; every use is null-safe, so calls made earlier do nothing or return
     * null.
     */
    private var feeViewModel: FeeViewModel? = null
    private var bookViewModel: RalvoLiaViewModel? = null
    /**
     * Chapters whose order view was added by addFeeView. It is a set, so a repeated add is
     * ignored. It keeps insertion order and loses a chapter when its page is destroyed.
     */
    private val addedChapterIndexes: MutableSet<Int> = linkedSetOf()
    /**********实现 ReaderViewListener 接口 **************/

    override fun setView(view: BookReaderView) {
    }

    /**
     * 加载章节计费，供阅读组件调用
     */
    override val feePageListener: FeeHtmlLoader = object : FeeHtmlLoader {
        // Returns null when onCreate has not yet created the fee view model.
        override fun onLoadFeeHtml(chapIndex: Int): JNIHtmlItem? {
            Logger.v3.i("BB_Fee", "【${chapIndex}】阅读组件 获取章节计费 html")
            return feeViewModel?.onLoadFeeHtml(chapIndex)
        }
    }

    /**
     * 绘制预加载的章节计费页面，供阅读组件调用
     */
    override val feeOrderDrawListener: AdDrawListener = object : AdDrawListener {
        override fun onDrawPageAdItem(pageView: PageView?, page: JNIAdItem?) {
            if (pageView == null) return
            if (page == null) return

            // In this listener adDataSourceType carries the chapter index, which keys both the fee
            // cache and the view tag.
            val chapIndex = page.adDataSourceType
            Logger.v3.i("BB_Fee", "【$chapIndex】阅读组件 绘制章节计费页面")
            val feeView = ChapterEndFrameView(pageView.context).also {
                // 方便根据 tag 找到章节计费的 View
                it.tag = chapIndex

                // The frame view itself is the lifecycle owner, so this observer and the status
                // observer below live only as long as that view.
                bookViewModel?.browserSettingTheme?.observe(it) { themeBean -> it.onThemeBeanChanged(themeBean) }
                // 加载计费状态视图
                feeViewModel
                    ?.getFeeCacheItem(chapIndex)
                    ?.let { feeCache ->
                        var hasReport = false
                        feeCache.feeStatus.observe(it) { statusBean ->
                            Logger.v3.i(
                                "BB_Fee",
                                "【$chapIndex】阅读组件 更新计费状态：${statusBean.status}"
                            )
                            // Statuses that are still in progress show loading. The three failure
                            // statuses show an error whose retry calls a different view model
                            // action. FEE_NOT_FREE depends on preInfoFlag, and FEE_SUCCESS hides
                            // the status view.
                            when (statusBean.status) {
                                IFeeViewModel.Status.UNKNOWN,
                                IFeeViewModel.Status.FEE_PAY_REQUEST,
                                IFeeViewModel.Status.FEE_FREE_DOWNLOADING -> {
                                    it.showStatusLoading()
                                }

                                IFeeViewModel.Status.FEE_PAY_FAIL -> {
                                    // Retries the single-chapter payment with the current
                                    // auto-order choice, treated as false when no order view
                                    // exists yet.
                                    it.showStatusError { _ ->
                                        feeViewModel?.paySingleChap(
                                            chapIndex,
                                            it.chapFeeView?.getAutoOrder() == true
                                        )
                                    }
                                }

                                IFeeViewModel.Status.FEE_FREE_DOWN_FAILED -> {
                                    it.showStatusError {
                                        feeViewModel?.retryDownload(chapIndex)
                                    }
                                }

                                IFeeViewModel.Status.FEE_FAILED -> {
                                    it.showStatusError {
                                        feeViewModel?.retryFee(chapIndex)
                                    }
                                }

                                IFeeViewModel.Status.FEE_NOT_FREE -> {
                                    Logger.v3.i(
                                        "BB_Fee",
                                        "【$chapIndex】阅读组件 预览信息状态：${feeCache.preInfoFlag}"
                                    )
                                    // A flag of 1 adds the order view, 2 shows an error that
                                    // retries the preview info, and any other value, for example
                                    // 0, keeps the loading state.
                                    if (feeCache.preInfoFlag == 1) {
                                        addFeeView(chapIndex, it)
                                    } else if (feeCache.preInfoFlag == 2) {
                                        it.showStatusError {
                                            feeViewModel?.retryPreInfo(bookFragment, chapIndex)
                                        }
                                    } else {
                                        it.showStatusLoading()
                                    }
                                }

                                IFeeViewModel.Status.FEE_SUCCESS -> {
                                    if (hasReport == false) {
                                        reportChapterUnlock()
                                    }
                                    hasReport = true
                                    it.hideStatusView()
                                }

                                else -> {}
                            }
                        }
                    }
            }
            // 当前章节的计费页面立即触发显示
            if (chapIndex == bookFragment.browserData.currentChapIndex) {
                Logger.v3.i("BB_Fee", "【$chapIndex】阅读组件 计费页面显示")
                // Shown at once because the reader does not send onShow for a page that is already
                // current when it is drawn.
                runOnUiThread { feeView.onShow() }
            }
            // 计费页面加到 pageView
            pageView.addView(feeView)
        }

        // Left empty, so fee pages get no ad image area.
        override fun activeAdImageRect(rectF: RectF?) {
            // 不绘制广告图
        }
    }


    /**
     * 章节计费页面的显示、隐藏、销毁回调，供阅读组件调用
     */
    override val feeOrderPageCallback: JNIAdItemCallback = object : JNIAdItemCallback {
        // All three callbacks run their lookup on the UI thread. If no view with that tag is in
        // the fragment's hierarchy, the call is skipped.
        override fun onShow(ad: JNIAdItem) {
            val chapIndex = ad.adDataSourceType
            Logger.v3.i("BB_Fee", "【$chapIndex】阅读组件 计费页面显示")
            runOnUiThread {
                val feeView = findFeeView(chapIndex)
                feeView?.onShow()
            }
        }

        override fun onHide(ad: JNIAdItem) {
            val chapIndex = ad.adDataSourceType
            Logger.v3.i("BB_Fee", "【$chapIndex】阅读组件 计费页面隐藏")
            runOnUiThread {
                val feeView = findFeeView(chapIndex)
                feeView?.onHide()
            }
        }

        override fun onDestory(ad: JNIAdItem) {
            val chapIndex = ad.adDataSourceType
            Logger.v3.i("BB_Fee", "【$chapIndex】阅读组件 计费页面销毁")
            runOnUiThread {
                // The set is changed here on the UI thread, the same thread the LiveData observer
                // uses when addFeeView adds to it.
                addedChapterIndexes.remove(chapIndex)
                val feeView = findFeeView(chapIndex)
                feeView?.onDestroy()
            }
        }

        override fun onManageDetailPage() {
            // 不需要处理
        }
    }


    /**
     * Builds a SingleChapOrderView inside the frame view, plus an optional ad-unlock tip. It
     * returns without changes when the view model, cache item or fee result is missing.
     */
    private fun addFeeView(
        chapIndex: Int,
        feeView: ChapterEndFrameView,
    ) {
        val viewModel = feeViewModel ?: return
        val feeItem = viewModel.getFeeCacheItem(chapIndex) ?: return
        val feeResult = feeItem.feeResult ?: return
        val orderView = SingleChapOrderView()
        Logger.v3.i("BB_Fee", "【${chapIndex}】添加计费 View")
        // 计费 View
        feeView.chapFeeView = orderView
        // The frame view is the store owner, lifecycle owner and status control, so the order
        // view's state is tied to this page. Missing prices fall back to 0f.
        orderView.onInit(
            ReaderPanel.InitInfo(
                fragment = bookFragment,
                bookId = bookFragment.mBookId,
                bookName = bookFragment.mBook?.getBookItem()?.name,
                chapIndex = chapIndex,
                form = 1,
                position = "read_orderinsert",
                vmStoreOwner = feeView,
                lifecycleOwner = feeView,
                price = feeResult.getFeeResultBean()?.chargingInfo?.price ?: 0f,
                originalPrice = feeResult.getFeeResultBean()?.chargingInfo?.originalPrice ?: 0f,
                statusControl = feeView,
                theme = bookViewModel?.browserSettingTheme?.value,
            )
        )
        // A missing charging info leaves the chapter not purchasable.
        orderView.isCanBuy = feeResult.getFeeResultBean()?.chargingInfo?.isCanBuy ?: false
        // Only creates the root against the container; it is attached further below.
        val orderViewRoot = orderView.onCreateView(feeView.chapFeeContainer)
        // 广告观看提示 View
        val adView = BookUnlockAdTip().also {
            it.setChapterIndex(chapIndex)
            val bean = feeResult.getFeeResultBean()
            if (bean is NewFeeResultBean) {
                // The tip is initialised only for a NewFeeResultBean. Its unlock callback marks
                // the chapter unlocked and asks the book view model to load the original chapter
                // content.
                it.init(bookFragment, feeViewModel, bean.adInfo, loadOriginChapterAsset = {
                    bookViewModel?.hasUnlockChapter = true
                    bookViewModel?.loadOriginChapterAssetIfNeed()
                })
            }
            feeView.bookUnlockAdViewProvider = it
            // 跟随主题色
            bookViewModel?.browserSettingTheme?.value?.let { theme ->
                orderView.onReadThemeChanged(theme)
                it.onReadThemeChanged(theme.isNightMode)
            }
        }
        // 添加广告观看提示 View
        if (adView.isShowAdTip()) {
            val adViewRoot = adView.createView(feeView.chapFeeContainer)
            // 跟随主题色
            adView.onReadThemeChanged(bookViewModel?.browserSettingTheme?.value?.isNightMode == true)
            feeView.chapFeeContainer.addView(
                adViewRoot, LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, ViewUtils.dpToPx(46)
                ).apply {
                    gravity = Gravity.END
                    bottomMargin = ViewUtils.dpToPx(24)
                    marginEnd = ViewUtils.dpToPx(-1)
                }
            )
            // 添加计费 View
            feeView.chapFeeContainer.addView(
                orderViewRoot,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        } else {
            // 添加计费 View
            feeView.chapFeeContainer.addView(
                orderViewRoot,
                LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            )
        }
        // 最后一章且有推荐列表时添加提示
        if (bookViewModel?.browserData?.mBook?.chapterCount == chapIndex + 1 && hasRecommendList()) {
            feeView.bookId = bookViewModel?.browserData?.mBookId.toString()
            feeView.addLastChapterTipView(::onNextPageClick)
        }

        // Recorded only after the views are attached, so adUnlockChapter retries only chapters
        // that reached this point.
        addedChapterIndexes.add(chapIndex)
    }

    private fun onNextPageClick(v: View) {
        RecommendTipController.gotoBookNextPage(bookFragment)
    }

    /**
     * Wraps a non-empty title in an h1 and each content line in a paragraph. StringBuilder writes
     * a null line as the text "null".
     */
    private fun buildChapterHtml(
        chapIndex: Int,
        title: String?,
        content: List<String?> = emptyList(),
        template: String = orderTemplate!!
    ): String {
        var realTemplate: String? = template
        // The template is compared by string content, so the measure template is never swapped
        // unless its text equals the order template.
        if (isLastChapter(chapIndex) && hasRecommendList() && template == orderTemplate) {
            realTemplate = recommendTemplate
        }
        val text = StringBuilder()
        if (!title.isNullOrEmpty()) {
            text.append("<h1 class=\"text-title-1\">")
            text.append(title)
            text.append("</h1>")
        }
        content.forEach { line ->
            text.append("<p class=\"bodytext\">")
            text.append(line)
            text.append("</p>")
        }
        // Fills the four $$name$$ placeholders. The two ad ids are fixed, and chapterIndex becomes
        // the decimal index, for example 7 becomes "7".
        return realTemplate!!
            .replace(
                "\$\$orderAdId\$\$",
                "1002"
            )
            .replace(
                "\$\$chapterIndex\$\$",
                chapIndex.toString()
            )
            .replace(
                "\$\$recommendAdId\$\$",
                "1004"
            )
            .replace("\$\$book_content\$\$", text.toString())
    }

    /**
     * Chooses the HTML body from the cached fee status and wraps it into a reader item through the
     * view model.
     */
    private fun buildFeeHtmlItem(
        chapIndex: Int,
        feeCache: IFeeViewModel.FeeCacheItem
    ): JNIHtmlItem? {
        val viewModel = feeViewModel ?: return null
        // A missing status, UNKNOWN or FEE_FAILED gets a title-only page. The four listed statuses
        // try preview text. Any other status, such as a payment in progress, returns null and
        // produces no item.
        val text = when (feeCache.feeStatus.value?.status) {
            null,
            IFeeViewModel.Status.UNKNOWN,
            IFeeViewModel.Status.FEE_FAILED -> {
                val chapterName = viewModel.getChapterName(chapIndex)
                buildChapterHtml(chapIndex, chapterName)
            }

            IFeeViewModel.Status.FEE_NOT_FREE,
            IFeeViewModel.Status.FEE_SUCCESS,
            IFeeViewModel.Status.FEE_FREE_DOWNLOADING,
            IFeeViewModel.Status.FEE_FREE_DOWN_FAILED -> {
                // 检查是否有预览信息
                val previewInfo = viewModel.getPreviewInfo(chapIndex, feeCache)
                // Preview element 0 is the title and the rest are body lines: a size of 3 gives
                // one title and two paragraphs. A size of 0 or 1 falls back to the chapter name
                // alone.
                if (previewInfo.size > 1) {
                    buildChapterHtml(
                        chapIndex,
                        title = previewInfo[0],
                        content = previewInfo.subList(1, previewInfo.size)
                    )
                } else {
                    val chapterName = viewModel.getChapterName(chapIndex)
                    buildChapterHtml(chapIndex, chapterName)
                }
            }

            else -> return null
        }
        return viewModel.getFeeHtmlItem(text)
    }

    /**
     * Searches the fragment's whole view tree with the boxed Int tag, so the lookup matches by
     * equal value.
     */
    private fun findFeeView(chapIndex: Int): ChapterEndFrameView? {
        return bookFragment.view?.findViewWithTag<ChapterEndFrameView>(chapIndex)
    }

    private fun hasRecommendList(): Boolean {
        // Only a RalvoLiaFragment can have a recommend list, so any other fragment type always
        // gets false.
        return bookFragment is RalvoLiaFragment && bookFragment.mPresenter?.hasRecommendList() == true
    }

    /**
     * False when the book view model, its data or the book is null, since null never equals an
     * Int.
     */
    private fun isLastChapter(chapIndex: Int): Boolean {
        return bookViewModel?.browserData?.mBook?.chapterCount == chapIndex + 1
    }

    /**
     * Does nothing when the fragment has no activity.
     */
    private fun runOnUiThread(runnable: Runnable) {
        bookFragment.activity?.runOnUiThread(runnable)
    }

    /**
     * Templates are read before the callbacks that use them are installed. The fee view model is
     * created before the book view model so that setBrowserViewModel can reach it. A missing asset
     * makes open throw.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val activity = bookFragment.requireActivity()
        // The factory uses the application context, and both models are scoped to the activity.
        val viewModelFactory = ViewModelProvider.AndroidViewModelFactory(AppContext.getContext())
        orderTemplate =
            Util.readString(activity.assets.open("order_711.xhtml"))
        measureTemplate =
            Util.readString(activity.assets.open("chap_measure.xhtml"))
        recommendTemplate =
            Util.readString(activity.assets.open("order_recommend.xhtml"))
        feeViewModel = ViewModelProvider(activity, viewModelFactory).get(FeeViewModel::class.java)
            .also { model ->
                model.getFeeHtmlFun = { _, chapIndex, feeItem ->
                    buildFeeHtmlItem(chapIndex, feeItem)
                }
                model.getMeasureHtmlFun = { chapIndex, title, content ->
                    buildChapterHtml(chapIndex, title, content, measureTemplate!!)
                }
                // The fragment is registered for fee and download events.
                model.addFeeObserver(bookFragment)
                model.addDownObserver(bookFragment)
            }
        bookViewModel = ViewModelProvider(activity, viewModelFactory)
            .get(RalvoLiaViewModel::class.java)
            .also { viewModel ->
                feeViewModel?.setBrowserViewModel(viewModel)
            }
        // Observed with the activity's lifecycle. first marks a successful payment, and second is
        // passed to the order view.
        bookViewModel?.detainmentPayResult?.observe(activity) {
            if (it.first) {
                // Falls back to chapter 0 when no current chapter is known.
                val chapIndex = bookViewModel?.browserData?.currentChapIndex ?: 0
                val singleChapOrderView = bookFragment.view?.findViewWithTag<View>(chapIndex)
                    ?.let { view -> (view as? ChapterEndFrameView)?.chapFeeView }
                if (singleChapOrderView is SingleChapOrderView) {
                    singleChapOrderView.hideRechargeDialog()
                    val feeItem = feeViewModel?.getFeeCacheItem(chapIndex)
                    val feeResult = feeItem?.feeResult
                    if (feeResult != null) {
                        // The purchase is finished here only when the fee result does not report
                        // enough balance, which includes a null flag.
                        if (feeResult.getFeeResultBean()?.isEnough != true) {
                            singleChapOrderView.onPurchaseFinished(it.second)
                        }
                    }
                }
                // Cached fee info is cleared and rechargeSuccess is set for every successful
                // result, even when no order view was found.
                feeViewModel?.clearCacheFeeInfo()
                bookViewModel?.rechargeSuccess = true
            }
        }
    }

    /**********************************************/

    /**
     * VIP 购买成功后的操作
     */
    fun onVipPurchaseSuccess(chapIndex: Int) {
        FeeManager.getInstance().setAutoOrder(bookFragment.mBookId, true)
        feeViewModel?.clearCacheFeeInfo()
        feeViewModel?.onVipPaySuccess(chapIndex, true)
        bookViewModel?.rechargeSuccess = true
        bookFragment.activity?.lifecycleScope?.launch(Dispatchers.IO) {
            bookViewModel?.loadBalanceDetainmentRewardData()
        }
    }

    /**
     * Only a RalvoLiaFragment reports the unlock; other fragment types do nothing.
     */
    fun reportChapterUnlock() {
        (bookFragment as? RalvoLiaFragment)?.reportUnlockType()
    }

    /**
     * Closes the recharge dialog on the unlocked chapter's order view, then retries fee checks for
     * every other chapter that still has an order view.
     */
    fun adUnlockChapter(chapterIndex: Int) {
        bookFragment.view
            ?.findViewWithTag<View>(chapterIndex)
            ?.let {
                if (it is ChapterEndFrameView &&
                    it.chapFeeView is SingleChapOrderView
                ) {
                    (it.chapFeeView as SingleChapOrderView).hideRechargeDialog()
                }
            }
        addedChapterIndexes.forEach {
            if (it != chapterIndex) {
                feeViewModel?.retryFee(it)
            }
        }
    }

    /**
     * Hands the fragment's browserData to the fee view model before the book opens at its
     * position.
     */
    override fun onBookOpenBeforeOpenPosition() {
        super.onBookOpenBeforeOpenPosition()
        feeViewModel?.browserData = bookFragment.browserData
    }
}
