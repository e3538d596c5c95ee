/*
 * Collects drawable resource IDs in static int fields, one of them assigned in a static
 * initializer.
 */
package app.res.ids;

public final class DrawableResIds {

    public static final int drawableId;

    static {
        drawableId = R.drawable.nav_back_normal_20;
    }

    public static final int adLoading = R.drawable.ad_loading;

}
