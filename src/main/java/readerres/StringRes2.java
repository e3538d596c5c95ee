package readerres;

import com.torbedor.valrovel.R;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes2 {
    public static final int reward_toast_suffix = R.string.reward_toast_suffix;
}
