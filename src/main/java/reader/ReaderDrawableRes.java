package reader;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class ReaderDrawableRes {
    public static final int detail_header_bg = R.drawable.detail_header_bg;
}
