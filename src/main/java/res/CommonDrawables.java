package res;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class CommonDrawables {
    public static final int coverPlaceholder = R.drawable.coverPlaceholder;
}
