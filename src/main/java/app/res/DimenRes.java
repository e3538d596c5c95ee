package app.res;

/**
 * Dimension resource ids, read from the generated R.
 */
public final class DimenRes {
    public static final int navIndicatorHeight = R.dimen.navIndicatorHeight;
    public static final int tabTitleTextSize = R.dimen.tabTitleTextSize;
}
