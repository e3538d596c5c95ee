/*
 * Gives direct access to the sixteen id'd views of an inflated vip_recommend_item tree: eight
 * ShapeableImageView covers and eight TextView names. They are declared, looked up and passed in
 * alternating cover-then-name order. inflate builds the tree and delegates to bind, which walks
 * the sixteen ids in that order. Only when all are present does bind pass them to the private
 * constructor; otherwise it throws naming the first absent one. Apart from these final references
 * and the root there is no state, and the class never writes to the views.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.valrovel.R;

/**
 * Binding for layout/vip_recommend_item.xml: the VIP recommend row: eight book covers, each with
 * its title.
 */
public final class VipRecommendItemBinding implements ViewBinding {
    /**
     * Held as ConstraintLayout because bind casts the root to that type before constructing.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The covers are ShapeableImageView, and bind's generic lookup takes its type from the local
     * variable. A plain ImageView under this id therefore fails with ClassCastException in bind
     * rather than returning null.
     */
    @NonNull
    public final ShapeableImageView sivVipItemRecommendBook1;

    /**
     * Each name field directly follows its cover, the same order bind uses for lookups and
     * constructor arguments.
     */
    @NonNull
    public final TextView tvVipItemRecommendBookName1;

    @NonNull
    public final ShapeableImageView sivVipItemRecommendBook2;

    @NonNull
    public final TextView tvVipItemRecommendBookName2;

    @NonNull
    public final ShapeableImageView sivVipItemRecommendBook3;

    @NonNull
    public final TextView tvVipItemRecommendBookName3;

    /**
     * The number in each name is the only link between a cover and its title; this class does not
     * pair them in any other way.
     */
    @NonNull
    public final ShapeableImageView sivVipItemRecommendBook4;

    @NonNull
    public final TextView tvVipItemRecommendBookName4;

    @NonNull
    public final ShapeableImageView sivVipItemRecommendBook5;

    @NonNull
    public final TextView tvVipItemRecommendBookName5;

    @NonNull
    public final ShapeableImageView sivVipItemRecommendBook6;

    @NonNull
    public final TextView tvVipItemRecommendBookName6;

    @NonNull
    public final ShapeableImageView sivVipItemRecommendBook7;

    @NonNull
    public final TextView tvVipItemRecommendBookName7;

    @NonNull
    public final ShapeableImageView sivVipItemRecommendBook8;

    @NonNull
    public final TextView tvVipItemRecommendBookName8;

    /**
     * Sixteen view arguments alternate between two types, so only a swap across types fails to
     * compile; swapping two covers or two names binds the wrong views silently. Keep this list in
     * step with the call in bind.
     */
    private VipRecommendItemBinding(@NonNull ConstraintLayout rootView,
                                    @NonNull ShapeableImageView sivVipItemRecommendBook1,
                                    @NonNull TextView tvVipItemRecommendBookName1,
                                    @NonNull ShapeableImageView sivVipItemRecommendBook2,
                                    @NonNull TextView tvVipItemRecommendBookName2,
                                    @NonNull ShapeableImageView sivVipItemRecommendBook3,
                                    @NonNull TextView tvVipItemRecommendBookName3,
                                    @NonNull ShapeableImageView sivVipItemRecommendBook4,
                                    @NonNull TextView tvVipItemRecommendBookName4,
                                    @NonNull ShapeableImageView sivVipItemRecommendBook5,
                                    @NonNull TextView tvVipItemRecommendBookName5,
                                    @NonNull ShapeableImageView sivVipItemRecommendBook6,
                                    @NonNull TextView tvVipItemRecommendBookName6,
                                    @NonNull ShapeableImageView sivVipItemRecommendBook7,
                                    @NonNull TextView tvVipItemRecommendBookName7,
                                    @NonNull ShapeableImageView sivVipItemRecommendBook8,
                                    @NonNull TextView tvVipItemRecommendBookName8) {
        this.rootView = rootView;
        this.sivVipItemRecommendBook1 = sivVipItemRecommendBook1;
        this.tvVipItemRecommendBookName1 = tvVipItemRecommendBookName1;
        this.sivVipItemRecommendBook2 = sivVipItemRecommendBook2;
        this.tvVipItemRecommendBookName2 = tvVipItemRecommendBookName2;
        this.sivVipItemRecommendBook3 = sivVipItemRecommendBook3;
        this.tvVipItemRecommendBookName3 = tvVipItemRecommendBookName3;
        this.sivVipItemRecommendBook4 = sivVipItemRecommendBook4;
        this.tvVipItemRecommendBookName4 = tvVipItemRecommendBookName4;
        this.sivVipItemRecommendBook5 = sivVipItemRecommendBook5;
        this.tvVipItemRecommendBookName5 = tvVipItemRecommendBookName5;
        this.sivVipItemRecommendBook6 = sivVipItemRecommendBook6;
        this.tvVipItemRecommendBookName6 = tvVipItemRecommendBookName6;
        this.sivVipItemRecommendBook7 = sivVipItemRecommendBook7;
        this.tvVipItemRecommendBookName7 = tvVipItemRecommendBookName7;
        this.sivVipItemRecommendBook8 = sivVipItemRecommendBook8;
        this.tvVipItemRecommendBookName8 = tvVipItemRecommendBookName8;
    }

