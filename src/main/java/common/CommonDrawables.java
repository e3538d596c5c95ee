package common;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class CommonDrawables {
    public static final int defaultCover = R.drawable.defaultCover;
}
