package resources;

import com.torbedor.valrovel.R;

/**
 * Dimension resource ids, read from the generated R.
 */
public final class DimenRes {
    public static final int tagPaddingVertical = R.dimen.tagPaddingVertical;
    public static final int tagSpacing = R.dimen.tagSpacing;
}
