package welfareres;

import com.torbedor.valrovel.R;

/**
 * Layout resource ids, read from the generated R.
 */
public final class WelfareLayoutRes {
    public static final int activityReward = R.layout.activityReward;
}
