/*
 * Copies forty-seven drawable ids from the generated R into public static int fields with the same
 * names. Most come in pairs of a day or default form and a night form, such as cardBg and
 * cardBgNight. Each pair member is a separate field with its own id. Nothing is renamed or
 * computed; each value is exactly what R gives for that name.
 */
package app.reader.nav;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int bg_corner = R.drawable.bg_corner;
    public static final int bg_dbl_corner = R.drawable.bg_dbl_corner;
    /**
     * Native ad card and guide backgrounds, each with a night variant.
     */
    public static final int bg_native_ad_card_default = R.drawable.bg_native_ad_card_default;
    public static final int bg_native_ad_card_default_night = R.drawable.bg_native_ad_card_default_night;
    public static final int bg_native_ad_guide_default = R.drawable.bg_native_ad_guide_default;
    public static final int bg_native_ad_guide_night = R.drawable.bg_native_ad_guide_night;
    /**
     * The empty rating star background, in day and night forms.
     */
    public static final int bg_rating_stars_empty = R.drawable.bg_rating_stars_empty;
    public static final int bg_rating_stars_empty_night = R.drawable.bg_rating_stars_empty_night;
    public static final int bookSideFirst = R.drawable.bookSideFirst;
    public static final int bookSideSecond = R.drawable.bookSideSecond;
    /**
     * Button, card and divider backgrounds follow the Day/Night or plain/Night naming.
     */
    public static final int buttonBgDay = R.drawable.buttonBgDay;
    public static final int buttonBgNight = R.drawable.buttonBgNight;
    public static final int cardBg = R.drawable.cardBg;
    public static final int cardBgNight = R.drawable.cardBgNight;
    public static final int dividerBackgroundDay = R.drawable.dividerBackgroundDay;
    public static final int dividerBackgroundNight = R.drawable.dividerBackgroundNight;
    /**
     * The back and VIP icons have night forms; the two unlock icons and leading_lock have none in
     * this class.
     */
    public static final int icon_back = R.drawable.icon_back;
    public static final int icon_back_night_mode = R.drawable.icon_back_night_mode;
    public static final int icon_unlock_ad = R.drawable.icon_unlock_ad;
    public static final int icon_unlock_vip = R.drawable.icon_unlock_vip;
    public static final int icon_vip = R.drawable.icon_vip;
    public static final int icon_vip_night = R.drawable.icon_vip_night;
    public static final int iconDay = R.drawable.iconDay;
    public static final int iconNight = R.drawable.iconNight;
    /**
     * The night-mode off/on and setting collapsed/expanded pairs are pairs of states, not day and
     * night forms.
     */
    public static final int iconNightModeOff = R.drawable.iconNightModeOff;
    public static final int iconNightModeOn = R.drawable.iconNightModeOn;
    public static final int iconSettingCollapsed = R.drawable.iconSettingCollapsed;
    public static final int iconSettingExpanded = R.drawable.iconSettingExpanded;
    public static final int leading_lock = R.drawable.leading_lock;
    public static final int moreButtonBg = R.drawable.moreButtonBg;
    public static final int moreButtonBgNight = R.drawable.moreButtonBgNight;
    /**
     * Three page-edge images: centre, left and right.
     */
    public static final int pageEdgeCenter = R.drawable.pageEdgeCenter;
    public static final int pageEdgeLeft = R.drawable.pageEdgeLeft;
    public static final int pageEdgeRight = R.drawable.pageEdgeRight;
    public static final int recommendIcon = R.drawable.recommendIcon;
    public static final int recommendIconNight = R.drawable.recommendIconNight;
    public static final int singleChapIconDay = R.drawable.singleChapIconDay;
    public static final int singleChapIconNight = R.drawable.singleChapIconNight;
    /**
     * Skin backgrounds for an ad, a button and a red button; none has a night form in this class.
     */
    public static final int skin_ad_bg = R.drawable.skin_ad_bg;
    public static final int skin_bg_btn = R.drawable.skin_bg_btn;
    public static final int skin_bg_btn_red = R.drawable.skin_bg_btn_red;
    /**
     * tagBackground stands apart from the tagBg and tagBgNight pair.
     */
    public static final int tagBackground = R.drawable.tagBackground;
    public static final int tagBg = R.drawable.tagBg;
    public static final int tagBgNight = R.drawable.tagBgNight;
    public static final int themeChecked = R.drawable.themeChecked;
    public static final int themeNightIcon = R.drawable.themeNightIcon;
    /**
     * Only the night title background is listed; no day form appears in this class.
     */
    public static final int titleBackgroundNight = R.drawable.titleBackgroundNight;
}
