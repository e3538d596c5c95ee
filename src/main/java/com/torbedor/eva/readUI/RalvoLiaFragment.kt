/*
 * Hosts the reader screen: it wires the reading engine's callbacks into the presenter and the
 * activity-scoped ViewModel, then turns book-open, chapter-asset and setting changes into banner
 * ads, menus, exit dialogs and tracking events. Engine events arrive through the object built in
 * createEngineCallback, and most of them post state into RalvoLiaViewModel. Observers registered
 * in initViewModel react to that state to show or hide the banner, menu and pay-detainment UI.
 * Back presses pass through beforeBackPress, which can show at most one dialog per press. Shared
 * state such as chapterDataReady, the banner view and the once-per-session dialog flags keeps
 * those paths from repeating work or showing the same dialog twice.
 */
package com.torbedor.eva.readUI

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.os.Bundle
import android.os.Message
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.StyleSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.Toast
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.BarHide
import com.torbedor.base.api.LoadStatus
import com.torbedor.component.reader.api.IEngineCallback
import com.torbedor.component.reader.api.IEngineCallback.TraceLevel
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.component.reader.core.TurnBookEffectMode
import com.torbedor.component.reader.drm.DRMHelperPlugin
import com.torbedor.dialog.data.BalanceDetainmentBean
import com.torbedor.dialog.data.RecommendBookList
import com.torbedor.eva.readUI.theme.ReadTheme
import com.torbedor.eva.readUI.ui.fee.SingleChapOrderView
import com.torbedor.eva.readUI.ui.view.ChapterEndFrameView
import com.torbedor.eva.readUI.ui.view.FloatingBall
import com.torbedor.iReader.JNI.UICore
import com.torbedor.iReader.JNI.core
import com.torbedor.iReader.JNI.parser.ChapterItem
import com.torbedor.readFunc.drm.DrmError
import com.torbedor.readFunc.fee.manager.AbsFeeIntent
import com.torbedor.readFunc.fee.manager.FeeManager
import com.torbedor.valrovel.common.account.AccountUtil
import com.torbedor.valrovel.vip.model.PayGear
import com.torbedor.valrovel.wallet.api.model.PayDetainment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import ads.BannerAdManager
import app.readad.ReadAdControl
import app.ui.binding2.ImageOverlayBinding
import app.ui.binding2.ImageTitleBinding
import app.reader4.Book2
import app.reader4.IntentKeys
import app.bookshelf.BookShelfProvider
import app.bitmap.BrightnessHelper
import app.reader.browser.RalvoLiaFragment2
import app.reader.callback.AdListenerRegistry
import app.reader.callback.AdPatchRegistry
import app.reader.callback.ReaderUiListener
import app.book.ReaderPanel as ChapFeeHolder
import app.reader.chapter.ChapterPanelHolder
import app.reader.display.ChapterNavigator
import app.reader.display.ReaderDisplayController
import app.device.AppContext
import app.device.AppUtil
import app.device.FileUtils
import app.device.ScreenUtils
import app.reader.recommend.AddToShelfDialog
import app.reader.recommend.BalanceDetainmentDialog
import app.reader.recommend.RecommendBookDialog
import download.bridge.DownloadFacade
import reader.settings.TurnEffectSettings
import app.reader.BookUICore
import fee.FeeIntent as ChapFeeIntent
import reader.feeorder.PurchaseDialogFragment
import log.Logger
import app.reader.menu.RalvoLiaMenu
import app.path.AppPathUtil
import reader.presenter.CompositeBookPresenter
import readerres.ColorRes2
import readerres.DrawableRes2
import readerres.StringRes2
import app.melroria.ChapterFooterAdProvider as FooterPatchProvider
import readerui.BrightnessSettings as BrightNessSettings
import com.gyf.immersionbar.ImmersionBar as SystemBarStyler
import readconfig.LastReadStore
import app.book.event.ChapDrmErrorTech
import app.book.event.OpenBookBookIdErrorTech
import app.book.event.OpenBookResultTech
import app.book.event.OpenBookTraceTech
import tracking.PageInfo2
import tracking.Trackable
import tracking.ViewTrack
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.common.view.withDebounceClick
import uires.BannerDrawables
import app.reader.nav.BarTitleRes
import app.util.ViewUtils
import app.vip.PayDetainmentProvider
import app.vip.VipProvider

/**
 * 阅读器Fragment
 */
