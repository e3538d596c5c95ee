/*
 * Inflates or wraps layout/detainment_dialog.xml and exposes seven child views as final fields,
 * one of them a RollingTextView. inflate produces the tree from the layout and passes its
 * LinearLayout root to bind. bind looks up the seven ids in a fixed order and constructs the
 * binding only after all of them succeed, so every field is non-null in any instance. The first id
 * whose lookup fails is reported by resource name in a NullPointerException.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;
import com.yy.mobile.rollingtextview.RollingTextView;

/**
 * Binding for layout/detainment_dialog.xml: the pay-detainment dialog: close icon, timer, the
 * price image with its rolling, current and origin prices, and the cycle.
 */
public final class DetainmentDialogBinding implements ViewBinding {
    /**
     * Held as a LinearLayout so that getRoot can return the narrower type without a cast.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivVipDetainmentDialogClose;

    @NonNull
    public final TextView tvVipDetainmentDialogTimer;

    @NonNull
    public final ImageView ivVipDetainmentDialogPrice;

    /**
     * Typed as the library's RollingTextView rather than TextView, so callers can use its own API
     * directly. If the view under this id is of another type, the assignment in bind throws
     * ClassCastException.
     */
    @NonNull
    public final RollingTextView rtvVipDetainmentDialogPrice;

    @NonNull
    public final TextView tvVipDetainmentDialogCurrentPrice;

    @NonNull
    public final TextView tvVipDetainmentDialogOriginPrice;

    @NonNull
    public final TextView tvVipDetainmentDialogCycle;

    private DetainmentDialogBinding(@NonNull LinearLayout rootView,
                                    @NonNull ImageView ivVipDetainmentDialogClose,
                                    @NonNull TextView tvVipDetainmentDialogTimer,
                                    @NonNull ImageView ivVipDetainmentDialogPrice,
                                    @NonNull RollingTextView rtvVipDetainmentDialogPrice,
                                    @NonNull TextView tvVipDetainmentDialogCurrentPrice,
                                    @NonNull TextView tvVipDetainmentDialogOriginPrice,
                                    @NonNull TextView tvVipDetainmentDialogCycle) {
        this.rootView = rootView;
        this.ivVipDetainmentDialogClose = ivVipDetainmentDialogClose;
        this.tvVipDetainmentDialogTimer = tvVipDetainmentDialogTimer;
        this.ivVipDetainmentDialogPrice = ivVipDetainmentDialogPrice;
        this.rtvVipDetainmentDialogPrice = rtvVipDetainmentDialogPrice;
        this.tvVipDetainmentDialogCurrentPrice = tvVipDetainmentDialogCurrentPrice;
        this.tvVipDetainmentDialogOriginPrice = tvVipDetainmentDialogOriginPrice;
        this.tvVipDetainmentDialogCycle = tvVipDetainmentDialogCycle;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No-parent form; the dialog root is created detached.
     */
    @NonNull
    public static DetainmentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DetainmentDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.detainment_dialog, parent, false);
        // With attachToParent set, parent must be non-null. The root is appended as parent's last
        // child.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DetainmentDialogBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // The seven lookups run in declaration order. For example, if only
        // tvVipDetainmentDialogCycle is missing, the first six succeed, id ends as
        // R.id.tvVipDetainmentDialogCycle, and the block breaks before the constructor.
        missingId: {
            id = R.id.ivVipDetainmentDialogClose;
            ImageView ivVipDetainmentDialogClose = ViewBindings.findChildViewById(rootView, id);
            if (ivVipDetainmentDialogClose == null) {
                break missingId;
            }

            id = R.id.tvVipDetainmentDialogTimer;
            TextView tvVipDetainmentDialogTimer = ViewBindings.findChildViewById(rootView, id);
            if (tvVipDetainmentDialogTimer == null) {
                break missingId;
            }

            id = R.id.ivVipDetainmentDialogPrice;
            ImageView ivVipDetainmentDialogPrice = ViewBindings.findChildViewById(rootView, id);
            if (ivVipDetainmentDialogPrice == null) {
                break missingId;
            }

            id = R.id.rtvVipDetainmentDialogPrice;
            RollingTextView rtvVipDetainmentDialogPrice = ViewBindings.findChildViewById(rootView, id);
            if (rtvVipDetainmentDialogPrice == null) {
                break missingId;
            }

            id = R.id.tvVipDetainmentDialogCurrentPrice;
            TextView tvVipDetainmentDialogCurrentPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvVipDetainmentDialogCurrentPrice == null) {
                break missingId;
            }

            id = R.id.tvVipDetainmentDialogOriginPrice;
            TextView tvVipDetainmentDialogOriginPrice = ViewBindings.findChildViewById(rootView, id);
            if (tvVipDetainmentDialogOriginPrice == null) {
                break missingId;
            }

            id = R.id.tvVipDetainmentDialogCycle;
            TextView tvVipDetainmentDialogCycle = ViewBindings.findChildViewById(rootView, id);
            if (tvVipDetainmentDialogCycle == null) {
                break missingId;
            }
            // Arguments follow the constructor's parameter order, which matches the field order.
            // Swapping two TextViews here would still compile but would bind the wrong views.
            return new DetainmentDialogBinding((LinearLayout) rootView,
                    ivVipDetainmentDialogClose, tvVipDetainmentDialogTimer, ivVipDetainmentDialogPrice,
                    rtvVipDetainmentDialogPrice, tvVipDetainmentDialogCurrentPrice, tvVipDetainmentDialogOriginPrice,
                    tvVipDetainmentDialogCycle);
        }
        // Resolves the failing id to its package-qualified resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
