/*
 * Gives code in this package drawable ids under plain field names. Each field holds the same int
 * as the R.drawable entry of the same name, so renaming or removing a drawable breaks compilation
 * here.
 */
package vipres;

import com.torbedor.valrovel.R;

/**
 * Drawable resource ids, read from the generated R.
 */
public final class DrawableRes2 {
    public static final int gearbg = R.drawable.gearbg;
    public static final int gift = R.drawable.gift;
    public static final int gift_secondary = R.drawable.gift_secondary;
    public static final int recbg = R.drawable.recbg;
    public static final int rectanglebg = R.drawable.rectanglebg;
    /**
     * The six shap_18 fields share one pattern and differ only in their suffix. Each still maps to
     * its own separate drawable id.
     */
    public static final int shap_18_38274a = R.drawable.shap_18_38274a;
    public static final int shap_18_51362d = R.drawable.shap_18_51362d;
    public static final int shap_18_a9aa85 = R.drawable.shap_18_a9aa85;
    public static final int shap_18_dbd9bb = R.drawable.shap_18_dbd9bb;
    public static final int shap_18_dedfba = R.drawable.shap_18_dedfba;
    public static final int shap_18_f1e7dd = R.drawable.shap_18_f1e7dd;
}
