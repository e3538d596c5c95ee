/*
 * Mirrors six drawable ids of R whose names start with TAB_, each field keeping its R entry's
 * name, so callers in this package can reference them here.
 */
package app.appstate;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class TabIds {
    public static final int TAB_BOOK_SHELF = R.drawable.TAB_BOOK_SHELF;
    public static final int TAB_BOOK_STORE = R.drawable.TAB_BOOK_STORE;
    public static final int TAB_ME = R.drawable.TAB_ME;
    public static final int TAB_REWARD = R.drawable.TAB_REWARD;
    public static final int TAB_REWARD_1 = R.drawable.TAB_REWARD_1;
    public static final int TAB_VIP = R.drawable.TAB_VIP;
}
