/*
 * Holds six raw resource ids from app.res.R: a back and a front animation for each of ranks 1 to
 * 3. Each id is its own R.raw entry.
 */
package app.res;

/**
 * Raw (Lottie animation) resource ids, read from the generated R.
 */
public final class RankAnimations {
    public static final int rank1BackAnimation = R.raw.rank1BackAnimation;
    public static final int rank1FrontAnimation = R.raw.rank1FrontAnimation;
    public static final int rank2BackAnimation = R.raw.rank2BackAnimation;
    public static final int rank2FrontAnimation = R.raw.rank2FrontAnimation;
    public static final int rank3BackAnimation = R.raw.rank3BackAnimation;
    public static final int rank3FrontAnimation = R.raw.rank3FrontAnimation;
}
