/*
 * Holds five string ids from app.res.R. openBookFailed reads the same R.string field as
 * StringRes2.openBookFailed, so the two fields always hold one value.
 */
package app.res;

/**
 * String resource ids, read from the generated R.
 */
public final class StringRes {
    public static final int openBookFailed = R.string.openBookFailed;
    public static final int policyLeadText = R.string.policyLeadText;
    public static final int policyMiddleText = R.string.policyMiddleText;
    public static final int privacyPolicy = R.string.privacyPolicy;
    public static final int termsOfService = R.string.termsOfService;
}
