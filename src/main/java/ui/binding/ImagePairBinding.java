/*
 * Binds a small ConstraintLayout layout that holds two images, one an AppCompatImageView and one a
 * plain ImageView. The inflate overloads create the layout and forward its root to bind. bind
 * finds both images by id and throws a NullPointerException naming the first one it does not find.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class ImagePairBinding implements ViewBinding {
    /**
     * Typed as AppCompatImageView. The generic lookup result is cast on assignment, so a view with
     * this id of an unrelated class fails with ClassCastException.
     */
    @NonNull
    public final AppCompatImageView primaryImage;

    @NonNull
    public final ImageView secondaryImage;

    @NonNull
    private final ConstraintLayout root;

    /**
     * Private; the only caller is bind, which calls it after both lookups succeed.
     */
    private ImagePairBinding(@NonNull ConstraintLayout root,
            @NonNull AppCompatImageView primaryImage, @NonNull ImageView secondaryImage) {
        this.root = root;
        this.primaryImage = primaryImage;
        this.secondaryImage = secondaryImage;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ImagePairBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates without attaching so the returned view is the layout's own root, then attaches
        // it with addView when asked. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(LayoutIds.imagePair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImagePairBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by name.
        int id;
        missingId: {
            // The primary image is checked first, so when both images are missing the message
            // names primaryImage.
            id = ViewIds.primaryImage;
            AppCompatImageView primaryImage = ViewBindings.findChildViewById(rootView, id);
            if (primaryImage == null) {
                break missingId;
            }

            id = ViewIds.secondaryImage;
            ImageView secondaryImage = ViewBindings.findChildViewById(rootView, id);
            if (secondaryImage == null) {
                break missingId;
            }

            // The root is cast only after both lookups. A missing image is therefore reported
            // before a wrong root type causes ClassCastException.
            return new ImagePairBinding((ConstraintLayout) rootView, primaryImage, secondaryImage);
        }
        // id still holds the id that failed, because each break directly follows its own lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
