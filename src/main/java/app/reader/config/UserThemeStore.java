/*
 * Stores the user's last chosen paddings, spacings, font color and day background in the
 * SharedPreferences file theme_user_last. load() builds an instance and copies each stored value
 * over its field default of -1, false or null. Each setter updates its field and passes the same
 * key and value to Util.setSetting with the preferences handle the constructor opened. The
 * has-methods compare against those defaults to tell whether a style or theme was ever saved.
 */
package app.reader.config;

import android.content.SharedPreferences;

import com.torbedor.utils.Util;

import util.AppContextHolder;

public class UserThemeStore {

    /**
     * -1 marks a value that was never stored, and hasStoreStyle and hasStoreTheme depend on it.
     */
    public float paddingTop  = -1;
    public float paddingBottom  = -1;
    public float paddingLeft  = -1;
    public float lineSpace = -1;
    public float sectSpace = -1;
    public int fontColor = -1;
    public boolean useBgImg = false;
    public String bgImgPath;
    public int bgColor = -1;

    private SharedPreferences preferences;
    private UserThemeStore() {
        // The setters write through this handle, while load() reads through a second lookup of the
        // same file name and mode.
        preferences = AppContextHolder.getAppContext().getSharedPreferences("theme_user_last", AppContextHolder.getPreferenceMode());
    }

    public static UserThemeStore load() {
        UserThemeStore userThemeStore = new UserThemeStore();
        SharedPreferences sharedPreferences = AppContextHolder.getAppContext().getSharedPreferences("theme_user_last", AppContextHolder.getPreferenceMode());
        // Each read passes the field's default, so an absent key leaves the -1, false or null
        // value in place.
        userThemeStore.paddingTop = sharedPreferences.getFloat("PaddingTop", userThemeStore.paddingTop);
        userThemeStore.paddingBottom = sharedPreferences.getFloat("PaddingBottom", userThemeStore.paddingBottom);
        userThemeStore.paddingLeft = sharedPreferences.getFloat("PaddingLeft", userThemeStore.paddingLeft);
        userThemeStore.lineSpace = sharedPreferences.getFloat("LineSpace", userThemeStore.lineSpace);
        userThemeStore.sectSpace = sharedPreferences.getFloat("SectSpace", userThemeStore.sectSpace);
        userThemeStore.fontColor = sharedPreferences.getInt("FontColor", userThemeStore.fontColor);
        // The background color, image flag and image path use Day-prefixed keys, and the setters
        // must use the same keys.
        userThemeStore.bgColor = sharedPreferences.getInt("DayBgColor", userThemeStore.bgColor);
        userThemeStore.useBgImg = sharedPreferences.getBoolean("DayUseBgImg", userThemeStore.useBgImg);
        userThemeStore.bgImgPath = sharedPreferences.getString("DayBgImgPath", userThemeStore.bgImgPath);
        return userThemeStore;
    }

    public boolean hasStoreStyle() {
        // Only paddingTop is checked, so a store counts as having a style once a top padding is
        // saved, even if the other values are still -1.
        return paddingTop != -1;
    }

    public boolean hasStoreTheme() {
        // A stored color equal to -1 cannot be told apart from an unset one here, so white font
        // and background with no image read as no saved theme.
        return fontColor != -1 || bgColor != -1 || useBgImg ;
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        Util.setSetting(preferences, "DayBgColor", bgColor);
    }

    public void setBgImgPath(String bgImgPath) {
        this.bgImgPath = bgImgPath;
        Util.setSetting(preferences, "DayBgImgPath", bgImgPath);
    }

    public void setFontColor(int fontColor) {
        this.fontColor = fontColor;
        Util.setSetting(preferences, "FontColor", fontColor);
    }

    public void setLineSpace(float lineSpace) {
        this.lineSpace = lineSpace;
        Util.setSetting(preferences, "LineSpace", lineSpace);
    }

    public void setPaddingBottom(float padding){
        this.paddingBottom = padding;
        Util.setSetting(preferences,"PaddingBottom", padding);
    }

    public void setPaddingLeft(float padding) {
        this.paddingLeft = padding;
        Util.setSetting(preferences, "PaddingLeft", padding);
    }

    public void setPaddingTop(float padding){
        this.paddingTop = padding;
        Util.setSetting(preferences,"PaddingTop", padding);
    }

    public void setSectSapce(float sectSapce) {
        this.sectSpace = sectSapce;
        Util.setSetting(preferences, "SectSpace", sectSapce);
    }

    public void setUseBgImg(boolean useBgImg) {
        this.useBgImg = useBgImg;
        Util.setSetting(preferences, "DayUseBgImg", useBgImg);
    }
}
