/*
 * Reads pixel sizes from display metrics, taking the given context first, then the application
 * context, then the system resources when neither is set. Width, height and dp conversion share
 * that lookup, and the status bar height repeats it to get its resources.
 */
package app.device;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * Screen size in pixels, from the given context or, when it is null, the application.
 */
public final class ScreenUtils {
    private ScreenUtils() {
    }

    private static DisplayMetrics metrics(Context context) {
        Context ctx = context != null ? context : AppContext.getContext();
        // Before AppContext.init has run, and with no context given, the system resources' metrics
        // are used.
        return ctx != null ? ctx.getResources().getDisplayMetrics() : Resources.getSystem().getDisplayMetrics();
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * The system's status_bar_height dimension, or 0 when it has none.
     */
    public static int getStatusBarHeight(Context context) {
        Context ctx = context != null ? context : AppContext.getContext();
        Resources res = ctx != null ? ctx.getResources() : Resources.getSystem();
        // The dimension is looked up by name in the android package, and an id of 0 means no such
        // resource.
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int dip2px(Context context, double dp) {
        // Adding 0.5 before the cast rounds to the nearest pixel: 10 dp at density 2.75 gives 27.5
        // + 0.5, which is 28 px.
        return (int) (dp * metrics(context).density + 0.5);
    }
}
