/*
 * Binds a tag card layout: a ConstraintLayout root holding a cover image, a CustomFlowLayout for
 * tags and a text label. inflate creates the tree from Layouts.searchTagCard and always finishes
 * in bind. bind resolves cover, tag layout and label in that order and constructs the holder only
 * when all three exist.
 */
package app.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.dialog.ids.Layouts;
import app.dialog.ids.ViewIds;
import com.google.android.material.imageview.ShapeableImageView;
import com.torbedor.valrovel.search.impl.view.CustomFlowLayout;

public final class SearchTagCardBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final ShapeableImageView cover;

    /**
     * Holds the flow container exactly as found in the layout; this binding never adds children to
     * it.
     */
    @NonNull
    public final CustomFlowLayout tagLayout;

    @NonNull
    public final AppCompatTextView label;

    private SearchTagCardBinding(@NonNull ConstraintLayout root, @NonNull ShapeableImageView cover,
                                 @NonNull CustomFlowLayout tagLayout, @NonNull AppCompatTextView label) {
        this.root = root;
        this.cover = cover;
        this.tagLayout = tagLayout;
        this.label = label;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchTagCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchTagCardBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent supplies layout params only. Attaching is done by addView, so a true flag needs a
        // non-null parent.
        View root = inflater.inflate(Layouts.searchTagCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchTagCardBinding bind(@NonNull View rootView) {
        // Tracks the current lookup's id so a failed lookup reports that view. For example,
        // tagLayout is named when cover exists but the flow layout does not.
        int viewId;
        viewId = ViewIds.tagCover;
        ShapeableImageView cover = ViewBindings.findChildViewById(rootView, viewId);
        if (cover != null) {
            viewId = ViewIds.tagLayout;
            CustomFlowLayout tagLayout = ViewBindings.findChildViewById(rootView, viewId);
            if (tagLayout != null) {
                viewId = ViewIds.textLabel;
                AppCompatTextView label = ViewBindings.findChildViewById(rootView, viewId);
                if (label != null) {
                    return new SearchTagCardBinding((ConstraintLayout) rootView, cover, tagLayout, label);
                }
            }
        }
        // getResourceName turns the numeric id into its package:type/entry name for the message.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
