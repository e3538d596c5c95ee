/*
 * Holds animation resource ids in in/out pairs for bottom, top, edit-bottom and edit-top. R is
 * used unqualified, so it resolves to the class R in this package, res.
 */
package res;

/**
 * Animation resource ids, read from the generated R.
 */
public final class AnimRes {
    public static final int bottomIn = R.anim.bottomIn;
    public static final int bottomOut = R.anim.bottomOut;
    public static final int editBottomIn = R.anim.editBottomIn;
    public static final int editBottomOut = R.anim.editBottomOut;
    public static final int editTopIn = R.anim.editTopIn;
    public static final int editTopOut = R.anim.editTopOut;
    public static final int topIn = R.anim.topIn;
    public static final int topOut = R.anim.topOut;
}
