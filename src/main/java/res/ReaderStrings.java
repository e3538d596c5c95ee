package res;

/**
 * String resource ids, read from the generated R.
 */
public final class ReaderStrings {
    public static final int chapListLoadFailed = R.string.chapListLoadFailed;
    public static final int loading = R.string.loading;
}
