package bn;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes {
    public static final int PROGRESS_DIALOG_PRIMARY = R.color.PROGRESS_DIALOG_PRIMARY;
    public static final int PROGRESS_DIALOG_SECONDARY = R.color.PROGRESS_DIALOG_SECONDARY;
}
