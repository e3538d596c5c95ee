/*
 * Hosts one short story as a page inside a pager of stories and drives a reading engine laid out
 * for short-story mode. onCreate reads the book id, page position and fold state from the
 * arguments and wires the view models. onCreateView then inflates the footer and adds the engine's
 * book view beneath it, and onViewCreated hooks up the footer clicks. Engine callbacks report open
 * results, retry DRM failures, refresh the catalog and feed the container. The fold toggle jumps
 * to chapter 0 and back to a saved position. handleMessage and the isFinalPage checks lock pager
 * touch at a story's first or last page, and onTrackEvent stamps book and chapter fields onto
 * outgoing events.
 */
package app.braneto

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
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import app.dallavo.Book2
import app.reader4.IntentKeys
import app.bitmap.BrightnessHelper
import app.reader.chapter.ChapterPanelHolder as ReaderActivityHelper
import com.torbedor.base.api.LoadStatus
import com.torbedor.component.reader.api.IEngineCallback
import com.torbedor.component.reader.drm.DRMHelperPlugin
import drm.DrmTimeStampListener as DRMTimeStampListener
import com.torbedor.eva.read.fee.FeeCustomServiceProvider
import app.melroria.ChapterFooterAdProvider as FooterPatchProvider
import com.torbedor.eva.readUI.RalvoLiaViewModel
import com.torbedor.eva.readUI.theme.ReadTheme
import com.torbedor.iReader.JNI.UICore
import com.torbedor.iReader.JNI.core
import com.torbedor.iReader.JNI.parser.ChapterItem
import com.torbedor.readFunc.drm.DrmError
import com.torbedor.readFunc.fee.manager.AbsFeeIntent
import com.torbedor.readFunc.fee.manager.FeeManager
import com.torbedor.valrovel.common.account.account
import app.reader.display.ChapterNavigator
import app.reader.display.ChapterNavigator.NavigateListener as OnNavigateListener
import app.reader.display.ReaderDisplayController
import app.ui.binding2.ReaderFooterBinding
import databinding.RewardToastBinding
import app.device.AppContext
import app.device.FileUtils
import app.device.ScreenUtils
import download.bridge.DownloadFacade.addChapDownListener
import download.bridge.DownloadFacade.addPackDownListener
import app.reader.BookUICore as CoreConfig
import app.reader.config.ConfigManager
import fee.FeeIntent as ChapFeeIntent
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import log.Logger
import org.json.JSONObject
import app.reader.menu.RalvoLiaMenu as LoadingDialog
import app.reader.page.PageHeadAdHandler
import ralvolia.RalvoLiaPresenter
import app.reader.callback.AdListenerRegistry
import app.reader.callback.AdPatchRegistry
import app.reader.callback.ReaderUiListener as CoreDrawUIListener
import app.reader.browser.RalvoLiaFragment2
import readerui.R
import reader.settings.TurnEffectSettings as ReadModeNames
import readerui.BrightnessSettings
import braneto.viewmodel.BraneToContainerViewModel
import app.path.AppPathUtil as BookPaths
import app.book.event.ChapDrmErrorTech
import app.book.event.OpenBookBookIdErrorTech
import app.book.event.OpenBookResultTech
import app.book.event.OpenBookTraceTech
import tracking.PageInfo2
import tracking.Trackable
import tracking.PageTrack as ViewTrack
import tracking.ViewTrackNode
import tracking.doTrackEvent
import tracking.putIfAbsent
import app.util.ViewUtils
import app.common.view.withDebounceClick
import app.common.view.yTranslateAnim
import app.vip.VipProvider

/**
 * Acts as PageInfo2 and Trackable so that its page name and type, and the book fields added in
 * onTrackEvent, travel with its tracked events.
 */
class ShortReadFragment: RalvoLiaFragment2<RalvoLiaPresenter>(),PageInfo2, Trackable {

    /**
     * onTrackEvent copies this name and getPageType's value into each event it enriches, unless
     * the event already has them.
     */
    override fun getPageName(): String {
        return "短篇阅读器"
    }

    override fun getPageType(): String {
        return "shortread"
    }
    /**
     * Consumed by reportUnlockIfNeeded, which clears it before checking the chapter, so one
     * pending flag yields at most one unlock report.
     */
    internal var unlockReportPending = false
    /**
     * This flag and isFirstPageShowed are written only by handleMessage, which never leaves both
     * true at once.
     */
    var isLastPageShowed: Boolean = false
    var isFirstPageShowed: Boolean = false
    var lastReportUnlockChapter = -1

    internal var pendingState = false

    /**
     * Set in onCreateView and null before it, so every other use goes through a safe call.
     */
    internal var binding: ReaderFooterBinding? = null
    var viewModel: RalvoLiaViewModel? = null
    /**
     * Stays -1 when the arguments carry no book id; onCreate then sends an OpenBookBookIdErrorTech
     * report.
     */
    var argBookId = -1
    private var source = ""
    private var originDeeplink: String? = null
    private var deeplinkSource: String? = null
    private var eventOpenCid: Int? = null
    var parentViewmodel: BraneToContainerViewModel? = null
    private var catalogLoaded = false
    private var bookDetailObserved = false

