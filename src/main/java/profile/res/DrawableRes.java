package profile.res;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes {
    public static final int defaultAvatar = R.drawable.defaultAvatar;
}
