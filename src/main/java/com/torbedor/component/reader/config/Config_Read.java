/*
 * Holds the reader's settings in memory, loads them from the key-value store behind
 * ReaderConfigAccess.accessor, and writes each change back under the key it was read from.
 * Instances come only from load(), where the private constructor sets screen-size defaults, each
 * field is read with a fallback, and the theme, style and layout beans are parsed from JSON and
 * expanded into ThemeConfig, SpaceConfig and LayoutConfig. buildRenderConfig and the change
 * methods that take a ReadStyleConfig push those values, converted from inches to pixels, into the
 * render config. The simple toggles just set one field and persist it.
 */
package com.torbedor.component.reader.config;

import androidx.annotation.RestrictTo;

import com.torbedor.component.reader.browser.control.bean.LayoutBean;
import com.torbedor.component.reader.browser.control.bean.StyleBean;
import com.torbedor.component.reader.browser.control.bean.ThemeBean;
import com.torbedor.component.reader.core.TurnBookEffectMode;
import com.torbedor.read.api.util.Device;
import com.torbedor.utils.Util;

import app.book2.LayoutHelper;
import app.book2.ReaderConfigAccess;
import app.book2.WindowUtil;

import app.reader.callback.PageViewHost;

import app.reader.config.LayoutConfig;
import app.reader.config.SpaceConfig;
import app.reader.config.ThemeConfig;
import app.reader.config.ReadStyleConfig;

import app.reader2.ReaderUtils;

