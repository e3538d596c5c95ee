/*
 * Binds three GenresBookView children, found under first_genres_book, second_genres_book and
 * third_genres_book, to typed fields. inflate adds the genres_book_views layout into the given
 * parent and then binds the parent itself, so parent becomes the root. Lookups run in order, and
 * the first missing view throws with its resource name.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import com.torbedor.valrovel.book.store.impl.view.GenresBookView;

import java.util.Objects;

public final class GenresBookViewsBinding implements ViewBinding {

    /**
     * Plain View, not cast, because the root is the caller's parent rather than a view this class
     * inflated.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final GenresBookView firstGenresView;

    @NonNull
    public final GenresBookView secondGenresView;

    @NonNull
    public final GenresBookView thirdGenresView;

    private GenresBookViewsBinding(
            @NonNull View rootView,
            @NonNull GenresBookView firstGenresView,
            @NonNull GenresBookView secondGenresView,
            @NonNull GenresBookView thirdGenresView
    ) {
        this.rootView = rootView;
        this.firstGenresView = firstGenresView;
        this.secondGenresView = secondGenresView;
        this.thirdGenresView = thirdGenresView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static GenresBookViewsBinding bind(@NonNull View rootView) {
        GenresBookView firstGenresView;
        GenresBookView secondGenresView;
        GenresBookView thirdGenresView;
        // Each id assignment precedes its lookup, so a failure at the second view leaves id as
        // second_genres_book for the message.
        int id = ReaderViewIds.first_genres_book;
        firstGenresView = ViewBindings.findChildViewById(rootView, id);
        if (firstGenresView != null) {
            id = ReaderViewIds.second_genres_book;
            secondGenresView = ViewBindings.findChildViewById(rootView, id);
            if (secondGenresView != null) {
                id = ReaderViewIds.third_genres_book;
                thirdGenresView = ViewBindings.findChildViewById(rootView, id);
                if (thirdGenresView != null) {
                    // Reached only when all three lookups returned non-null.
                    return new GenresBookViewsBinding(rootView,
                            firstGenresView,
                            secondGenresView,
                            thirdGenresView);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static GenresBookViewsBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // Rejects a null parent with the message "parent" before inflating.
        Objects.requireNonNull(parent, "parent");
        // With a non-null root and no attach flag, the inflater attaches the content to parent;
        // the returned view is not kept because parent is bound next.
        inflater.inflate(LayoutIds.genres_book_views, parent);
        return bind(parent);
    }
}
