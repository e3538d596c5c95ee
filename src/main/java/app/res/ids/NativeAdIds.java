/*
 * Holds view ids from app.res.R for looking up views by id, for example with findViewById. Each
 * value is an R.id entry, not a layout or string.
 */
package app.res.ids;

/**
 * View id resource ids, read from the generated R.
 */
public final class NativeAdIds {
    public static final int action_button = R.id.action_button;
    public static final int advertiser = R.id.advertiser;
    public static final int author_text = R.id.author_text;
    public static final int avatar_image = R.id.avatar_image;
    public static final int body = R.id.body;
    public static final int callToAction = R.id.callToAction;
    public static final int count_text = R.id.count_text;
    public static final int icon = R.id.icon;
    public static final int mediaContent = R.id.mediaContent;
    public static final int optionsContent = R.id.optionsContent;
    public static final int ratingBar = R.id.ratingBar;
    public static final int stars_container = R.id.stars_container;
    public static final int summary_text = R.id.summary_text;
    /**
     * title and title_text are separate R.id entries with different ids.
     */
    public static final int title = R.id.title;
    public static final int title_text = R.id.title_text;
}
