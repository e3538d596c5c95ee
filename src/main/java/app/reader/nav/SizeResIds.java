package app.reader.nav;

import com.torbedor.valrovel.R;

/**
 * Dimension resource ids, read from the generated R.
 */
public final class SizeResIds {
    public static final int sizeResId = R.dimen.sizeResId;
}
