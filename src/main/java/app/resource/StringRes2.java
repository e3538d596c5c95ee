package app.resource;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes2 {
    public static final int languageSwitched = R.string.languageSwitched;
}
