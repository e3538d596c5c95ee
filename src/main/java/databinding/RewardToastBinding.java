/*
 * Binds the reward toast layout: its root frame, an inner background frame and the text inside it.
 * inflate creates the tree, detached unless attachToParent asks otherwise, and bind resolves
 * toastBg before toastText, so if both are missing the exception names toastBg.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/reward_toast.xml: the reward toast: its background holding the text.
 */
public final class RewardToastBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Found below the root, so it is a separate frame from rootView even though both are
     * FrameLayouts.
     */
    @NonNull
    public final FrameLayout toastBg;

    @NonNull
    public final TextView toastText;

    private RewardToastBinding(@NonNull FrameLayout rootView,
                               @NonNull FrameLayout toastBg,
                               @NonNull TextView toastText) {
        this.rootView = rootView;
        this.toastBg = toastBg;
        this.toastText = toastText;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RewardToastBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and no attaching, leaving the root without container LayoutParams.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RewardToastBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.reward_toast, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must not be null or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RewardToastBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.toastBg;
            FrameLayout toastBg = ViewBindings.findChildViewById(rootView, id);
            if (toastBg == null) {
                break missingId;
            }

            id = R.id.toastText;
            TextView toastText = ViewBindings.findChildViewById(rootView, id);
            if (toastText == null) {
                break missingId;
            }
            // The cast fails with ClassCastException if the layout's root is not a FrameLayout.
            return new RewardToastBinding((FrameLayout) rootView, toastBg, toastText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
