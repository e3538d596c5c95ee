package app.theme;

import com.torbedor.valrovel.R;

/**
 * Colour and drawable resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int rankTabBackground = R.drawable.rankTabBackground;
    public static final int rankTabSelectedBackground = R.color.rankTabSelectedBackground;
    public static final int rankTitleNormal = R.color.rankTitleNormal;
    public static final int rankTitleSelected = R.color.rankTitleSelected;
}
