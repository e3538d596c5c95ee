package reader;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int ic_text_collapse = R.drawable.ic_text_collapse;
    public static final int ic_text_expand = R.drawable.ic_text_expand;
}
