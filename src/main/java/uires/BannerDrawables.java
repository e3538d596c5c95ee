/*
 * Each field mirrors the same-named R.drawable entry. The banner badge and the banner close image
 * each have a day and a night variant.
 */
package uires;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class BannerDrawables {
    public static final int banner_badge_day = R.drawable.banner_badge_day;
    public static final int banner_badge_night = R.drawable.banner_badge_night;
    public static final int banner_close_day = R.drawable.banner_close_day;
    public static final int banner_close_night = R.drawable.banner_close_night;
}