    /**
     * Covariant override of ViewBinding.getRoot, so callers get the ConstraintLayout type without
     * a cast.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Delegates with a null parent and no attach. LayoutInflater then drops the root's layout_
     * attributes, so the caller's container must supply params.
     */
    @NonNull
    public static VipRecommendItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipRecommendItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.vip_recommend_item, parent, false);
        // attachToParent true needs a non-null parent; the root keeps the params generated from
        // parent during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        // Lookups happen after attaching, so a missing id throws with the root already added to
        // parent.
        return bind(root);
    }

    @NonNull
    public static VipRecommendItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Each break leaves the block and falls to the throw; the return inside is its only normal
        // exit. Example: covers and names 1 to 3 are found and sivVipItemRecommendBook4 is absent.
        // Then id holds R.id.sivVipItemRecommendBook4, the message names it, and ids 5 to 8 are
        // never checked.
        missingId: {
            id = R.id.sivVipItemRecommendBook1;
            // findChildViewById searches rootView's descendants, not rootView itself. It returns
            // null when rootView is not a ViewGroup, which sends the first check to the throw.
            ShapeableImageView sivVipItemRecommendBook1 = ViewBindings.findChildViewById(rootView, id);
            if (sivVipItemRecommendBook1 == null) {
                break missingId;
            }

            id = R.id.tvVipItemRecommendBookName1;
            TextView tvVipItemRecommendBookName1 = ViewBindings.findChildViewById(rootView, id);
            if (tvVipItemRecommendBookName1 == null) {
                break missingId;
            }

            id = R.id.sivVipItemRecommendBook2;
            ShapeableImageView sivVipItemRecommendBook2 = ViewBindings.findChildViewById(rootView, id);
            if (sivVipItemRecommendBook2 == null) {
                break missingId;
            }

            id = R.id.tvVipItemRecommendBookName2;
            TextView tvVipItemRecommendBookName2 = ViewBindings.findChildViewById(rootView, id);
            if (tvVipItemRecommendBookName2 == null) {
                break missingId;
            }

            id = R.id.sivVipItemRecommendBook3;
            ShapeableImageView sivVipItemRecommendBook3 = ViewBindings.findChildViewById(rootView, id);
            if (sivVipItemRecommendBook3 == null) {
                break missingId;
            }

            id = R.id.tvVipItemRecommendBookName3;
            TextView tvVipItemRecommendBookName3 = ViewBindings.findChildViewById(rootView, id);
            if (tvVipItemRecommendBookName3 == null) {
                break missingId;
            }

            id = R.id.sivVipItemRecommendBook4;
            ShapeableImageView sivVipItemRecommendBook4 = ViewBindings.findChildViewById(rootView, id);
            if (sivVipItemRecommendBook4 == null) {
                break missingId;
            }

            // Name 4 is reached only after cover 4 is found, so when both are absent the message
            // names the cover.
            id = R.id.tvVipItemRecommendBookName4;
            TextView tvVipItemRecommendBookName4 = ViewBindings.findChildViewById(rootView, id);
            if (tvVipItemRecommendBookName4 == null) {
                break missingId;
            }

            id = R.id.sivVipItemRecommendBook5;
            ShapeableImageView sivVipItemRecommendBook5 = ViewBindings.findChildViewById(rootView, id);
            if (sivVipItemRecommendBook5 == null) {
                break missingId;
            }

            id = R.id.tvVipItemRecommendBookName5;
            TextView tvVipItemRecommendBookName5 = ViewBindings.findChildViewById(rootView, id);
            if (tvVipItemRecommendBookName5 == null) {
                break missingId;
            }

            id = R.id.sivVipItemRecommendBook6;
            ShapeableImageView sivVipItemRecommendBook6 = ViewBindings.findChildViewById(rootView, id);
            if (sivVipItemRecommendBook6 == null) {
                break missingId;
            }

            // Book 6 repeats the same find-or-break step; changing the order of these steps
            // changes which id the message names when several are absent.
            id = R.id.tvVipItemRecommendBookName6;
            TextView tvVipItemRecommendBookName6 = ViewBindings.findChildViewById(rootView, id);
            if (tvVipItemRecommendBookName6 == null) {
                break missingId;
            }

            id = R.id.sivVipItemRecommendBook7;
            ShapeableImageView sivVipItemRecommendBook7 = ViewBindings.findChildViewById(rootView, id);
            if (sivVipItemRecommendBook7 == null) {
                break missingId;
            }

            id = R.id.tvVipItemRecommendBookName7;
            TextView tvVipItemRecommendBookName7 = ViewBindings.findChildViewById(rootView, id);
            if (tvVipItemRecommendBookName7 == null) {
                break missingId;
            }

            id = R.id.sivVipItemRecommendBook8;
            ShapeableImageView sivVipItemRecommendBook8 = ViewBindings.findChildViewById(rootView, id);
            if (sivVipItemRecommendBook8 == null) {
                break missingId;
            }

            // Once this last check passes, all sixteen views exist and the constructor receives no
            // null.
            id = R.id.tvVipItemRecommendBookName8;
            TextView tvVipItemRecommendBookName8 = ViewBindings.findChildViewById(rootView, id);
            if (tvVipItemRecommendBookName8 == null) {
                break missingId;
            }
            // A root that is not a ConstraintLayout fails here with ClassCastException, after all
            // sixteen lookups succeeded.
            return new VipRecommendItemBinding((ConstraintLayout) rootView,
                    sivVipItemRecommendBook1, tvVipItemRecommendBookName1, sivVipItemRecommendBook2,
                    tvVipItemRecommendBookName2, sivVipItemRecommendBook3, tvVipItemRecommendBookName3,
                    sivVipItemRecommendBook4, tvVipItemRecommendBookName4, sivVipItemRecommendBook5,
                    tvVipItemRecommendBookName5, sivVipItemRecommendBook6, tvVipItemRecommendBookName6,
                    sivVipItemRecommendBook7, tvVipItemRecommendBookName7, sivVipItemRecommendBook8,
                    tvVipItemRecommendBookName8);
        }
        // getResourceName turns the id left from the last lookup into its package:type/entry name,
        // so the message ends with the entry, such as sivVipItemRecommendBook4.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
