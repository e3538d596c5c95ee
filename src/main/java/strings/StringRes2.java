package strings;

import com.torbedor.valrovel.R;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes2 {
    public static final int noPageIndex = R.string.noPageIndex;
    public static final int reward_send_amount = R.string.reward_send_amount;
    public static final int reward_unlock_progress = R.string.reward_unlock_progress;
}
