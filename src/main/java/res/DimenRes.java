/*
 * Holds dimension resource ids, not sizes. A caller turns them into pixels through Resources, for
 * example getDimensionPixelSize. The value then follows the screen density and any qualified
 * resource folders.
 */
package res;

/**
 * Dimension resource ids, read from the generated R.
 */
public final class DimenRes {
    public static final int categoryListPadding = R.dimen.categoryListPadding;
    public static final int flowItemSpacing = R.dimen.flowItemSpacing;
    public static final int flowLineSpacing = R.dimen.flowLineSpacing;
    public static final int menuItemSpacing = R.dimen.menuItemSpacing;
    public static final int offset = R.dimen.offset;
    public static final int paddingHorizontal = R.dimen.paddingHorizontal;
    public static final int paddingVertical = R.dimen.paddingVertical;
    public static final int strokeWidth = R.dimen.strokeWidth;
    public static final int tag_padding_vertical = R.dimen.tag_padding_vertical;
    public static final int tag_spacing = R.dimen.tag_spacing;
    public static final int textSize = R.dimen.textSize;
}
