package baseres;

import com.torbedor.valrovel.R;

/**
 * Drawable and colour resource ids, read from the generated R.
 */
public final class ColorRes2 {
    public static final int b = R.drawable.b;
    public static final int cover_bg = R.color.cover_bg;
    public static final int e = R.drawable.e;
    public static final int f = R.drawable.f;
    public static final int loading_ball_end = R.color.loading_ball_end;
    public static final int loading_ball_start = R.color.loading_ball_start;
}
