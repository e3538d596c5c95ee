package palette;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ThemeAttrRes {
    public static final int accentText = R.color.accentText;
}
