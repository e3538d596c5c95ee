package app.resource;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes {
    public static final int book_cover_placeholder = R.drawable.book_cover_placeholder;
}
