/*
 * Holds direct references to the eleven id'd views of an inflated vip_pack_item tree, so callers
 * reach them without lookups. Creation runs inflate, then bind, then the private constructor.
 * inflate builds the tree; bind finds each child in a fixed order and either passes all eleven to
 * the constructor or throws naming the first absent id. The binding keeps no other state, and each
 * instance stays tied to the one root it was built from.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/vip_pack_item.xml: the VIP pack row: a title between two icons and lines,
 * then three pack images with their labels. The pack images sit directly in the ConstraintLayout
 * root, because VipPackAdapter casts their layout params to ConstraintLayout.LayoutParams.
 */
public final class VipPackItemBinding implements ViewBinding {
    /**
     * Typed ConstraintLayout because bind casts the root to it; getRoot returns it as is.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Each view field is public final and set once in the constructor, and bind checks every one
     * for null first, so callers can use them without null checks.
     */
    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final ImageView ivTitleIcon1;

    @NonNull
    public final ImageView ivTitleIcon2;

    @NonNull
    public final View viewLine1;

    @NonNull
    public final View viewLine2;

    @NonNull
    public final ImageView ivPackItem1;

    @NonNull
    public final ImageView ivPackItem2;

    @NonNull
    public final ImageView ivPackItem3;

    @NonNull
    public final TextView tvPackItem1;

    @NonNull
    public final TextView tvPackItem2;

    @NonNull
    public final TextView tvPackItem3;

    /**
     * Parameters are positional and many share a type, so swapping two TextView or two ImageView
     * arguments in bind's call compiles but binds the wrong views. Keep this order in step with
     * that call.
     */
    private VipPackItemBinding(@NonNull ConstraintLayout rootView,
                               @NonNull TextView tvTitle,
                               @NonNull ImageView ivTitleIcon1,
                               @NonNull ImageView ivTitleIcon2,
                               @NonNull View viewLine1,
                               @NonNull View viewLine2,
                               @NonNull ImageView ivPackItem1,
                               @NonNull ImageView ivPackItem2,
                               @NonNull ImageView ivPackItem3,
                               @NonNull TextView tvPackItem1,
                               @NonNull TextView tvPackItem2,
                               @NonNull TextView tvPackItem3) {
        this.rootView = rootView;
        this.tvTitle = tvTitle;
        this.ivTitleIcon1 = ivTitleIcon1;
        this.ivTitleIcon2 = ivTitleIcon2;
        this.viewLine1 = viewLine1;
        this.viewLine2 = viewLine2;
        this.ivPackItem1 = ivPackItem1;
        this.ivPackItem2 = ivPackItem2;
        this.ivPackItem3 = ivPackItem3;
        this.tvPackItem1 = tvPackItem1;
        this.tvPackItem2 = tvPackItem2;
        this.tvPackItem3 = tvPackItem3;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipPackItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With a non-null parent, LayoutInflater builds the root's layout params from parent; with a
     * null parent the root's layout_ attributes are dropped.
     */
    @NonNull
    public static VipPackItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.vip_pack_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after any attach, so a layout missing an id throws after its root is already
        // in parent.
        return bind(root);
    }

    @NonNull
    public static VipPackItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Every break skips the return and lands on the throw, so the return is the only normal
        // exit. Example: if ivTitleIcon2 is absent, tvTitle and ivTitleIcon1 are found, and id
        // still holds R.id.ivTitleIcon2 at the break. The later ids are then never checked, even
        // if some are also absent.
        missingId: {
            id = R.id.tvTitle;
            // findChildViewById looks among rootView's descendants but not at rootView itself. It
            // yields null when rootView is not a ViewGroup, which also ends at the throw.
            TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvTitle == null) {
                break missingId;
            }

            id = R.id.ivTitleIcon1;
            ImageView ivTitleIcon1 = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleIcon1 == null) {
                break missingId;
            }

            id = R.id.ivTitleIcon2;
            ImageView ivTitleIcon2 = ViewBindings.findChildViewById(rootView, id);
            if (ivTitleIcon2 == null) {
                break missingId;
            }

            id = R.id.viewLine1;
            View viewLine1 = ViewBindings.findChildViewById(rootView, id);
            if (viewLine1 == null) {
                break missingId;
            }

            id = R.id.viewLine2;
            View viewLine2 = ViewBindings.findChildViewById(rootView, id);
            if (viewLine2 == null) {
                break missingId;
            }

            id = R.id.ivPackItem1;
            ImageView ivPackItem1 = ViewBindings.findChildViewById(rootView, id);
            if (ivPackItem1 == null) {
                break missingId;
            }

            id = R.id.ivPackItem2;
            ImageView ivPackItem2 = ViewBindings.findChildViewById(rootView, id);
            if (ivPackItem2 == null) {
                break missingId;
            }

            id = R.id.ivPackItem3;
            ImageView ivPackItem3 = ViewBindings.findChildViewById(rootView, id);
            if (ivPackItem3 == null) {
                break missingId;
            }

            id = R.id.tvPackItem1;
            TextView tvPackItem1 = ViewBindings.findChildViewById(rootView, id);
            if (tvPackItem1 == null) {
                break missingId;
            }

            id = R.id.tvPackItem2;
            TextView tvPackItem2 = ViewBindings.findChildViewById(rootView, id);
            if (tvPackItem2 == null) {
                break missingId;
            }

            id = R.id.tvPackItem3;
            TextView tvPackItem3 = ViewBindings.findChildViewById(rootView, id);
            if (tvPackItem3 == null) {
                break missingId;
            }
            // A root of any other type fails here with ClassCastException, after all eleven
            // lookups succeeded.
            return new VipPackItemBinding((ConstraintLayout) rootView,
                    tvTitle, ivTitleIcon1, ivTitleIcon2, viewLine1, viewLine2, ivPackItem1, ivPackItem2,
                    ivPackItem3, tvPackItem1, tvPackItem2, tvPackItem3);
        }
        // getResourceName gives the id's package:type/entry name for the message, such as one
        // ending in id/ivTitleIcon2 in the case above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
