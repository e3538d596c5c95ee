package baseres;

import com.torbedor.valrovel.R;

/**
 * Dimension resource ids, read from the generated R.
 */
public final class DimenRes {
    public static final int expendHeight = R.dimen.expendHeight;
    public static final int labelSpacing = R.dimen.labelSpacing;
}
