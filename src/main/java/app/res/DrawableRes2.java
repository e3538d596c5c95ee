/*
 * Holds drawable ids from the R class of package app.res, reached without an import, as plain int
 * constants. Each field equals the R.drawable field of the same name.
 */
package app.res;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int cover_placeholder = R.drawable.cover_placeholder;
    public static final int default_bg = R.drawable.default_bg;
    /**
     * The rank ids come as Normal and Selected pairs for New, Popular, Recommend and Releases.
     * Each of the eight is its own R.drawable entry.
     */
    public static final int rankNewNormal = R.drawable.rankNewNormal;
    public static final int rankNewSelected = R.drawable.rankNewSelected;
    public static final int rankPopularNormal = R.drawable.rankPopularNormal;
    public static final int rankPopularSelected = R.drawable.rankPopularSelected;
    public static final int rankRecommendNormal = R.drawable.rankRecommendNormal;
    public static final int rankRecommendSelected = R.drawable.rankRecommendSelected;
    public static final int rankReleasesNormal = R.drawable.rankReleasesNormal;
    public static final int rankReleasesSelected = R.drawable.rankReleasesSelected;
    public static final int sectionBackground = R.drawable.sectionBackground;
    public static final int statusTagBackground = R.drawable.statusTagBackground;
    public static final int tabBgNormal = R.drawable.tabBgNormal;
    public static final int tabBgSelected = R.drawable.tabBgSelected;
    public static final int tagBackground = R.drawable.tagBackground;
}
