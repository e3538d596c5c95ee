package ids;

import com.torbedor.valrovel.R;

/**
 * Layout resource ids, read from the generated R.
 */
public final class LayoutIds {
    public static final int activitySearch = R.layout.activitySearch;
}
