/*
 * Declares the callbacks the reader uses to change style: font size steps and levels, paddings,
 * line and section spacing, font, colors, background image, brightness, real-book mode, info and
 * system bars, and whole style, theme or layout beans. The interface only declares the calls, so
 * each implementer decides how and when a change is applied.
 */
package app.reader.config;

import com.torbedor.component.reader.browser.control.bean.LayoutBean;
import com.torbedor.component.reader.browser.control.bean.StyleBean;
import com.torbedor.component.reader.browser.control.bean.ThemeBean;

/**
 * 样式Listener
 */
public interface ReaderStyleListener {

    void sizeIn();

    void sizeOut();

    void sizeTo(int size);

    void sizeToLevel(int level);

    void paddingTopTo(int topPadding);

    void paddingBottomTo(int top);

    void paddingLRTo(int left);

    void lineSpaceTo(float size);

    void sectSpaceTo(float size);

    void fontFamilyTo(String path, int type);

    void fontColorTo(int fontColor);

    void bgColorTo(int bgColor);

    void bgImgTo(String position);

    /**
     * 切换灯光
     */
    void neightBrightnessTo(float percent);

    void enableRealBook(boolean enable);

    void styleTo(StyleBean config);

    void themeTo(ThemeBean config);

    void layoutTo(LayoutBean layoutConfig);

    void enableShowInfoBar(boolean enable);

    void enableShowSysBar(boolean enable);

}
