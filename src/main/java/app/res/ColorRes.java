/*
 * Holds five colour ids. No import names R, so R here is the class R in package app.res, and each
 * field takes its value from there.
 */
package app.res;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes {
    public static final int loadingColorPrimary = R.color.loadingColorPrimary;
    public static final int loadingColorSecondary = R.color.loadingColorSecondary;
    public static final int readerSystemBar = R.color.readerSystemBar;
    public static final int shadow = R.color.shadow;
    public static final int tagTextColor = R.color.tagTextColor;
}
