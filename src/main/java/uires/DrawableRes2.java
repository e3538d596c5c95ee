package uires;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int expendBackground = R.drawable.expendBackground;
}
