package welfareres;

import com.torbedor.valrovel.R;

/**
 * View id resource ids, read from the generated R.
 */
public final class WelfareIdRes {
    public static final int fragmentContainer = R.id.fragmentContainer;
}
