package readres;

import com.torbedor.valrovel.R;

/**
 * View id resource ids, read from the generated R.
 */
public final class IdRes2 {
    public static final int img_bottom = R.id.img_bottom;
}
