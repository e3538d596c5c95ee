/*
 * Gives typed access to a four-slot icon grid: four shaped icons, four row layouts and four labels
 * under a LinearLayout root. Unlike the parent-filling bindings, inflate creates a standalone view
 * tree, optionally adds it to a parent, and then binds against that new root. bind resolves all
 * twelve children in order, throws naming the first missing one, and only then casts the root to
 * LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import com.google.android.material.imageview.ShapeableImageView;

public final class IconGridBinding implements ViewBinding {
    /**
     * Typed as LinearLayout so getRoot can return the concrete class without a cast by the caller;
     * bind's cast establishes the type.
     */
    @NonNull
    private final LinearLayout rootLayout;

    @NonNull
    public final ShapeableImageView icon1;

    @NonNull
    public final ShapeableImageView icon2;

    @NonNull
    public final ShapeableImageView icon3;

    @NonNull
    public final ShapeableImageView icon4;

    @NonNull
    public final LinearLayout row1;

    @NonNull
    public final LinearLayout row2;

    @NonNull
    public final LinearLayout row3;

    @NonNull
    public final LinearLayout row4;

    @NonNull
    public final TextView label1;

    @NonNull
    public final TextView label2;

    @NonNull
    public final TextView label3;

    @NonNull
    public final TextView label4;

    /**
     * Twelve child parameters with repeated types; the argument order in bind's call must line up
     * with these positions.
     */
    private IconGridBinding(@NonNull LinearLayout rootLayout,
                            @NonNull ShapeableImageView icon1,
                            @NonNull ShapeableImageView icon2,
                            @NonNull ShapeableImageView icon3,
                            @NonNull ShapeableImageView icon4,
                            @NonNull LinearLayout row1,
                            @NonNull LinearLayout row2,
                            @NonNull LinearLayout row3,
                            @NonNull LinearLayout row4,
                            @NonNull TextView label1,
                            @NonNull TextView label2,
                            @NonNull TextView label3,
                            @NonNull TextView label4) {
        this.rootLayout = rootLayout;
        this.icon1 = icon1;
        this.icon2 = icon2;
        this.icon3 = icon3;
        this.icon4 = icon4;
        this.row1 = row1;
        this.row2 = row2;
        this.row3 = row3;
        this.row4 = row4;
        this.label1 = label1;
        this.label2 = label2;
        this.label3 = label3;
        this.label4 = label4;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static IconGridBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience form with no parent and no attachment, so the returned root gets no
        // parent-derived layout params and must be added to a container by the caller.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static IconGridBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // Always passes false for attachToRoot so inflate returns the new root view itself rather
        // than the parent; parent, when given, only supplies layout params for that root.
        View root = inflater.inflate(LayoutIds.iconGrid, parent, false);
        // Attachment is done by hand afterwards; parent must be non-null whenever attachToParent
        // is true, since addView is called on it directly.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static IconGridBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so the failure path can report exactly which ID was
        // missing.
        int id = ReaderViewIds.icon1;
        ShapeableImageView icon1 = ViewBindings.findChildViewById(rootView, id);
        if (icon1 != null) {
            id = ReaderViewIds.icon2;
            ShapeableImageView icon2 = ViewBindings.findChildViewById(rootView, id);
            if (icon2 != null) {
                id = ReaderViewIds.icon3;
                ShapeableImageView icon3 = ViewBindings.findChildViewById(rootView, id);
                if (icon3 != null) {
                    id = ReaderViewIds.icon4;
                    ShapeableImageView icon4 = ViewBindings.findChildViewById(rootView, id);
                    if (icon4 != null) {
                        id = ReaderViewIds.row1;
                        LinearLayout row1 = ViewBindings.findChildViewById(rootView, id);
                        if (row1 != null) {
                            id = ReaderViewIds.row2;
                            LinearLayout row2 = ViewBindings.findChildViewById(rootView, id);
                            if (row2 != null) {
                                id = ReaderViewIds.row3;
                                LinearLayout row3 = ViewBindings.findChildViewById(rootView, id);
                                if (row3 != null) {
                                    id = ReaderViewIds.row4;
                                    LinearLayout row4 = ViewBindings.findChildViewById(rootView, id);
                                    if (row4 != null) {
                                        id = ReaderViewIds.label1;
                                        TextView label1 = ViewBindings.findChildViewById(rootView, id);
                                        if (label1 != null) {
                                            id = ReaderViewIds.label2;
                                            TextView label2 = ViewBindings.findChildViewById(rootView, id);
                                            if (label2 != null) {
                                                id = ReaderViewIds.label3;
                                                TextView label3 = ViewBindings.findChildViewById(rootView, id);
                                                if (label3 != null) {
                                                    id = ReaderViewIds.label4;
                                                    TextView label4 = ViewBindings.findChildViewById(rootView, id);
                                                    if (label4 != null) {
                                                        // The cast happens only after every child lookup
                                                        // succeeds, so a root that is not a LinearLayout
                                                        // fails with ClassCastException even when all
                                                        // children are present.
                                                        return new IconGridBinding((LinearLayout) rootView, icon1, icon2, icon3, icon4, row1, row2, row3, row4, label1, label2, label3, label4);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, if row3 is missing, id equals ReaderViewIds.row3 here and the message ends
        // with that ID's resource name; row4 and the labels are never looked up.
        String missing = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missing);
    }
}
