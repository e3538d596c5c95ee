package drawable;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class HighlightDrawables {
    public static final int activeImage = R.drawable.activeImage;
    public static final int handle = R.drawable.handle;
    public static final int magnifier = R.drawable.magnifier;
}
