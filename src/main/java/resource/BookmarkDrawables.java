package resource;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class BookmarkDrawables {
    public static final int bookmark = R.drawable.bookmark;
    public static final int bookmarkNight = R.drawable.bookmarkNight;
}
