/*
 * Holds ids read from the R class of package res, mostly colours. bottomTabBackground, dividerDay,
 * dividerNight and shelfTabBackground come from R.drawable, so they must be loaded as drawables,
 * not as colours.
 */
package res;

/**
 * Colour and drawable resource ids, read from the generated R.
 */
public final class ColorRes {
    public static final int ballColorEnd = R.color.ballColorEnd;
    public static final int ballColorFirst = R.color.ballColorFirst;
    public static final int ballColorSecond = R.color.ballColorSecond;
    public static final int ballColorStart = R.color.ballColorStart;
    public static final int blur_mask = R.color.blur_mask;
    /**
     * A drawable id despite sitting among colours; loading it with a colour lookup would fail.
     */
    public static final int bottomTabBackground = R.drawable.bottomTabBackground;
    public static final int color_FF9A9F9C = R.color.color_FF9A9F9C;
    /**
     * dialog_navigation_bar and dialogNavigationBar are two separate resources, and so are
     * dialog_status_bar and dialogStatusBar. Changing one does not change the other.
     */
    public static final int dialog_navigation_bar = R.color.dialog_navigation_bar;
    public static final int dialog_status_bar = R.color.dialog_status_bar;
    public static final int dialogNavigationBar = R.color.dialogNavigationBar;
    public static final int dialogStatusBar = R.color.dialogStatusBar;
    /**
     * A drawable id, like dividerNight below.
     */
    public static final int dividerDay = R.drawable.dividerDay;
    public static final int dividerNight = R.drawable.dividerNight;
    public static final int emailHighlight = R.color.emailHighlight;
    public static final int hintText = R.color.hintText;
    public static final int indicatorGradientEnd = R.color.indicatorGradientEnd;
    public static final int indicatorGradientStart = R.color.indicatorGradientStart;
    /**
     * loading_ball_first/second, loadingPrimary/Secondary and the four ballColor fields are all
     * distinct colour resources.
     */
    public static final int loading_ball_first = R.color.loading_ball_first;
    public static final int loading_ball_second = R.color.loading_ball_second;
    public static final int loadingPrimary = R.color.loadingPrimary;
    public static final int loadingSecondary = R.color.loadingSecondary;
    public static final int navigationBarColor = R.color.navigationBarColor;
    public static final int navigationNight = R.color.navigationNight;
    public static final int navTextNormal = R.color.navTextNormal;
    public static final int navTextSelected = R.color.navTextSelected;
    public static final int normalColor = R.color.normalColor;
    public static final int pageBackground = R.color.pageBackground;
    public static final int resendDisabled = R.color.resendDisabled;
    public static final int resendEnabled = R.color.resendEnabled;
    public static final int secondaryDay = R.color.secondaryDay;
    public static final int selectedColor = R.color.selectedColor;
    /**
     * Also a drawable id.
     */
    public static final int shelfTabBackground = R.drawable.shelfTabBackground;
    public static final int splash_navigation_bar = R.color.splash_navigation_bar;
    public static final int splash_status_bar = R.color.splash_status_bar;
    /**
     * statusBar and statusBarColor are separate colours. res.IdRes.statusBar shares the name but
     * is a view id.
     */
    public static final int statusBar = R.color.statusBar;
    public static final int statusBarColor = R.color.statusBarColor;
    public static final int tabDivider = R.color.tabDivider;
    public static final int tag_text = R.color.tag_text;
    public static final int tagTextDay = R.color.tagTextDay;
    public static final int tagTextNight = R.color.tagTextNight;
    public static final int textDay = R.color.textDay;
    public static final int textNight = R.color.textNight;
    public static final int vipEntranceGradientEnd = R.color.vipEntranceGradientEnd;
    public static final int vipEntranceGradientStart = R.color.vipEntranceGradientStart;
}
