/*
 * Wires a reading fragment's layout core and keeps its configuration in step with the view size.
 * onBookViewInit installs a BookUICore whose JNI handler uses the fragment's Handler. It then
 * binds the settings, navigation and auto-scroll controllers, attaches the page-event and footer
 * patch providers, and sets the token loader and main view. setLayoutCore runs first, before any
 * step that uses fragment.mCore. initConfigMgr pushes the loaded read configuration, padding,
 * info-bar geometry and progress style into the core, and runs again whenever the book view
 * reports a new positive size. All shared state lives on the fragment, which this class reads and
 * writes through its public fields.
 */
package app.reader.book

import android.graphics.RectF
import android.os.Handler
import android.view.ViewConfiguration
import androidx.fragment.app.FragmentActivity
import app.book2.FooterPatchHolder
import app.book2.LayoutHelper
import app.book2.WindowUtil
import app.reader.PageEventForwarder
import app.reader.BookUICore
import app.reader.R
import app.reader.browser.RalvoLiaFragment2
import app.reader.callback.PageEventProvider
import app.reader.config.ConfigManager
import app.reader.display.AutoScrollController
import app.reader.display.ChapterNavigator
import app.reader.display.ReaderDisplayController
import app.reader.display.ReaderDisplayController.NightModeChangeListener
import app.reader3.AdLoaderDelegate
import com.torbedor.component.reader.config.ReaderConfigController
import com.torbedor.iReader.JNI.JNIHandler
import com.torbedor.iReader.JNI.controler.MainView
import com.torbedor.iReader.JNI.ui.JNITokenLoader
import com.torbedor.read.api.util.Device
import com.torbedor.router.api.Router
import com.torbedor.utils.LOG
import com.torbedor.utils.Util
import util.AppContextHolder

/**
 * 为阅读Fragment初始化排版内核：设置项、补丁提供者及阅读配置。
 */
