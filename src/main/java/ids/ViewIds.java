package ids;

import com.torbedor.valrovel.R;

/**
 * View id resource ids, read from the generated R.
 */
public final class ViewIds {
    public static final int back = R.id.back;
    public static final int clear = R.id.clearButton;
    public static final int container = R.id.container;
    public static final int search = R.id.searchButton;
}
