package res;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class StoreDrawables {
    public static final int placeholderCover = R.drawable.placeholderCover;
}
