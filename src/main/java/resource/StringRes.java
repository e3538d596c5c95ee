package resource;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes {
    public static final int wallet_txt_auto_collect_coins_final = R.string.wallet_txt_auto_collect_coins_final;
    public static final int wallet_txt_auto_collect_coins_partial = R.string.wallet_txt_auto_collect_coins_partial;
}
