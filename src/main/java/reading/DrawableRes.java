/*
 * Holds drawable ids in day/night pairs: close, icon, panel and tag background each have a
 * separate id for each mode. The caller picks the member that matches the current mode.
 */
package reading;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes {
    public static final int closeDay = R.drawable.closeDay;
    public static final int closeNight = R.drawable.closeNight;
    public static final int iconDay = R.drawable.iconDay;
    public static final int iconNight = R.drawable.iconNight;
    public static final int panelDay = R.drawable.panelDay;
    public static final int panelNight = R.drawable.panelNight;
    public static final int tagBackgroundDay = R.drawable.tagBackgroundDay;
    public static final int tagBackgroundNight = R.drawable.tagBackgroundNight;
}
