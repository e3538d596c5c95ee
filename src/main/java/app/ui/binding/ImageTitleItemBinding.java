/*
 * Binds an item layout made of a ConstraintLayout root with a ShapeableImageView cover and a title
 * TextView. The inflate overloads create a fresh root, add it to a parent only when asked, and
 * hand it to bind, which finds both children and casts the root to ConstraintLayout.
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

public final class ImageTitleItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ShapeableImageView coverImage;
    @NonNull
    public final TextView titleText;
    private ImageTitleItemBinding(@NonNull ConstraintLayout rootView,
        @NonNull ShapeableImageView coverImage, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.coverImage = coverImage;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Detached variant: no parent, so the root gets no container layout params.
     */
    @NonNull
    public static ImageTitleItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * attachToRoot is false, so parent only supplies layout params. When attachToParent is true
     * the root is added explicitly, which needs a non-null parent.
     */
    @NonNull
    public static ImageTitleItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.imageTitleItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ImageTitleItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // These views use the ids itemCoverImage and itemTitleText, not ids matching the field
            // names.
            id = ReaderViewIds.itemCoverImage;
            ShapeableImageView coverImage = ViewBindings.findChildViewById(rootView, id);
            if (coverImage == null) {
                break missingId;
            }

            id = ReaderViewIds.itemTitleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // The cast follows both lookups, so a root that is not a ConstraintLayout passes the
            // id checks and then fails with ClassCastException.
            return new ImageTitleItemBinding((ConstraintLayout) rootView, coverImage, titleText);
        }
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
    }
}
