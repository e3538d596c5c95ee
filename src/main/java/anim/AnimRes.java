package anim;

import com.torbedor.valrovel.R;

/**
 * Animation resource ids, read from the generated R.
 */
public final class AnimRes {
    public static final int enterAnim = R.anim.enterAnim;
    public static final int stayAnim = R.anim.stayAnim;
}
