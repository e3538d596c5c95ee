package app.resource;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int bookshelfCover = R.color.bookshelfCover;
    public static final int vipTopBackground = R.color.vipTopBackground;
}