    var isShowFee = false
    /**
     * Starts from the "arg_fold" argument and afterwards changes only in updateFoldStatus; while
     * true the engine sits at chapter 0 and the footer shows the cover strip.
     */
    var isFold = false
    /**
     * Set when the book opens on a page other than position 0, so that page's chapter exposure is
     * sent on its first unfold instead of at open.
     */
    var needReportExpose = false
    var isVip: Boolean = false

    /**
     * This page's index in the container pager, from "arg_page_pos"; position 0 reports the open
     * and the chapter exposure as soon as they happen.
     */
    private var pagePosition: Int = -1
    /**
     * Seeded from the account in onCreate, so the liveName observer resets detainment data only
     * when a different, non-blank name arrives.
     */
    private var userName = "";

    /**
     * Registered under id 1006 as both draw listener and item callback in onCoreDrawInit, and as a
     * patch listener in onCorePatchInit.
     */
    var pageHeaderAd = PageHeadAdHandler(this)

    /**
     * Reading position to return to on unfold; seeded from the readPosition argument in onCreate
     * and overwritten each time the page folds.
     */
    var lastPosition: String = ""

    var mViewTrack: ViewTrackNode? = null

    /**
     * Lazy, so requireActivity runs on first use instead of at construction, when no activity is
     * attached yet.
     */
    private val readerActivityHelper by lazy { ReaderActivityHelper(requireActivity()) }


    /**
     * Tracks whether the story's first or last page is on screen and turns off pager touch in the
     * middle of a drag that would leave the story at that edge.
     */
    override fun handleMessage(msg: Message): Boolean {
        when (msg.what) {
            // Message 90059 clears both edge flags.
            90059 -> {
                isFirstPageShowed = false
                isLastPageShowed = false
            }

            // On message 90006 the first page is showing; a downward drag disables touch on every
            // page except pager position 0.
            90006 -> {
                isFirstPageShowed = true
                isLastPageShowed = false
                if (pagePosition != 0) {
                    if (containerFrag?.isTouchMovingDown() == true) {
                        containerFrag?.setUserTouchEnable(false)
                    }
                }
            }

            // Touch is disabled only when the selected page is not the last book; with bookCount
            // 5, positions 0 to 3 lock and position 4 does not.
            90007, 90008 -> {
                if (isFinalPage && containerFrag?.isTouchMovingUp() == true) {
                    isLastPageShowed = true
                    isFirstPageShowed = false
                    if (pagePosition == containerFrag?.currentSelect && pagePosition != (containerFrag?.bookCount() ?: 0) - 1) {
                        containerFrag?.setUserTouchEnable(false)
                    }
                }
            }
        }
        // Every message still reaches the base class, and its return value is the result.
        return super.handleMessage(msg)
    }

    /**
     * Built eagerly with this fragment; buildPresenter returns this same instance, which is also
     * the one onAddDownObserver reads.
     */
    val ralvoLiaPresenter: RalvoLiaPresenter = RalvoLiaPresenter(this)

    override fun buildPresenter(): RalvoLiaPresenter {
        return ralvoLiaPresenter
    }

    /**
     * True when the reader can go no further inside the story: either a fee page with ads or the
     * tail page of the last chapter.
     */
    val isFinalPage: Boolean
        get() = isFeePage || isLastChapter

    /**
     * isCoreInited is checked first so mCore is not read before the engine is ready; a fee page
     * counts only if its ad list is non-empty.
     */
    val isFeePage: Boolean
        get() = isCoreInited && mCore.isHtmlFeePageCur && mCore.curtPageAdList.isNotEmpty()

    /**
     * With chapterCount 3, chapter index 2 is last but still needs the tail page; when mBook is
     * null, 0 never equals -1, so this is false.
     */
    val isLastChapter: Boolean
        get() = (mBook?.currChapIndex ?: 0) == (mBook?.chapterCount ?: 0) - 1 && mCore.isChapTailPageCur


    /**
     * The current position is saved before jumping to chapter 0; in the other order lastPosition
     * would hold chapter 0's position. A null position is saved as "".
     */
    private fun updateFoldStatus() {
        isFold = !isFold
        if (isFold) {
            lastPosition = mBook?.currReadPostion?:""
            browserData.mNavigate?.onGotoChap(0)
        } else {
            browserData.mNavigate?.onGotoPosition(lastPosition)
            // Back at the reader's place, an opened story saves the continue-read data that
            // onBookOpenSuccess left out while it was folded (a chapter change saves only a new chapter).
            if (mBookOpenSuccess) viewModel?.saveContinueReadData(mBookId, mCore.chapterNameCur)
            // The exposure deferred by onBookOpenSuccess is sent once; the flag is cleared first
            // so later unfolds do not resend it.
            if(needReportExpose) {
                needReportExpose = false
                traceChapterExposeEvent()
            }
        }
        // The container learns the new fold state after navigation, and then the footer texts and
        // cover are refreshed to match.
        containerFrag?.changeChildFoldStatus(pagePosition, isFold)
        updateFoldFloat()
    }
    /**
     * Called on a deferred unfold, when reReportChapter emits a positive value, and when chapter
     * assets arrive on pager position 0.
     */
    fun traceChapterExposeEvent() {
        val params = JSONObject()
        params.putIfAbsent("position","chapter")
        doTrackEvent("get_shortread_content",params)
    }

