/*
 * Inflates or binds a header layout and holds typed references to its cover image, avatar image
 * and title text under a ConstraintLayout root. Both inflate variants end in bind, which looks up
 * each required child in turn. It fails fast with the resource name of the first missing one, so a
 * binding object exists only when every reference is set.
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

import app.res.LayoutIds;
import app.res.ReaderViewIds;

/**
 * Header with two images and a title.
 */
public final class CoverTitleBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final ShapeableImageView coverImage;
    @NonNull
    public final ShapeableImageView avatarImage;
    @NonNull
    public final TextView titleText;

    private CoverTitleBinding(@NonNull ConstraintLayout root,
                              @NonNull ShapeableImageView coverImage,
                              @NonNull ShapeableImageView avatarImage,
                              @NonNull TextView titleText) {
        this.root = root;
        this.coverImage = coverImage;
        this.avatarImage = avatarImage;
        this.titleText = titleText;
    }

    @NonNull
    public static CoverTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CoverTitleBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // The layout is inflated against parent for its layout params but not attached here;
        // attaching is left to addView so it happens only when requested.
        View root = inflater.inflate(LayoutIds.coverTitle, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CoverTitleBinding bind(@NonNull View rootView) {
        // idCheck always holds the ID of the lookup in progress, so a failed lookup still names
        // that view. For example, if the cover image is found but the avatar is not, the error
        // names the avatar ID.
        int idCheck = ReaderViewIds.coverImage;
        ShapeableImageView coverImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, idCheck);
        if (coverImage != null) {
            idCheck = ReaderViewIds.avatarImage;
            ShapeableImageView avatarImage = (ShapeableImageView) ViewBindings.findChildViewById(rootView, idCheck);
            if (avatarImage != null) {
                idCheck = ReaderViewIds.coverTitle;
                TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, idCheck);
                if (titleText != null) {
                    // rootView must be a ConstraintLayout, otherwise this cast throws
                    // ClassCastException.
                    return new CoverTitleBinding((ConstraintLayout) rootView, coverImage, avatarImage, titleText);
                }
            }
        }
        final String missingId = rootView.getResources().getResourceName(idCheck);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
