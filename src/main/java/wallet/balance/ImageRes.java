/*
 * Gathers drawable ids under field names that match their R.drawable entries, so code in this
 * package can refer to them by these fields. Each constant copies the generated int and holds no
 * logic or state. A drawable that is renamed or removed breaks compilation in this class first.
 */
package wallet.balance;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class ImageRes {
    /**
     * Dark and light entries come in matching pairs here: close icon, content background and error
     * button. Each pair is two separate ids.
     */
    public static final int darkCloseIcon = R.drawable.darkCloseIcon;
    public static final int darkContentBackground = R.drawable.darkContentBackground;
    public static final int darkErrorButton = R.drawable.darkErrorButton;
    public static final int lightCloseIcon = R.drawable.lightCloseIcon;
    public static final int lightContentBackground = R.drawable.lightContentBackground;
    public static final int lightErrorButton = R.drawable.lightErrorButton;
    /**
     * The reward_, sign_reward_ and subscribe_reward_ groups each name their own drawables. Their
     * ids carry no relation to one another beyond the shared prefix.
     */
    public static final int reward_bonus = R.drawable.reward_bonus;
    public static final int reward_bonus_and_points = R.drawable.reward_bonus_and_points;
    public static final int reward_points = R.drawable.reward_points;
    public static final int rn_ic_coin_amount = R.drawable.rn_ic_coin_amount;
    public static final int rn_ic_coin_amount_light = R.drawable.rn_ic_coin_amount_light;
    public static final int s = R.drawable.s;
    public static final int sign_reward_bonus = R.drawable.sign_reward_bonus;
    public static final int sign_reward_bonus_points = R.drawable.sign_reward_bonus_points;
    public static final int sign_reward_points = R.drawable.sign_reward_points;
    public static final int subscribe_reward_bonus = R.drawable.subscribe_reward_bonus;
    public static final int subscribe_reward_coins = R.drawable.subscribe_reward_coins;
    public static final int t = R.drawable.t;
    public static final int u = R.drawable.u;
    public static final int v = R.drawable.v;
    /**
     * The vip_pack fields are a second dark and light set. Item background and title icon each
     * have one id per variant.
     */
    public static final int vip_pack_item_bg_dark = R.drawable.vip_pack_item_bg_dark;
    public static final int vip_pack_item_bg_light = R.drawable.vip_pack_item_bg_light;
    public static final int vip_pack_title_icon_dark = R.drawable.vip_pack_title_icon_dark;
    public static final int vip_pack_title_icon_light = R.drawable.vip_pack_title_icon_light;
    public static final int w = R.drawable.w;
}
