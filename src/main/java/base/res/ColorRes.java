package base.res;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes {
    public static final int amountHighlight = R.color.amountHighlight;
    public static final int descText = R.color.descText;
}
