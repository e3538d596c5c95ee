/*
 * Copies seven drawable ids from the generated R into public constants, each under the same name
 * as its drawable, so other code can reach them through this holder.
 */
package drawable;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int add_book_bg = R.drawable.add_book_bg;
    public static final int bgDark = R.drawable.bgDark;
    public static final int bgLight = R.drawable.bgLight;
    public static final int bgRecommend = R.drawable.bgRecommend;
    public static final int detail_header_bg = R.drawable.detail_header_bg;
    public static final int hasadd_book_bg = R.drawable.hasadd_book_bg;
    public static final int tag_bg = R.drawable.tag_bg;
}
