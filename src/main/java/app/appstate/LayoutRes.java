package app.appstate;

import com.torbedor.valrovel.R;

/**
 * Layout resource ids, read from the generated R.
 */
public final class LayoutRes {
    public static final int item_home_float_ball = R.layout.item_home_float_ball;
}
