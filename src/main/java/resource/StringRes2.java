package resource;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes2 {
    public static final int empty_record = R.string.empty_record;
    public static final int reader_level_search_title = R.string.reader_level_search_title;
}
