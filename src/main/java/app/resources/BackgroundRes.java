package app.resources;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class BackgroundRes {
    public static final int titleBackgroundDay = R.drawable.titleBackgroundDay;
}
