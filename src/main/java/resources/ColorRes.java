package resources;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes {
    public static final int loadingPrimary = R.color.loadingPrimary;
    public static final int loadingSecondary = R.color.loadingSecondary;
}
