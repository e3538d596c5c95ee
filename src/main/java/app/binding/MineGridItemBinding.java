/*
 * Exposes the Mine grid layout's cells and indicators as fields on one object. inflate creates the
 * ConstraintLayout tree, and bind fills the fields by checking nine ids in order and throwing with
 * the first missing one's resource name. The six cells and the unread dot are typed as plain View,
 * so callers cast them if they need a subtype. Only the audit icon and text carry widget types.
 */
package app.binding;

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
 * Binding for layout/mine_grid_item.xml: the Mine grid: six entry cells, the unread dot and the
 * audit icon and text. The cells sit directly in the ConstraintLayout root, because
 * MineGridAdapter re-anchors view6 through ConstraintLayout.LayoutParams.
 */
public final class MineGridItemBinding implements ViewBinding {
    /**
     * Returned by getRoot as a ConstraintLayout. bind's cast means the layout root must be that
     * class.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Declared as View, so any view class under R.id.view1 binds without a cast failure. The same
     * holds for view2 to view6 and unreadDot.
     */
    @NonNull
    public final View view1;

    @NonNull
    public final View view2;

    @NonNull
    public final View view3;

    @NonNull
    public final View view4;

    @NonNull
    public final View view5;

    @NonNull
    public final View view6;

    /**
     * A plain View found under R.id.unreadDot. The binding sets no visibility on it.
     */
    @NonNull
    public final View unreadDot;

    @NonNull
    public final ImageView auditIcon;

    @NonNull
    public final TextView auditText;

    /**
     * Private, and every argument comes from a successful lookup in bind.
     */
    private MineGridItemBinding(@NonNull ConstraintLayout rootView,
                                @NonNull View view1,
                                @NonNull View view2,
                                @NonNull View view3,
                                @NonNull View view4,
                                @NonNull View view5,
                                @NonNull View view6,
                                @NonNull View unreadDot,
                                @NonNull ImageView auditIcon,
                                @NonNull TextView auditText) {
        this.rootView = rootView;
        this.view1 = view1;
        this.view2 = view2;
        this.view3 = view3;
        this.view4 = view4;
        this.view5 = view5;
        this.view6 = view6;
        this.unreadDot = unreadDot;
        this.auditIcon = auditIcon;
        this.auditText = auditText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MineGridItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no container layout params and is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static MineGridItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.mine_grid_item, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static MineGridItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Nine lookups run in order: the six cells, the dot, then the audit icon and text. Any
        // null exits the block to the throw.
        missingId: {
            id = R.id.view1;
            View view1 = ViewBindings.findChildViewById(rootView, id);
            if (view1 == null) {
                break missingId;
            }

            id = R.id.view2;
            View view2 = ViewBindings.findChildViewById(rootView, id);
            if (view2 == null) {
                break missingId;
            }

            id = R.id.view3;
            View view3 = ViewBindings.findChildViewById(rootView, id);
            if (view3 == null) {
                break missingId;
            }

            id = R.id.view4;
            View view4 = ViewBindings.findChildViewById(rootView, id);
            if (view4 == null) {
                break missingId;
            }

            id = R.id.view5;
            View view5 = ViewBindings.findChildViewById(rootView, id);
            if (view5 == null) {
                break missingId;
            }

            id = R.id.view6;
            // Example: if view1 to view5 exist but view6 does not, the break here leaves id at
            // R.id.view6, and unreadDot, auditIcon and auditText are never searched.
            View view6 = ViewBindings.findChildViewById(rootView, id);
            if (view6 == null) {
                break missingId;
            }

            id = R.id.unreadDot;
            View unreadDot = ViewBindings.findChildViewById(rootView, id);
            if (unreadDot == null) {
                break missingId;
            }

            id = R.id.auditIcon;
            // Only this lookup and the auditText one can throw ClassCastException from the
            // implicit cast, since the earlier targets are plain View.
            ImageView auditIcon = ViewBindings.findChildViewById(rootView, id);
            if (auditIcon == null) {
                break missingId;
            }

            id = R.id.auditText;
            TextView auditText = ViewBindings.findChildViewById(rootView, id);
            if (auditText == null) {
                break missingId;
            }
            // The root cast to ConstraintLayout runs only after all nine lookups succeed.
            return new MineGridItemBinding((ConstraintLayout) rootView,
                    view1, view2, view3, view4, view5, view6, unreadDot, auditIcon, auditText);
        }
        // getResourceName turns the id current at the break into its full resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
