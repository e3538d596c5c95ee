/*
 * Exposes the R.dimen ids for flow layout padding and spacing, rank tab padding, and tag text size
 * and padding as constants, so callers read them through this class.
 */
package app.theme;

import com.torbedor.valrovel.R;

/**
 * Dimension resource ids, read from the generated R.
 */
public final class DimenRes {
    public static final int flowHorizontalPadding = R.dimen.flowHorizontalPadding;
    public static final int flowHorizontalSpacing = R.dimen.flowHorizontalSpacing;
    public static final int flowVerticalSpacing = R.dimen.flowVerticalSpacing;
    public static final int rankTabVerticalPadding = R.dimen.rankTabVerticalPadding;
    public static final int tagHorizontalPadding = R.dimen.tagHorizontalPadding;
    public static final int tagTextSize = R.dimen.tagTextSize;
    public static final int tagVerticalPadding = R.dimen.tagVerticalPadding;
}
