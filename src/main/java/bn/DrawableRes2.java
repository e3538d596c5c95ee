package bn;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int book_cover_placeholder = R.drawable.book_cover_placeholder;
    public static final int bookCoverPlaceholder = R.drawable.bookCoverPlaceholder;
    public static final int iconPlaceholder = R.drawable.iconPlaceholder;
}
