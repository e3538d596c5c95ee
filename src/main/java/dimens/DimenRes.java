package dimens;

import com.torbedor.valrovel.R;

/**
 * Dimension resource ids, read from the generated R.
 */
public final class DimenRes {
    public static final int dialogHorizontalMargin = R.dimen.dialogHorizontalMargin;
}
