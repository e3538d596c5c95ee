/*
 * Binds the genres_book_item layout's divider and its GenresBookView to typed fields. inflate
 * creates the layout and passes its root to bind. bind finds the divider first and then the
 * genres_book view, throwing with the missing view's resource name if either is absent. The
 * binding holds only final references.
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

import com.torbedor.valrovel.book.store.impl.view.GenresBookView;

public final class GenresBookItemBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final View dividerView;

    @NonNull
    public final GenresBookView genresBookView;

    private GenresBookItemBinding(
            @NonNull ConstraintLayout rootView,
            @NonNull View dividerView,
            @NonNull GenresBookView genresBookView
    ) {
        this.rootView = rootView;
        this.dividerView = dividerView;
        this.genresBookView = genresBookView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static GenresBookItemBinding bind(@NonNull View rootView) {
        View dividerView;
        GenresBookView genresBookView;
        // divider is tried first; if it is missing, id stays divider, the message names it, and
        // genres_book is never looked up.
        int id = ReaderViewIds.divider;
        dividerView = ViewBindings.findChildViewById(rootView, id);
        if (dividerView != null) {
            id = ReaderViewIds.genres_book;
            genresBookView = ViewBindings.findChildViewById(rootView, id);
            if (genresBookView != null) {
                // Both views were found; the cast requires rootView to be a ConstraintLayout, else
                // it throws ClassCastException.
                return new GenresBookItemBinding((ConstraintLayout) rootView, dividerView, genresBookView);
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static GenresBookItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the root gets no parent-derived layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static GenresBookItemBinding inflate(
            @NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent,
            boolean attachToParent
    ) {
        // parent only shapes layout params here; the view joins parent below when attachToParent
        // is true, which then needs a non-null parent.
        View root = inflater.inflate(LayoutIds.genres_book_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
