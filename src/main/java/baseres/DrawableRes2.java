package baseres;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int q0 = R.drawable.q0;
}
