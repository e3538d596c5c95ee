/*
 * Exposes reader display and auto-scroll settings through a single Kotlin object, so callers make
 * static-style calls instead of building controllers. Most methods are one-line forwards to a
 * private ReaderDisplayController or AutoScrollController, each built with its own
 * ReaderConfigController when the object is first accessed. Theme, day and night theme, and
 * night-mode calls bypass both and act on the ConfigManager singleton directly. Because the
 * AutoScrollController here has no BookUICore, the auto-scroll setters only pass through to its
 * config controller.
 */
package app.reader.display

import app.reader.config.ConfigManager
import com.torbedor.component.reader.browser.control.bean.LayoutBean
import com.torbedor.component.reader.browser.control.bean.StyleBean
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.component.reader.config.ReaderConfigController
import com.torbedor.component.reader.core.TurnBookEffectMode

/**
 * “阅读配置”门面 —— 把显示 / 自动滚屏两类零散的 controller 折叠为单一对外入口。
 *
 * 设计要点：
 *  - 内部分别持有 [ReaderDisplayController] / [AutoScrollController] 实例，
 *    大部分方法直接 delegate；主题与夜间模式相关方法直接操作 [ConfigManager]。
 */
object ReadConfigFacade {

    private val displayConfig: ReaderDisplayController =
        ReaderDisplayController(ReaderConfigController())

    /**
     * Built with a null core, so setAutoScrollMode and setAutoScrollSpeed reach only the config
     * controller and their core-side steps are skipped.
     */
    private val autoScrollController: AutoScrollController =
        AutoScrollController(ReaderConfigController(), null)

    // ===== 显示偏好与对齐 =====

    fun changeReadProgressModeTo(value: Int) = displayConfig.changeReadProgressModeTo(value)
    /**
     * The day variant forwards to enableAutoBright, the method without a Night suffix.
     */
    fun enableAutoBrightDay(enable: Boolean) = displayConfig.enableAutoBright(enable)
    fun enableAutoBrightNight(enable: Boolean) = displayConfig.enableAutoBrightNight(enable)
    fun enableFanLauguage(enableFanti: Boolean) = displayConfig.enableFanLauguage(enableFanti)
    /**
     * Night mode is toggled on the general config, not through the display controller.
     */
    fun enableNightTheme(enable: Boolean) =
        ConfigManager.getInstance().generalConfig.changeNight(enable)
    fun enableShowBatteryNumber(isEnable: Boolean) = displayConfig.enableShowBatteryNumber(isEnable)
    fun enableShowBottomInfoBar(enable: Boolean) = displayConfig.enableShowBottomInfoBar(enable)
    fun enableShowPositionByPage(isEnable: Boolean) = displayConfig.enableShowPositionByPage(isEnable)
    fun enableShowTopInfoBar(enable: Boolean) = displayConfig.enableShowTopInfoBar(enable)

    // ===== 自动滚屏 =====

    fun getAutoScrollMode(): Int = autoScrollController.getAutoScrollMode()
    fun getCurAutoScrollSpeed(): Int = autoScrollController.getCurAutoScrollSpeed()

    fun getCurrentFontFamily(fontType: Int) = displayConfig.getCurrentFontFamily(fontType)

    // ===== 字号 / 主题 / 样式 / 间距 =====

    fun getCurrentFontSize(): Int = displayConfig.getCurrentFontSize()
    fun getCurrentStyle() = displayConfig.getCurrentStyle()
    fun getCurrentTheme() = displayConfig.getCurrentTheme()
    /**
     * Line and section spacing are read as properties of the display controller, unlike the
     * getter-based values around them.
     */
    fun getLineSpace(): Float = displayConfig.lineSpace
    fun getPaddingBottom(): Int = displayConfig.getPaddingBottom()
    fun getPaddingLeft(): Int = displayConfig.getPaddingLeft()
    fun getPaddingRight(): Int = displayConfig.getPaddingRight()
    fun getPaddingTop(): Int = displayConfig.getPaddingTop()
    /**
     * Reads the current theme straight from the read config, whereas getCurrentTheme goes through
     * the display controller.
     */
    fun getReadTheme(): ThemeBean = ConfigManager.getInstance().readConfig.currentTheme
    fun getSectpace(): Float = displayConfig.sectpace
    fun getTurnBookEffect(): TurnBookEffectMode = displayConfig.getTurnBookEffect()
    fun isEnableFanLanguage(): Boolean = displayConfig.isEnableFanLanguage()
    fun isEnableShowBatteryNumber(): Boolean = displayConfig.isEnableShowBatteryNumber()
    fun isEnableShowPositionByPage(): Boolean = displayConfig.isEnableShowPositionByPage()

    /**
     * Night state is read from the read config, while enableNightTheme writes to the general
     * config.
     */
    fun isNightMode(): Boolean = ConfigManager.getInstance().readConfig.isNightMode()

    fun layoutTo(layoutBean: LayoutBean) = displayConfig.layoutTo(layoutBean)
    fun setAutoScrollMode(mode: Int) = autoScrollController.setAutoScrollMode(mode)
    /**
     * The speed is clamped to 1..100 before it reaches the config, so 0 is stored as 1 and 150 as
     * 100.
     */
    fun setAutoScrollSpeed(speed: Int) = autoScrollController.setAutoScrollSpeed(speed)
    fun setBgColorTo(bgColor: Int) = displayConfig.setBgColorTo(bgColor)
    fun setBgImage(imgPath: String?) = displayConfig.setBgImage(imgPath)
    /**
     * Maps to changeBrightNess, and the night counterpart is setNightBrightNess.
     */
    fun setDayBrightness(value: Float) = displayConfig.changeBrightNess(value)

    /**
     * Unlike themeTo, day and night themes are set on the read config without going through the
     * display controller.
     */
    fun setDayTheme(themeBean: ThemeBean) {
        ConfigManager.getInstance().readConfig.changeDayTheme(themeBean)
    }

    fun setDefaultTheme(themeBean: ThemeBean) {
        // The render config is built from the current read config before the theme changes, and is
        // passed along with the new theme.
        val renderConfig = ConfigManager.getInstance().readConfig.buildRenderConfig()
        ConfigManager.getInstance().readConfig.changeThemeTo(themeBean, renderConfig)
    }

    fun setFontColorTo(fontColor: Int) = displayConfig.setFontColorTo(fontColor)
    fun setFontFamilyTo(fontFamily: String, fontType: Int) =
        displayConfig.setFontFamilyTo(fontFamily, fontType)

    fun setFontSizeTo(fontSize: Int) = displayConfig.setFontSizeTo(fontSize)
    fun setLineSpaceTo(space: Float) = displayConfig.setLineSpaceTo(space)
    fun setNightBrightNess(value: Float) = displayConfig.changeBrightNessNight(value)

    fun setNightTheme(themeBean: ThemeBean) {
        ConfigManager.getInstance().readConfig.changeNightTheme(themeBean)
    }

    fun setPaddingBottomTo(space: Int) = displayConfig.setPaddingBottomTo(space)
    fun setPaddingLRTo(space: Int) = displayConfig.setPaddingLRTo(space)
    fun setPaddingTopTo(space: Int) = displayConfig.setPaddingTopTo(space)
    fun setSectSpaceTo(space: Float) = displayConfig.setSectSpaceTo(space)
    fun setTurnBookEffect(pageFlip: TurnBookEffectMode) = displayConfig.setTurnBookEffect(pageFlip)
    fun styleTo(styleBean: StyleBean) = displayConfig.styleTo(styleBean)
    fun themeTo(themeBean: ThemeBean) = displayConfig.themeTo(themeBean)
}
