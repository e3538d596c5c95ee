/*
 * Each field holds the same value as the same-named R.color entry in the app's R class, so these
 * colours can be named through this holder without importing R.
 */
package resources;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int downloaded = R.color.downloaded;
    public static final int nav_text = R.color.nav_text;
    public static final int popupNavigationBar = R.color.popupNavigationBar;
    public static final int popupStatusBar = R.color.popupStatusBar;
    public static final int reading = R.color.reading;
    public static final int tagText = R.color.tagText;
}
