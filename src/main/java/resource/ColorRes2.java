package resource;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int bar_background = R.color.bar_background;
    public static final int tab_title_normal = R.color.tab_title_normal;
    public static final int tab_title_selected = R.color.tab_title_selected;
}
