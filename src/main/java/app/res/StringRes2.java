/*
 * Holds twelve string ids from app.res.R under the names R gives them. Nothing is computed; each
 * field is the plain int copied from R.
 */
package app.res;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes2 {
    public static final int bindFailed = R.string.bindFailed;
    public static final int bindSuccess = R.string.bindSuccess;
    public static final int boundToAnotherAccount = R.string.boundToAnotherAccount;
    public static final int boundWithoutLogin = R.string.boundWithoutLogin;
    public static final int categoryNavTitle = R.string.categoryNavTitle;
    public static final int customBindEntry = R.string.customBindEntry;
    /**
     * Reads the same R.string.openBookFailed as StringRes.openBookFailed, so either class gives
     * the same id.
     */
    public static final int openBookFailed = R.string.openBookFailed;
    public static final int settings_status_bind = R.string.settings_status_bind;
    public static final int settings_status_unbind = R.string.settings_status_unbind;
    public static final int wallet_page_tab_acquired = R.string.wallet_page_tab_acquired;
    public static final int wallet_page_tab_expired = R.string.wallet_page_tab_expired;
    public static final int wallet_page_tab_used = R.string.wallet_page_tab_used;
}
