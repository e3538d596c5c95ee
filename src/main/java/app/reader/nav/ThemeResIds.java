package app.reader.nav;

import com.torbedor.valrovel.R;

/**
 * Interpolator resource ids, read from the generated R.
 */
public final class ThemeResIds {
    public static final int themeAttrId = R.interpolator.themeAttrId;
}
