/*
 * Holds drawable resource ids for covers, placeholders and backgrounds. bookCoverPlaceholder and
 * imagePlaceholder read the same R fields as res.DrawableRes2, so both classes give equal ids.
 */
package res;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes {
    public static final int bookCoverPlaceholder = R.drawable.bookCoverPlaceholder;
    public static final int contentBackground = R.drawable.contentBackground;
    public static final int default_cover = R.drawable.default_cover;
    public static final int imagePlaceholder = R.drawable.imagePlaceholder;
    public static final int splash_content_placeholder = R.drawable.splash_content_placeholder;
    public static final int tabBackground = R.drawable.tabBackground;
}