class BookCoreInitializer(
        private val bookFragment: RalvoLiaFragment2<*>,
        private val tokenLoader: JNITokenLoader
) {

    /**
     * Returns at once if the fragment already reports its core as initialized. The size callback
     * re-applies configuration only when both dimensions are positive and at least one differs
     * from the stored mWidth/mHeight. Repeated or zero-size reports are therefore ignored; for
     * example, 1080x2400 after 1080x2400 does nothing.
     */
    fun onBookViewInit() {
        val fragment = bookFragment
        if (fragment.isCoreInited) {
            return
        }
        // The anonymous JNIHandler returns the fragment's Handler, reading it each time getHandler
        // is called.
        fragment.browserDataChanger.setLayoutCore(BookUICore(object : JNIHandler() {
            override fun getHandler(): Handler {
                return bookFragment.handler
            }
        }))
        bindSettings()
        setupCorePatch()
        setupFootPatch()
        fragment.mCore.setTokenLoader(tokenLoader)
        val view: MainView = fragment.mCore.createMainView(fragment.context)
        // This first pass may run while mWidth/mHeight are still zero, which initConfigMgr covers
        // by falling back to the display size.
        initConfigMgr()
        // Has effect only if a book is loaded and isCoreInited is already true at this point.
        applyBookSettings()
        fragment.mBookView!!.addView(view)
        fragment.mBookView!!.addViewSizeChangedCallback { newWidth, newHeight ->
            if (fragment.mWidth != newWidth || fragment.mHeight != newHeight) {
                if (newWidth > 0 && newHeight > 0) {
                    // The new size is stored before initConfigMgr and updateFullscreenBackground
                    // run, because both read it from the fragment. Only then is the core told
                    // about the surface change and mSurfaceReady set.
                    fragment.mWidth = newWidth
                    fragment.mHeight = newHeight
                    initConfigMgr()
                    updateFullscreenBackground()
                    fragment.mCore.onSurfaceChange(fragment.mWidth, fragment.mHeight)
                    fragment.mSurfaceReady = true
                }
            }
        }
    }

    /**
     * Creates one ReaderConfigController that the display and auto-scroll controllers share. It
     * registers each controller on browserDataChanger and tells mEngineCallback about the
     * navigator and the display controller.
     */
    private fun bindSettings() {
        val fragment = bookFragment
        val configController = ReaderConfigController(fragment.mCore)
        val chapterNavigator = ChapterNavigator(fragment.mCore)
        val displayController = ReaderDisplayController(configController, fragment, NightModeListener(fragment))
        val autoScrollController = AutoScrollController(configController, fragment.mCore)
        fragment.browserDataChanger.setConfigChanger(configController)
        fragment.browserDataChanger.setNavigate(chapterNavigator)
        fragment.browserDataChanger.setAutoScrollRead(autoScrollController)
        fragment.mEngineCallback.onNavigateInit(chapterNavigator)
        fragment.browserDataChanger.setSetting(displayController)
        fragment.mEngineCallback.onSettingInit(displayController)
    }

    /**
     * Does nothing without a book or before the core counts as initialized. Otherwise it passes
     * the fine-book flag and always requests the system font for main text.
     */
    private fun applyBookSettings() {
        val fragment = bookFragment
        val book = fragment.mBook ?: return
        if (!fragment.isCoreInited) return
        val core = fragment.mCore
        core.setFineBook(book.isFineBook)
        core.setIsMainTextUseSystemFont(true)
    }


    /**
     * Reloads ConfigManager on every call and pushes the whole read configuration into the core.
     * It returns early if the fragment is detached or finishing, so the activity!! calls below run
     * only while an activity is present.
     */
    fun initConfigMgr() {
        val fragment = bookFragment
        if (fragment.activity == null || fragment.isFinishing()) return
        val width = bookFragment.mWidth
        val height = bookFragment.mHeight
        val instance = ConfigManager.getInstance()
        instance.load()
        val readConfig = instance.readConfig
        val renderConfig = readConfig.buildRenderConfig()
        fragment.mCore.setEnableHighlight(false)
        fragment.mCore.setHighlighterTurnPageCountLimit(4)
        // The touch slop is scaled by 1.5 and truncated; a slop of 21 px gives 31.
        fragment.mCore.setTouchMinMoveDistance(
                (ViewConfiguration.get(bookFragment.activity!!).scaledTouchSlop * 1.5).toInt()
        )
        fragment.mCore.setConfigEffectMode(readConfig.bookEffectMode)
        fragment.mCore.setConfigEnableFlag(readConfig.enableFlag)
        fragment.mCore.setConfigBg(
                renderConfig.bgColor,
                renderConfig.bgImgPath,
                renderConfig.isUseBgImgPath
        )
        fragment.mCore.setConfigFontColor(renderConfig.fontColor)
        // Inner line spacing is half the configured line space (1.2 gives 0.6), while section
        // spacing uses the same value for both calls.
        fragment.mCore.setConfigLineSpaceInnerPer(0.5f * readConfig.styleSettings.lineSpace)
        fragment.mCore.setConfigLineSpacePer(readConfig.styleSettings.lineSpace)
        fragment.mCore.setConfigSectSpaceInnerPer(readConfig.styleSettings.sectSpace)
        fragment.mCore.setConfigSectSpacePer(readConfig.styleSettings.sectSpace)
        fragment.mCore.setConfigScrollMode(readConfig.autoScrollMode)
        fragment.mCore.setConfigScrollSpeed(readConfig.autoScrollSpeed)
        fragment.mCore.setConfigFontFamily(readConfig.dayFontFamily)
        // 英文字体为“跟随中文”时沿用中文字体
        fragment.mCore.setConfigFontEnFamily(
                if ("跟随中文" == readConfig.dayFontEnFamily) readConfig.dayFontFamily else readConfig.dayFontEnFamily
        )
        fragment.mCore.setConfigDefFontSize(renderConfig.defFontSize)
        fragment.mCore.setConfigFontSize(renderConfig.fontSize)
        fragment.mCore.setConfigInfobarFontSize(renderConfig.infobarFontSize)
        fragment.mCore.setConfigActiveImageBorder(3f)
        fragment.mCore.setConfigMargin(
                renderConfig.marginLeft,
                renderConfig.marginTop,
                renderConfig.marginRight,
                renderConfig.marginBottom
        )

        val diffScreen = LayoutHelper.isDiffScreen()
        val defaultPadding = LayoutHelper.getDefaultPadding()
        val activity: FragmentActivity = bookFragment.activity!!
        val hasNavigator = Device.phoneHasNav(activity)
        val isScreenPortrait = Device.isScreenPortrait(activity)
        // Top padding switches to defaultPadding only when isDiffScreen holds, neither the top
        // info bar nor the system bar is shown, and the book is not fine. The screen must also be
        // portrait, or a multi-window instance that is not in the bottom position.
        val topPaddingDefault =
            diffScreen && !readConfig.showTopInfoBar && !readConfig.showSysBar && !fragment.isFineBook && (isScreenPortrait || (WindowUtil.isInMultiWindowMode() && !WindowUtil.isInMultiWindowBottom()))
        // Bottom padding defaults only in portrait, with no bottom info bar, no navigation bar and
        // a book that is not fine.
        val bottomPaddingDefault =
                diffScreen && !readConfig.showBottomInfoBar && !hasNavigator && !fragment.isFineBook && isScreenPortrait
        // In landscape on such a screen without a navigation bar, right padding is at least two
        // thirds of defaultPadding; with 45, that floor is 30.
        val isNeedRightPadding = LayoutHelper.isDiffScreen() && !hasNavigator && !isScreenPortrait
        // In landscape with isDiffScreen, left padding is the larger of the configured value and
        // 1.2 times the first getPaddingArray entry, truncated. For example, 40 against 50*1.2=60
        // gives 60.
        fragment.mCore.setConfigPadding(
                if (LayoutHelper.isDiffScreen() && !isScreenPortrait) Math.max(
                        renderConfig.paddingLeft.toDouble(),
                        LayoutHelper.getPaddingArray()[0].toDouble() * 1.2
                ).toInt() else renderConfig.paddingLeft, if (topPaddingDefault) defaultPadding else renderConfig.paddingTop,

                if (isNeedRightPadding) Math.max(
                        2 * defaultPadding / 3,
                        renderConfig.paddingRight
                ) else renderConfig.paddingRight,
                if (bottomPaddingDefault) defaultPadding else renderConfig.paddingBottom
        )

        // The middle ridge comes from readConfig.defaultPadding, converted from dip to pixels.
        fragment.mCore.setConfigMiddleRidge(
                Util.dipToPixel(
                        AppContextHolder.getAppContext(),
                        readConfig.defaultPadding
                )
        )
        fragment.mCore.setConfigLowMemory(Device.isLowMemory(bookFragment.activity))
        // Under this device check, in portrait with isDiffScreen and no navigation bar, the bottom
        // info bar height grows by 6 dip.
        if (LayoutHelper.isDiffScreen() && Device.isVivoPhone() && isScreenPortrait && !hasNavigator) {
            fragment.mCore.setConfigInfobarH(
                    renderConfig.infoBarTopHeight, renderConfig.infoBarHeight + Util.dipToPixel2(6)
            )
        } else {
            fragment.mCore.setConfigInfobarH(
                    renderConfig.infoBarTopHeight,
                    renderConfig.infoBarHeight
            )
        }
        fragment.mCore.setConfigIsVerticalLayout(ConfigManager.getInstance().readConfig.hvLayout)
        // This mWidth is local and is the info rectangle's left edge: half of the width minus the
        // common_space_dp_24 dimension, or half the display width when width is not positive. With
        // width 1080 and a 72 px dimension, it is 504 and the right edge is 576.
        val mWidth =
                (if (width <= 0) Device.getDisplayWidth(activity) else width - AppContextHolder.getResources().getDimensionPixelSize(
                        R.dimen.common_space_dp_24
                )) / 2
        val mRight =
                mWidth + AppContextHolder.getResources().getDimensionPixelSize(R.dimen.common_space_dp_24)
        // The rectangle spans infoBarHeight up from the bottom; the display height is used when
        // height is not positive.
        val mBottom = (if (height > 0) height else Device.getDisplayHeight(activity))
        fragment.mCore.setInformationIdeaRectParam(
                RectF(
                        mWidth.toFloat(),
                        (mBottom - renderConfig.infoBarHeight).toFloat(),
                        mRight.toFloat(),
                        mBottom.toFloat()
                )
        )
        // Serial full progress is enabled only for readProgressMode 0.
        fragment.mCore.setEnableSerialFullProgress(readConfig.readProgressMode == 0)
        // readProgStyle 0 disables background division and enables ad mode, and 1 enables
        // background division and page-based position. Any other value only resets
        // showPositionByPage, which is written on the shared ConfigManager instance.
        val enableBgDivide = readConfig.readProgStyle == 1
        if (readConfig.readProgStyle == 0) {
            fragment.mCore.setEnableBgDivide(false)
            fragment.mCore.setEnableAdMode(true)
        }
        ConfigManager.getInstance().readConfig.showPositionByPage = false
        if (enableBgDivide) {
            fragment.mCore.setEnableBgDivide(true)
            ConfigManager.getInstance().readConfig.showPositionByPage = true
        }
        fragment.mCore.setEnablePageTurnScrollAction(true)
        fragment.mCore.setUseNewHighLighterStyle(true)
        fragment.mCore.setHighlighterTurnPageTime(650)
        // language true maps to 1, false to 0.
        fragment.mCore.setConfigLanguage(if (readConfig.language) 1 else 0)
        fragment.mCore.setEnableFlingInTTSMode(true)
        // Runs last, so anything the fragment sets here overrides the values above.
        bookFragment.onInitReadConfig(fragment.mCore)
    }

    /**
     * Uses the router-registered provider when one exists and falls back to an AdLoaderDelegate
     * otherwise. The same provider instance goes into the PageEventForwarder, into mProviderSet,
     * and to both the engine callback and the presenter.
     */
    private fun setupCorePatch() {
        val fragment = bookFragment
        val routedProvider = Router.getInstance().getProvider("/reader/ICorePatchProviderImpl")
        val provider: PageEventProvider
        if (routedProvider != null) {
            provider = routedProvider as PageEventProvider
            LOG.I("Core", "Use custom ICorePatchProviderImpl")
        } else {
            provider = AdLoaderDelegate()
        }
        fragment.mCore.setEventCallback(
                PageEventForwarder(
                        { type, chapIndex, pageIndex, xIndex, yIndex ->
                            fragment.mNavigate?.navigateListener?.onPageChange(type, chapIndex, pageIndex, xIndex, yIndex)
                            fragment.mRalvoLiaPresenter.onPageChange(type, chapIndex, pageIndex, xIndex, yIndex)
                        },
                        provider,
                )
        )
        fragment.mProviderSet.corePatchProvider = provider
        fragment.mEngineCallback.onCorePatchInit(provider)
        fragment.mRalvoLiaPresenter.onCorePatchInit(provider)
    }

    /**
     * Links the footer patch provider from FooterPatchHolder with the core in both directions,
     * stores it, and notifies the engine callback.
     */
    private fun setupFootPatch() {
        val fragment = bookFragment
        val footPatchProvider = FooterPatchHolder.getFootPatchProvider()
        footPatchProvider.setCore(fragment.mCore)
        fragment.mCore.setChapterPatchLoadCallback(footPatchProvider)
        fragment.mProviderSet.footerPatchProvider = footPatchProvider
        fragment.mEngineCallback.onFooterPatchInit()
    }

    /**
     * In portrait, a height-to-width ratio of at least 1.89 forces the full-screen background into
     * the layout: 2400/1080 ≈ 2.22 does, 1920/1080 ≈ 1.78 does not. Landscape always forces it.
     */
    private fun updateFullscreenBackground() {
        val fragment = bookFragment
        if (Device.isScreenPortrait(bookFragment.activity)) {
            val mHeight: Float = bookFragment.mHeight * 1.0f
            val mWidth: Float = bookFragment.mWidth * 1.0f
            if (mHeight / mWidth >= 1.89f) {
                fragment.mCore.setForceFullscreenBgContainLayout(true)
                return
            }
            fragment.mCore.setForceFullscreenBgContainLayout(false)
            return
        }
        fragment.mCore.setForceFullscreenBgContainLayout(true)
    }

    /**
     * Forwards night-mode changes from ReaderDisplayController to the fragment's presenter, which
     * is read at callback time.
     */
    private class NightModeListener(private val bookFragment: RalvoLiaFragment2<*>) :
            NightModeChangeListener {
        override fun onNightModeChanged(newNightMode: Boolean) {
            bookFragment.mRalvoLiaPresenter.onNightModeChanged(newNightMode)
        }
    }
}
