package base.res;

import com.torbedor.valrovel.R;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes {
    public static final int copySuccess = R.string.copySuccess;
    public static final int loginHint = R.string.loginHint;
}
