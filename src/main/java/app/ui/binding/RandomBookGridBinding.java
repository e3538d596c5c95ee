/*
 * Binds four RandomBookView children of the random_book_grid layout, found under first_random_book
 * through fourth_random_book, to typed fields. inflate adds the layout's content into the given
 * parent and binds the parent itself, so parent is the root returned by getRoot. bind checks the
 * four ids in order and throws with the resource name of the first missing one. The binding is
 * built only when all four views exist.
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

import com.torbedor.valrovel.book.store.impl.view.RandomBookView;

import java.util.Objects;

public final class RandomBookGridBinding implements ViewBinding {

    /**
     * Uncast View, because the root is whatever parent inflate received or whatever view was
     * passed to bind.
     */
    @NonNull
    private final View rootView;

    @NonNull
    public final RandomBookView firstBookView;

    @NonNull
    public final RandomBookView secondBookView;

    @NonNull
    public final RandomBookView thirdBookView;

    @NonNull
    public final RandomBookView fourthBookView;

    private RandomBookGridBinding(
            @NonNull View rootView,
            @NonNull RandomBookView firstBookView,
            @NonNull RandomBookView secondBookView,
            @NonNull RandomBookView thirdBookView,
            @NonNull RandomBookView fourthBookView
    ) {
        this.rootView = rootView;
        this.firstBookView = firstBookView;
        this.secondBookView = secondBookView;
        this.thirdBookView = thirdBookView;
        this.fourthBookView = fourthBookView;
    }

    @NonNull
    @Override
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static RandomBookGridBinding bind(@NonNull View rootView) {
        RandomBookView firstBookView;
        RandomBookView secondBookView;
        RandomBookView thirdBookView;
        RandomBookView fourthBookView;
        // id tracks the lookup in progress; if the first three resolve and fourth_random_book does
        // not, that is the name in the message.
        int id = ReaderViewIds.first_random_book;
        firstBookView = ViewBindings.findChildViewById(rootView, id);
        if (firstBookView != null) {
            id = ReaderViewIds.second_random_book;
            secondBookView = ViewBindings.findChildViewById(rootView, id);
            if (secondBookView != null) {
                id = ReaderViewIds.third_random_book;
                thirdBookView = ViewBindings.findChildViewById(rootView, id);
                if (thirdBookView != null) {
                    id = ReaderViewIds.fourth_random_book;
                    fourthBookView = ViewBindings.findChildViewById(rootView, id);
                    if (fourthBookView != null) {
                        // Reached only with all four views non-null.
                        return new RandomBookGridBinding(rootView,
                                firstBookView,
                                secondBookView,
                                thirdBookView,
                                fourthBookView);
                    }
                }
            }
        }
        // Any failed lookup lands here; getResourceName gives the readable name of the id that
        // failed.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    public static RandomBookGridBinding inflate(
            @NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent
    ) {
        // A null parent fails here with the message "parent", before any inflation.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the content to parent, so binding parent next finds
        // the four views among its children.
        inflater.inflate(LayoutIds.random_book_grid, parent);
        return bind(parent);
    }
}
