/*
 * Turns reader setting changes into updates of the shared read configuration from ConfigManager,
 * of a ReadStyleConfig snapshot held by this object, and, when a BookUICore was supplied, of the
 * rendering core. Most setters follow one order: persist the value (often also writing it into the
 * snapshot), copy the affected snapshot or flag values into the core with its setConfig methods,
 * then call applyConfigChange and sometimes reloadChapterPatchItem or onRefreshPage. Without a
 * core (no-argument constructor) only the configuration and snapshot change. Theme switches also
 * notify one optional ThemeChangeListener.
 */
package com.torbedor.component.reader.config;

import android.app.Activity;

import androidx.annotation.RestrictTo;

import com.torbedor.component.reader.browser.control.bean.LayoutBean;
import com.torbedor.component.reader.browser.control.bean.StyleBean;
import com.torbedor.component.reader.browser.control.bean.ThemeBean;
import com.torbedor.component.reader.core.TurnBookEffectMode;
import com.torbedor.read.api.util.Device;
import com.torbedor.utils.LOG;

import app.book2.LayoutHelper;

import app.reader.config.ConfigManager;
import app.reader.config.ReaderStyleListener;
import app.reader.config.ReadStyleConfig;

import app.reader.BookUICore;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ReaderConfigController implements ReaderStyleListener {

    /**
     * Null when the no-argument constructor is used; every method that touches the core checks it
     * first, so configuration changes still persist without it.
     */
    private BookUICore bookUICore;
    /**
     * Snapshot built once at construction; later changes reach it only through the change methods
     * that take it as a parameter or through its own setters, and the core is fed from these
     * values.
     */
    private ReadStyleConfig renderConfig;

    /**
     * Single listener, replaced by setOnThemeChangeListener; null means theme changes notify
     * nobody.
     */
    private ThemeChangeListener themeListener;

    public interface ThemeChangeListener {
        void onThemeChange();
    }

    public ReaderConfigController() {
        renderConfig = ConfigManager.getInstance().getReadConfig().buildRenderConfig();
    }

    public ReaderConfigController(BookUICore core) {
        bookUICore = core;
        renderConfig = ConfigManager.getInstance().getReadConfig().buildRenderConfig();
    }

    private void themeChange() {
        if (themeListener != null) {
            themeListener.onThemeChange();
        }
    }

    public void enableGlobalRealBook(boolean enable) {
        // The bitwise AND can only clear the snapshot's real-book flag, never set it: with the
        // flag true and enable false it becomes false, while enable true leaves it as it was. The
        // persisted setting below takes enable as given.
        getRenderConfig().IsRealBookMode(getRenderConfig().IsRealBookMode() & enable);
        ConfigManager.getInstance().getReadConfig().enableRealBook(enable);
        // The persisted enable flags include this setting, so the core gets the full flag word
        // again rather than a single bit.
        applyEnableFlag();
    }

    public void enableVolumeKey(boolean enable) {
        ConfigManager.getInstance().getReadConfig().enableVolumeKey(enable);
        applyEnableFlag();
    }

    public void enableFullScreenNextPage(boolean enable) {
        ConfigManager.getInstance().getReadConfig().enableFullScreenNextPage(enable);
        applyEnableFlag();
    }

    public void enableShowTopInfoBar(boolean enable) {
        getRenderConfig().setEnableShowTopInfoBar(enable);
        ConfigManager.getInstance().getReadConfig().enableShowTopInfoBar(enable);
        applyEnableFlag();
    }

    public void enableShowBottomInfoBar(boolean enable) {
        getRenderConfig().setEnableShowBottomInfoBar(enable);
        ConfigManager.getInstance().getReadConfig().enableShowBottomInfoBar(enable);
        applyEnableFlag();
    }

    /**
     * Unlike most enable setters, this and enableShowPositionByPage only persist the value and do
     * not push flags to the core.
     */
    public void enableShowBatteryNumber(boolean enable) {
        ConfigManager.getInstance().getReadConfig().enableShowBatteryNumber(enable);
    }

    public void enableShowPositionByPage(boolean enable) {
        ConfigManager.getInstance().getReadConfig().enableShowPositionByPage(enable);
    }

    public void enableShowImmersive(boolean isShow) {
        ConfigManager.getInstance().getReadConfig().enableShowImmersive(isShow);
        applyEnableFlag();
    }

    public void enableTwoPage(boolean enable) {
        ConfigManager.getInstance().getReadConfig().enableTwoPage(enable);
        applyEnableFlag();
    }

    /**
     * The general night setting changes first in both branches. In the manual branch themeTo does
     * the full push and notifies the listener; the automatic branch pushes only background, font
     * color and a derived flag word, and notifies the listener even when there is no core.
     */
    public void enableNightMode(boolean enable, boolean isAuto) {
        ConfigManager.getInstance().getGeneralConfig().changeNight(enable);
        if (!isAuto) {
            if (enable) {
                themeTo(ConfigManager.getInstance().getReadConfig().nightTheme);
            } else {
                themeTo(ConfigManager.getInstance().getReadConfig().dayTheme);
            }
        } else {
            if (bookUICore != null) {
                if (enable) {
                    ConfigManager.getInstance().getReadConfig().changeThemeTo(ConfigManager
                            .getInstance().getReadConfig().nightTheme, renderConfig);
                } else {
                    ConfigManager.getInstance().getReadConfig().changeThemeTo(ConfigManager
                            .getInstance().getReadConfig().dayTheme, renderConfig);
                }
                // Clear flag 0x2 and set flags 0x10, 0x20 and 0x100
                int enableFlag = ConfigManager.getInstance().getReadConfig().getEnableFlag() & ~2 | 0x10 | 0x20 | 0x100;
                // This local shadows the field, so the background and font color pushed below come
                // from a freshly built config, not from the field just passed to changeThemeTo.
                // The flag word above turns, for example, 0x3 into 0x131: bit 0x2 cleared, then
                // 0x10, 0x20 and 0x100 added.
                ReadStyleConfig renderConfig =
                        ConfigManager.getInstance().getReadConfig().buildRenderConfig();
                bookUICore.setConfigBg(renderConfig.getBgColor(),
                        renderConfig.getBgImgPath(), renderConfig.isUseBgImgPath());
                bookUICore.setConfigFontColor(renderConfig.getFontColor());
                bookUICore.setConfigEnableFlag(enableFlag);
                // applyConfigChange comes after all setters, the same order used throughout this
                // class.
                bookUICore.applyConfigChange();
            }
            themeChange();
        }
    }

    @Override
    public void neightBrightnessTo(float value) {
        // Only persisted; nothing is sent to the core here.
        ConfigManager.getInstance().getReadConfig().changeNeightBrightnessTo(value);
    }

    /**
     * This and the following value setters down to screenDirectionTo only persist; neither the
     * snapshot nor the core changes.
     */
    public void restReadProgressModeTo(int value) {
        ConfigManager.getInstance().getReadConfig().changeReadProgressModeTo(value);
    }

    public void restReadProgStyleTo(int value) {
        ConfigManager.getInstance().getReadConfig().changeReadProgStyleTo(value);
    }

    public void ttsSpeedTo(int value) {
        ConfigManager.getInstance().getReadConfig().changeTTSSpeedTo(value);
    }

    public void readModeTo(Config_Read.ReadMode value) {
        ConfigManager.getInstance().getReadConfig().changeReadModeTo(value);
    }

    public void autoScrollSpeedTo(int value) {
        ConfigManager.getInstance().getReadConfig().changeAutoScrollSpeedTo(value);
    }

    public void autoScrollEffectTo(int value) {
        ConfigManager.getInstance().getReadConfig().changeAutoScrollEffectTo(value);
    }

    public void customLightUpTimeTo(int value) {
        ConfigManager.getInstance().getReadConfig().changeCustomLightUpTimeTo(value);
    }

    public void screenDirectionTo(int screenDirection) {
        ConfigManager.getInstance().getReadConfig().changeScreenDirctionTo(screenDirection);
    }

    /**
     * The argument is a turn-effect mode despite its name. Only for the page-flip simulation mode
     * is the background pushed again first; then the core gets the mode, page-turn scrolling is
     * enabled and the effect is reloaded.
     */
    public void turnBookEffectTo(int screenDirection) {
        ConfigManager.getInstance().getReadConfig().changeTurnBookEffectTo(screenDirection);
        if (bookUICore != null && renderConfig != null) {
            if (screenDirection == TurnBookEffectMode.PAGE_FLIP_SIMULATION.getBookEffectMode()) {
                bookUICore.setConfigBg(renderConfig.getBgColor(),
                        renderConfig.getBgImgPath(), renderConfig.isUseBgImgPath());
            }
        }
        if (bookUICore != null) {
            bookUICore.setConfigEffectMode(screenDirection);
            bookUICore.setEnablePageTurnScrollAction(true);
            bookUICore.reloadTurnEffect();
        }
    }

    /**
     * Persisted only; no core update.
     */
    public void ebk3CacheChapLenTo(int value) {
        ConfigManager.getInstance().getReadConfig().changeEbk3CacheChapLen(value);
    }

    @Override
    public void sizeToLevel(int value) {
    }

    @Override
    public void sizeIn() {
        // Requests one step above the snapshot's size, e.g. 18 becomes 19. The core then reads the
        // size back from the snapshot, so it shows whatever changeFontSizeTo stored there, not
        // necessarily this value.
        int value = renderConfig.getFontSize() + 1;
        ConfigManager.getInstance().getReadConfig().changeFontSizeTo(value, renderConfig);
        if (bookUICore != null) {
            bookUICore.setConfigFontSize(renderConfig.getFontSize());
            // Refreshes the page instead of calling applyConfigChange, which sizeTo uses.
            bookUICore.onRefreshPage(true);
        }
    }

    @Override
    public void sizeOut() {
        // Mirror of sizeIn one step down, e.g. 18 becomes 17; the stored value is read back from
        // the snapshot the same way.
        int value = renderConfig.getFontSize() - 1;
        ConfigManager.getInstance().getReadConfig().changeFontSizeTo(value, renderConfig);
        if (bookUICore != null) {
            bookUICore.setConfigFontSize(renderConfig.getFontSize());
            bookUICore.onRefreshPage(true);
        }
    }

    @Override
    public void sizeTo(int value) {
        // Unlike sizeIn and sizeOut, the new size is committed with applyConfigChange rather than
        // a page refresh.
        ConfigManager.getInstance().getReadConfig().changeFontSizeTo(value, renderConfig);
        if (bookUICore != null) {
            bookUICore.setConfigFontSize(renderConfig.getFontSize());
            bookUICore.applyConfigChange();
        }
    }

    @Override
    public void themeTo(ThemeBean bean) {
        // changeThemeTo writes the theme into the snapshot, which the core setters below then read
        // for background and font color.
        ConfigManager.getInstance().getReadConfig().changeThemeTo(bean, renderConfig);
        if (bookUICore != null) {
            bookUICore.setConfigBg(renderConfig.getBgColor(),
                    renderConfig.getBgImgPath(), renderConfig.isUseBgImgPath());
            bookUICore.setConfigFontColor(renderConfig.getFontColor());
            int enableFlag = ConfigManager.getInstance().getReadConfig().getEnableFlag();
            bookUICore.setConfigEnableFlag(enableFlag);
            bookUICore.applyConfigChange();
            // After applying, patch items are reloaded and the page refreshed, so a theme change
            // is redrawn at once.
            bookUICore.reloadChapterPatchItem(false);
            bookUICore.onRefreshPage(true);

        }
        // Runs whether or not a core exists, so listeners hear about persisted changes too.
        themeChange();
    }

    @Override
    public void layoutTo(LayoutBean bean) {
        // Only the configuration and snapshot change; the core is not told, so the new layout
        // shows up only when a later call pushes it.
        ConfigManager.getInstance().getReadConfig().changeLayoutTo(bean, renderConfig);
    }

    @Override
    public void fontFamilyTo(String path, int type) {
        // Type 0 sets the main font family; any other value sets the separate En family, each
        // pushed to its own core setter.
        if (type == 0) {
            ConfigManager.getInstance().getReadConfig().changeFontFamilyTo(path, renderConfig);
            if (bookUICore != null) {
                bookUICore.setConfigFontFamily(renderConfig.getFontFamily());
                bookUICore.applyConfigChange();
            }
        } else {
            ConfigManager.getInstance().getReadConfig().changeFontEnFamilyTo(path, renderConfig);
            if (bookUICore != null) {
                bookUICore.setConfigFontEnFamily(renderConfig.getFontEnFamily());
                bookUICore.applyConfigChange();
            }
        }
    }

    @Override
    public void styleTo(StyleBean bean) {
        ConfigManager.getInstance().getReadConfig().changeStyleTo(bean, renderConfig);
        if (bookUICore != null) {
            int enableFlag = ConfigManager.getInstance().getReadConfig().getEnableFlag();
            bookUICore.setConfigLineSpacePer(renderConfig.getLineSpace());
            // The inner line spacing is half the line spacing, e.g. 1.2 gives 0.6; the inner
            // section spacing below equals the section spacing. lineSpaceTo and sectSpaceTo use
            // the same rules.
            bookUICore.setConfigLineSpaceInnerPer(renderConfig.getLineSpace() * 0.5f);
            bookUICore.setConfigSectSpacePer(renderConfig.getSectSpace());
            bookUICore.setConfigSectSpaceInnerPer(renderConfig.getSectSpace());
            bookUICore.setConfigEnableFlag(enableFlag);
            bookUICore.applyConfigChange();
            LOG.E("LOG", "LineSpace:" + renderConfig.getLineSpace() + ",SectSpace:"
                    + renderConfig.getSectSpace());
        }
    }

    @Override
    public void fontColorTo(int value) {
        ConfigManager.getInstance().getReadConfig().changeFontColor(value);
        // The snapshot is set directly as well, because changeFontColor is not given the snapshot.
        renderConfig.setFontColor(value);
        if (bookUICore != null) {
            ConfigManager.getInstance().getReadConfig().isNightMode();
            bookUICore.setConfigFontColor(renderConfig.getFontColor());
            bookUICore.applyConfigChange();
            bookUICore.reloadChapterPatchItem(false);
            // Passes false here, while themeTo passes true.
            bookUICore.onRefreshPage(false);
        }
    }

    @Override
    public void bgColorTo(int value) {
        // Night mode is read before and after changeBgColor; only when the new color flips it is
        // applyConfigChange called, otherwise the background is set and the page reloaded and
        // refreshed without a full apply.
        boolean isNightMode = ConfigManager.getInstance().getReadConfig().isNightMode();
        ConfigManager.getInstance().getReadConfig().changeBgColor(value);
        // A chosen color replaces any background image in the snapshot.
        renderConfig.setUseBgImgPathForUnEngine(false);
        renderConfig.setBgColor(value);
        if (bookUICore != null) {
            int enableFlag = ConfigManager.getInstance().getReadConfig().getEnableFlag();
            boolean isNightModeNow = ConfigManager.getInstance().getReadConfig().isNightMode();
            bookUICore.setConfigEnableFlag(enableFlag);
            bookUICore.setConfigBg(renderConfig.getBgColor(),
                    renderConfig.getBgImgPath(), renderConfig.isUseBgImgPath());
            if (isNightModeNow != isNightMode) {
                bookUICore.applyConfigChange();
            }
            bookUICore.reloadChapterPatchItem(false);
            bookUICore.onRefreshPage(false);
        }
    }

    @Override
    public void bgImgTo(String value) {
        ConfigManager.getInstance().getReadConfig().changeBgImage(value);
        // A null path switches the snapshot back to the plain color; any non-null path turns the
        // image on.
        renderConfig.setUseBgImgPathForUnEngine(value != null);
        renderConfig.setBgImgPath(value);
        if (bookUICore != null) {
            bookUICore.setConfigBg(renderConfig.getBgColor(),
                    renderConfig.getBgImgPath(), renderConfig.isUseBgImgPath());
            bookUICore.reloadChapterPatchItem(false);
            bookUICore.onRefreshPage(false);
        }
    }

    @Override
    public void paddingLRTo(int value) {
        // Both sides get one value. Paddings are not pushed here; applyConfigChange(boolean,
        // Activity) reads them from the snapshot later.
        renderConfig.setPaddingLeft(value);
        renderConfig.setPaddingRight(value);
        ConfigManager.getInstance().getReadConfig().changePaddingLRTo(value);
    }

    @Override
    public void paddingTopTo(int value) {
        renderConfig.setPaddingTop(value);
        ConfigManager.getInstance().getReadConfig().chagePaddingTopTo(value);
    }

    @Override
    public void paddingBottomTo(int value) {
        renderConfig.setPaddingBottom(value);
        ConfigManager.getInstance().getReadConfig().changePaddingBottomTo(value);
    }

    /**
     * Margins live only in the snapshot; they are neither persisted nor pushed to the core.
     */
    public void marginLRTo(int realL, int realR) {
        renderConfig.setMarginLeft(realL);
        renderConfig.setMarginRight(realR);
    }

    public void marginTBTo(int realT, int realB) {
        renderConfig.setMarginTop(realT);
        renderConfig.setMarginBottom(realB);
    }


    /**
     * Reports the right margin, or 0 when no snapshot exists.
     */
    public int getBookSideWidth() {
        ReadStyleConfig config = renderConfig;
        if (config != null) {
            return config.getMarginRight();
        }
        return 0;
    }

    @Override
    public void lineSpaceTo(float value) {
        // The snapshot is set before persisting, and the core reads from the snapshot.
        renderConfig.setLineSpace(value);
        ConfigManager.getInstance().getReadConfig().changeLineSpace(value);
        if (bookUICore != null) {
            bookUICore.setConfigLineSpacePer(renderConfig.getLineSpace());
            bookUICore.setConfigLineSpaceInnerPer(renderConfig.getLineSpace() * 0.5f);
            bookUICore.applyConfigChange();
        }
    }

    @Override
    public void sectSpaceTo(float value) {
        // Same order as lineSpaceTo; the inner section spacing equals the section spacing.
        renderConfig.setSectSapce(value);
        ConfigManager.getInstance().getReadConfig().changeSectSpace(value);
        if (bookUICore != null) {
            bookUICore.setConfigSectSpacePer(renderConfig.getSectSpace());
            bookUICore.setConfigSectSpaceInnerPer(renderConfig.getSectSpace());
            bookUICore.applyConfigChange();
        }
    }

    @Override
    public void enableRealBook(boolean enable) {

    }

    @Override
    public void enableShowSysBar(boolean enable) {
        // Persists, then pushes the whole flag word like the other enable setters.
        ConfigManager.getInstance().getReadConfig().enableShowSysBar(enable);
        applyEnableFlag();
    }

    @Override
    public void enableShowInfoBar(boolean enable) {

    }

    // Pushes the current enable flags to the core and applies them
    private void applyEnableFlag() {
        // Without a core the flags stay only in the persisted configuration.
        if (bookUICore != null) {
            int enableFlag = ConfigManager.getInstance().getReadConfig().getEnableFlag();
            bookUICore.setConfigEnableFlag(enableFlag);
            bookUICore.applyConfigChange();
        }
    }

    public void applyConfigChange(boolean isSpread, Activity activity) {
        if (bookUICore != null && renderConfig != null) {
            Config_Read config = ConfigManager.getInstance().getReadConfig();
            // Without an activity the screen is taken as portrait with no navigation bar.
            boolean isPhoneHasNav = false;
            boolean isPortrait = true;
            if (activity != null) {
                isPhoneHasNav = Device.phoneHasNav(activity);
                isPortrait = Device.isScreenPortrait(activity);
            }
            // On special screens, use the default padding where the info bars are hidden
            LayoutHelper configHelper = LayoutHelper.INSTANCE;
            int defaultPadding = configHelper.getDefaultPadding();
            int[] paddingArray = configHelper.getPaddingArray();
            boolean isSpecialScreen = configHelper.isDiffScreen();
            // Top uses the default only on a special screen with the top bar hidden and not in
            // spread mode; bottom also needs no navigation bar and portrait.
            boolean isSetDefaultTop = isSpecialScreen && !config.showTopInfoBar && !isSpread;
            boolean isSetDefaultBottom = isSpecialScreen && !config.showBottomInfoBar && !isPhoneHasNav && !isSpread && isPortrait;
            // On a special screen in landscape without a navigation bar, the right padding is at
            // least two thirds of the default, using integer math: default 31 gives 62/3 = 20, so
            // a right padding of 12 becomes 20.
            boolean isNeedMaxRight = isSpecialScreen && !isPhoneHasNav && !isPortrait;
            // The left side always adds the first entry of the helper's padding array to the
            // configured left padding.
            bookUICore.setConfigPadding(renderConfig.getPaddingLeft() + paddingArray[0],
                    isSetDefaultTop ? defaultPadding : renderConfig.getPaddingTop(),
                    isNeedMaxRight ? Math.max(defaultPadding * 2 / 3, renderConfig.getPaddingRight()) : renderConfig.getPaddingRight(),
                    isSetDefaultBottom ? defaultPadding : renderConfig.getPaddingBottom());
            bookUICore.applyConfigChange();
        }
    }

    /**
     * Returns the live snapshot, not a copy, so callers see and change the same object this class
     * pushes from.
     */
    public ReadStyleConfig getRenderConfig() {
        return renderConfig;
    }

    public void changeHVLayout(boolean isVerticalLayout) {
        ConfigManager.getInstance().getReadConfig().changeHVLayout(isVerticalLayout);
        if (bookUICore != null) {
            bookUICore.setConfigIsVerticalLayout(isVerticalLayout);
            bookUICore.applyConfigChange();
            // The turn effect is reloaded after the orientation change has been applied.
            bookUICore.reloadTurnEffect();
        }
    }

    public void changeLauguage(boolean isTran) {
        ConfigManager.getInstance().getReadConfig().changeLanguage(isTran);
        if (bookUICore != null) {
            // The core takes the language as 1 when isTran is true and 0 otherwise.
            bookUICore.setConfigLanguage(isTran ? 1 : 0);
            bookUICore.applyConfigChange();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops notifications.
     */
    public void setOnThemeChangeListener(ThemeChangeListener listener) {
        this.themeListener = listener;
    }
}
