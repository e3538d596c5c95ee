package res;

/**
 * Style resource ids, read from the generated R.
 */
public final class GravityIds {
    public static final int bottomAnimation = R.style.bottomAnimation;
    public static final int centerAnimation = R.style.centerAnimation;
    public static final int defaultTheme = R.style.defaultTheme;
    public static final int topAnimation = R.style.topAnimation;
}
