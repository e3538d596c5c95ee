/*
 * Binds a layout made of a divider and a normal book view under a ConstraintLayout root, giving
 * callers typed access to both. The inflate overloads create the root and delegate to bind, which
 * can also wrap a root inflated elsewhere. bind checks the divider first and then the book view,
 * throwing with the first missing ID, and the root cast fails if the layout root is not a
 * ConstraintLayout.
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

import com.torbedor.valrovel.book.store.impl.view.NormalBookView;

public final class NormalBookBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View divider;

    @NonNull
    public final NormalBookView normalBook;

    private NormalBookBinding(@NonNull ConstraintLayout rootView, @NonNull View divider,
            @NonNull NormalBookView normalBook) {
        this.rootView = rootView;
        this.divider = divider;
        this.normalBook = normalBook;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NormalBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static NormalBookBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent, when given, supplies layout parameters without attaching; the separate addView
        // call attaches only when attachToParent is true, which needs parent to be non-null.
        View root = inflater.inflate(app.res.LayoutIds.normalBook, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NormalBookBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The divider is typed as a plain View, so any view class under this ID satisfies the
            // lookup.
            id = res.ViewIds.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = res.ViewIds.normalBook;
            NormalBookView normalBook = ViewBindings.findChildViewById(rootView, id);
            if (normalBook == null) {
                break missingId;
            }

            // Reached only when both lookups succeeded, so every field of the binding is non-null.
            return new NormalBookBinding((ConstraintLayout) rootView, divider, normalBook);
        }
        // Reached only by a break, with id still holding the ID whose lookup returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
