/*
 * Typed view holder for the image_overlay layout, whose ConstraintLayout root must contain the
 * four children that bind looks up by id. inflate creates the tree and delegates to bind, and the
 * first missing child makes bind throw a NullPointerException naming its id.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.R;

public final class ImageOverlayBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView imageView;

    @NonNull
    public final View overlayView;

    @NonNull
    public final ImageView badgeIcon;

    @NonNull
    public final FrameLayout container;

    private ImageOverlayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView imageView,
                                @NonNull View overlayView, @NonNull ImageView badgeIcon,
                                @NonNull FrameLayout container) {
        this.rootView = rootView;
        this.imageView = imageView;
        this.overlayView = overlayView;
        this.badgeIcon = badgeIcon;
        this.container = container;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ImageOverlayBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImageOverlayBinding inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated without attaching so the parent only supplies layout params; attachToParent
        // true needs a non-null parent.
        View root = inflater.inflate(R.layout.image_overlay, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageOverlayBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.image_view;
            ImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            // Looked up as a plain View, so any view type carrying overlay_mask is accepted.
            id = R.id.overlay_mask;
            View overlayView = ViewBindings.findChildViewById(rootView, id);
            if (overlayView == null) {
                break missingId;
            }

            id = R.id.corner_badge;
            ImageView badgeIcon = ViewBindings.findChildViewById(rootView, id);
            if (badgeIcon == null) {
                break missingId;
            }

            id = R.id.image_container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // Every lookup succeeded; the root cast throws ClassCastException if the root is not a
            // ConstraintLayout.
            return new ImageOverlayBinding((ConstraintLayout) rootView, imageView, overlayView,
                    badgeIcon, container);
        }
        // id still holds the id of the failed lookup, so the message names that child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
