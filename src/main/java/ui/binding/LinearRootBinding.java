/*
 * Wraps a layout whose root is a LinearLayout with no bound children. bind only casts the root, so
 * content and getRoot return the same LinearLayout, and no lookup can fail with a missing-view
 * error.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import resources.LayoutIds;

/**
 * No ids are looked up, so a layout change inside the root cannot break this binding; only a
 * change of root type can.
 */
public final class LinearRootBinding implements ViewBinding {
    @NonNull
    public final LinearLayout content;

    @NonNull
    private final LinearLayout root;

    private LinearRootBinding(@NonNull LinearLayout root, @NonNull LinearLayout content) {
        this.root = root;
        this.content = content;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearRootBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearRootBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so the returned view is the layout's root, then attaches it if asked.
        // A true attachToParent needs a non-null parent.
        View root = inflater.inflate(LayoutIds.linearRoot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearRootBinding bind(@NonNull View rootView) {
        // Without this check, casting null would succeed and leave both fields null, so the null
        // is rejected here with its name.
        Objects.requireNonNull(rootView, "rootView");

        // A root that is not a LinearLayout fails here with ClassCastException.
        LinearLayout content = (LinearLayout) rootView;

        return new LinearRootBinding((LinearLayout) rootView, content);
    }
}
