/*
 * Holds the reader's mutable text and page style: fonts, spacing, colors, paddings, margins, info
 * bar sizes and background image settings. The constructor sets the visible defaults; other fields
 * keep Java zero values or null until a setter runs. Most members are plain accessors.
 * isUseBgImgPath() combines the local flag with the ConfigManager singleton's read settings and
 * the screen orientation. setPaddingTop() clamps against LayoutHelper on diff screens.
 */
package app.reader.config;

import android.graphics.Color;

import androidx.annotation.RestrictTo;

import com.torbedor.component.reader.core.TurnBookEffectMode;

import app.book2.LayoutHelper;
import util.AppContextHolder;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class ReadStyleConfig {
    private String fontFamily; //字体样式
    private boolean showLastLine; //片尾显示文字
    private String fontEnFamily;

    private boolean showInfoBar; //是否显示infobar
    private boolean showTopInfoBar; //是否显示顶部infobar
    private boolean showBottomInfoBar; //是否显示底部infobar
    private boolean showBlankLine; //是否显示空行

    private float lineSpace; //行间距
    private float sectSpace; //段间距
    private int fontColor; //字体颜色
    private int fontSize; //字体大小
    private String bgImgPath;
    /**无引擎下是否使用背景图**/
    private boolean useBgImgPathForUnEngine;
    /**
     * Stays 0 until setDefFontSize is called, because the constructor does not set it.
     */
    private int defFontSize;
    private int bgColor; //背景颜色
    /**
     * Paddings and margins are ints here, unlike the float fractions in LayoutConfig, and all
     * start at 0.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    private int marginLeft;
    private int marginRight;
    private int marginTop;
    private int marginBottom;

    /**
     * infobar高度
     */
    private int infoBarHeight;
    private int infoBarTopHeight;
    /**
     * infobar 文字大小
     */
    private float infoBarFontSize;
    /**
     * 是否开启真书，默认开启
     */
    private boolean realBookMode;

    public ReadStyleConfig() {
        // The int -1 equals Color.WHITE, so the default background is opaque white.
        this.bgColor = -1;
        this.fontSize = 24;
        this.fontColor = Color.BLACK;
        this.lineSpace = 0.2f;
        this.sectSpace = 0.5f;
        this.infoBarHeight = 24;
        this.infoBarTopHeight = 24;
        this.infoBarFontSize = 20;
        // showTopInfoBar, showBottomInfoBar and showLastLine are not set here and start false,
        // while showInfoBar starts true.
        this.showBlankLine = false;
        this.showInfoBar = true;
        this.useBgImgPathForUnEngine = false;
        this.realBookMode = true;
    }

    /**
     * The getter and setter share the name IsRealBookMode and differ only by the parameter.
     */
    public boolean IsRealBookMode() {
        return realBookMode;
    }

    public boolean IsShowTopInfobar() {
        return showTopInfoBar;
    }

    public void IsRealBookMode(boolean isRealBookMode) {
        this.realBookMode = isRealBookMode;
    }

    public int getBgColor() {
        return this.bgColor;
    }

    public String getBgImgPath() {
        return this.bgImgPath;
    }

    public int getDefFontSize() {
        return this.defFontSize;
    }

    public int getFontColor() {
        return this.fontColor;
    }

    public String getFontEnFamily() {
        return fontEnFamily;
    }

    public String getFontFamily() {
        return fontFamily;
    }

    public int getFontSize() {
        return this.fontSize;
    }

    public int getInfoBarHeight() {
        return this.infoBarHeight;
    }

    public int getInfoBarTopHeight() {
        return this.infoBarTopHeight;
    }

    public float getInfobarFontSize() {
        return this.infoBarFontSize;
    }

    public boolean getIsShowBlankLine() {
        return this.showBlankLine;
    }

    public boolean getIsShowInfoBar() {
        return this.showInfoBar;
    }

    public boolean getIsShowLastLine() {
        return showLastLine;
    }

    public float getLineSpace() {
        return lineSpace;
    }

    public int getMarginBottom() {
        return this.marginBottom;
    }

    public int getMarginLeft() {
        return this.marginLeft;
    }

    public int getMarginRight() {
        return this.marginRight;
    }

    public int getMarginTop() {
        return this.marginTop;
    }

    public int getPaddingBottom() {
        return this.paddingBottom;
    }

    public int getPaddingLeft() {
        return this.paddingLeft;
    }

    public int getPaddingRight() {
        return this.paddingRight;
    }

    public int getPaddingTop() {
        return this.paddingTop;
    }

    public float getSectSpace() {
        return this.sectSpace;
    }

    public boolean isShowBottomInfobar() {
        return this.showBottomInfoBar;
    }

    /**
     * 是否使用背景图
     */
    public boolean isUseBgImgPath() {
        // Each ConfigManager call below loads the read settings on first use. The local flag or
        // real-book mode returns true at once. In landscape with two-page on, the result is always
        // true. Otherwise only the page-flip simulation effect turns it on. Example: portrait,
        // real book off, flag false, a different effect mode gives false.
        if (useBgImgPathForUnEngine || ConfigManager.getInstance().getReadConfig().realBookEnabled) {
            return true;
        } else {
            if (AppContextHolder.isScreenPortrait() || !ConfigManager.getInstance().getReadConfig().twoPageEnabled) {
                //竖屏 或者  不设置为双页
                if (ConfigManager.getInstance().getReadConfig().bookEffectMode == TurnBookEffectMode.PAGE_FLIP_SIMULATION.getBookEffectMode()) {
                    //特殊处理仿真
                    return true;
                } else {
                    // The first condition already failed, so useBgImgPathForUnEngine is false here
                    // and this branch returns false.
                    return useBgImgPathForUnEngine;
                }
            } else {
                //横屏 设置为双页
                return true;
            }
        }
    }

    public boolean isUseBgImgPathForUnEngine() {
        return useBgImgPathForUnEngine;
    }

    public void setBgColor(int color) {
        this.bgColor = color;
    }

    public void setBgImgPath(String position) {
        this.bgImgPath = position;
    }

    public void setDefFontSize(int size) {
        this.defFontSize = size;
    }

    public void setEnableShowBottomInfoBar(boolean enableShowBottomInfoBar) {
        this.showBottomInfoBar = enableShowBottomInfoBar;
    }

    public void setEnableShowTopInfoBar(boolean enableShowTopInfoBar) {
        this.showTopInfoBar = enableShowTopInfoBar;
    }

    public void setFontColor(int color) {
        this.fontColor = color;
    }

    public void setFontEnFamily(String familyEn) {
        this.fontEnFamily = familyEn;
    }

    public void setFontFamily(String path) {
        this.fontFamily = path;
    }

    public void setFontSize(int size) {
        this.fontSize = size;
    }

    public void setInfoBarHeight(int infoBarHeight) {
        this.infoBarHeight = infoBarHeight;
    }

    public void setInfoBarTopHeight(int infoBarTopHeight) {
        this.infoBarTopHeight = infoBarTopHeight;
    }

    public void setInfobarFontSize(float infoBarFontSize) {
        this.infoBarFontSize = infoBarFontSize;
    }

    public void setIsShowBlankLine(boolean isShowBlankLine) {
        this.showBlankLine = isShowBlankLine;
    }

    public void setIsShowInfoBar(boolean isShowInfoBar) {
        this.showInfoBar = isShowInfoBar;
    }

    public void setIsShowLastLine(boolean istleLine) {
        this.showLastLine = istleLine;
    }

    public void setLineSpace(float height) {
        this.lineSpace = height;
    }

    public void setMarginBottom(int size) {
        this.marginBottom = size;
    }

    public void setMarginLeft(int size) {
        this.marginLeft = size;
    }

    public void setMarginRight(int size) {
        this.marginRight = size;
    }

    public void setMarginTop(int size) {
        this.marginTop = size;
    }

    public void setPaddingBottom(int size) {
        this.paddingBottom = size;
    }

    public void setPaddingLeft(int size) {
        this.paddingLeft = size;
    }

    public void setPaddingRight(int size) {
        this.paddingRight = size;
    }

    public void setPaddingTop(int size) {
        // On a diff screen the value is raised to LayoutHelper's minimum; if that minimum were 40,
        // a request of 30 would store 40 and 50 would stay 50. Other screens store the value
        // unchanged.
        if (LayoutHelper.INSTANCE.isDiffScreen()) {
            size = Math.max(LayoutHelper.INSTANCE.getMinPaddingTop(), size);
        }
        this.paddingTop = size;
    }

    /**
     * Writes sectSpace, the same field that getSectSpace() returns.
     */
    public void setSectSapce(float height) {
        this.sectSpace = height;
    }

    /**
     * 是否启用相应引擎下是否使用背景图
     */
    public void setUseBgImgPathForUnEngine(boolean useBgImgPath) {
        // Sets the flag read by isUseBgImgPathForUnEngine() and checked first in isUseBgImgPath().
        this.useBgImgPathForUnEngine = useBgImgPath;
    }

}
