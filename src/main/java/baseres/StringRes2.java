package baseres;

import com.torbedor.valrovel.R;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes2 {
    public static final int load_failed = R.string.load_failed;
}
