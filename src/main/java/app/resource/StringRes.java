/*
 * Holds string ids from app.resource.R: three numbered coin pack rule titles with matching
 * contents, plus one vip rules title and content. A title and its content share a number only in
 * their names; nothing here links them.
 */
package app.resource;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes {
    public static final int coin_pack_rules_content1 = R.string.coin_pack_rules_content1;
    public static final int coin_pack_rules_content2 = R.string.coin_pack_rules_content2;
    public static final int coin_pack_rules_content3 = R.string.coin_pack_rules_content3;
    public static final int coin_pack_rules_title1 = R.string.coin_pack_rules_title1;
    public static final int coin_pack_rules_title2 = R.string.coin_pack_rules_title2;
    public static final int coin_pack_rules_title3 = R.string.coin_pack_rules_title3;
    public static final int vip_rules_content = R.string.vip_rules_content;
    public static final int vip_rules_title = R.string.vip_rules_title;
}
