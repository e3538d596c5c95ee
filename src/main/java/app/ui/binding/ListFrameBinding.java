/*
 * Inflates or binds a FrameLayout layout that hosts a ListLayout and keeps a typed reference to
 * that list. bind checks for the one required child and throws if it is absent, so both inflate
 * paths yield a binding with a non-null list.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.sdk.layout.list.ListLayout;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

/**
 * Frame hosting a ListLayout.
 */
public final class ListFrameBinding implements ViewBinding {

    @NonNull
    private final FrameLayout root;
    @NonNull
    public final ListLayout list;

    private ListFrameBinding(@NonNull FrameLayout root, @NonNull ListLayout list) {
        this.root = root;
        this.list = list;
    }

    @NonNull
    public static ListFrameBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ListFrameBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // Inflation uses parent only for layout params; addView attaches the root separately when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.listFrame, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ListFrameBinding bind(@NonNull View rootView) {
        int idCheck = ReaderViewIds.frameList;
        ListLayout list = (ListLayout) ViewBindings.findChildViewById(rootView, idCheck);
        // A missing list aborts with a NullPointerException carrying the resource name from
        // getResourceName rather than the bare integer ID.
        if (list == null) {
            final String missingId = rootView.getResources().getResourceName(idCheck);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // rootView must be a FrameLayout, or this cast throws ClassCastException.
        return new ListFrameBinding((FrameLayout) rootView, list);
    }

    @NonNull
    @Override
    public FrameLayout getRoot() {
        return root;
    }
}
