package design;

import com.torbedor.valrovel.R;

/**
 * Dimension resource ids, read from the generated R.
 */
public final class DimenRes {
    public static final int tabPadding = R.dimen.tabPadding;
}
