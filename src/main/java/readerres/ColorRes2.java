package readerres;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int menu_bar_bg = R.color.menu_bar_bg;
}