import util.AppContextHolder;
import util.GsonUtils;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class Config_Read {

    /**
     * These statics are overwritten by every constructor call, so each load() resets them for the
     * whole process.
     */
    public static String defaultThemeBg = "";
    public static String phoneLayoutName = "";
    public static String phoneLayoutNameAlt = "";

    /**
     * 初始字体大小（英寸），随屏幕尺寸不同而不同
     */
    private float defaultFontSize = (float) 0.12;
    /**
     * 初始Padding
     */
    public int defaultPadding;

    public float fontSize;

    /**
     * The chosen mode is stored as its name string in readMode, not as the enum value, and is
     * persisted the same way.
     */
    public enum ReadMode {
        Read,//默认阅读
        Scroll,//滚动阅读
        Select,//选中阅读
        Edit,//编辑阅读
        AutoScroll//自动滚动阅读
    }


    public String readMode;
    public ThemeConfig themeSettings;
    public SpaceConfig styleSettings;
    public LayoutConfig layoutSettings;

    public ThemeBean dayTheme;
    public ThemeBean nightTheme;
    public boolean language;
    public ThemeBean currentTheme;
    public StyleBean currentStyle;
    public LayoutBean currentLayout;

    public float brightness;
    public boolean autoBrightness;
    public float nightBrightness;
    public boolean nightAutoBrightness;
    public boolean hvLayout;
    public boolean twoPageEnabled;
    public static boolean enableTwoPageDefault;
    public boolean showSysBar;
    public boolean showImmersive;
    public boolean volumeKeyEnabled;
    public boolean realBookEnabled;
    public boolean showTopInfoBar;
    public boolean showBottomInfoBar;
    public boolean autoScrollEnabled;
    public boolean showBatteryNumber;
    public boolean fullScreenNextPage;
    public boolean showPositionByPage;
    /**
     * 点亮屏幕时间
     */
    public int lightUpTime;
    public int readProgStyle;
    /**
     * 阅读进度显示方式
     */
    public int readProgressMode;
    public int bookEffectMode; //翻页模式
    public int autoScrollMode; //自动滚动模式
    public int autoScrollSpeed; //自动滚动速度
    public int ttsMode;
    public int ttsSpeed;
    public String ttsVoiceLocal;
    public String ttsVoiceOnline;
    public String ttsVoiceNameLocal;
    public String ttsVoiceNameOnline;
    public int ttsRestMinTime;
    public int ttsExitTimeout; //退出TTS的时间
    public int screenDirection;
    public int cacheChapterLength;
    public String dayFontFamily;
    public String dayFontEnFamily;

    /**
     * Both branches assign the same layout names. They differ only in font size (0.145 vs 0.12
     * inch) and padding (25 vs 20). The default font size must be set here, before load() uses it
     * as the fallback for FontSize.
     */
    private Config_Read() {
        defaultThemeBg = "theme_bg2";
        switch (Device.getScreenInch()) {
            case SIX:
            case FIVE:
                phoneLayoutName = "theme_layout_phone35_chuban";
                phoneLayoutNameAlt = "theme_layout_phone35_chuban";
                defaultFontSize = (float) 0.145;
                defaultPadding = 25;
                enableTwoPageDefault = false;
                break;
            default:
                phoneLayoutName = "theme_layout_phone35_chuban";
                phoneLayoutNameAlt = "theme_layout_phone35_chuban";
                defaultFontSize = (float) 0.12;
                defaultPadding = 20;
                enableTwoPageDefault = false;
                break;
        }
    }

    /**
     * Missing keys fall back to the literal defaults given in each call. The beans must be parsed
     * before the ThemeConfig, SpaceConfig and LayoutConfig lines, because those are built from
     * them.
     */
    public static final Config_Read load() {
        Config_Read readConfig = new Config_Read();
        ReaderConfigAccess.Accessor accessor = ReaderConfigAccess.accessor;

        readConfig.readMode = accessor.getString("ReadMode",
                ReadMode.Read.name());
        // FontSize is stored in inches, not pixels. changeFontSizeTo converts pixels back to
        // inches before saving.
        readConfig.fontSize = accessor.getFloat("FontSize",
                readConfig.defaultFontSize);
        readConfig.brightness = accessor.getFloat("Brightness", 0.5f);
        readConfig.autoBrightness = accessor.getBoolean("AutoBrightness", true);
        readConfig.nightBrightness = accessor.getFloat("NeightBrightness", 0.2f);
        readConfig.nightAutoBrightness = accessor.getBoolean("NeightAutoBrightness", true);
        // An absent key yields an empty string. When parsing returns null, a fresh default bean
        // takes its place, so currentTheme, currentStyle and currentLayout are never null after
        // load.
        readConfig.currentTheme = GsonUtils.parseObject(accessor.getString("UseThemeFile", ""), ThemeBean.class);
        if (readConfig.currentTheme == null) {
            readConfig.currentTheme = new ThemeBean();
        }
        readConfig.currentStyle = GsonUtils.parseObject(accessor.getString("UseStyleFile", ""), StyleBean.class);
        if (readConfig.currentStyle == null) {
            readConfig.currentStyle = new StyleBean();
        }
        readConfig.currentLayout = GsonUtils.parseObject(accessor.getString("UseLayoutFile", ""), LayoutBean.class);
        if (readConfig.currentLayout == null) {
            readConfig.currentLayout = new LayoutBean();
        }
        // The fallback is the static that the constructor above has just set for this screen size.
        readConfig.twoPageEnabled = accessor.getBoolean("EnableTwoPage", enableTwoPageDefault);
        readConfig.showSysBar = accessor.getBoolean("EnableShowSysBar", false);
        readConfig.showImmersive = accessor.getBoolean("EnableShowImmersive", true);
        readConfig.volumeKeyEnabled = accessor.getBoolean("VolumeKey", true);
        readConfig.realBookEnabled = accessor.getBoolean("EnableRealBook", false);
        readConfig.autoScrollEnabled = accessor.getBoolean("EnableAutoScroll", false);
        readConfig.showTopInfoBar = accessor.getBoolean("EnableShowTopInfoBar", true);
        readConfig.showBottomInfoBar = accessor.getBoolean("EnableShowBottomInfoBar", true);
        readConfig.showBatteryNumber = accessor.getBoolean("EnableShowBatteryNumber", false);
        readConfig.fullScreenNextPage = accessor.getBoolean("EnableFullScreenNextPage", false);
        readConfig.showPositionByPage = accessor.getBoolean("EnableShowPositionByPage", false);
        readConfig.lightUpTime = accessor.getInt("CustomLightUpTime", 5);
        readConfig.readProgStyle = accessor.getInt("CustomReadProgStyle", 0);
        readConfig.readProgressMode = accessor.getInt("CustomReadProgressMode", 0);
        // When nothing is stored, page turning defaults to the simulation effect's numeric code.
        readConfig.bookEffectMode = accessor.getInt("BookEffectMode", TurnBookEffectMode.PAGE_FLIP_SIMULATION.getBookEffectMode());
        readConfig.autoScrollMode = accessor.getInt("AutoScrollMode", 0);
        readConfig.autoScrollSpeed = accessor.getInt("AutoScrollSpeed", 26);
        readConfig.ttsMode = accessor.getInt("TTSMode", 1);
        readConfig.ttsSpeed = accessor.getInt("TTSSpeed", 50);
        readConfig.ttsVoiceLocal = accessor.getString("TTSVoiceL", "##_##_##");
        readConfig.ttsVoiceOnline = accessor.getString("TTSVoiceO", "##_##_##");
        readConfig.ttsVoiceNameLocal = accessor.getString("TTSVoiceNameL", "");
        readConfig.ttsVoiceNameOnline = accessor.getString("TTSVoiceNameO", "");
        readConfig.ttsRestMinTime = accessor.getInt("TTSRestMindTime", 60);
        readConfig.ttsExitTimeout = accessor.getInt("TTSExitTimeout", -1);
        readConfig.screenDirection = accessor.getInt("ScreenDirection", 0);
        readConfig.cacheChapterLength = accessor.getInt("Ebk3CacheChapLen", 5);
        readConfig.dayFontFamily = accessor.getString("DayFontFamily", "方正悠黑");
        readConfig.dayFontEnFamily = accessor.getString("DayFontEnFamily", "Noto Serif");
        readConfig.language = accessor.getBoolean("KEY_LANGUAGE", false);
        // These derived configs are what buildRenderConfig, isNightMode and applyLayoutTo read.
        // The beans above are what gets saved back.
        readConfig.themeSettings = ThemeConfig.load(readConfig.currentTheme);
        readConfig.styleSettings = SpaceConfig.load(readConfig.currentStyle);
        readConfig.layoutSettings = LayoutConfig.load(readConfig.currentLayout);

        // The day and night themes use the same parse-or-default rule as the current theme. They
        // are stored separately from UseThemeFile.
        readConfig.nightTheme = GsonUtils.parseObject(accessor.getString("KEY_READ_NIGHT_PATH", ""), ThemeBean.class);
        if (readConfig.nightTheme == null) {
            readConfig.nightTheme = new ThemeBean();
        }
        readConfig.dayTheme = GsonUtils.parseObject(accessor.getString("KEY_READ_DAY_PATH", ""), ThemeBean.class);
        if (readConfig.dayTheme == null) {
            readConfig.dayTheme = new ThemeBean();
        }
        readConfig.hvLayout = accessor.getBoolean("KEY_HVLAYOUT", false);

        return readConfig;
    }

    /**
     * This relies on load() having filled themeSettings, styleSettings and layoutSettings. The
     * info-bar font is fixed at 0.08 inch, and both font sizes are converted from inches to
     * pixels.
     */
    public ReadStyleConfig buildRenderConfig() {
        ReadStyleConfig config = new ReadStyleConfig();
        config.setInfobarFontSize(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), (float)0.08));
        config.setFontSize(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), this.fontSize));
        config.setDefFontSize(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), defaultFontSize));

        config.setFontColor(this.themeSettings.fontColor);
        config.setBgColor(this.themeSettings.bgColor);
        config.setBgImgPath(this.themeSettings.bgImgPath);
        config.setUseBgImgPathForUnEngine(this.themeSettings.useBgImg);
        // A theme that names a font family sets both the main and the English family. Without one,
        // the saved day families are used.
        if (this.themeSettings.fontFamily != null) {
            config.setFontFamily(this.themeSettings.fontFamily);
            config.setFontEnFamily(this.themeSettings.fontFamily);
        } else {
            config.setFontFamily(this.dayFontFamily);
            config.setFontEnFamily(this.dayFontEnFamily);
        }

        config.setLineSpace(this.styleSettings.lineSpace);
        config.setSectSapce(this.styleSettings.sectSpace);

        config.setEnableShowTopInfoBar(this.showTopInfoBar);
        config.setEnableShowBottomInfoBar(this.showBottomInfoBar);
        // Bars, paddings, margins and real-book mode come from the same helper that changeLayoutTo
        // uses.
        applyLayoutTo(config);
        return config;
    }


    public void changeReadModeTo(ReadMode mode) {
        this.readMode = mode.name();
        ReaderConfigAccess.accessor.setString("ReadMode", this.readMode);
    }

    public void changeLanguage(boolean lang) {
        this.language = lang;
        ReaderConfigAccess.accessor.setBoolean("KEY_LANGUAGE", lang);
    }

    /**
     * The colour is written both to the derived themeSettings, which rendering reads, and to the
     * currentTheme bean. The whole bean is then saved as JSON, so the next load() sees the change.
     */
    public void changeFontColor(int color) {
        this.themeSettings.fontColor = color;
        this.currentTheme.setFontColor(color);
        ReaderConfigAccess.accessor.setString("UseThemeFile", GsonUtils.toJSONString(this.currentTheme));
    }

    /**
     * This updates the live render config directly. The value is saved as the day family, which
     * buildRenderConfig uses only when the theme has no font family of its own.
     */
    public void changeFontFamilyTo(String fontfamily, ReadStyleConfig config) {
        this.dayFontFamily = fontfamily;
        config.setFontFamily(fontfamily);
        ReaderConfigAccess.accessor.setString("DayFontFamily", fontfamily);
    }

    public void changeFontEnFamilyTo(String fontfamily, ReadStyleConfig config) {
        this.dayFontEnFamily = fontfamily;
        config.setFontEnFamily(fontfamily);
        ReaderConfigAccess.accessor.setString("DayFontEnFamily", fontfamily);
    }

    public void changeHVLayout(boolean hvLayout) {
        this.hvLayout = hvLayout;
        ReaderConfigAccess.accessor.setBoolean("KEY_HVLAYOUT", hvLayout);
    }

    /**
     * The size arrives in pixels and is kept in inches. The render config receives the raw pixel
     * value unchanged.
     */
    public void changeFontSizeTo(int size, ReadStyleConfig config) {
        this.fontSize = ReaderUtils.pixelToIn(AppContextHolder.getAppContext(), size);
        config.setFontSize(size);
        ReaderConfigAccess.accessor.setFloat("FontSize", this.fontSize);
    }

    /**
     * A null path turns the background image off, and any non-null path turns it on. Both the flag
     * and the path go into the saved theme bean.
     */
    public void changeBgImage(String path) {
        this.themeSettings.bgImgPath = path;
        this.themeSettings.useBgImg = path != null;
        this.currentTheme.setBgImgPath(path);
        this.currentTheme.setUsBgImg(this.themeSettings.useBgImg);
        ReaderConfigAccess.accessor.setString("UseThemeFile", GsonUtils.toJSONString(this.currentTheme));
    }

    /**
     * Choosing a colour always disables the background image, in both the derived config and the
     * saved bean.
     */
    public void changeBgColor(int color) {
        this.themeSettings.bgColor = color;
        this.themeSettings.useBgImg = false;
        this.currentTheme.setBgColor(color);
        this.currentTheme.setUsBgImg(this.themeSettings.useBgImg);
        ReaderConfigAccess.accessor.setString("UseThemeFile", GsonUtils.toJSONString(this.currentTheme));
    }

    public void enableAutoBrightness(boolean enable) {
        this.autoBrightness = enable;
        ReaderConfigAccess.accessor.setBoolean("AutoBrightness", enable);
    }

    public void changeBrightnessTo(float brightness) {
        this.brightness = brightness;
        ReaderConfigAccess.accessor.setFloat("Brightness", brightness);
    }

    public void enableNightAutoBrightness(boolean enable) {
        this.nightAutoBrightness = enable;
        ReaderConfigAccess.accessor.setBoolean("NeightAutoBrightness", enable);
    }

    public void changeNeightBrightnessTo(float brightness) {
        this.nightBrightness = brightness;
        ReaderConfigAccess.accessor.setFloat("NeightBrightness", brightness);
    }

    public void enableTwoPage(boolean enable) {
        this.twoPageEnabled = enable;
        ReaderConfigAccess.accessor.setBoolean("EnableTwoPage", enable);
    }

    public void enableShowSysBar(boolean enable) {
        this.showSysBar = enable;
        ReaderConfigAccess.accessor.setBoolean("EnableShowSysBar", enable);
    }

    public void enableShowImmersive(boolean enable) {
        this.showImmersive = enable;
        ReaderConfigAccess.accessor.setBoolean("EnableShowImmersive", enable);
    }

    public void enableVolumeKey(boolean enable) {
        this.volumeKeyEnabled = enable;
        ReaderConfigAccess.accessor.setBoolean("VolumeKey", enable);
    }

    public void enableRealBook(boolean enable) {
        this.realBookEnabled = enable;
        ReaderConfigAccess.accessor.setBoolean("EnableRealBook", enable);
    }

    /**
     * Left and right are set to the same value. Only the saved layout bean changes, and
     * layoutSettings, which applyLayoutTo reads, is left as it was.
     */
    public void changePaddingLRTo(int padding) {
        this.currentLayout.setPaddingLeft(padding);
        this.currentLayout.setPaddingRight(padding);
        ReaderConfigAccess.accessor.setString("UseLayoutFile", GsonUtils.toJSONString(this.currentLayout));
    }

    /**
     * Like the other padding setters, this edits and saves only currentLayout, not layoutSettings.
     */
    public void chagePaddingTopTo(int top) {
        this.currentLayout.setPaddingTop(top);
        ReaderConfigAccess.accessor.setString("UseLayoutFile", GsonUtils.toJSONString(this.currentLayout));
    }

    public void changePaddingBottomTo(int bottom) {
        this.currentLayout.setPaddingBottom(bottom);
        ReaderConfigAccess.accessor.setString("UseLayoutFile", GsonUtils.toJSONString(this.currentLayout));
    }

    /**
     * Only the saved style bean changes here. styleSettings and any render config keep their old
     * spacing.
     */
    public void changeLineSpace(float lineSpace) {
        this.currentStyle.setLineSpace(lineSpace);
        ReaderConfigAccess.accessor.setString("UseStyleFile", GsonUtils.toJSONString(this.currentStyle));
    }

    public void changeSectSpace(float sectSpace) {
        this.currentStyle.setSectSpace(sectSpace);
        ReaderConfigAccess.accessor.setString("UseStyleFile", GsonUtils.toJSONString(this.currentStyle));
    }

    public void enableShowTopInfoBar(boolean enable) {
        this.showTopInfoBar = enable;
        ReaderConfigAccess.accessor.setBoolean("EnableShowTopInfoBar", enable);
    }

    public void enableShowBottomInfoBar(boolean enable) {
        this.showBottomInfoBar = enable;
        ReaderConfigAccess.accessor.setBoolean("EnableShowBottomInfoBar", enable);
    }

    public void changeCustomLightUpTimeTo(int time) {
        this.lightUpTime = time;
        ReaderConfigAccess.accessor.setInt("CustomLightUpTime", time);
    }

    /**
     * Style 1 also turns position-by-page on, and any other value turns it off. Both keys are
     * saved so that the next load agrees.
     */
    public void changeReadProgStyleTo(int style) {
        this.readProgStyle = style;
        this.showPositionByPage = style == 1;

        ReaderConfigAccess.accessor.setInt("CustomReadProgStyle", style);
        ReaderConfigAccess.accessor.setBoolean("EnableShowPositionByPage", this.showPositionByPage);
    }

    public void changeReadProgressModeTo(int mode) {
        this.readProgressMode = mode;

        ReaderConfigAccess.accessor.setInt("CustomReadProgressMode", mode);
    }

    public void enableShowBatteryNumber(boolean enable) {
        this.showBatteryNumber = enable;
        ReaderConfigAccess.accessor.setBoolean("EnableShowBatteryNumber", enable);
    }

    public void enableFullScreenNextPage(boolean enable) {
        this.fullScreenNextPage = enable;
        ReaderConfigAccess.accessor.setBoolean("EnableFullScreenNextPage", enable);
    }

    /**
     * Setting this directly can leave it out of step with readProgStyle, since only
     * changeReadProgStyleTo keeps the two linked.
     */
    public void enableShowPositionByPage(boolean enable) {
        this.showPositionByPage = enable;
        ReaderConfigAccess.accessor.setBoolean("EnableShowPositionByPage", enable);
    }

    public void changeScreenDirctionTo(int screenDirction) {
        this.screenDirection = screenDirction;
        ReaderConfigAccess.accessor.setInt("ScreenDirection", screenDirction);
    }

    public void changeEbk3CacheChapLen(int len) {
        this.cacheChapterLength = len;
        ReaderConfigAccess.accessor.setInt("Ebk3CacheChapLen", len);
    }


    public void changeAutoScrollEffectTo(int autoScrollMode) {
        this.autoScrollMode = autoScrollMode;
        ReaderConfigAccess.accessor.setInt("AutoScrollMode", autoScrollMode);
    }

    public void changeAutoScrollSpeedTo(int autoScrollSpeed) {
        this.autoScrollSpeed = autoScrollSpeed;
        ReaderConfigAccess.accessor.setInt("AutoScrollSpeed", autoScrollSpeed);
    }


    /**
     * The value is stored as the raw int code, the same form load() reads with the simulation
     * effect's code as its default.
     */
    public void changeTurnBookEffectTo(int effectMode) {
        this.bookEffectMode = effectMode;
        ReaderConfigAccess.accessor.setInt("BookEffectMode", effectMode);
    }

    public void changeNightTheme(ThemeBean nightTheme) {
        this.nightTheme = nightTheme;
        ReaderConfigAccess.accessor.setString("KEY_READ_NIGHT_PATH", GsonUtils.toJSONString(nightTheme));
    }

    public void changeTTSModeTo(int mode) {
        this.ttsMode = mode;
        ReaderConfigAccess.accessor.setInt("TTSMode", mode);
    }

    public void changeTTSSpeedTo(int speed) {
        this.ttsSpeed = speed;
        ReaderConfigAccess.accessor.setInt("TTSSpeed", speed);
    }

    public void changeTTSVoiceLocalTo(String voice) {
        this.ttsVoiceLocal = voice;
        ReaderConfigAccess.accessor.setString("TTSVoiceL", voice);
    }

    public void changeTTSVoiceOnlineTo(String voice) {
        this.ttsVoiceOnline = voice;
        ReaderConfigAccess.accessor.setString("TTSVoiceO", voice);
    }

    public void changeTTSVoiceNameLocalTo(String vocieName) {
        this.ttsVoiceNameLocal = vocieName;
        ReaderConfigAccess.accessor.setString("TTSVoiceNameL", vocieName);
    }

    public void changeTTSVoiceNameOnlineTo(String voiceName) {
        this.ttsVoiceNameOnline = voiceName;
        ReaderConfigAccess.accessor.setString("TTSVoiceNameO", voiceName);
    }

    /**
     * The derived spacing is rebuilt from the new bean and pushed into the live config before the
     * bean replaces currentStyle and is saved.
     */
    public void changeStyleTo(StyleBean style, ReadStyleConfig config) {
        this.styleSettings = SpaceConfig.load(style);

        config.setLineSpace(this.styleSettings.lineSpace);
        config.setSectSapce(this.styleSettings.sectSpace);
        this.currentStyle = style;
        ReaderConfigAccess.accessor.setString("UseStyleFile", GsonUtils.toJSONString(style));
    }

    /** The layout's bars, paddings and margins, in pixels, onto a render config. */
    private void applyLayoutTo(ReadStyleConfig config) {
        // Each inch value goes through inToPixel. The bottom bar adds the fourth entry of the
        // helper's padding array, while the top bar adds the helper's engine top padding instead,
        // so the two heights can differ for the same infoBarHeight.
        config.setInfoBarHeight(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), this.layoutSettings.infoBarHeight) + LayoutHelper.instance.getPaddingArray()[3]);
        config.setInfoBarTopHeight(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), this.layoutSettings.infoBarHeight) + LayoutHelper.instance.getTopPaddingForEngine());
        // Paddings and margins are taken only from layoutSettings, so a layout change reaches here
        // only after layoutSettings has been reloaded.
        config.setPaddingLeft(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), this.layoutSettings.paddingLeft));
        config.setPaddingRight(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), this.layoutSettings.paddingRight));
        config.setPaddingTop(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), this.layoutSettings.paddingTop));
        config.setPaddingBottom(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), this.layoutSettings.paddingBottom));

        config.setMarginLeft(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), this.layoutSettings.marginLeft));
        config.setMarginRight(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), this.layoutSettings.marginRight));
        config.setMarginTop(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), this.layoutSettings.marginTop));
        config.setMarginBottom(ReaderUtils.inToPixel(AppContextHolder.getAppContext(), this.layoutSettings.marginBottom));

        // Real-book mode is on only when the layout allows it and the user has also enabled it.
        // For example, a layout with enableRealBook true while realBookEnabled is false gives
        // false.
        config.IsRealBookMode(this.layoutSettings.enableRealBook && this.realBookEnabled);
    }

    public void changeLayoutTo(LayoutBean layout, ReadStyleConfig config) {
        // Applies the layout's bars, paddings and margins to the live render config the same way
        // buildRenderConfig does, then replaces the current bean and saves it.
        this.layoutSettings = LayoutConfig.load(layout);

        applyLayoutTo(config);

        this.currentLayout = layout;
        ReaderConfigAccess.accessor.setString("UseLayoutFile", GsonUtils.toJSONString(layout));
    }

    /**
     * Unlike buildRenderConfig, only the main font family is replaced when the theme names one.
     * The English family and the info-bar settings stay as they are in the config.
     */
    public void changeThemeTo(ThemeBean theme, ReadStyleConfig config) {
        this.themeSettings = ThemeConfig.load(theme);

        config.setFontColor(this.themeSettings.fontColor);
        config.setBgColor(this.themeSettings.bgColor);
        config.setBgImgPath(this.themeSettings.bgImgPath);
        if (this.themeSettings.fontFamily != null) {
            config.setFontFamily(this.themeSettings.fontFamily);
        }
        config.setUseBgImgPathForUnEngine(this.themeSettings.useBgImg);

        this.currentTheme = theme;
        ReaderConfigAccess.accessor.setString("UseThemeFile", GsonUtils.toJSONString(theme));
    }

    /**
     * Only the stored day theme changes here. currentTheme and themeSettings are left untouched.
     */
    public void changeDayTheme(ThemeBean dayTheme) {
        this.dayTheme = dayTheme;
        ReaderConfigAccess.accessor.setString("KEY_READ_DAY_PATH", GsonUtils.toJSONString(dayTheme));
    }

    /**
     * 判断是否夜间模式<br>
     * 同时根据主题颜色设置颜色亮度百分比<br>
     */
    public boolean isNightMode() {
        //主题为夜间模式
        if (themeSettings.nightMode) {
            // Besides answering, this sets the shared listener's colour light percent every time,
            // so it has a side effect even when it is only called to read the result.
            float[] rgb = new float[3];
            Util.rgb2hsl(themeSettings.fontColor, rgb);
            // Half of the font colour's third HSL component, never below 0.1. For example, 0.6
            // gives 0.3 and 0.15 gives 0.075, which is raised to 0.1.
            float colorLightPercent = rgb[2] / 2f < 0.1 ? 0.1f : rgb[2] / 2f;
            PageViewHost.defaultListener.setColorLightPercent(colorLightPercent);
            return true;
        }
        //如果是背景图片就认为是白天模式
        if (!themeSettings.useBgImg) {
            //背景是纯色
            float[] xrgb = new float[3];
            Util.rgb2hsl(themeSettings.bgColor, xrgb);
            float colorLightPercent = xrgb[2];
            // A solid background darker than 0.4 takes half of whichever is lighter, font or
            // background, floored at 0.1. For example, background 0.2 with font 0.8 gives 0.4, and
            // background 0.2 with font 0.1 gives 0.1.
            if (colorLightPercent < 0.4f) {
                Util.rgb2hsl(themeSettings.fontColor, xrgb);
                if (xrgb[2] > colorLightPercent) {
                    colorLightPercent = xrgb[2] / 2f < 0.1 ? 0.1f : xrgb[2] / 2f;
                } else {
                    colorLightPercent = colorLightPercent / 2f < 0.1 ? 0.1f : colorLightPercent / 2f;
                }

                PageViewHost.defaultListener.setColorLightPercent(colorLightPercent);
            } else {
                // Light solid backgrounds and image backgrounds both reset the percent to 0 and
                // count as day mode.
                PageViewHost.defaultListener.setColorLightPercent(0);
            }
        } else {
            PageViewHost.defaultListener.setColorLightPercent(0);
        }
        return false;
    }


    /**
     * Bits 0x01 and 0x100 are always set, and each other setting adds its own bit. For example,
     * real book and top info bar on, with everything else off, not night and not immersive, gives
     * 0x01|2|16|0x100 = 0x113. This also triggers isNightMode's side effect.
     */
    public int getEnableFlag() {
        return 0x01 | (realBookEnabled ? 2 : 0) | (twoPageEnabled ? 4 : 0) | (showSysBar ? 8 : 0)
                | (showTopInfoBar ? 16 : 0) | (showBottomInfoBar ? 32 : 0)
                | (volumeKeyEnabled ? 64 : 0) | (fullScreenNextPage ? 128 : 0)
                | 0x100 | (isNightMode() ? 0x200 : 0) | (isImmersive() ? 0x400 : 0);
    }

    /**
     * Immersive mode needs all three conditions: not in multi-window mode, the device supports it,
     * and the user setting is on. Failing any one returns false.
     */
    public boolean isImmersive() {
        if (WindowUtil.companion.isInMultiWindowMode()) {
            return  false;
        } else if (!Device.isCanImmersive(AppContextHolder.getAppContext())) {
            return false;
        } else if (!showImmersive){
            return false;
        }
        return true;
    }
}
