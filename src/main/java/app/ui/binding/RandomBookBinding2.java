/*
 * Exposes three RandomBookView slots from the random book layout. inflate adds the layout's views
 * directly into the caller's parent and binds against that parent, so the parent becomes the root
 * and must not be null. bind requires the first, second and third book views in that order.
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

public final class RandomBookBinding2 implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final RandomBookView firstBookView;

    @NonNull
    public final RandomBookView secondBookView;

    @NonNull
    public final RandomBookView thirdBookView;

    private RandomBookBinding2(@NonNull View rootView,
                               @NonNull RandomBookView firstBookView,
                               @NonNull RandomBookView secondBookView,
                               @NonNull RandomBookView thirdBookView) {
        this.rootView = rootView;
        this.firstBookView = firstBookView;
        this.secondBookView = secondBookView;
        this.thirdBookView = thirdBookView;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the parent passed to inflate, or whatever view was handed to bind directly.
        return rootView;
    }

    @NonNull
    public static RandomBookBinding2 inflate(@NonNull LayoutInflater inflater,
                                             @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        // Two-argument inflate with a non-null parent attaches the views and returns the parent,
        // which is why parent rather than the return value goes to bind.
        inflater.inflate(LayoutIds.randomBook, parent);
        return bind(parent);
    }

    @NonNull
    public static RandomBookBinding2 bind(@NonNull View rootView) {
        // If the first book view is absent, the message names firstBookView's ID and the other two
        // are never searched.
        int id = ReaderViewIds.firstBookView;
        RandomBookView first = ViewBindings.findChildViewById(rootView, id);
        if (first != null) {
            id = ReaderViewIds.secondBookView;
            RandomBookView second = ViewBindings.findChildViewById(rootView, id);
            if (second != null) {
                id = ReaderViewIds.thirdBookView;
                RandomBookView third = ViewBindings.findChildViewById(rootView, id);
                if (third != null) {
                    return new RandomBookBinding2(rootView, first, second, third);
                }
            }
        }
        String missing = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missing);
    }
}
