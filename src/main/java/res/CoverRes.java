package res;

/**
 * Colour resource ids, read from the generated R.
 */
public final class CoverRes {
    public static final int coverBg = R.color.coverBg;
    public static final int statusBarBg = R.color.statusBarBg;
}
