package strings;

import com.torbedor.valrovel.R;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes {
    public static final int searchHistoryTitle = R.string.searchHistoryTitle;
    public static final int searchRecTitle = R.string.searchRecTitle;
    public static final int searchWordsTitle = R.string.searchWordsTitle;
}
