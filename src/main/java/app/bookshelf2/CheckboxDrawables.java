package app.bookshelf2;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class CheckboxDrawables {
    public static final int checked = R.drawable.checked;
    public static final int shelfEmpty = R.drawable.shelfEmpty;
    public static final int unchecked = R.drawable.unchecked;
}
