/*
 * Gives seventeen view ids from the app module's R as constants in this package, each equal to the
 * R field it copies.
 */
package app.dialog.ids;

import com.torbedor.valrovel.R;

/**
 * View id resource ids, read from the generated R.
 */
public final class ViewIds {
    /**
     * Each name matches an R.id field, so removing or renaming that id in a layout stops this
     * class from compiling.
     */
    public static final int back = R.id.back;
    public static final int clearButton = R.id.clearButton;
    public static final int frameText = R.id.frameText;
    public static final int hintText = R.id.hintText;
    public static final int itemAuthor = R.id.itemAuthor;
    public static final int itemBadge = R.id.itemBadge;
    public static final int itemCategory = R.id.itemCategory;
    public static final int itemCover = R.id.itemCover;
    public static final int itemDivider = R.id.itemDivider;
    public static final int itemRating = R.id.itemRating;
    public static final int itemTitle = R.id.itemTitle;
    public static final int itemWordCount = R.id.itemWordCount;
    public static final int searchButton = R.id.searchButton;
    /**
     * This is a view id that shares its name with the layout id Layouts.searchInput, but the two
     * are different resources.
     */
    public static final int searchInput = R.id.searchInput;
    public static final int tagCover = R.id.tagCover;
    public static final int tagLayout = R.id.tagLayout;
    public static final int textLabel = R.id.textLabel;
}
