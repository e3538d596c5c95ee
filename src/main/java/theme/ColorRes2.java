/*
 * Each field equals the same-named R.color entry in the app's R class.
 */
package theme;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int navigationBarBackground = R.color.navigationBarBackground;
    public static final int priceTextNight = R.color.priceTextNight;
    /**
     * The primary and secondary text colours come as Day and Night pairs. Price text has only a
     * Night entry in this holder.
     */
    public static final int primaryTextDay = R.color.primaryTextDay;
    public static final int primaryTextNight = R.color.primaryTextNight;
    public static final int secondaryTextDay = R.color.secondaryTextDay;
    public static final int secondaryTextNight = R.color.secondaryTextNight;
    public static final int statusBarBackground = R.color.statusBarBackground;
}