    /**
     * engineCallback is a getter, so each call hands the engine a newly built callback object.
     */
    override fun onInitEngineCallback(): IEngineCallback {
        return engineCallback
    }

    /**
     * Every read of this property creates a new anonymous callback; its members reach fragment
     * state through this@ShortReadFragment.
     */
    private val engineCallback: IEngineCallback
        get() = object : IEngineCallback {
            // Opens the chapter when the book is open, otherwise opens the book
            private fun openOrStartFee(fragment: ShortReadFragment, chapIndex: Int) {
                // Three cases: opened and open succeeded, so the core is told the chapter download
                // finished; opened but not succeeded, so reopen at position and start the chapter
                // fee flow; not opened, so open the book.
                if (fragment.mCore.isBookOpened) {
                    if (fragment.mBookOpenSuccess) {
                        fragment.mCore.notifyDownLoadChapFinish(true)
                    } else {
                        fragment.mBook?.openPosition()
                        val feeIntent = ChapFeeIntent(AbsFeeIntent.FeeType.CHAP, false, fragment.mBookId, chapIndex, null)
                        FeeManager.getInstance().startFee(feeIntent)
                    }
                } else {
                    fragment.mBook?.openBook()
                }
            }

            // Delegates every navigation event to ReaderPageListener except onRequestGotoChap,
            // which refreshes the footer button's visibility instead.
            @SuppressLint("RestrictedApi")
            override fun onNavigateInit(navigate: ChapterNavigator) {
                Logger.i("SBB_F", "onNavigateInit")
                navigate.setOnNavigateListener(object : OnNavigateListener by ReaderPageListener(this@ShortReadFragment) {
                    override fun onRequestGotoChap(idx: Int) {
                        updateNextPageButton(idx)
                    }
                })
            }

            // Null messages are dropped; only error-level traces are also reported, together with
            // the open source and deeplink fields.
            override fun onEngineTrace(level: IEngineCallback.TraceLevel, s: String?) {
                if (s != null) {
                    when (level) {
                        IEngineCallback.TraceLevel.info -> {
                            Logger.i("SBB_F", s)
                        }

                        IEngineCallback.TraceLevel.warn -> {
                            Logger.w("SBB_F", s)
                        }

                        IEngineCallback.TraceLevel.error -> {
                            Logger.e("SBB_F", s)
                            OpenBookTraceTech(
                                source,
                                deeplinkSource,
                                argBookId.toString(),
                                originDeeplink,
                                s
                            ).report()
                        }

                        else -> {}
                    }
                }
            }

            override fun onBookOpenStart() {
                super.onBookOpenStart()
            }

            // Reports the failure with its error code and posts OpenFail so observers of
            // bookStatus can react.
            override fun onBookOpenFailed(errorCode: Int): Boolean {
                Logger.i("SBB_F", "onBookOpenFailed")
                OpenBookResultTech(
                    source,
                    deeplinkSource,
                    argBookId.toString(),
                    originDeeplink,
                    "failed",
                    errorCode.toString()
                ).report()
                viewModel?.bookStatus?.postValue(RalvoLiaViewModel.BookStatus.OpenFail)
                return true
            }

            // Order matters here: posting OpenSuccess triggers the bookStatus observer in
            // initViewModels, which runs updateFeePageState and markBookRead.
            override fun onBookOpenSuccess() {
                OpenBookResultTech(
                    source,
                    deeplinkSource,
                    argBookId.toString(),
                    originDeeplink,
                    "success",
                    ""
                ).report()
                // Pager position 0 reports the open now; other pages set needReportExpose and send
                // the exposure on their first unfold.
                if(pagePosition==0) {
                    reportOpen()
                } else {
                    needReportExpose = true
                }
                Logger.i("SBB_F", "开书成功")
                // A folded page sits at chapter 0 rather than at the reader's place, so its
                // continue-read data is not saved here.
                if (!isFold) {
                    viewModel?.saveContinueReadData(this@ShortReadFragment.mBookId,mCore.chapterNameCur)
                }
                (mCore.catalogItemCur as? ChapterItem)?.id?.let {
                    viewModel?.notifyCatalogChangeReadingChapter(
                        it
                    )
                }
                containerFrag?.childOpenedBook(pagePosition, mBook, argBookId, mSetting)
                viewModel?.setHtmlFeePageCur(isFeePage)
                viewModel?.requestBookOpenIfNeed()
                viewModel?.bookStatus?.postValue(RalvoLiaViewModel.BookStatus.OpenSuccess)
                // Guard so a reopened book does not attach a second bookDetail observer.
                if (!bookDetailObserved) {
                    bookDetailObserved = true
                    viewModel?.bookDetail?.observe(this@ShortReadFragment) { it ->
                        OnBookDetailLoaded(this@ShortReadFragment)(it)
                        // braneToType is set only when the loaded detail holds a book.
                        val bookInfo = it?.book ?: return@observe
                        viewModel?.braneToType = bookInfo.contentType
                    }
                }
                // The shelf insert runs on the IO dispatcher inside lifecycleScope, so it is
                // cancelled if the fragment is destroyed first.
                lifecycleScope.launch(Dispatchers.IO) {
                    viewModel?.addBookToShelfIfNeed(mBook?.bookItem)
                }
            }

            // Registers the presenter's fee-order draw and item callbacks under id 1002 and the
            // page header ad under id 1006; with no presenter none of these are added.
            override fun onCoreDrawInit(coreDrawProvider: AdListenerRegistry) {
                Logger.i("SBB_F", "onCoreDrawInit")
                coreDrawProvider.setCoreDrawUIListener(HighLightCallback())
                getPresenter()?.let { bookPresenter ->
                    coreDrawProvider.addAdDrawListener(
                        1002,
                        bookPresenter.feeOrderDrawListener
                    )
                    coreDrawProvider.addAdItemCallback(
                        1002,
                        bookPresenter.feeOrderPageCallback
                    )
                    coreDrawProvider.addAdDrawListener(
                        1006,
                        pageHeaderAd
                    )
                    coreDrawProvider.addAdItemCallback(
                        1006,
                        pageHeaderAd
                    )
                }
            }

            // The list-version and content-version changes both lead to the same catalog refresh,
            // passing the current activity, which may be null.
            override fun onChapListVersionChange(bookIndex: Int, version: Int) {
                viewModel?.onCatalogVersionChanged(activity)
            }

            override fun onChapContentVersionChange(chapIndex: Int, version: Int) {
                viewModel?.onCatalogVersionChanged(activity)
            }


            override fun onCorePatchInit(corePatchProvider: AdPatchRegistry) {
                Logger.i("SBB_F", "onCorePatchInit")
                // Requires a presenter at this point; the !! throws if getPresenter returns null.
                corePatchProvider.setFeePageListener(getPresenter()!!.feePageListener)
                corePatchProvider.addAdPatchListener(pageHeaderAd)
            }
            override fun onFooterPatchInit()
            {
                super.onFooterPatchInit()
                // The provider is cast to FooterPatchProvider, so any other provider type throws
                // here; it receives this fragment and the current book.
                val footerPatchProvider = mRalvoLiaPresenter.mProviderSet.footerPatchProvider
                (footerPatchProvider as FooterPatchProvider).setFragment(this@ShortReadFragment,mBook)
            }

            override fun onBookClose() {
                Logger.i("SBB_F", "onBookClose")
                // Skipped while folded for the same reason as in onBookOpenSuccess: the engine is
                // not at the reader's place.
                if (!isFold) {
                    viewModel?.saveContinueReadData(mBookId,mCore.chapterNameCur)
                }
            }
            override fun onBookViewScrollV(dir: Int, distance: Int, touchY: Float) {
                super.onBookViewScrollV(dir, distance, touchY)
            }


            override fun onChapListLoaded(bookIdx: Int, netSuc: Boolean) {
                Logger.i("SBB_F", "阅读组件回调章节目录加载成功")
                super.onChapListLoaded(bookIdx, netSuc)
                // Chapter data is loaded only for an opened book; otherwise the callback is just
                // logged as an error.
                if (mCore.isBookOpened) {
                    viewModel?.apply {
                        originChapterListIsLoaded = true
                        loadOriginChapterListIfNeed(true)
                        loadOriginChapterAssetIfNeed()
                    }
                } else {
                    Logger.e("SBB_F", "阅读器未打开，组件返回章节加载成功")
                }
            }

            // Every DRM failure is reported; only some kinds trigger a retry.
            override fun onDrmFailed(drmError: DrmError, chapIndex: Int, `object`: Any?) {
                Logger.i("SBB_F", "【$chapIndex】阅读组件回调 DRM 错误，错误原因：$drmError")
                super.onDrmFailed(drmError, chapIndex, `object`)
                ChapDrmErrorTech(mBookId, chapIndex, drmError.name).report()
                when (drmError) {
                    // The cached DRM expansion and chapter files for this chapter are deleted so
                    // the retry fetches them again, and then openOrStartFee runs.
                    DrmError.NetInvalid, DrmError.ServiceFail -> {
                        FileUtils.deleteFileSafe(
                            BookPaths.getSerializedEpubDrmExpandPath(this@ShortReadFragment.mBookId,chapIndex)
                        )
                        FileUtils.deleteFileSafe(BookPaths.getSerializedEpubChapPathName(this@ShortReadFragment.mBookId, chapIndex))
                        openOrStartFee(this@ShortReadFragment,chapIndex)
                    }

                    // A timestamp fetch happens only while no server time is known (0L); the retry
                    // runs on success, errors are ignored, and with a known server time nothing is
                    // retried.
                    DrmError.TimeStampInvalid -> if (DRMHelperPlugin.serverTimeMillis == 0L) {
                        val plugin = DRMHelperPlugin()
                        plugin.setDRMTimeStampListener(object : DRMTimeStampListener {
                            override fun onComplete(timeStamp: String) {
                                openOrStartFee(this@ShortReadFragment,chapIndex)
                            }

                            override fun onError(data: String) {}
                        })
                        plugin.getTimeStamp()
                    }

                    else -> {}
                }
            }
            override fun onBookViewAnimation(pageTurnMode: Int) {
                super.onBookViewAnimation(pageTurnMode)
            }

            // Enables the core's edition switch and hands mSetting to the container for this pager
            // position.
            override fun onSettingInit(@SuppressLint("RestrictedApi") setting: ReaderDisplayController) {
                Logger.i("SBB_F", "初始化 阅读设置")
                core.enableHaiWaiEdition()
                containerFrag?.childBookSetting(pagePosition,mSetting)
            }
        }

