package tags;

import com.torbedor.valrovel.R;

/**
 * View id resource ids, read from the generated R.
 */
public final class ViewTags {
    public static final int expose = R.id.expose;
    public static final int exposeHelper = R.id.exposeHelper;
}
