/*
 * Exposes five string ids from the generated R class as int constants named as in R, for book
 * status, chapter count and loading messages.
 */
package common;

import com.torbedor.valrovel.R;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes2 {
    public static final int book_chapter_count = R.string.book_chapter_count;
    public static final int book_complete = R.string.book_complete;
    public static final int book_ongoing = R.string.book_ongoing;
    public static final int general_loading = R.string.general_loading;
    public static final int general_loading_failed = R.string.general_loading_failed;
}
