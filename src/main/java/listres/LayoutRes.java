package listres;

import com.torbedor.valrovel.R;

/**
 * Layout resource ids, read from the generated R.
 */
public final class LayoutRes {
    public static final int view_load_more_loading = R.layout.view_load_more_loading;
}
