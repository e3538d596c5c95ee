/*
 * Holds drawable ids for placeholders, check boxes, refresh and rank icons. bookCoverPlaceholder
 * and imagePlaceholder equal the ids of the same names in res.DrawableRes. default_book_cover and
 * res.DrawableRes.default_cover are different resources.
 */
package res;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int bannerPlaceholder = R.drawable.bannerPlaceholder;
    public static final int bookCoverPlaceholder = R.drawable.bookCoverPlaceholder;
    public static final int bottomRefreshBackground = R.drawable.bottomRefreshBackground;
    public static final int darkCheckBox = R.drawable.darkCheckBox;
    public static final int default_book_cover = R.drawable.default_book_cover;
    public static final int defaultMoreIcon = R.drawable.defaultMoreIcon;
    public static final int i = R.drawable.i;
    public static final int imagePlaceholder = R.drawable.imagePlaceholder;
    /**
     * lightCheckBox and darkCheckBox are separate drawables; the caller chooses one.
     */
    public static final int lightCheckBox = R.drawable.lightCheckBox;
    public static final int placeholder = R.drawable.placeholder;
    /**
     * rank4Icon to rank9Icon are six separate fields with no array, so a numeric rank has to be
     * mapped to one of them by the caller.
     */
    public static final int rank4Icon = R.drawable.rank4Icon;
    public static final int rank5Icon = R.drawable.rank5Icon;
    public static final int rank6Icon = R.drawable.rank6Icon;
    public static final int rank7Icon = R.drawable.rank7Icon;
    public static final int rank8Icon = R.drawable.rank8Icon;
    public static final int rank9Icon = R.drawable.rank9Icon;
}
