/*
 * Wraps the other_book layout: a ConstraintLayout root with one required OtherBookView child.
 * Either inflate overload inflates the layout and forwards the root to bind, which finds the child
 * and builds the holder. getRoot then returns that same root.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.eva.readUI.ui.view.OtherBookView;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class OtherBookBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final OtherBookView otherBookView;

    private OtherBookBinding(@NonNull ConstraintLayout root, @NonNull OtherBookView otherBookView) {
        this.root = root;
        this.otherBookView = otherBookView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static OtherBookBinding bind(@NonNull View rootView) {
        int id = BarTitleRes.other_book_view;
        // Searches only beneath rootView. A null result means the layout lacks other_book_view,
        // and the exception names that id through getResourceName.
        OtherBookView otherBookView = ViewBindings.findChildViewById(rootView, id);
        if (otherBookView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new OtherBookBinding((ConstraintLayout) rootView, otherBookView);
    }

    @NonNull
    public static OtherBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OtherBookBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that bind receives the inflated root. When attachToParent is
        // true, parent must be non-null, because addView is called on it.
        View root = inflater.inflate(LayoutIds.other_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
