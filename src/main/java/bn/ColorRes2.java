/*
 * Holds colour resource ids copied from the generated R: author tag and search highlight text, ad
 * description, guide and title colours with some night variants, the status and navigation bar
 * backgrounds, and the progress dialog colours.
 */
package bn;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int authorTagText = R.color.authorTagText;
    public static final int color_ad_desc = R.color.color_ad_desc;
    /**
     * Day and night colours are separate entries with separate ids; nothing here picks between
     * them, so the caller chooses which id to use.
     */
    public static final int color_ad_desc_night = R.color.color_ad_desc_night;
    public static final int color_ad_guide = R.color.color_ad_guide;
    public static final int color_ad_text_night = R.color.color_ad_text_night;
    public static final int color_ad_title = R.color.color_ad_title;
    public static final int color_ad_title_night = R.color.color_ad_title_night;
    public static final int navigationBarBackground = R.color.navigationBarBackground;
    public static final int progressDialogColor = R.color.progressDialogColor;
    public static final int progressDialogTextColor = R.color.progressDialogTextColor;
    public static final int searchHighlight = R.color.searchHighlight;
    public static final int statusBarBackground = R.color.statusBarBackground;
}
