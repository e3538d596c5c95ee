/*
 * Builds theme colors and background settings from a ThemeBean, treating a zero color as unset and
 * replacing it with a default. load() always leaves fontFamily null. The setters change single
 * fields in memory only.
 */
package app.reader.config;

import android.graphics.Color;

import com.torbedor.component.reader.browser.control.bean.ThemeBean;

public class ThemeConfig {

  public int fontColor;
  public int bgColor;

  public boolean useBgImg;
  public boolean nightMode;
  public String bgImgPath;
  public String fontFamily;


  private ThemeConfig() {
  }//禁止new

  public static final ThemeConfig load(ThemeBean config) {
    ThemeConfig themeConfig = new ThemeConfig();
    // Because 0 means unset, a fully transparent font or background color can never come through
    // the bean; it is replaced by the fallback.
    themeConfig.fontColor = config.getFontColor() == 0 ? Color.BLACK : config.getFontColor();
    themeConfig.bgColor = config.getBgColor() == 0 ? -1286 : config.getBgColor();
    themeConfig.useBgImg = config.getUsBgImg();
    themeConfig.nightMode = config.isNightMode();
    themeConfig.bgImgPath = config.getBgImgPath();
    themeConfig.fontFamily = null;
    return themeConfig;
  }
  public void setBgColor(int bgcolor){
    this.bgColor = bgcolor;
  }

  public void setFontColor(int fontcolor){
    this.fontColor = fontcolor;
  }

  public void setImgPath(String bgPath){
    this.bgImgPath = bgPath;
  }

  public void setUseBgImg(boolean useBgImg){
    this.useBgImg = useBgImg;
  }

}
