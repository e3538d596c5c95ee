package common;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int default_cover = R.drawable.default_cover;
}
