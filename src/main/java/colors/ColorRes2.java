/*
 * Holds colour resource ids copied from the generated R: the reader's page backgrounds in blue,
 * brown, green, night, pink and white, and its font colours in the default, brown and night
 * variants.
 */
package colors;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int readBgBlue = R.color.readBgBlue;
    public static final int readBgBrown = R.color.readBgBrown;
    public static final int readBgGreen = R.color.readBgGreen;
    public static final int readBgNight = R.color.readBgNight;
    public static final int readBgPink = R.color.readBgPink;
    public static final int readBgWhite = R.color.readBgWhite;
    public static final int readFont = R.color.readFont;
    public static final int readFontBrown = R.color.readFontBrown;
    public static final int readFontNight = R.color.readFontNight;
}
