/*
 * Binds the single RandomBookView of the random_book layout. inflate creates the layout and passes
 * its root to bind. bind looks up random_book and throws with that id's resource name if it is
 * absent.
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

import com.torbedor.valrovel.book.store.impl.view.RandomBookView;

public final class RandomBookBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final RandomBookView randomBookView;

    private RandomBookBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull RandomBookView randomBookView
    ) {
        this.rootView = rootView;
        this.randomBookView = randomBookView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RandomBookBinding bind(@NonNull View rootView) {
        RandomBookView randomBookView;

        // With only one view there is no nested chain; the null check and throw sit inline.
        int id = ReaderViewIds.random_book;
        randomBookView = ViewBindings.findChildViewById(rootView, id);
        if (randomBookView == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
        return new RandomBookBinding((ConstraintLayout) rootView, randomBookView);
    }

    @NonNull
    public static RandomBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RandomBookBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent supplies layout params only. It receives the view below when attachToParent is
        // true, which then requires a non-null parent.
        View root = inflater.inflate(LayoutIds.random_book, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
