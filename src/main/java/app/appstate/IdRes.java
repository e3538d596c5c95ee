package app.appstate;

import com.torbedor.valrovel.R;

/**
 * View id resource ids, read from the generated R.
 */
public final class IdRes {
    public static final int iv_item_home_float_ball = R.id.iv_item_home_float_ball;
    // MainActivity's two frames of LayoutIds.constraintFrames: the home page, and the splash above it.
    public static final int mainContainer = R.id.leftFrame;
    public static final int splashContainer = R.id.rightFrame;
}
