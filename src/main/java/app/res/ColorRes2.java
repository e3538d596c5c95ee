/*
 * Holds seven colour ids from the R class in package app.res, the only R this file can mean
 * without an import. The Day and Night text colours are two separate entries.
 */
package app.res;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int item_background = R.color.item_background;
    public static final int navigationBarColor = R.color.navigationBarColor;
    public static final int tabTitleNormal = R.color.tabTitleNormal;
    public static final int tabTitleSelected = R.color.tabTitleSelected;
    public static final int textDay = R.color.textDay;
    public static final int textNight = R.color.textNight;
    public static final int titleBarColor = R.color.titleBarColor;
}
