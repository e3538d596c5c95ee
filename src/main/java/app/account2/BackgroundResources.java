/*
 * Mirrors six drawable ids of R under the same names, so code in this package can reach them
 * through this class; each value is taken straight from R.
 */
package app.account2;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class BackgroundResources {
    public static final int a = R.drawable.a;
    public static final int bg_cancel_account = R.drawable.bg_cancel_account;
    public static final int bg_facebook = R.drawable.bg_facebook;
    public static final int ic_book_add_shelf = R.drawable.ic_book_add_shelf;
    public static final int ic_book_in_shelf = R.drawable.ic_book_in_shelf;
    public static final int placeholder = R.drawable.placeholder;
}
