/*
 * Wraps the book_store_link layout. inflate builds the view tree and passes its root to bind. bind
 * finds the jumpToBookStore TextView and stores it with the root in a new instance, which never
 * changes afterwards. The root must be a FrameLayout containing that id, or bind throws.
 */
package app.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/book_store_link.xml: the search link that jumps to the book store.
 */
public final class BookStoreLinkBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView jumpToBookStore;

    private BookStoreLinkBinding(@NonNull FrameLayout rootView, @NonNull TextView jumpToBookStore) {
        this.rootView = rootView;
        this.jumpToBookStore = jumpToBookStore;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BookStoreLinkBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent to build the root's layout params from. The
        // root therefore carries no layout params until it is added to some parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BookStoreLinkBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.book_store_link, parent, false);
        // A true attachToParent needs a non-null parent; with a null parent, this call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BookStoreLinkBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.jumpToBookStore;
            TextView jumpToBookStore = ViewBindings.findChildViewById(rootView, id);
            if (jumpToBookStore == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a FrameLayout.
            return new BookStoreLinkBinding((FrameLayout) rootView, jumpToBookStore);
        }
        // This line is reached only through the break, so id holds the failed lookup.
        // getResourceName turns it into a package:type/name string for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
