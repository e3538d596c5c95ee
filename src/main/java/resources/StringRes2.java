package resources;

import com.torbedor.valrovel.R;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes2 {
    public static final int autoPayDialogTitle = R.string.autoPayDialogTitle;
    public static final int autoPayHint = R.string.autoPayHint;
    public static final int autoPayHintType45 = R.string.autoPayHintType45;
}
