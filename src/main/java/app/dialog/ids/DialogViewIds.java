/*
 * Holds shared constants: viewIdList has four literal ids whose positions 0 to 3 equal indexZero
 * through indexThree. It also holds the CustomFlowLayout styleable array and its attribute
 * indexes, both taken from the generated R class, and those indexes are positions into that array.
 */
package app.dialog.ids;

import com.torbedor.valrovel.R;

public final class DialogViewIds {
    public static final int indexZero = 0;
    public static final int indexOne = 1;
    public static final int indexTwo = 2;
    public static final int indexThree = 3;

    public static final int[] viewIdList = new int[]{
            2130968967,
            2130969157,
            2130969160,
            2130969345
    };
    public static final int[] customflowlayout = R.styleable.CustomFlowLayout;
    public static final int customflowlayoutExpend = R.styleable.CustomFlowLayout_expend;
    public static final int customflowlayoutMaxExpandLines = R.styleable.CustomFlowLayout_maxExpandLines;
    public static final int customflowlayoutMaxLines = R.styleable.CustomFlowLayout_maxLines;
    public static final int customflowlayoutSupportExpend = R.styleable.CustomFlowLayout_supportExpend;
}
