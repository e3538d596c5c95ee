/*
 * Collects the two reward text views of layout_reward into a binding object. Callers either
 * inflate the layout or bind an existing view. bind looks up the bonus view, then the points view,
 * and throws with the resource name of whichever is absent first.
 */
package app.binding;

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
 * Binding for layout/layout_reward.xml: the bind-email reward lines: bonus and points.
 */
public final class LayoutRewardBinding implements ViewBinding {
    /**
     * Returned by getRoot typed as LinearLayout. bind's cast means the layout root must be that
     * class.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvRewardBonus;

    @NonNull
    public final TextView tvRewardPoints;

    private LayoutRewardBinding(@NonNull LinearLayout rootView,
                                @NonNull TextView tvRewardBonus,
                                @NonNull TextView tvRewardPoints) {
        // Each field is assigned once here, and the fields are final, so the references never
        // change after bind returns.
        this.rootView = rootView;
        this.tvRewardBonus = tvRewardBonus;
        this.tvRewardPoints = tvRewardPoints;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutRewardBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the caller places the returned root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutRewardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.layout_reward, parent, false);
        // Requires a non-null parent when attachToParent is true, since addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutRewardBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // If tvRewardBonus is missing, tvRewardPoints is never searched, and the message names the
        // bonus id.
        missingId: {
            id = R.id.tvRewardBonus;
            TextView tvRewardBonus = ViewBindings.findChildViewById(rootView, id);
            if (tvRewardBonus == null) {
                break missingId;
            }

            id = R.id.tvRewardPoints;
            TextView tvRewardPoints = ViewBindings.findChildViewById(rootView, id);
            if (tvRewardPoints == null) {
                break missingId;
            }
            // Reached only when both lookups succeed. The root cast to LinearLayout comes after
            // them.
            return new LayoutRewardBinding((LinearLayout) rootView, tvRewardBonus, tvRewardPoints);
        }
        // getResourceName supplies the full name of whichever id was current at the break.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
