/*
 * Binds the four TextViews of an inflated vip_status tree under a LinearLayout root. inflate
 * builds the tree and passes it to bind, which looks up titleText, deadlineText, detailView and
 * actionView in that order. bind then either constructs the binding with all four or throws naming
 * the first id not found.
 */
package app.ui.binding3;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/vip_status.xml: the VIP status row: title, deadline, detail and action.
 */
public final class VipStatusBinding implements ViewBinding {
    /**
     * LinearLayout because bind casts the root to it; a root of another type throws
     * ClassCastException there.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * All four fields are TextViews, including detailView and actionView; bind requires the views
     * under these ids to be TextViews or subclasses.
     */
    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView deadlineText;

    @NonNull
    public final TextView detailView;

    @NonNull
    public final TextView actionView;

    /**
     * Four same-typed TextView parameters mean the compiler cannot catch a swap, so this order
     * must match the call in bind.
     */
    private VipStatusBinding(@NonNull LinearLayout rootView,
                             @NonNull TextView titleText,
                             @NonNull TextView deadlineText,
                             @NonNull TextView detailView,
                             @NonNull TextView actionView) {
        this.rootView = rootView;
        this.titleText = titleText;
        this.deadlineText = deadlineText;
        this.detailView = detailView;
        this.actionView = actionView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static VipStatusBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VipStatusBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.vip_status, parent, false);
        // Needs a non-null parent when true; the root is added with params generated from parent
        // during inflation.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VipStatusBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Example: if detailView is absent, titleText and deadlineText are found, id holds
        // R.id.detailView at the break, and actionView is never checked.
        missingId: {
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.deadlineText;
            TextView deadlineText = ViewBindings.findChildViewById(rootView, id);
            if (deadlineText == null) {
                break missingId;
            }

            id = R.id.detailView;
            TextView detailView = ViewBindings.findChildViewById(rootView, id);
            if (detailView == null) {
                break missingId;
            }

            id = R.id.actionView;
            TextView actionView = ViewBindings.findChildViewById(rootView, id);
            if (actionView == null) {
                break missingId;
            }
            return new VipStatusBinding((LinearLayout) rootView,
                    titleText, deadlineText, detailView, actionView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
