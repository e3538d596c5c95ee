package theme;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes {
    public static final int systemBarColor = R.color.systemBarColor;
}
