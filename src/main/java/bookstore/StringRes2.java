package bookstore;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes2 {
    public static final int defaultSectionTitle = R.string.defaultSectionTitle;
}
