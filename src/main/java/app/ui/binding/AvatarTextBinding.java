/*
 * Wraps an inflated avatar layout so callers reach its shaped image and its text through typed
 * fields instead of repeated lookups. Both inflate overloads load the layout and pass the root to
 * bind, and bind can also be called on a root inflated elsewhere. The root must be a
 * ConstraintLayout and both children must exist, or bind throws.
 */
package app.ui.binding;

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

public final class AvatarTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ShapeableImageView shapeableImage;

    @NonNull
    public final TextView avatarText;

    private AvatarTextBinding(@NonNull ConstraintLayout rootView,
            @NonNull ShapeableImageView shapeableImage, @NonNull TextView avatarText) {
        this.rootView = rootView;
        this.shapeableImage = shapeableImage;
        this.avatarText = avatarText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AvatarTextBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent from which to build the root's layout
        // parameters.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AvatarTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach set to false still lets the inflater build layout parameters
        // from parent, and addView then attaches the root; attachToParent true needs a non-null
        // parent.
        View root = inflater.inflate(app.res.LayoutIds.avatarText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AvatarTextBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // id is set before each lookup, so after a break it holds the ID of the first view
            // that was not found.
            id = res.ViewIds.shapeableImage;
            ShapeableImageView shapeableImage = ViewBindings.findChildViewById(rootView, id);
            if (shapeableImage == null) {
                break missingId;
            }

            id = res.ViewIds.avatarText;
            TextView avatarText = ViewBindings.findChildViewById(rootView, id);
            if (avatarText == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout.
            return new AvatarTextBinding((ConstraintLayout) rootView, shapeableImage, avatarText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
