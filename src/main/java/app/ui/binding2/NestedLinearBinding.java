/*
 * Binds the nested_linear layout: a LinearLayout root with one required LinearLayout child under
 * inner_layout. inflate builds the tree and passes it to bind, which checks that single child
 * before wrapping the root and the child in the holder.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class NestedLinearBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final LinearLayout innerLayout;

    private NestedLinearBinding(@NonNull LinearLayout root, @NonNull LinearLayout innerLayout) {
        this.root = root;
        this.innerLayout = innerLayout;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static NestedLinearBinding bind(@NonNull View rootView) {
        // With only one lookup there is no nesting. A null result throws at once with that id's
        // resource name, and a child of another class fails earlier with ClassCastException.
        int id = BarTitleRes.inner_layout;
        LinearLayout innerLayout = ViewBindings.findChildViewById(rootView, id);
        if (innerLayout == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // The root must itself be a LinearLayout for this cast to succeed.
        return new NestedLinearBinding((LinearLayout) rootView, innerLayout);
    }

    @NonNull
    public static NestedLinearBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NestedLinearBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.nested_linear, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
