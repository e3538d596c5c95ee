/*
 * Holds typed references to the gear tip dialog's views. inflate builds R.layout.dialog_gear_tip,
 * adds it to a parent only when asked, and passes the root to bind. bind finds the three children
 * by id and keeps the root as a FrameLayout. If a child is missing, bind throws a
 * NullPointerException naming its id and builds nothing.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/dialog_gear_tip.xml: the gear tip dialog: a height-capped panel with the
 * close icon and the rules column.
 */
public final class BluChargeDescBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ConstraintLayout maxHeightLayout;

    @NonNull
    public final ImageView ivGearTip;

    @NonNull
    public final LinearLayout bluDesc;

    private BluChargeDescBinding(@NonNull FrameLayout rootView,
                                 @NonNull ConstraintLayout maxHeightLayout,
                                 @NonNull ImageView ivGearTip,
                                 @NonNull LinearLayout bluDesc) {
        this.rootView = rootView;
        this.maxHeightLayout = maxHeightLayout;
        this.ivGearTip = ivGearTip;
        this.bluDesc = bluDesc;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BluChargeDescBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes from XML are dropped and the root stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BluChargeDescBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.dialog_gear_tip, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BluChargeDescBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Each failed lookup breaks out of this block past the return and lands on the throw
        // below.
        missingId: {
            id = R.id.maxHeightLayout;
            ConstraintLayout maxHeightLayout = ViewBindings.findChildViewById(rootView, id);
            if (maxHeightLayout == null) {
                break missingId;
            }

            id = R.id.ivGearTip;
            ImageView ivGearTip = ViewBindings.findChildViewById(rootView, id);
            if (ivGearTip == null) {
                break missingId;
            }

            id = R.id.bluDesc;
            LinearLayout bluDesc = ViewBindings.findChildViewById(rootView, id);
            if (bluDesc == null) {
                break missingId;
            }
            // The root is cast to FrameLayout, the type getRoot returns, so any other root type
            // fails with ClassCastException.
            return new BluChargeDescBinding((FrameLayout) rootView,
                    maxHeightLayout, ivGearTip, bluDesc);
        }
        // The id becomes its full resource name, such as package:id/ivGearTip, and the error then
        // reads "Missing required view with ID: package:id/ivGearTip".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
