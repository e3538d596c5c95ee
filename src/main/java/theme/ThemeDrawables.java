package theme;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class ThemeDrawables {
    public static final int checkBoxDay = R.drawable.checkBoxDay;
    public static final int checkBoxNight = R.drawable.checkBoxNight;
}
