/*
 * Copies colour ids, plus the divider's drawable id, from the generated R class into int constants
 * with the same names. Callers reach these resources through this class instead of R, and each
 * night variant sits next to its day colour.
 */
package common;

import com.torbedor.valrovel.R;

/**
 * Colour and drawable resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int blur_header_mask = R.color.blur_header_mask;
    public static final int cardBackground = R.color.cardBackground;
    public static final int content = R.color.content;
    public static final int divider = R.drawable.divider;
    public static final int dividerNight = R.color.dividerNight;
    public static final int subtitle = R.color.subtitle;
    public static final int subtitleNight = R.color.subtitleNight;
    public static final int themeSelected = R.color.themeSelected;
    public static final int title = R.color.title;
    public static final int titleNight = R.color.titleNight;
}
