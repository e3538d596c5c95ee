package appres;

import com.torbedor.valrovel.R;

/**
 * Colour resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int progress_cancel_touch_outside = R.color.progress_cancel_touch_outside;
    public static final int progress_cancelable = R.color.progress_cancelable;
}
