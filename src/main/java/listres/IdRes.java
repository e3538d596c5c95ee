package listres;

import com.torbedor.valrovel.R;

/**
 * View id resource ids, read from the generated R.
 */
public final class IdRes {
    public static final int load_more_loading_text = R.id.load_more_loading_text;
    public static final int load_more_tip = R.id.load_more_tip;
}
