package readerres;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int toast_bg_day = R.drawable.toast_bg_day;
    public static final int toast_bg_night = R.drawable.toast_bg_night;
}
