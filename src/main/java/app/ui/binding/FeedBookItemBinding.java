/*
 * Binds the feed book item layout, a ConstraintLayout root holding a FeedBookView and a divider
 * view. Both inflate overloads create a new root, optionally add it to a parent, and pass it to
 * bind, which finds the two children and casts the root.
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

import com.torbedor.valrovel.book.store.impl.view.FeedBookView;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

public final class FeedBookItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final FeedBookView feedBook;
    @NonNull
    public final View dividerView;
    private FeedBookItemBinding(@NonNull ConstraintLayout rootView, @NonNull FeedBookView feedBook,
        @NonNull View dividerView) {
        this.rootView = rootView;
        this.feedBook = feedBook;
        this.dividerView = dividerView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Builds a detached item with no parent, so no container layout params are applied to the
     * root.
     */
    @NonNull
    public static FeedBookItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflating with attachToRoot false lets parent supply layout params without attaching. The
     * root is added only when attachToParent is true, and parent must then be non-null because
     * addView is called on it.
     */
    @NonNull
    public static FeedBookItemBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.feedBookItem, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FeedBookItemBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = ReaderViewIds.feedBook;
            FeedBookView feedBook = ViewBindings.findChildViewById(rootView, id);
            if (feedBook == null) {
                break missingId;
            }

            id = ReaderViewIds.dividerView;
            View dividerView = ViewBindings.findChildViewById(rootView, id);
            if (dividerView == null) {
                break missingId;
            }

            // The cast runs only after both lookups succeed, so a root of another type fails with
            // ClassCastException, not with the missing-view message.
            return new FeedBookItemBinding((ConstraintLayout) rootView, feedBook, dividerView);
        }
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
    }
}