class RalvoLiaFragment :
    RalvoLiaFragment2<CompositeBookPresenter>(),
    PageInfo2,
    Trackable {

    companion object Data

    // === ViewBinding ===
    val bannerBinding: ImageOverlayBinding by lazy {
        // Inflated lazily from the fragment's context on first access; its root becomes bannerView
        // the first time the banner status turns true, so the binding and the banner are the same
        // views for the fragment's life.
        ImageOverlayBinding.inflate(LayoutInflater.from(context))
    }
    /**
     * Lazy and built with requireActivity, so the first access (via updateMenuView) must happen
     * while the fragment is attached to an activity.
     */
    private val menuView: ChapterPanelHolder by lazy {
        ChapterPanelHolder(requireActivity())
    }
    // === ViewModel ===
    var viewModel: RalvoLiaViewModel? = null
    // === 状态字段 ===
    var argBookId: Int = -1
    /**
     * The open context read in onCreate from the fragment arguments; these values are attached to
     * open-book trace and result reports and to every tracking event.
     */
    private var source: String = ""
    private var originDeeplink: String? = null
    private var deeplinkSource: String? = null
    /**
     * Stays -1 when the argument is missing and is null only when the fragment has no arguments;
     * it is handed to getCurrentCid on resume for the enter_read_page event.
     */
    private var eventOpenCid: Int? = null
    /** 章节资产数据返回（或目录数据加载失败）后为 true */
    private var chapterDataReady = false
    /** 章节数据就绪后，全部章节可读状态变化时置 true */
    internal var needsAdRefresh = false
    /** 解锁类型待上报标记 */
    internal var unlockReportPending = false
    var currentPageIndex: Int = 0
    var lastReportUnlockChapter: Int = -1
    /** 当前账号名，账号切换时重置挽留数据 */
    private var userName: String = ""
    /** 会话内解锁弹窗是否可显示（一次命中后不再） */
    var canShowUnLockAdDlg = true
    /** 进入阅读页时的 VIP 状态 */
    private var isVip = false
    /** 首页已展示标志 */
    var showedFirstPage = false
    /** 阅读内挽留弹窗 */
    private var detainmentMode = 0
    /**
     * Absolute end time in milliseconds, computed once when the in-read pay detainment dialog is
     * first shown, so reopening it from the floating ball continues the same countdown.
     */
    private var detainmentCountDownEnd = 0L
    /**
     * Screen position passed to the pay detainment dialog; (-1, -1) until updateDialogPosition
     * runs, and it is kept between calls.
     */
    private var dialogPosition = Pair(-1, -1)

    /**
     * Created with the fragment and also returned from buildPresenter, so the base class and this
     * class work on the same presenter instance.
     */
    val ralvoLiaPresenter = CompositeBookPresenter(this)

    // === Banner状态 ===
    var bannerView: View? = null
    /** Banner 点击追踪 */
    private var bannerClickTrack: () -> Unit = {
        doTrackEvent("click_read_content", bannerTraceJson().apply { putIfAbsent("content", "banner") })
    }
    /** Banner 加载完成回调 */
    private var bannerLoadedCallback: () -> Unit = {
        if (bannerView != null) {
            // Clears the container first so that a repeated load callback does not stack a second
            // banner into the same container; nothing happens before bannerView has been created.
            bannerBinding.container.removeAllViews()
            BannerAdManager.showBanner(bannerBinding.container)
        }
    }
    // === 翻页方向追踪 ===
    private var lastPageGroup: Int = 0
    /**
     * Together with lastPageGroup and lastPageOffset this is the last position that changed; all
     * three at zero means no position has been recorded yet.
     */
    private var lastChapIndex: Int = 0
    private var lastPageOffset: Int = 0
    /** 章节跳转检测用 */
    private var lastJumpChapIndex: Int = 0
    /**
     * Result of the most recent updatePageDirection call, read by isBackwarding and isForwarding.
     */
    private var pageDirection = PageDirection.SAME

    /**
     * 翻页方向枚举
     */
    enum class PageDirection {
        FORWARD,    // 前进/下一翻
        BACKWARD,   // 回退/上一翻
        SAME        // 同一页或无变化
    }

    /**
     * Compares a new position with the stored one and returns the direction. Chapter index decides
     * first and page offset decides only within the same chapter; pageGroup is stored but never
     * compared. For example, with stored chapter 3 offset 10, (g, 3, 12) gives FORWARD, (g, 2, 40)
     * gives BACKWARD and (g, 3, 10) gives SAME.
     */
    fun updatePageDirection(pageGroup: Int, chapIndex: Int, pageOffset: Int): PageDirection {
        // Whenever all three stored values are zero, the call counts as the first one: it seeds
        // the position, sets lastJumpChapIndex to the same chapter so isChapterJump stays false,
        // and reports SAME.
        if (lastPageGroup == 0 && lastChapIndex == 0 && lastPageOffset == 0) {
            lastPageGroup = pageGroup
            lastChapIndex = chapIndex
            lastPageOffset = pageOffset
            lastJumpChapIndex = chapIndex
            return PageDirection.SAME
        }

        val direction = when {
            chapIndex != lastChapIndex -> {
                if (chapIndex > lastChapIndex) PageDirection.FORWARD else PageDirection.BACKWARD
            }
            pageOffset != lastPageOffset -> {
                if (pageOffset > lastPageOffset) PageDirection.FORWARD else PageDirection.BACKWARD
            }
            else -> PageDirection.SAME
        }

        // The old chapter is kept in lastJumpChapIndex before the new position is saved, so
        // isChapterJump can see whether this move crossed a chapter. A SAME result leaves the
        // stored position unchanged.
        if (direction != PageDirection.SAME) {
            lastJumpChapIndex = lastChapIndex
            saveLastPosition(pageGroup, chapIndex, pageOffset)
            pageDirection = direction
        } else {
            pageDirection = PageDirection.SAME
        }
        return direction
    }

    private fun saveLastPosition(pageGroup: Int, chapIndex: Int, pageOffset: Int) {
        lastPageGroup = pageGroup
        lastChapIndex = chapIndex
        lastPageOffset = pageOffset
    }

    fun getPageDirectionText(direction: PageDirection): String {
        return when (direction) {
            PageDirection.FORWARD -> "前翻"
            PageDirection.BACKWARD -> "回翻"
            PageDirection.SAME -> "同页"
        }
    }

    /**
     * True only right after a move that changed chapter. Moving from chapter 3 to 4 leaves
     * lastJump 3 and last 4, which gives true; a later page move inside chapter 4 sets lastJump to
     * 4, which gives false.
     */
    fun isChapterJump(): Boolean {
        // 首次打开阅读器：lastChapIndex==0，不算跳转
        return lastChapIndex != 0 && (lastJumpChapIndex != lastChapIndex)
    }

    fun isBackwarding(): Boolean {
        return pageDirection == PageDirection.BACKWARD
    }

    fun isForwarding(): Boolean {
        return pageDirection == PageDirection.FORWARD
    }

    fun isShowBannerNow(): Boolean {
        // False when the ViewModel or the status value is missing.
        return viewModel?.bannerAdStatus?.value ?: false
    }

    fun isFreeChapter(chapIndex: Int): Boolean {
        // The asset lookup is called with chapIndex + 1. Only the types free, free_limit and
        // chapter_begin count as free; a missing ViewModel or asset yields an empty type and
        // therefore false.
        val chapterAssetType = viewModel?.originChapterAsset?.value?.getChapterAssetType(chapIndex + 1) ?: ""
        return chapterAssetType == "free" || chapterAssetType == "free_limit" || chapterAssetType == "chapter_begin"
    }

    // === 初始化方法 ===
    init {
        // Runs after the property initializers above, so detainmentMode starts at 1, the
        // floating-ball mode used by updateChapFeeGear, until an anchor gear is found.
        detainmentMode = 1
    }

    /**
     * 有待上报标记且当前章节可读时上报解锁类型，标记只消耗一次
     */
    private fun reportUnlockIfNeeded() {
        if (!unlockReportPending) return
        // The flag is consumed before the readability check, so a pending report is dropped rather
        // than retried when the current chapter cannot be read. This runs when chapter asset data
        // arrives, when catalog loading fails, and in onDestroy.
        unlockReportPending = false
        val asset = viewModel?.originChapterAsset?.value
        if (asset != null && asset.chapterCanRead(currentChapIndex)) {
            reportUnlockType()
        }
    }

    /**
     * 切换 banner 父容器以适应滚动模式。
     * 先从当前 parent 移除，否则 addView 抛 "already has a parent"。
     */
    private fun updateBannerParent(isScrollMode: Boolean) {
        val banner = bannerView ?: return
        val currentParent = banner.parent as? ViewGroup
        // Scroll mode hosts the banner in mBookView and page mode hosts it in mAdReadEnd. It is
        // moved only when it sits in the wrong parent, and a banner with no parent is simply
        // added.
        if (isScrollMode && currentParent != mBookView) {
            currentParent?.removeView(banner)
            addBannerView(true)
        } else if (!isScrollMode && currentParent != mAdReadEnd) {
            currentParent?.removeView(banner)
            addBannerView(false)
        }
    }

    /**
     * 刷新 Banner 广告显示状态：
     * 展示 Banner 广告且并非全部章节可读时，按当前章节是否免费更新状态；否则移除已挂载的 Banner
     */
    fun refreshBannerAd() {
        // This branch only updates the LiveData when the value actually changes, because every
        // true emission makes observeBannerAdStatus send a get_read_content event again. Writing
        // .value directly means this must be called on the main thread.
        if (ReadAdControl.isShowBannerAd() && viewModel?.allChapCanRead?.value != true) {
            val isFreeChap = isFreeChapter(mCore.getCatalogIndexCur())
            if (isFreeChap != (viewModel?.bannerAdStatus?.value ?: false)) {
                viewModel?.bannerAdStatus?.value = isFreeChap
            }
            return
        }
        // Reached when banner ads are off or every chapter is readable. The view is detached but
        // kept, so a later true status reuses it via setting visibility.
        if (bannerView != null) {
            AppUtil.runOnUiThread { (bannerView?.parent as? ViewGroup)?.removeView(bannerView) }
        }
    }

    /**
     * 全部章节可读且为滚动模式时取消广告
     */
    private fun cancelBannerAdIfNeeded() {
        // Both conditions must hold: all chapters readable and the vertical-scroll effect mode.
        // Page-flip modes keep their ads.
        if (viewModel?.allChapCanRead?.value == true && mCore.getcurrentEffectMode() == TurnBookEffectMode.PAGE_FLIP_VERTICAL_SCROLL.bookEffectMode) {
            ralvoLiaPresenter.cancelAd()
        }
    }

    /**
     * 计算阅读内挽留弹窗的位置
     */
    private fun updateDialogPosition(detainment: PayDetainment, chapFeeView: ChapFeeHolder?) {
        // Anchor mode (2) applies only when the fee view is a SingleChapOrderView, the detainment
        // has both gear and attribute, and findPayDetainmentGear returns two values other than -1.
        // The gear type argument is 3 for a vip attribute and 1 otherwise.
        var isAnchor = false
        (chapFeeView as? SingleChapOrderView)?.apply {
            detainment.gear?.apply {
                detainment.attribute?.let { attribute ->
                    val gearType = if (attribute.gearType == "vip") 3 else 1
                    dialogPosition = findPayDetainmentGear(tradeAmount, gearType)
                    if (dialogPosition.first != -1 && dialogPosition.second != -1) {
                        detainmentMode = 2
                        isAnchor = true
                    }
                }
            }
        }
        // Without an anchor, it falls back to mode 1 at a fixed point measured from the right
        // screen edge and below the status bar. If the activity is gone, the previous mode and
        // position are kept.
        if (!isAnchor) {
            activity?.apply {
                detainmentMode = 1
                dialogPosition = Pair(
                    ScreenUtils.getScreenWidth(this) - ViewUtils.dpToPx(43),
                    ViewUtils.dpToPx(127) + ScreenUtils.getStatusBarHeight(this)
                )
            }
        }
    }

    // === 创建引擎回调方法 ===
    private fun createEngineCallback(): IEngineCallback {
        // Each callback runs on the engine's behalf and reaches the fragment's state through the
        // enclosing instance, for example mCore, mBook and viewModel.
        return object : IEngineCallback {

            /**
             * 书已打开时通知章节下载完成或发起章节扣费，书未打开时重新开书
             */
            private fun getManagerChapFee(chapId: Int) {
                // There are three cases. An open and fully opened book only tells the engine the
                // chapter download finished. An open book whose open did not succeed reopens at
                // its position and starts a single-chapter fee flow for chapId. A book that is not
                // open at all is reopened from scratch.
                if (mCore.isBookOpened) {
                    if (mBookOpenSuccess) {
                        mCore.notifyDownLoadChapFinish(true)
                    } else {
                        mBook?.openPosition()
                        FeeManager.getInstance().startFee(
                            ChapFeeIntent(AbsFeeIntent.FeeType.CHAP, false, mBookId, chapId, null)
                        )
                    }
                } else {
                    mBook?.openBook()
                }
            }

            // === 日志和错误处理 ===
            override fun onEngineTrace(traceLevel: IEngineCallback.TraceLevel, msg: String?) {
                // Null messages are ignored. Only error-level traces are also reported, together
                // with the open context read in onCreate.
                msg?.let {
                    when (traceLevel) {
                        TraceLevel.info -> Logger.i("BB_F", it)
                        TraceLevel.warn -> Logger.w("BB_F", it)
                        // Error traces go to OpenBookTraceTech with the argument book id rather
                        // than mBookId, so they still carry an id when opening fails early.
                        TraceLevel.error -> {
                            Logger.e("BB_F", it)
                            OpenBookTraceTech(
                                source,
                                deeplinkSource,
                                argBookId.toString(),
                                originDeeplink,
                                it
                            ).report()
                        }
                        else -> {}
                    }
                }
            }

            // === UI和视图相关 ===
            override fun onCoreDrawInit(coreDrawProvider: AdListenerRegistry) {
                Logger.i("BB_F", "onCoreDrawInit")
                coreDrawProvider.setCoreDrawUIListener(ReaderEventAdapter())
                // With no presenter, only the UI listener is registered. Otherwise each slot id
                // gets a matching draw listener and item callback, and slots 1004 and 1005 share
                // the same patch listener pair.
                getPresenter()?.let {
                    coreDrawProvider.addAdDrawListener(
                        1002,
                        it.feeOrderDrawListener
                    )
                    coreDrawProvider.addAdItemCallback(
                        1002,
                        it.feeOrderPageCallback
                    )
                    coreDrawProvider.addAdDrawListener(
                        1004,
                        it.melroRiaPatchDrawListener
                    )
                    coreDrawProvider.addAdItemCallback(
                        1004,
                        it.melroRiaPatchItemCallback
                    )
                    coreDrawProvider.addAdDrawListener(
                        1005,
                        it.melroRiaPatchDrawListener
                    )
                    coreDrawProvider.addAdItemCallback(
                        1005,
                        it.melroRiaPatchItemCallback
                    )
                    coreDrawProvider.addAdDrawListener(
                        1007,
                        it.adDrawListener
                    )
                    coreDrawProvider.addAdItemCallback(
                        1007,
                        it.adPatchItemCallback
                    )
                }
            }

            override fun onFooterPatchInit() {
                // The cast is unchecked, so the presenter's provider set must hold a
                // FooterPatchProvider here; the provider is given this fragment and the current
                // book.
                super.onFooterPatchInit()
                (mRalvoLiaPresenter.mProviderSet.footerPatchProvider as FooterPatchProvider).setFragment(this@RalvoLiaFragment, mBook)
            }

            @SuppressLint("RestrictedApi")
            override fun onNavigateInit(navigate: ChapterNavigator) {
                Logger.i("BB_F", "onNavigateInit")
                navigate.setOnNavigateListener(PageChangeHandler(this@RalvoLiaFragment))
            }
            override fun onCorePatchInit(corePatchProvider: AdPatchRegistry) {
                Logger.i("BB_F", "onCorePatchInit")
                // Relies on getPresenter() being non-null when the engine calls this;
                // buildPresenter supplies ralvoLiaPresenter for that.
                corePatchProvider.setFeePageListener(getPresenter()!!.feePageListener)
                corePatchProvider.addAdPatchListener(getPresenter()!!.adPatchListener)
            }

            override fun onDrmFailed(msg: DrmError, errorCode: Int, payloadState: Any?) {
                Logger.i(
                    "BB_F",
                    "【${errorCode}】阅读组件回调 DRM 错误，错误原因：$msg"
                )
                // Every DRM failure is logged and reported first. Recovery then depends on the
                // error kind, and errorCode is used as the chapter id for the paths and the fee
                // flow.
                super.onDrmFailed(msg, errorCode, payloadState)
                ChapDrmErrorTech(mBookId, errorCode, msg.name).report()
                when (msg) {
                    // For network or service failures, it deletes both cached files for that
                    // chapter id so the next load cannot reuse them, then goes through
                    // getManagerChapFee to reload or re-charge the chapter.
                    DrmError.NetInvalid, DrmError.ServiceFail -> {
                        FileUtils.deleteFileSafe(
                            AppPathUtil.getSerializedEpubDrmExpandPath(
                                mBookId,
                                errorCode
                            )
                        )
                        FileUtils.deleteFileSafe(
                            AppPathUtil.getSerializedEpubChapPathName(
                                mBookId,
                                errorCode
                            )
                        )
                        getManagerChapFee(errorCode)
                    }

                    DrmError.TimeStampInvalid -> {
                        // A timestamp fetch starts only when DRMHelperPlugin.serverTimeMillis is
                        // 0L. Its result goes to a RalvoLiaFragmentHost2 that holds this fragment
                        // and the chapter id.
                        if (DRMHelperPlugin.serverTimeMillis == 0L) {
                            var drmHelperPlugin = DRMHelperPlugin()
                            drmHelperPlugin.setDRMTimeStampListener(
                                RalvoLiaFragmentHost2(
                                    this@RalvoLiaFragment,
                                    errorCode
                                )
                            )
                            drmHelperPlugin.getTimeStamp()
                        }
                    }
                    else -> {}
                }
            }

            // === 生命周期相关 ===
            override fun onSettingInit(setting: ReaderDisplayController) {
                Logger.i("BB_F", "初始化 阅读设置")
                core.enableHaiWaiEdition()
                // Presenter setup runs before the effect-mode observer is attached, so the banner
                // parent follows turn-mode changes only once settings exist.
                ralvoLiaPresenter.afterSettingCreate()
                observeTurnBookEffectMode()
            }
            override fun onBookOpenStart() {
                super.onBookOpenStart()
            }
            override fun onBookOpenSuccess() {
                // After reporting success, it saves the continue-read data, syncs the catalog to
                // the current chapter, records whether the current page is a fee page, marks the
                // book open, and starts dialog data loading on the IO dispatcher.
                OpenBookResultTech(
                    source,
                    deeplinkSource,
                    argBookId.toString(),
                    originDeeplink,
                    "success",
                    ""
                ).report()
                traceChapterExposeEvent()
                Logger.i("BB_F", "开书成功")
                viewModel?.saveContinueReadData(mBookId, mCore.getChapterNameCur())
                viewModel?.let { vm ->
                    vm.allowAutoShowCashier = true
                    // 通知目录同步当前阅读章节
                    (mCore.getCatalogItemCur() as? ChapterItem)?.let {
                        vm.notifyCatalogChangeReadingChapter(it.id)
                    }
                    vm.htmlFeePageCur = mCore.isHtmlFeePageCur
                    vm.requestBookOpenIfNeed()
                    vm.bookStatus.postValue(RalvoLiaViewModel.BookStatus.OpenSuccess)
                    // Observers on bookDetail are removed before observing again, so a second
                    // successful open does not run BookDetailLoadedHandler twice for each detail
                    // update.
                    vm.bookDetail?.removeObservers(this@RalvoLiaFragment)
                    vm.bookDetail?.observe(this@RalvoLiaFragment) { detail ->
                        BookDetailLoadedHandler(this@RalvoLiaFragment)(detail)
                        viewModel?.tryPrefetchBalanceDetainmentData()
                        detail.recommendBook?.takeIf { it.isNotEmpty() }?.let {
                            viewModel?.recommendBookList = RecommendBookList(list = it.toMutableList())
                        }
                    }
                }
                lifecycleScope.launch(Dispatchers.IO) {
                    loadDialogDataCoroutine(this@RalvoLiaFragment)
                }
            }

            override fun onBookClose() {
                Logger.i("BB_F", "onBookClose")
                viewModel?.saveContinueReadData(mBookId, mCore.getChapterNameCur())
            }

            override fun onBookOpenFailed(errorcode: Int): Boolean {
                Logger.i("BB_F", "onBookOpenFailed")
                OpenBookResultTech(
                    source,
                    deeplinkSource,
                    argBookId.toString(),
                    originDeeplink,
                    "failed",
                    errorcode.toString()
                ).report()
                viewModel?.bookStatus?.postValue(RalvoLiaViewModel.BookStatus.OpenFail)
                // Reports the failure with the engine's error code. postValue lets the status
                // change be delivered on the main thread whatever thread this runs on.
                return true
            }
            // === 章节相关 ===
            override fun onBookViewScrollV(mode: Int, chapterIndex: Int, percentage: Float) {
                // When mBook is null, the presenter receives 0 for both the current chapter index
                // and the chapter count.
                ralvoLiaPresenter.onBookPageScrollV(
                    mCore,
                    mBook?.getCurrChapIndex() ?: 0,
                    mBook?.getChapterCount() ?: 0
                )
                super.onBookViewScrollV(mode, chapterIndex, percentage)
            }

            override fun onChapListLoaded(chapterCount: Int, isSuccess: Boolean) {
                Logger.i("BB_F", "阅读组件回调章节目录加载成功")
                super.onChapListLoaded(chapterCount, isSuccess)

                // Catalog and asset loading is triggered only while the book is open; otherwise
                // the callback is logged as an error and ignored.
                if (mCore.isBookOpened) {
                    viewModel?.originChapterListIsLoaded = true
                    viewModel?.loadOriginChapterListIfNeed(true)
                    viewModel?.loadOriginChapterAssetIfNeed()
                } else {
                    Logger.e("BB_F", "阅读器未打开，组件返回章节加载成功")
                }
            }

            override fun onBookViewAnimation(animation: Int) {
                super.onBookViewAnimation(animation)
            }

            /**
             * Both catalog and content version changes lead to the same ViewModel refresh, which
             * receives the possibly null activity.
             */
            override fun onChapListVersionChange(oldVersion: Int, newVersion: Int) {
                viewModel?.onCatalogVersionChanged(activity)
            }

            override fun onChapContentVersionChange(bookVersion: Int, chapterIndex: Int) {
                viewModel?.onCatalogVersionChanged(activity)
            }
        }
    }

    // === ViewModel操作方法 ===
    private fun initViewModel() {
        // 初始化 ViewModel
        val model = ViewModelProvider(
            requireActivity(),
            ViewModelProvider.AndroidViewModelFactory(AppContext.getContext())
        ).get(RalvoLiaViewModel::class.java)

        // The ViewModel is scoped to the activity, so it survives this fragment's view changes and
        // is shared with anything else in that activity. browserData links it back to this
        // fragment.
        model.browserData = this
        model.bookItemLiveData?.observe(this) { AutoOrderUpdater(model)(it) }
        model.menuStatus.observe(this) { updateStatusBar(it) }
        model.windowCatalogStatus.observe(this) { updateMenuView(it) }
        // Only OpenSuccess starts the status-update lambda, and it runs in lifecycleScope, which
        // cancels it when the fragment is destroyed.
        model.bookStatus.observe(this) {
            if (it == RalvoLiaViewModel.BookStatus.OpenSuccess) {
                lifecycleScope.launch {
                    BookStatusUpdateLambda(this@RalvoLiaFragment)(this)
                }
            }
        }
        model.browserSettingBrightNess.observe(this) { brightness ->
            if (!BrightNessSettings.brightNessWithSystem) {
                BrightnessHelper.setBrightnessToConfig(activity, brightness)
            } else {
                BrightnessHelper.setBrightnessToSystem(activity)
            }
        }
        // Any positive value re-sends the chapter exposure event; zero or negative values are
        // ignored.
        model.reReportChapter.observe(this) { if (it > 0) traceChapterExposeEvent() }
        model.windowCatalogDataStatus.observe(this) {
            if (it == LoadStatus.Fail) {
                chapterDataReady = true
                reportUnlockIfNeeded()
            }
        }
        model.originChapterAsset.observe(this) {
            chapterDataReady = true
            reportUnlockIfNeeded()
        }
        // Ignored until chapter asset data or a failed catalog load set chapterDataReady. Banner
        // changes also wait for the first page to have been shown; needsAdRefresh records the
        // change either way.
        model.allChapCanRead.observe(this) {
            if (chapterDataReady) {
                needsAdRefresh = true
                if (showedFirstPage) {
                    cancelBannerAdIfNeeded()
                    refreshBannerAd()
                }
            }
        }
        model.balanceDetainmentRewardLiveData.observe(this) { reward ->
            reward?.takeIf { it > 0 }?.let { showRewardToast(it) }
        }
        // 账号切换时重置挽留数据
        AccountUtil.account().liveName.observe(this) { name ->
            if (name.isNotBlank() && name != userName) {
                // Blank names and repeats of the current name are skipped, so detainment data
                // resets only on a real account switch.
                userName = name
                model.resetDetainmentData()
            }
        }
        model.showInReadPayDetainmentDialog.observe(this) {
            if (it) {
                tryShowPayDetainmentDialog()
            }
        }
        model.vipEntranceRepo.data.observe(this) {
            // VIP 生效后通知当前收费页
            it?.infoData?.let { vipStatus ->
                if (vipStatus.vipStatus == 1 && !isVip && isCoreInited) {
                    // Only a switch to vipStatus 1 counts, while the fragment was entered as
                    // non-VIP, the core is initialised, and a fee page is showing. The fee
                    // presenter then receives the current chapter index, or 0.
                    if (mCore.isHtmlFeePageCur) {
                        getPresenter()?.getFeePresenter()?.onVipPurchaseSuccess(model.browserData?.currentChapIndex ?: 0)
                    }
                }
            }
        }
        model.browserSettingTheme.observe(this) { updateBannerTheme(theme = it) }

        // Assigned after the observers are registered but before observeBannerAdStatus, which
        // reads viewModel through a safe call and would register nothing if it were still null.
        viewModel = model
        // Banner 广告观察
        observeBannerAdStatus()
    }

    /**
     * Showing the menu needs both enableShowMenu and a Show status; a missing ViewModel counts as
     * not showing.
     */
    private fun isMenuShowing(): Boolean {
        val vm = viewModel ?: return false
        return vm.enableShowMenu && vm.menuStatus.value == RalvoLiaViewModel.MenuStatus.Show
    }

    private fun observeBannerAdStatus() {
        // The first true status builds the banner once: it sets global click tracking, wires the
        // close button, shows the ad now or when it loads, applies the theme and attaches it to
        // the parent for the current mode. Later true values only make it visible again.
        viewModel?.bannerAdStatus?.observe(this) { shouldShow ->
            if (shouldShow) {
                // 只在 bannerView 为空时才初始化，避免重复创建
                if (bannerView == null) {
                    bannerView = bannerBinding.root
                    BannerAdManager.clickTrack = bannerClickTrack
                    bannerBinding.imageView.withDebounceClick { onBannerCloseClick() }
                    // If the ad is not loaded yet, bannerLoadedCallback fills the container later;
                    // that callback does nothing unless bannerView is set, which it is by this
                    // point.
                    if (BannerAdManager.isLoaded) {
                        BannerAdManager.showBanner(bannerBinding.container)
                    } else {
                        BannerAdManager.onBannerLoaded = bannerLoadedCallback
                    }

                    // 更新主题并添加到布局
                    updateBannerTheme(viewModel?.browserSettingTheme?.value)
                    addBannerView(mCore.getcurrentEffectMode() == TurnBookEffectMode.PAGE_FLIP_VERTICAL_SCROLL.bookEffectMode)
                } else {
                    // bannerView 已存在，只需要可见
                    bannerView?.visibility = View.VISIBLE
                    BannerAdManager.autoRefreshEnable(true)
                }
                // Sent on every true emission, which is why refreshBannerAd avoids writing an
                // unchanged value.
                doTrackEvent("get_read_content", bannerTraceJson())
            } else {
                // False hides the banner and stops auto refresh but keeps the view, so the next
                // true emission reuses it.
                if (bannerView != null) {
                    // 隐藏但不销毁
                    bannerView?.visibility = View.GONE
                    BannerAdManager.autoRefreshEnable(false)
                }
            }
        }
    }

    /**
     * The close button does not remove the banner; it opens the recharge dialog with the banner_ad
     * position and tracks a close click.
     */
    private fun onBannerCloseClick() {
        showAdRechargeDialog("banner_ad")
        doTrackEvent(
            "click_read_content",
            bannerTraceJson().apply { putIfAbsent("content", "close") }
        )
    }
    private fun observeTurnBookEffectMode() {
        viewModel?.browserSettingTurnBookEffectMode?.observe(this) { mode ->
            updateBannerParent(mode.bookEffectMode == TurnBookEffectMode.PAGE_FLIP_VERTICAL_SCROLL.bookEffectMode)
        }
    }

    /**
     * Returns true when the press was consumed. Closing the catalog consumes it, but closing the
     * menu does not. The recommend, unlock-ad and balance-detainment dialogs are tried in that
     * order, and the first one shown ends the check.
     */
    fun beforeBackPress(): Boolean {
        if (viewModel?.windowCatalogStatus?.value == RalvoLiaViewModel.MenuStatus.Show) {
            viewModel?.windowCatalogStatus?.value = RalvoLiaViewModel.MenuStatus.Hide
            return true
        }
        if (viewModel?.menuStatus?.value == RalvoLiaViewModel.MenuStatus.Show) {
            viewModel?.menuStatus?.value = RalvoLiaViewModel.MenuStatus.Hide
        }
        if (tryShowRecommendDialog()) {
            return true
        }
        if (tryShowUnlockAdDialog()) {
            return true
        }
        if (tryShowBalanceDetainmentDialog()) {
            return true
        }
        return false
    }
    internal fun updateMenuView(status: RalvoLiaViewModel.MenuStatus) {
        if (status == RalvoLiaViewModel.MenuStatus.Show) {
            viewModel?.let {
                menuView.show(it)
            }
        } else {
            menuView.hide()
        }
    }
    // menu dialog 单例，避免多次创建
    private var menuDialog: RalvoLiaMenu? = null

    /**
     * At most one menu dialog exists at a time. A Show status while one exists is ignored, so the
     * bars are styled only when the dialog is created.
     */
    internal fun updateStatusBar(status: RalvoLiaViewModel.MenuStatus) {
        if (status == RalvoLiaViewModel.MenuStatus.Show) {
            if (menuDialog != null) {
                return
            }
            val act = activity ?: return
            menuDialog = RalvoLiaMenu(act)
            menuDialog?.show()
            SystemBarStyler.with(act)
                .statusBarColor(ColorRes2.menu_bar_bg)
                .statusBarDarkFont(false)
                .navigationBarColor(ColorRes2.menu_bar_bg)
                .navigationBarDarkIcon(false)
                .hideBar(BarHide.FLAG_SHOW_BAR)
                .titleBar(BarTitleRes.menu_title_bar)
                .fullScreen(true)
                .init()
        } else {
            menuDialog?.also {
                // hide receives true only for the Hide status, so other non-Show statuses pass
                // false. The reference is cleared afterwards in every case, so the next Show
                // builds a fresh dialog.
                it.hide(status == RalvoLiaViewModel.MenuStatus.Hide)
                activity?.also {
                    SystemBarStyler.with(it)
                        .statusBarColor(ColorRes2.menu_bar_bg)
                        .statusBarDarkFont(false)
                        .navigationBarColor(ColorRes2.menu_bar_bg)
                        .navigationBarDarkIcon(false)
                        .hideBar(BarHide.FLAG_HIDE_BAR)
                        .fullScreen(true)
                        .init()
                }
            }
            menuDialog = null
        }
    }

    /**
     * Reopens the dialog with the stored countdown end and position instead of computing new ones;
     * the floating ball from updateChapFeeGear calls this. It does nothing without a ViewModel, an
     * in-read detainment or a provider.
     */
    internal fun showPayDetainmentDialogInRead() {
        val vm = viewModel ?: return
        val detainment = vm.inReadDetainment ?: return
        val provider = PayDetainmentProvider.instOrNull() ?: return
        provider.showPayDetainmentDialog(
            childFragmentManager,
            detainment,
            "pay_detainment_dialog_in_read",
            detainmentCountDownEnd,
            { price -> onDetainmentPaid(price) },
            { gear, time -> updateChapFeeGear(gear, time) },
            dialogPosition.first,
            dialogPosition.second
        )
    }

    fun updateChapFeeGear(gear: PayGear?, gearType: Long) {
        // Mode 1 shows a floating ball that can reopen the dialog. Mode 2 pushes the chosen gear
        // into the chapter-end fee view, found by the tag of the current catalog index; a null
        // gear does nothing. Any other mode is ignored.
        when (detainmentMode) {
            1 -> {
                activity?.let {
                    viewModel?.inReadDetainment?.let { detainment ->
                        val floatingBall = FloatingBall(it, detainment, detainmentCountDownEnd) { showPayDetainmentDialogInRead() }
                        floatingBall.show()
                    }
                }
            }

            2 -> {
                gear?.let {
                    view?.findViewWithTag<View>(mCore.getCatalogIndexCur())?.apply {
                        ((this as? ChapterEndFrameView)?.chapFeeView as? SingleChapOrderView)?.updateGearByPayDetainment(it, gearType)
                    }
                }
            }
        }
    }

    /**
     * Posts the paid price as a successful detainment result, then adds the book to the shelf.
     */
    fun onDetainmentPaid(price: Int) {
        viewModel?.detainmentPayResult?.postValue(Pair(true, price))
        viewModel?.addBook2Shelf(false, false, mRootView)
    }

    private fun showRewardToast(time: Int) {
        val toast = Toast(AppContext.getContext())
        val binding = ImageTitleBinding.inflate(LayoutInflater.from(AppContext.getContext()), null, false)
        val theme = viewModel?.browserSettingTheme?.value
            ?: ReadTheme.DEF_THEME.theme
        if (theme.isNightMode) {
            binding.imageRight.setBackgroundResource(DrawableRes2.toast_bg_night)
        } else
            binding.imageRight.setBackgroundResource(DrawableRes2.toast_bg_day)

        // The reward count is drawn at 20dp and the suffix text at 16dp, both bold. For a reward
        // of 30 the text reads "+30 " followed by the string resource.
        val spanNum = AbsoluteSizeSpan(20, true)
        val spanText = AbsoluteSizeSpan(16, true)
        val bold = StyleSpan(Typeface.BOLD)

        // The trailing space separates the number from the suffix resource text.
        val numText = "+$time "
        val spannableNum = SpannableString(numText).apply {
            setSpan(spanNum, 0, numText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
            setSpan(bold, 0, numText.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        }
        val hourText = context?.getString(StringRes2.reward_toast_suffix) ?: ""
        val spannableHour = SpannableString(hourText).apply {
            setSpan(spanText, 0, hourText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            setSpan(StyleSpan(Typeface.BOLD), 0, hourText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        binding.titleText.text = SpannableStringBuilder().append(spannableNum).append(spannableHour)

        toast.view = binding.root
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

    /**
     * Shows the unlock-ad dialog at most once per fragment session, and only on a fee page whose
     * chapter-end view allows an ad unlock and shows the ad tip.
     */
    private fun tryShowUnlockAdDialog(): Boolean {
        if (!isCoreInited || !mCore.isHtmlFeePageCur) {
            return false
        }
        val chapterView =
            view?.findViewWithTag<View>(mCore.getCatalogIndexCur()) as? ChapterEndFrameView
                ?: return false
        if (!canShowUnLockAdDlg) {
            return false
        }
        val provider = chapterView.bookUnlockAdViewProvider ?: return false
        if (!provider.isShowAdTip() || !provider.canUnLockAd()) {
            return false
        }
        // The in-read detainment flag is shared with the balance detainment dialog, so showing
        // either one blocks the other. A missing ViewModel also blocks it, because null is not
        // false.
        if (viewModel?.hasShowDetainmentDialogInRead != false) {
            return false
        }
        // 会话内该弹窗只出一次
        canShowUnLockAdDlg = false
        // The unlock dialog is shown before the shared flag is set.
        provider.showUnlockDlg()
        viewModel?.hasShowDetainmentDialogInRead = true
        return true
    }

    /**
     * 尝试显示加书架弹窗或推荐书籍弹窗（返回键触发）
     * 条件：非收费页 && 会话内未显示过
     */
    private fun tryShowRecommendDialog(): Boolean {
        // Runs only off fee pages. After five minutes of reading with the book not on the shelf,
        // it offers the shelf dialog; otherwise it offers recommendations if a list was stored on
        // book-detail load. Both share isDialogShownInSession, so only one of them ever shows per
        // session.
        if (!isCoreInited || mCore.isHtmlFeePageCur) {
            return false
        }
        // A missing shelf provider counts as not in shelf, and a missing ViewModel gives a read
        // time of 0.
        val bookInShelf = BookShelfProvider.insOrNull()?.inShelf(mBookId) ?: false
        val readTime = viewModel?.getReadTime() ?: 0L

        // 添加书架弹窗：阅读时长>=5分钟 && 未添加书架
        if (readTime >= 300000L && !bookInShelf) {
            // 会话内未显示，显示添加书架弹窗
            if (!isDialogShownInSession) {
                isDialogShownInSession = true
                AddToShelfDialog.show(this@RalvoLiaFragment)
                return true
            }
        } else {
            // 推荐弹窗：有推荐书单时显示
            viewModel?.recommendBookList?.let { recommendBookList ->
                if (isDialogShownInSession) return@let
                // When the session flag is already set, return@let leaves only the let block, and
                // the method falls through to return false.
                isDialogShownInSession = true

                RecommendBookDialog.show(
                    this@RalvoLiaFragment,
                    viewModel?.isNightMode() ?: false,
                    mBookId,
                    recommendBookList
                )
                return true
            }
        }

        return false
    }

    /** 会话级标记：是否已显示过弹窗 */
    private var isDialogShownInSession = false

    /**
     * 尝试显示余额挽留弹窗（返回键触发）
     * 条件：收费页 && leftChapterNum>0 && 未显示过
     */
    private fun tryShowBalanceDetainmentDialog(): Boolean {
        // Runs only on fee pages. The dialog data comes from stored JSON and is parsed with the
        // ViewModel's Gson. A missing ViewModel, a null parse result or a non-positive
        // leftChapterNum ends the check with false.
        if (!isCoreInited || !mCore.isHtmlFeePageCur) {
            return false
        }

        val dialogData = LastReadStore.balanceDetainmentDialogDataJson
        val detainmentData = viewModel?.gson?.fromJson<BalanceDetainmentBean>(
            dialogData,
            object : TypeToken<BalanceDetainmentBean>() {}.type
        )

        if (detainmentData == null || detainmentData.leftChapterNum <= 0) {
            return false
        }

        // Shares the once-per-session in-read flag with the unlock-ad dialog.
        if (viewModel?.hasShowDetainmentDialogInRead != false) {
            return false
        }

        viewModel?.hasShowDetainmentDialogInRead = true
        BalanceDetainmentDialog.show(this, detainmentData.leftChapterNum, detainmentData.amount)

        return true
    }

    /**
     * Triggered by the ViewModel's showInReadPayDetainmentDialog LiveData. The ViewModel decides
     * whether the dialog may appear; position is worked out before the countdown and display.
     */
    private fun tryShowPayDetainmentDialog(): Boolean {
        if (!isCoreInited || !mCore.isHtmlFeePageCur) {
            return false
        }

        val chapterView = view?.findViewWithTag<View>(mCore.getCatalogIndexCur()) as? ChapterEndFrameView ?: return false
        if (viewModel?.canShowPayDetainmentDialog("pay_detainment_dialog_in_read") == true) {

            val detainment = viewModel?.inReadDetainment ?: return false
            // 计算弹窗位置，找锚点
            val chapFeeView = chapterView.chapFeeView
            updateDialogPosition(detainment, chapFeeView)

            // 计算倒计时结束时间戳
            val countDown = detainment.attribute?.countDown ?: 0
            // countDown is in seconds and is multiplied by a Long. For a countDown of 30 the end
            // is now plus 30000 ms, and a missing attribute gives an end of now.
            detainmentCountDownEnd = System.currentTimeMillis() + countDown * 1000L

            // 弹窗显示
            PayDetainmentProvider.instOrNull()?.showPayDetainmentDialog(
                childFragmentManager,
                detainment,
                "pay_detainment_dialog_in_read",
                detainmentCountDownEnd,
                { price -> onDetainmentPaid(price) },
                { gear, time -> updateChapFeeGear(gear, time) },
                dialogPosition.first,
                dialogPosition.second
            )
            viewModel?.onPayDetainmentDialogShow("pay_detainment_dialog_in_read")
            return true
        }

        return false
    }

    /**
     * The banner must have no parent when this runs, or addView throws; updateBannerParent removes
     * it first. In scroll mode it spans the book view's width, pinned to the bottom.
     */
    fun addBannerView(isScrollMode: Boolean) {
        if (isScrollMode) {
            mBookView?.addView(
                bannerView,
                FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT
                ).apply { gravity = Gravity.BOTTOM }
            )
        } else {
            mAdReadEnd?.addView(bannerView)
        }
    }

    /**
     * Returns the instance created at field initialisation rather than a new presenter.
     */
    override fun buildPresenter(): CompositeBookPresenter {
        return ralvoLiaPresenter
    }

    override fun onInitReadConfig(core: BookUICore) {
        super.onInitReadConfig(core)

        core.apply {
            enableAdPageResetPosition = true
            enableRemoveCopyRightPage = true // 去除版权页
            enableRemoveChapterEndSpace = true // 移除章节末尾空白
            enableLayoutFeeHtmlOnePage = true // 分页时收费信息独占一页
            enableLayoutAdInPageTwoByFeeHtml = true
            titleHAlign = 0
            layoutHAlign = UICore.LAYOUT_H_ALIGN_ENUM.LAYOUT_H_ALIGN_LEFT
            configTextIndent = 0f
            enableAdMode = true
            // The background divide is turned off only when native ads are shown; otherwise the
            // base configuration's value stays.
            if (ReadAdControl.isShowNativeAd()) {
                enableBgDivide = false
            }
        }
    }

    // === 引擎回调 ===
    override fun onInitEngineCallback(): IEngineCallback = createEngineCallback()

    // === 跟踪系统 ===
    var mViewTrack: ViewTrackNode? = null

    // === PageInfo2 接口实现 ===
    override fun getPageName(): String = "阅读器"
    override fun getPageType(): String = "read"

    override fun handleMessage(msg: Message): Boolean {
        return super.handleMessage(msg)
    }

    // === Trackable 接口实现 ===
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        mViewTrack = ViewTrackNode(view) { trackable, event, params ->
            onTrackEvent(trackable, event, params)
        }
    }

    /**
     * Adds the page and book context to every event's params. putIfAbsent keeps any value the
     * caller already set. Null params are left untouched, and the event is always reported as
     * handled.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, params: JSONObject?): Boolean {
        // The chapter asset lookups use currentChapIndex + 1, while can_read uses currentChapIndex
        // itself. Without an asset, locking_chapter is "-1", chapter_status is "[unknown]",
        // unlock_type is empty and can_read is false.
        params?.apply {
            putIfAbsent("page", getPageName())
            putIfAbsent("page_type", getPageType())
            putIfAbsent("open_book_type", source)
            putIfAbsent("book_id", argBookId.toString())
            putIfAbsent("book_name", browserData.mBook?.bookItem?.name
                ?: viewModel?.bookDetail?.value?.book?.name)
            val turnMode = viewModel?.browserSettingTurnBookEffectMode?.value
            putIfAbsent("reading_mode", turnMode?.let { with(TurnEffectSettings) { it.dispalyName(AppContext.getContext()) } })
            // 当前章节序号，从1开始
            putIfAbsent("cid", (browserData.currentChapIndex + 1).toString())
            // 锁定章节
            val lockingChapter = viewModel?.originChapterAsset?.value?.getLockingChapter() ?: -1
            putIfAbsent("locking_chapter", lockingChapter.toString())
            // 章节收费状态
            val chapterStatus =
                viewModel?.originChapterAsset?.value?.getChapterStatus(browserData.currentChapIndex + 1)
                    ?.toString() ?: listOf("unknown").toString()
            // The fallback is the string form of a one-item list, "[unknown]", not the bare word.
            putIfAbsent("chapter_status", chapterStatus)
            // 解锁类型
            val unlockType =
                viewModel?.originChapterAsset?.value?.getChapterUnlockType(browserData.currentChapIndex + 1)
                    ?: ""
            putIfAbsent("unlock_type", unlockType)
            // 是否可读
            val canRead
                    = viewModel?.originChapterAsset?.value?.chapterCanRead(browserData.currentChapIndex)
                ?: false
            putIfAbsent("can_read", canRead)
        }
        return true
    }

    /**
     * Each resume re-sends the resume event and, when the book is already open, the chapter
     * exposure. It also reapplies brightness, refreshes VIP data and tracks entry with the open
     * chapter id, which is "-1" when unknown.
     */
    override fun onResume() {
        super.onResume()
        // 触发 resume 事件
        mViewTrack?.doTrackEvent("__event_page_on_resume", null)
        // 如果书籍状态为已打开完成，尝试上报章节曝光事件
        if (viewModel?.bookStatus?.value == RalvoLiaViewModel.BookStatus.OpenSuccess) {
            traceChapterExposeEvent()
        }
        // Same rule as the brightness observer: the configured value applies unless brightness
        // follows the system.
        viewModel?.browserSettingBrightNess?.value?.let { brightness ->
            if (!BrightNessSettings.brightNessWithSystem) {
                Logger.i("BB_VM", "brightness it：$brightness")
                BrightnessHelper.setBrightnessToConfig(activity, brightness)
            } else {
                BrightnessHelper.setBrightnessToSystem(activity)
            }
        }
        // 进入阅读页刷新VIP状态
        viewModel?.getVipEntranceData()
        val params = JSONObject().apply {
            putIfAbsent("open_book_cid", (viewModel?.getCurrentCid(eventOpenCid) ?: -1).toString())
        }
        doTrackEvent("enter_read_page", params)
    }

    /**
     * Also sent from onBookOpenSuccess and when reReportChapter posts a positive value.
     */
    fun traceChapterExposeEvent() {
        val params = JSONObject().apply { putIfAbsent("position", "chapter") }
        doTrackEvent("get_read_content", params)
    }

    /**
     * 上报章节解锁曝光事件
     */
    fun reportUnlockType() {
        doTrackEvent("get_read_content", JSONObject().apply {
            putIfAbsent("position", "chapter_unlock")
            putIfAbsent("cid_name", mCore.getChapterNameCur() ?: "")
        })
    }

    /**
     * When enableShowMenu is not true, the call is ignored, and neither the base menu nor the
     * status changes. The status is posted, so updateStatusBar runs on a later main-thread pass.
     */
    override fun showMenu() {
        if (viewModel?.enableShowMenu == true) {
            super.showMenu()
            viewModel?.menuStatus?.postValue(RalvoLiaViewModel.MenuStatus.Show)
        }
    }

    override fun hideMenu() {
        super.hideMenu()
        viewModel?.menuStatus?.postValue(RalvoLiaViewModel.MenuStatus.Hide)
    }

    fun switchMenuStatus() {
        if (isMenuShowing()) {
            hideMenu()
        } else {
            showMenu()
        }
    }

    /**
     * Registers up to three download listeners: the ViewModel's pack and chapter listeners and the
     * warn-event presenter's chapter listener. Any that are null are skipped.
     */
    override fun onAddDownObserver() {
        viewModel?.chapPackDownListener?.apply {
            DownloadFacade.addPackDownListener(this@RalvoLiaFragment, this, false)
        }
        viewModel?.chapDownListener?.apply {
            DownloadFacade.addChapDownListener(this@RalvoLiaFragment, this, false)
        }
        ralvoLiaPresenter.getWarnEventPresenter()?.chapDownListener?.apply {
            DownloadFacade.addChapDownListener(this@RalvoLiaFragment, this, false)
        }
    }

    /**
     * Arguments are read before initViewModel so that trace reports and observers see the open
     * context. isVip is captured before the observers, so the VIP observer compares against the
     * state on entry.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        argBookId = arguments?.getInt(IntentKeys.bookId, -1) ?: -1
        source = arguments?.getString("source", "") ?: ""
        originDeeplink = arguments?.getString("origin_deeplink", null)
        deeplinkSource = arguments?.getString("deeplink_source", null)
        // getInt returns -1 when the key is missing, and the safe call gives null only when the
        // fragment has no arguments.
        eventOpenCid = arguments?.getInt("event_open_cid", -1)
        userName = AccountUtil.account().name
        // A missing book id is only reported, and the reader still starts. Any exception while
        // reporting is swallowed so that creation continues.
        try {
            if (argBookId == -1) {
                OpenBookBookIdErrorTech(arguments.toString()).report()
            }
        } catch (e: Exception) {}

        // 初始化VIP状态
        isVip = VipProvider.instOrNull()?.isVip ?: false

        // 初始化 ViewModel
        initViewModel()

        // Runs after the ViewModel exists, because presenter setup may read the fragment's
        // ViewModel.
        ralvoLiaPresenter.afterFragmentCreate()

        // 初始化 Banner 广告
        if (ReadAdControl.isShowBannerAd()) {
            // Loading starts in onCreate so the ad may already be loaded when the banner status
            // first turns true.
            BannerAdManager.loadAd()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroy() {
        // Sends any pending unlock report before teardown, while the ViewModel and core are still
        // reachable.
        reportUnlockIfNeeded()
        BannerAdManager.stop()
        // BannerAdManager is global, so its hooks are cleared only when they are still this
        // fragment's own lambdas. This leaves hooks set by another reader instance in place.
        if (BannerAdManager.clickTrack == bannerClickTrack) {
            BannerAdManager.clickTrack = null
        }
        if (BannerAdManager.onBannerLoaded == bannerLoadedCallback) {
            BannerAdManager.onBannerLoaded = null
        }
        BannerAdManager.onDestroy()
        (bannerView?.parent as? ViewGroup)?.removeView(bannerView)
        // The book's pool reference is cleared after the base teardown.
        super.onDestroy()
        // 清理书籍对象上的引用
        (browserData.mBook?.bookItem as? Book2)?.bookPool = null
    }

    /**
     * Banner 广告埋点基础参数
     */
    fun bannerTraceJson(): JSONObject {
        return JSONObject().apply { putIfAbsent("position", "read_ad_banner_chapter") }
    }

    /**
     * 根据主题更新 Banner 样式
     */
    fun updateBannerTheme(theme: ThemeBean?) {
        // Does nothing before the banner exists, or when the theme is null. Night mode switches to
        // the night icons and shows the overlay only when the badge icon has no parent; day mode
        // hides the overlay.
        if (bannerView == null) return
        if (theme != null) {
            if (theme.isNightMode) {
                bannerBinding.apply {
                    imageView.setImageResource(BannerDrawables.banner_close_night)
                    badgeIcon.setImageResource(BannerDrawables.banner_badge_night)
                    if (badgeIcon.parent == null) {
                        overlayView.visibility = View.VISIBLE
                    }
                    bannerView?.setBackgroundColor(theme.bgColor)
                }
            } else {
                bannerBinding.imageView.setImageResource(BannerDrawables.banner_close_day)
                bannerBinding.overlayView.visibility = View.GONE
                bannerBinding.badgeIcon.setImageResource(BannerDrawables.banner_badge_day)
                bannerView?.setBackgroundColor(theme.bgColor)
            }
        }
    }

    /**
     * 显示广告充值弹窗
     * @param position 弹窗来源位置，如 banner_ad
     */
    fun showAdRechargeDialog(position: String = "") {
        // Opens the purchase dialog for the current catalog index. Its callback reloads the
        // chapter asset data, which in turn drives the asset observers and banner state.
        PurchaseDialogFragment.show(
            this,
            mBookId,
            mBook?.bookItem?.name ?: "",
            mCore.getCatalogIndexCur(),
            0f,
            0f,
            position
        ) { viewModel?.loadOriginChapterAssetIfNeed() }
    }

    /**
     * Always returns false.
     */
    override fun onBeforeExitReader(): Boolean {
        return false
    }

}