    /**
     * The grandparent fragment; null when the page is not hosted under a RalvoLiaPagerFragment,
     * which is why every use is null-safe.
     */
    val containerFrag: RalvoLiaPagerFragment?
        get() {
            return parentFragment?.parentFragment as? RalvoLiaPagerFragment
        }

    /**
     * The ViewGroup parent of the parent fragment's view, or null if that view or its parent is
     * missing or not a ViewGroup.
     */
    val wrapperView: View?
        get() {
            return parentFragment?.view?.parent as? ViewGroup
        }

    /**
     * True only when the container reports this fragment as its current page.
     */
    fun isSelectedInParent() = containerFrag?.getCurrentPage() == this


    /**
     * Builds the engine's view through the base onCreateView with no container. Its height is the
     * container view's height, or the screen height when that view is missing. Index 0 puts it
     * beneath the footer's own children.
     */
    fun addBookView(parent: ViewGroup) {
        val inflater = LayoutInflater.from(context)
        val view = super.onCreateView(inflater, null, null)
        view?.layoutParams =
            FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                containerFrag?.view?.height ?: ScreenUtils.getScreenHeight(parentFragment!!.context)
            )
        if (view != null) {
            parent.addView(view,0)
        }
    }

    /**
     * Only the selected page toggles, so taps on a neighbouring page's cover do nothing.
     */
    private fun onCoverClick(it: View) {
        if(isSelectedInParent()) {
            updateFoldStatus()
        }
    }

    /**
     * The logged content is the button's current text, read-next-chapter or back-to-position, so
     * the event records which way the fold is toggled.
     */
    private fun onFloatButtonClick(
        it: View,
        binding: ReaderFooterBinding
    ) {
        val json = JSONObject()
        json.putIfAbsent("content",binding.bookFloat.text.toString())
        json.putIfAbsent("position","card_operation_button")
        doTrackEvent("click_shortread_content",json)
        updateFoldStatus()

    }

    /**
     * While folded the engine is at chapter 0, so chapter changes are not passed to the container.
     */
    fun onChapterChange() {
        if (!isFold) {
            containerFrag?.onChapterChange(pagePosition, mCore.chapterNameCur)
        }
    }

    /**
     * While folded, a menu tap unfolds the page instead; unfolded, the menu opens only if the
     * container view model allows it.
     */
    override fun showMenu() {
        if (isFold) {
            updateFoldStatus()
        } else if(parentViewmodel?.enableShowMenu == true){
            super.showMenu()
            parentViewmodel?.menuStatus?.postValue(RalvoLiaViewModel.MenuStatus.Show)
        }
    }

    override fun hideMenu() {
        super.hideMenu()
        parentViewmodel?.menuStatus?.postValue(RalvoLiaViewModel.MenuStatus.Hide)
    }

    /**
     * Each of the three download listeners is registered only when its source is non-null.
     */
    override fun onAddDownObserver() {
        viewModel?.chapPackDownListener?.let {
            addPackDownListener(this, it, false)
        }
        viewModel?.chapDownListener?.let {
            addChapDownListener(this, it, false)
        }
        ralvoLiaPresenter.getWarnEventPresenter()?.chapDownListener?.let {
            addChapDownListener(this, it, false)
        }
    }

    /**
     * The container view model is scoped to the activity and shared by all pages, while the page
     * view model uses the parent fragment's store; the cast throws if the parent is not a
     * ViewModelStoreOwner. Observers use the fragment, not its view, as lifecycle owner.
     */
    private fun initViewModels() {
        val containerViewModel = ViewModelProvider(requireActivity(), ViewModelProvider.AndroidViewModelFactory(AppContext.getContext())).get(BraneToContainerViewModel::class.java)
        containerViewModel.menuStatus.observe(this) {
            onMenuStatusChanged(it)
        }
        parentViewmodel = containerViewModel

        val viewModel = ViewModelProvider((parentFragment as ViewModelStoreOwner).viewModelStore, ViewModelProvider.AndroidViewModelFactory(AppContext.getContext())).get(RalvoLiaViewModel::class.java)

        viewModel.menuStatus.observe(this){
            onMenuStatusChanged(it)
        }

        this.viewModel = viewModel

        viewModel.setBraneTo(true)
        viewModel.browserData = this

        // Seeded by looking up the id as a string, so book id 42 is looked up as "42"; the
        // bookItem observer below replaces the name once loaded.
        viewModel.braneToName = parentViewmodel?.findBookName("" + argBookId) ?: ""
        viewModel.braneToCover = parentViewmodel?.findBookCover("" + argBookId) ?: ""

        viewModel.bookItemLiveData?.observe(this) { bookItem ->
            bookItem?.name?.let { viewModel.braneToName = it }
        }

        // On OpenSuccess the fee state is refreshed and the book is marked read inside
        // lifecycleScope.
        viewModel.bookStatus.observe(this) {
            if(it == RalvoLiaViewModel.BookStatus.OpenSuccess) {
                lifecycleScope.launch {
                    updateFeePageState()
                    markBookRead(this@ShortReadFragment)
                }
            }
        }

        // Uses the configured brightness unless the setting follows the system.
        viewModel.getBrowserSettingBrightNess().observe(this){
            if (!BrightnessSettings.brightNessWithSystem) {
                BrightnessHelper.setBrightnessToConfig(activity, it)
            } else {
                BrightnessHelper.setBrightnessToSystem(activity)
            }
        }
        viewModel.reReportChapter.observe(this) {
            if(it>0) {
                traceChapterExposeEvent()
            }
        }
        // A failed catalog load also counts as loaded, so a pending unlock report is settled; with
        // no asset, reportUnlockIfNeeded clears the flag without reporting.
        viewModel.getWindowCatalogDataStatus().observe(this) {
            if(it == LoadStatus.Fail) {
                catalogLoaded = true
                reportUnlockIfNeeded()
            }
        }
        viewModel.originChapterAsset.observe(this){
            catalogLoaded = true
            reportUnlockIfNeeded()
            if(pagePosition==0) {
                traceChapterExposeEvent()
            }

        }

        // Only a positive reward shows the toast; null and 0 are ignored.
        viewModel.balanceDetainmentRewardLiveData.observe(this) {
            if (it != null && it > 0) {
                showRewardToast(it)
            }
        }
        account().liveName.observe(this) { newUserName ->
            if (!newUserName.isBlank() && newUserName != userName) {
                userName = newUserName
                viewModel.resetDetainmentData()
            }
        }
        // Each theme change recolours the button and cover, runs ThemeUpdateHandler and is copied
        // into windowTheme.
        viewModel.browserSettingTheme.observe(this) {theme->
            binding?.bookFloat?.setTextColor(theme.fontColor)
            ThemeUpdateHandler(viewModel, this)(theme)
            binding?.cover?.setBackgroundColor(theme.bgColor) // the fold strip takes the page's colour
            viewModel.windowTheme.value = theme
        }
    }

    /**
     * When the menu shows, the button moves up by 48dp plus the navigation bar; if 48dp is 144px
     * and the bar is 126px, translationY goes to -270. When it hides, it returns to 0. Folded
     * pages never move it.
     */
    internal fun onMenuStatusChanged(menu: RalvoLiaViewModel.MenuStatus?) {
        if (menu == RalvoLiaViewModel.MenuStatus.Show) {
            if (!isFold) {
                binding?.apply {
                    bookFloat.apply {
                        val navigationBarH = activity?.let { LoadingDialog.getNavigationBarHeight(it) } ?: 0
                        yTranslateAnim(translationY, -(ViewUtils.dpToPx(48) + navigationBarH).toFloat())
                    }
                }
            }
        } else {
            if (!isFold) {
                binding?.apply {
                    bookFloat.yTranslateAnim(bookFloat.translationY,0f)
                }
            }
        }
    }

    /**
     * The button hides on a fee page or on the last chapter's tail page.
     */
    internal fun updateNextPageButton(chapIndex: Int) {
        val visible = !isFinalPage
        binding?.bookFloat?.visibility = if (visible) View.VISIBLE else View.GONE
    }

    /**
     * A custom-view toast whose background follows the theme's night mode, using DEF_THEME when no
     * theme is loaded yet.
     */
    private fun showRewardToast(reward: Int) {
        val toast = Toast(AppContext.getContext())
        val toastBinding = RewardToastBinding.inflate(
            LayoutInflater.from(AppContext.getContext()), null, false
        )
        val theme = viewModel?.browserSettingTheme?.value ?: ReadTheme.DEF_THEME.theme
        if (theme.isNightMode) {
            toastBinding.toastBg.setBackgroundResource(R.drawable.bg_reward_toast_night)
        } else {
            toastBinding.toastBg.setBackgroundResource(R.drawable.bg_reward_toast)
        }
        toastBinding.toastText.text = buildRewardText(reward)
        toast.view = toastBinding.root
        toast.setGravity(Gravity.CENTER, 0, 0)
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

    /**
     * A reward of 50 gives "+50 " in bold at 20dp, then the suffix string in bold at 16dp; with no
     * context the suffix is empty.
     */
    private fun buildRewardText(reward: Int): SpannableStringBuilder {
        val amountSize = AbsoluteSizeSpan(20, true)
        val suffixSize = AbsoluteSizeSpan(16, true)
        val amountBold = StyleSpan(Typeface.BOLD)
        val suffixBold = StyleSpan(Typeface.BOLD)
        val amount = "+$reward "
        val amountText = SpannableString(amount)
        amountText.setSpan(amountSize, 0, amount.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        amountText.setSpan(amountBold, 0, amount.length, Spanned.SPAN_INCLUSIVE_INCLUSIVE)
        val suffix = context?.getString(R.string.reward_toast_suffix) ?: ""
        val suffixText = SpannableString(suffix)
        suffixText.setSpan(suffixSize, 0, suffix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        suffixText.setSpan(suffixBold, 0, suffix.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        val builder = SpannableStringBuilder()
        builder.append(amountText).append(suffixText)
        return builder
    }


    /**
     * Acts only when the state changes; since isShowFee starts false, a first call on a non-fee
     * page leaves the button untouched. The container is not told while folded.
     */
    internal fun updateFeePageState() {
        val feePage = isFeePage
        if (isShowFee != feePage) {
            isShowFee = feePage
            if (!isFold) containerFrag?.childShowFee(pagePosition, feePage)
            binding?.bookFloat?.visibility = if (feePage) View.GONE else View.VISIBLE
        }
    }


    /**
     * Keeps the divider, cover and button text in step with isFold; called after each toggle and
     * once in onViewCreated.
     */
    private fun updateFoldFloat() {
        binding?.apply {
            if(isFold) {
                bottomDivider.visibility = View.VISIBLE
                bookFloat.text = root.context.getString(R.string.back_positon)
                cover.visibility = View.VISIBLE
            } else {
                bottomDivider.visibility = View.GONE
                bookFloat.text = root.context.getString(R.string.read_next_chapter)
                cover.visibility = View.GONE
            }
        }
    }

    fun onDownloadFeeSuccess() {
        // A null scroll state does not equal 0, so nothing happens until the pager reports state
        // 0.
        val scrollIdle = parentViewmodel?.pageScrollStateData?.value == 0
        if (scrollIdle && !isFold) {
            if (containerFrag?.currentSelect == pagePosition) {
                containerFrag?.childDownLoadSuccess()
            }
        }
    }

    override fun onInitReadConfig(core: CoreConfig) {
        super.onInitReadConfig(core)
        core.setEnableRemoveCopyRightPage(true)
        core.setEnableRemoveChapterEndSpace(true)
        core.setEnableLayoutFeeHtmlOnePage(true)
        core.setLayoutHAlign(UICore.LAYOUT_H_ALIGN_ENUM.LAYOUT_H_ALIGN_LEFT)
        core.setConfigTextIndent(0f)
        core.setEnableRemoveChapterTitle(true)
        core.setEnableAdMode(true)
        core.setEnableDrawBarInfo(false)
        core.setConfigPadding(ViewUtils.dpToPx(20), 0, ViewUtils.dpToPx(20), 0)
        core.setConfigInfobarH(0)
        // The page is as tall as the pager: its text starts below the name bar that lies over it
        // and ends above "Read next chapter" at its foot; the side margins stay the reader's.
        val margins = ConfigManager.getInstance().readConfig.buildRenderConfig()
        // Without a container or overlay, the top margin falls back to 0.
        core.setConfigMargin(margins.marginLeft, containerFrag?.binding?.overlay?.bottom ?: 0, margins.marginRight, ViewUtils.dpToPx(32))
        core.setConfigLineSpacePer(0.6f)
        core.setConfigSectSpacePer(1.0f)
        core.setEnableShortStoryMode(true)
        core.setConfigFontFamily("System")
        core.setConfigFontEnFamily("System")
        core.setConfigFontSize(ViewUtils.dpToPx(18f))
        core.setConfigEffectMode(3)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The footer is inflated first and the book view is inserted at index 0 of its root, so
        // the footer widgets draw above the pages.
        binding = ReaderFooterBinding.inflate(inflater,container,false)
        return binding!!.root.apply {
            addBookView(this)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Events raised through this tracker are passed to onTrackEvent.
        mViewTrack = ViewTrack(this, view) { trackable, event, json->
            onTrackEvent(trackable,event,json)
        }

        binding?.apply {
            bookFloat.withDebounceClick (listener = {
                onFloatButtonClick(it,this)
            })
            cover.withDebounceClick (listener = {
                onCoverClick(it)
            })
        }
        // Brings the footer in line with the isFold value read from the arguments.
        updateFoldFloat()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Reads all arguments before initViewModels, which needs argBookId for the name and cover
        // lookups.
        argBookId = arguments?.getInt(IntentKeys.bookId, -1) ?: -1
        source = arguments?.getString("source","")?:""
        originDeeplink = arguments?.getString("origin_deeplink");
        deeplinkSource = arguments?.getString("deeplink_source")
        eventOpenCid = arguments?.getInt("event_open_cid",-1);
        isFold =  arguments?.getBoolean("arg_fold",false)?:false
        pagePosition = arguments?.getInt("arg_page_pos",-1)?:-1
        userName = account().name

        lastPosition = arguments?.getString(IntentKeys.readPosition,"") ?: ""
        // The original readPosition is copied into lastPosition first, then the argument is
        // replaced by core.createPosition(0, 0, false), so unfolding returns to the saved place.
        if(isFold) {
            arguments?.putString(IntentKeys.readPosition,core.createPosition(0,0,false))
        }
        // The id is added even when it is -1.
        FeeCustomServiceProvider.braneToIds.add(argBookId)
        if (argBookId == -1) {
            // Any exception from building or sending the report is ignored.
            try {
                OpenBookBookIdErrorTech(arguments.toString()).report()
            } catch (ignored: Exception) {
            }
        }
        initViewModels()

        // A snapshot at creation; onResume can upgrade it later.
        isVip = VipProvider.instOrNull()?.isVip == true
    }

    /**
     * Does nothing until onViewCreated has set mViewTrack; with no current cid it records "-1".
     */
    fun reportOpen() {
        mViewTrack?.apply {
            val properties = JSONObject()
            properties.putIfAbsent("page", "短篇阅读器")
            properties.putIfAbsent("open_book_type", source)
            properties.putIfAbsent("open_book_cid", viewModel?.getCurrentCid(eventOpenCid)?.toString() ?: "-1")
            properties.putIfAbsent("book_id", argBookId.toString())
            properties.putIfAbsent("book_name",browserData.mBook?.bookItem?.name ?: "")
            doTrackEvent("enter_shortread_page", properties)
        }
    }
    /**
     * putIfAbsent leaves values the caller already set. cid is 1-based, so chapter index 0 is sent
     * as "1". chapter_status uses that 1-based number, while chapterCanRead uses the 0-based
     * index. book_name falls back to the loaded book detail when the current book has no name.
     */
    override fun onTrackEvent(trackable: Trackable, event: String, properties: JSONObject?): Boolean {
        properties?.putIfAbsent("page",getPageName())
        properties?.putIfAbsent("page_type",getPageType())
        properties?.putIfAbsent("open_book_type",source)
        properties?.putIfAbsent("book_id",argBookId.toString())
        properties?.putIfAbsent("from_book_id",containerFrag?.argBookId.toString())
        val book = browserData.mBook
        var book_name = book?.bookItem?.name
        if(book == null || book.bookItem == null || book_name==null) {
            book_name = viewModel?.bookDetail?.value?.book?.name
        }
        properties?.putIfAbsent("book_name",book_name)
        properties?.putIfAbsent("reading_mode",viewModel?.getBrowserSettingTurnBookEffectMode()?.value?.let { with(ReadModeNames) { it.dispalyName(AppContext.getContext()) } })
        properties?.putIfAbsent("cid",(browserData.currentChapIndex+1).toString())
        properties?.putIfAbsent("locking_chapter",(viewModel?.originChapterAsset?.value?.getLockingChapter()?:-1).toString())
        properties?.putIfAbsent("chapter_status",viewModel?.originChapterAsset?.value?.getChapterShortUnlockType(browserData.currentChapIndex+1)?:"")
        properties?.putIfAbsent("can_read",if(viewModel?.originChapterAsset?.value?.chapterCanRead(browserData.currentChapIndex)==true) 1 else 0)
        return true
    }

    override fun onResume() {
        super.onResume()
        //check up vip
        if (!isVip && isFeePage && activity != null) {
            if (viewModel?.rechargeSuccess==true) {
                isVip = true
            } else if (VipProvider.instOrNull()?.isVip == true) {
                isVip = true
                getPresenter()?.getFeePresenter()?.onVipPurchaseSuccess(browserData.currentChapIndex)
            }
        }
        mViewTrack?.doTrackEvent("__event_page_on_resume", null)
        viewModel?.apply {
            // Reapplies brightness on resume, since other screens may have changed the window's
            // brightness.
            getBrowserSettingBrightNess().value?.let {
                if (!BrightnessSettings.brightNessWithSystem) {
                    Logger.i("BB_VM", "brightness it：$it")
                    BrightnessHelper.setBrightnessToConfig(activity, it)
                } else {
                    BrightnessHelper.setBrightnessToSystem(activity)
                }
            }
        }

        val eventParams = JSONObject()
        eventParams.putIfAbsent("open_book_cid",(viewModel?.getCurrentCid(eventOpenCid) ?: -1).toString())
        doTrackEvent("enter_read_page", eventParams)
    }
    /**
     * Reports only when a report is pending, chapter assets are loaded and the current chapter is
     * readable.
     */
    private fun reportUnlockIfNeeded() {
        if (unlockReportPending) {
            unlockReportPending = false
            val chapterAssets = viewModel?.originChapterAsset?.value
            if (chapterAssets != null && chapterAssets.chapterCanRead(
                    currentChapIndex
                )
            ) {
                reportUnlockType()
            }
        }
    }

    override fun onStart() {
        super.onStart()
    }


    override fun onDestroy() {
        // A pending unlock report is settled before super.onDestroy, and the book's infos are
        // cleared afterwards.
        reportUnlockIfNeeded()
        super.onDestroy()
        (browserData.mBook?.bookItem as? Book2)?.infos = null
    }

    override fun onBeforeExitReader(): Boolean {
        return false
    }

    fun reportUnlockType() {}

    companion object
}
