/*
 * Holds typed references to the eleven child views of the coin pack gear layout. The layout is a
 * merge, so inflate adds its children straight into the required parent and binds against that
 * parent. getRoot therefore returns the caller's view group, not a view created here. bind looks
 * the children up by id in field order and builds the binding only when all eleven are found.
 * Otherwise it throws a NullPointerException naming the first id that is missing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;
import com.torbedor.valrovel.vip.widget.GearCountDownView;

/**
 * Binding for layout/coin_pack_gear.xml: the coin pack gear merged into CoinPackGearView:
 * background and selection cover, coin total and unit, bonus ratio, detail, prices, the tag and
 * the countdown.
 * The layout is a merge, so inflate attaches it to the given parent and the parent is the root.
 */
public final class CoinPackGearBinding implements ViewBinding {
    /**
     * Typed as a plain View because it is whichever parent received the merged children.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView ivBackground;

    @NonNull
    public final ImageView ivCoinPackGearViewCover;

    @NonNull
    public final TextView tvCoinPackTotal;

    @NonNull
    public final TextView tvCoinUnit;

    @NonNull
    public final TextView tvBonusRatio;

    @NonNull
    public final TextView tvCoinDetail;

    @NonNull
    public final TextView tvPrice;

    @NonNull
    public final TextView tvSourcePrice;

    @NonNull
    public final LinearLayout llCoinPackGearViewTag;

    @NonNull
    public final TextView tvCoinPackGearViewTag;

    /**
     * This is a custom view type, and the lookup in bind casts to it. The view with this id must
     * therefore be a GearCountDownView.
     */
    @NonNull
    public final GearCountDownView gcdvCoinPackGearView;

    private CoinPackGearBinding(@NonNull View rootView,
                                @NonNull ImageView ivBackground,
                                @NonNull ImageView ivCoinPackGearViewCover,
                                @NonNull TextView tvCoinPackTotal,
                                @NonNull TextView tvCoinUnit,
                                @NonNull TextView tvBonusRatio,
                                @NonNull TextView tvCoinDetail,
                                @NonNull TextView tvPrice,
                                @NonNull TextView tvSourcePrice,
                                @NonNull LinearLayout llCoinPackGearViewTag,
                                @NonNull TextView tvCoinPackGearViewTag,
                                @NonNull GearCountDownView gcdvCoinPackGearView) {
        this.rootView = rootView;
        this.ivBackground = ivBackground;
        this.ivCoinPackGearViewCover = ivCoinPackGearViewCover;
        this.tvCoinPackTotal = tvCoinPackTotal;
        this.tvCoinUnit = tvCoinUnit;
        this.tvBonusRatio = tvBonusRatio;
        this.tvCoinDetail = tvCoinDetail;
        this.tvPrice = tvPrice;
        this.tvSourcePrice = tvSourcePrice;
        this.llCoinPackGearViewTag = llCoinPackGearViewTag;
        this.tvCoinPackGearViewTag = tvCoinPackGearViewTag;
        this.gcdvCoinPackGearView = gcdvCoinPackGearView;
    }

    /**
     * Returns the parent that was passed to inflate, or the view that was given to bind.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static CoinPackGearBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // The NonNull annotation is not enforced at runtime, so a null parent is rejected here
        // with a named exception. A merge layout cannot be inflated without a parent in any case.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The merge children are added straight into parent, which then serves as the root.
        inflater.inflate(R.layout.coin_pack_gear, parent);
        // The merged views are now descendants of parent, so bind finds them by searching parent.
        return bind(parent);
    }

    @NonNull
    public static CoinPackGearBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Any null lookup breaks out of this labelled block past the return to the throw, leaving
        // id set to the view that was not found.
        missingId: {
            id = R.id.ivBackground;
            // findChildViewById searches the views below rootView, and the assignment casts the
            // match to the variable's type. A view with this id but a different class therefore
            // throws ClassCastException instead of reaching the null check.
            ImageView ivBackground = ViewBindings.findChildViewById(rootView, id);
            if (ivBackground == null) {
                break missingId;
            }

            id = R.id.ivCoinPackGearViewCover;
            ImageView ivCoinPackGearViewCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCoinPackGearViewCover == null) {
                break missingId;
            }

            id = R.id.tvCoinPackTotal;
            TextView tvCoinPackTotal = ViewBindings.findChildViewById(rootView, id);
            if (tvCoinPackTotal == null) {
                break missingId;
            }

            id = R.id.tvCoinUnit;
            TextView tvCoinUnit = ViewBindings.findChildViewById(rootView, id);
            if (tvCoinUnit == null) {
                break missingId;
            }

            id = R.id.tvBonusRatio;
            TextView tvBonusRatio = ViewBindings.findChildViewById(rootView, id);
            if (tvBonusRatio == null) {
                break missingId;
            }

            id = R.id.tvCoinDetail;
            TextView tvCoinDetail = ViewBindings.findChildViewById(rootView, id);
            if (tvCoinDetail == null) {
                break missingId;
            }

            id = R.id.tvPrice;
            TextView tvPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvPrice == null) {
                break missingId;
            }

            // This line is reached only when tvPrice was found, so if both prices are absent the
            // error names tvPrice alone.
            id = R.id.tvSourcePrice;
            TextView tvSourcePrice = ViewBindings.findChildViewById(rootView, id);
            if (tvSourcePrice == null) {
                break missingId;
            }

            id = R.id.llCoinPackGearViewTag;
            LinearLayout llCoinPackGearViewTag = ViewBindings.findChildViewById(rootView, id);
            if (llCoinPackGearViewTag == null) {
                break missingId;
            }

            id = R.id.tvCoinPackGearViewTag;
            TextView tvCoinPackGearViewTag = ViewBindings.findChildViewById(rootView, id);
            if (tvCoinPackGearViewTag == null) {
                break missingId;
            }

            // This is the last of the eleven lookups; passing it means every view was found.
            id = R.id.gcdvCoinPackGearView;
            GearCountDownView gcdvCoinPackGearView = ViewBindings.findChildViewById(rootView, id);
            if (gcdvCoinPackGearView == null) {
                break missingId;
            }
            // The root is passed without a cast, since any view group may host the merged
            // children.
            return new CoinPackGearBinding(rootView,
                    ivBackground, ivCoinPackGearViewCover, tvCoinPackTotal, tvCoinUnit, tvBonusRatio,
                    tvCoinDetail, tvPrice, tvSourcePrice, llCoinPackGearViewTag, tvCoinPackGearViewTag,
                    gcdvCoinPackGearView);
        }
        // getResourceName gives the full name, such as package:id/tvCoinUnit, which is appended to
        // the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
