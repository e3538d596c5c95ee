package app.resources;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int searchHighlight = R.color.searchHighlight;
    public static final int titleTextDay = R.color.titleTextDay;
}
