/*
 * Binds a ConstraintLayout root holding a ListLayout and two plain views, inflating a standalone
 * tree that the caller may attach to a parent. bind requires all three children and reports the
 * first one missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import com.torbedor.valrovel.sdk.layout.list.ListLayout;

public final class ListLayoutBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final ListLayout list;

    @NonNull
    public final View firstView;

    @NonNull
    public final View secondView;

    private ListLayoutBinding(@NonNull ConstraintLayout rootLayout,
                              @NonNull ListLayout list,
                              @NonNull View firstView,
                              @NonNull View secondView) {
        this.rootLayout = rootLayout;
        this.list = list;
        this.firstView = firstView;
        this.secondView = secondView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListLayoutBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent,
                                            boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's own root, which bind later
        // casts to ConstraintLayout; attachment, if requested, happens on the next line and needs
        // a non-null parent.
        View root = inflater.inflate(LayoutIds.listLayout, parent, false);
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static ListLayoutBinding bind(@NonNull View rootView) {
        // Checks run list first, then the first view, then the second; the error names whichever
        // fails first and skips the rest.
        int id = ReaderViewIds.listLayout;
        ListLayout list = ViewBindings.findChildViewById(rootView, id);
        if (list != null) {
            id = ReaderViewIds.listFirstView;
            View first = ViewBindings.findChildViewById(rootView, id);
            if (first != null) {
                id = ReaderViewIds.listSecondView;
                View second = ViewBindings.findChildViewById(rootView, id);
                if (second != null) {
                    // The ConstraintLayout cast runs last, after all children are found; a root of
                    // another type throws ClassCastException here.
                    return new ListLayoutBinding((ConstraintLayout) rootView, list, first, second);
                }
            }
        }
        String missing = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missing);
    }
}
