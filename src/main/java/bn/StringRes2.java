/*
 * Holds string resource ids copied from the generated R: expiry and creation time formats,
 * bookshelf and chapter download messages, the native ad guide, a popularity suffix, the search
 * history title, the viewed-time setting and the wallet ratio text.
 */
package bn;

import com.torbedor.valrovel.R;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes2 {
    public static final int acquiredExpireFormat = R.string.acquiredExpireFormat;
    /**
     * add_bookshelf_success and bookAddedToShelf are two distinct resources with distinct ids, so
     * changing the text of one leaves the other unchanged.
     */
    public static final int add_bookshelf_success = R.string.add_bookshelf_success;
    public static final int bookAddedToShelf = R.string.bookAddedToShelf;
    public static final int chapter_download_fail = R.string.chapter_download_fail;
    public static final int createTimeFormat = R.string.createTimeFormat;
    public static final int expiredExpireFormat = R.string.expiredExpireFormat;
    public static final int expiredLabel = R.string.expiredLabel;
    public static final int native_ad_guide = R.string.native_ad_guide;
    public static final int popularitySuffix = R.string.popularitySuffix;
    public static final int searchHistoryTitle = R.string.searchHistoryTitle;
    public static final int settings_viewed_time = R.string.settings_viewed_time;
    public static final int wallet_max_ratio = R.string.wallet_max_ratio;
}
