/*
 * Connects reader settings controls to the reading engine. Most setters pass the change to the
 * optional ReaderConfigController, while brightness and auto-brightness setters write to
 * ConfigManager's readConfig directly. Getters always read from the ConfigManager singleton, often
 * through a freshly built render config. Layout and padding setters also call applyConfigChange
 * with the fragment's isFineBook and activity, but only when a fragment was supplied. Theme and
 * night-mode methods record the night flag before changing it and notify the optional listener
 * only when the mode actually flips.
 */
package app.reader.display

import androidx.annotation.RestrictTo
import app.reader.config.ConfigManager
import app.reader.contract.BookReaderPresenter
import app.reader.browser.RalvoLiaFragment2
import com.torbedor.component.reader.browser.control.bean.LayoutBean
import com.torbedor.component.reader.browser.control.bean.StyleBean
import com.torbedor.component.reader.browser.control.bean.ThemeBean
import com.torbedor.component.reader.config.ReaderConfigController
import com.torbedor.component.reader.core.TurnBookEffectMode
import kotlin.math.max
import kotlin.math.min

/**
 * All three constructor arguments may be null. With a null configChanger, the calls routed through
 * it do nothing, but the getters still return values because they read ConfigManager rather than
 * configChanger.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
class ReaderDisplayController constructor(
    private val configChanger: ReaderConfigController?,
    private val fragment: RalvoLiaFragment2<out BookReaderPresenter>? = null,
    private val nightModeChangeListener: NightModeChangeListener? = null
) {

    fun setFontSizeTo(fontSize: Int) {
        var fontSize = fontSize
        // Clamp to the supported font size range
        fontSize = min(max(fontSize, 27), 168)
        // With the clamp above, a request of 200 arrives at sizeTo as 168 and a request of 10
        // arrives as 27.
        configChanger?.sizeTo(fontSize)
    }

    fun getCurrentFontSize(): Int {
        // A new render config is built on every call and its fontSize returned, so nothing is
        // cached here.
        return ConfigManager.getInstance().readConfig.buildRenderConfig().fontSize
    }


    fun themeTo(themeBean: ThemeBean) {
        // Captured before any write below, because changeNight updates the same generalConfig flag
        // that isNightMode reads.
        val preNightMode = isNightMode()
        val isChangedMode = themeBean.isNightMode
        configChanger?.themeTo(themeBean)
        // Applying a theme also sets the mode. A night theme fills the night slot and turns night
        // on, while a day theme fills the day slot and turns night off.
        if (themeBean.isNightMode) {
            ConfigManager.getInstance().readConfig.changeNightTheme(themeBean)
            ConfigManager.getInstance().generalConfig.changeNight(true)
        } else {
            ConfigManager.getInstance().readConfig.changeDayTheme(themeBean)
            ConfigManager.getInstance().generalConfig.changeNight(false)
        }
        // The listener only fires on a transition: applying a night theme while already in night
        // mode (true to true) sends no callback.
        if (preNightMode != isChangedMode) {
            nightModeChangeListener?.onNightModeChanged(isChangedMode)
        }
    }

    fun getCurrentTheme(): ThemeBean? {
        return ConfigManager.getInstance().readConfig.currentTheme
    }

    fun styleTo(styleBean: StyleBean) {
        configChanger?.styleTo(styleBean)
    }

    fun getCurrentStyle(): StyleBean? {
        return ConfigManager.getInstance().readConfig.currentStyle
    }

    fun layoutTo(layoutBean: LayoutBean) {
        configChanger?.layoutTo(layoutBean)
        // Without a fragment, the layout reaches configChanger but applyConfigChange is not called
        // here.
        if (null != fragment) configChanger?.applyConfigChange(fragment.isFineBook, fragment.activity)
    }


    fun brightnessDay(): Float {
        return ConfigManager.getInstance().readConfig.brightness
    }

    fun brightnessNight(): Float {
        return ConfigManager.getInstance().readConfig.nightBrightness
    }

    fun changeBrightNessNight(cueGrade: Float) {
        // This and the other brightness setters bypass configChanger, so they still write even
        // when it is null.
        ConfigManager.getInstance().readConfig.changeNeightBrightnessTo(cueGrade)
    }

    fun changeBrightNess(cueGrade: Float) {
        ConfigManager.getInstance().readConfig.changeBrightnessTo(cueGrade)
    }

    fun changeReadProgressModeTo(value: Int) {
        configChanger?.restReadProgressModeTo(value)
    }

    fun enableAutoBright(enable: Boolean) {
        ConfigManager.getInstance().readConfig.enableAutoBrightness(enable)
    }

    fun enableAutoBrightNight(enable: Boolean) {
        ConfigManager.getInstance().readConfig.enableNightAutoBrightness(enable)
    }

    fun isEnableAutoBrightDay(): Boolean {
        return ConfigManager.getInstance().readConfig.autoBrightness
    }

    fun isEnableAutoBrightNight(): Boolean {
        return ConfigManager.getInstance().readConfig.nightAutoBrightness
    }

    fun enableFanLauguage(enableFanti: Boolean) {
        configChanger?.changeLauguage(enableFanti)
    }

    fun isEnableFanLanguage(): Boolean {
        return ConfigManager.getInstance().readConfig.language
    }

    fun setFontColorTo(fontColor: Int) {
        configChanger?.fontColorTo(fontColor)
    }

    fun setFontFamilyTo(fontFamily: String, fontType: Int) {
        configChanger?.fontFamilyTo(fontFamily, fontType)
    }

    fun setBgColorTo(bgColor: Int) {
        configChanger?.bgColorTo(bgColor)
    }

    fun setBgImage(imgPath: String?) {
        configChanger?.bgImgTo(imgPath)
    }

    fun setTurnBookEffect(pageFlip: TurnBookEffectMode) {
        configChanger?.turnBookEffectTo(pageFlip.bookEffectMode)
    }

    /**
     * The stored int is turned back into an enum; setTurnBookEffect stores
     * pageFlip.bookEffectMode, so a value set there is read back through the same mapping.
     */
    fun getTurnBookEffect(): TurnBookEffectMode {
        return TurnBookEffectMode.getTurnBookEffectFromValue(
            ConfigManager.getInstance().readConfig.bookEffectMode
        )
    }

    fun setSectSpaceTo(space: Float) {
        configChanger?.sectSpaceTo(space)
    }

    fun setLineSpaceTo(space: Float) {
        configChanger?.lineSpaceTo(space)
    }

    fun setPaddingTopTo(space: Int) {
        configChanger?.paddingTopTo(space)
        // Follows the same pattern as layoutTo: the padding is forwarded first and applied only
        // when a fragment exists.
        if (null != fragment) configChanger?.applyConfigChange(fragment.isFineBook, fragment.activity)
    }

    fun setPaddingBottomTo(space: Int) {
        configChanger?.paddingBottomTo(space)
        if (null != fragment) configChanger?.applyConfigChange(fragment.isFineBook, fragment.activity)
    }

    fun setPaddingLRTo(space: Int) {
        configChanger?.paddingLRTo(space)
        if (null != fragment) configChanger?.applyConfigChange(fragment.isFineBook, fragment.activity)
    }

    fun getPaddingTop(): Int {
        return ConfigManager.getInstance().readConfig.buildRenderConfig().paddingTop
    }

    fun getPaddingLeft(): Int {
        return ConfigManager.getInstance().readConfig.buildRenderConfig().paddingLeft
    }

    fun getPaddingRight(): Int {
        return ConfigManager.getInstance().readConfig.buildRenderConfig().paddingRight
    }

    fun getPaddingBottom(): Int {
        return ConfigManager.getInstance().readConfig.buildRenderConfig().paddingBottom
    }

    fun getCurrentFontFamily(fontType: Int): String? {
        // A fontType of 0 selects fontFamily and any other value selects fontEnFamily, matching
        // the fontType that setFontFamilyTo passes to fontFamilyTo.
        return if (fontType == 0) ConfigManager.getInstance().readConfig.buildRenderConfig().fontFamily else ConfigManager.getInstance().readConfig.buildRenderConfig().fontEnFamily
    }

    /**
     * Recomputed on every access by building a render config, like the padding getters.
     */
    val lineSpace: Float
        get() = ConfigManager.getInstance().readConfig.buildRenderConfig().lineSpace

    val sectpace: Float
        get() = ConfigManager.getInstance().readConfig.buildRenderConfig().sectSpace

    fun enableShowTopInfoBar(isEnable: Boolean) {
        configChanger?.enableShowTopInfoBar(isEnable)
    }

    fun enableShowBottomInfoBar(isEnable: Boolean) {
        configChanger?.enableShowBottomInfoBar(isEnable)
    }

    fun enableShowBatteryNumber(isEnable: Boolean) {
        configChanger?.enableShowBatteryNumber(isEnable)
    }

    fun enableShowPositionByPage(isEnable: Boolean) {
        configChanger?.enableShowPositionByPage(isEnable)
    }

    fun isEnableShowBatteryNumber(): Boolean {
        return ConfigManager.getInstance().readConfig.showBatteryNumber
    }

    fun isEnableShowPositionByPage(): Boolean {
        return ConfigManager.getInstance().readConfig.showPositionByPage
    }

    fun enableNightMode(
        isNight: Boolean,
        isFineBook: Boolean,
        nightTheme: ThemeBean? = null,
        dayTheme: ThemeBean? = null
    ) {
        // The prior mode is read before anything changes so the listener check below can detect a
        // flip.
        val preNightMode: Boolean = isNightMode()
        // The optional themes are written to readConfig before the mode switch is forwarded; a
        // null argument leaves that slot unchanged.
        if (nightTheme != null) {
            ConfigManager.getInstance().readConfig.changeNightTheme(nightTheme)
        }
        if (dayTheme != null) {
            ConfigManager.getInstance().readConfig.changeDayTheme(dayTheme)
        }
        // Unlike themeTo, this method never calls generalConfig.changeNight itself, so the mode
        // switch goes through configChanger alone.
        configChanger?.enableNightMode(isNight, isFineBook)
        // This compares against the requested isNight, not a re-read flag, so the listener fires
        // on a requested change even when configChanger is null.
        if (preNightMode != isNight) {
            nightModeChangeListener?.onNightModeChanged(isNight)
        }
    }

    fun isNightMode(): Boolean {
        return ConfigManager.getInstance().generalConfig.nightMode
    }

    /**
     * Receives the new mode only when themeTo or enableNightMode changes it from its previous
     * value.
     */
    interface NightModeChangeListener {
        fun onNightModeChanged(newNightMode: Boolean)
    }

    companion object
}
