/*
 * Wraps an inflated container-item layout in a ViewBinding that holds only its root view. Unlike
 * the other bindings, bind performs no child lookups and fails only when given a null root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

import app.res.LayoutIds;

/**
 * Binding for a layout whose root view has no bound children.
 */
public final class ContainerItemBinding implements ViewBinding {

    @NonNull
    private final View root;

    private ContainerItemBinding(@NonNull View root) {
        this.root = root;
    }

    @NonNull
    public static ContainerItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ContainerItemBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // Passing parent lets the inflater give the root that parent's layout params. The false
        // flag defers attaching, so the root is added through addView only when attachToParent is
        // set.
        View root = inflater.inflate(LayoutIds.containerItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ContainerItemBinding bind(@NonNull View rootView) {
        Objects.requireNonNull(rootView, "rootView");
        return new ContainerItemBinding(rootView);
    }

    @NonNull
    @Override
    public View getRoot() {
        return root;
    }
}
