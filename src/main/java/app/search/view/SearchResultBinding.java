/*
 * Wraps the search_result layout. inflate builds the view tree and passes its root to bind. bind
 * finds the four child views and stores them with the root in a new instance whose fields never
 * change afterwards. Callers fill in a result through the public view fields. The layout's root
 * must be a LinearLayout that contains all four ids.
 */
package app.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/search_result.xml: one search result: cover, name, author and description.
 */
public final class SearchResultBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView bookCover;

    @NonNull
    public final TextView bookName;

    @NonNull
    public final TextView bookAuthor;

    @NonNull
    public final TextView bookDescription;

    /**
     * Only bind calls this constructor, after every lookup has succeeded, so no field is ever
     * null.
     */
    private SearchResultBinding(@NonNull LinearLayout rootView,
                                @NonNull ImageView bookCover,
                                @NonNull TextView bookName,
                                @NonNull TextView bookAuthor,
                                @NonNull TextView bookDescription) {
        this.rootView = rootView;
        this.bookCover = bookCover;
        this.bookName = bookName;
        this.bookAuthor = bookAuthor;
        this.bookDescription = bookDescription;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchResultBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent to build the root's layout params from. The
        // root therefore carries no layout params until it is added to some parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchResultBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.search_result, parent, false);
        // A true attachToParent needs a non-null parent; with a null parent, this call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchResultBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Lookups run in the order cover, name, author, description, and each one breaks out of
        // the block on a miss. For example, if bookName and bookDescription are both absent, the
        // break at bookName fires first, and the exception names only bookName.
        missingId: {
            id = R.id.bookCover;
            ImageView bookCover = ViewBindings.findChildViewById(rootView, id);
            if (bookCover == null) {
                break missingId;
            }

            id = R.id.bookName;
            TextView bookName = ViewBindings.findChildViewById(rootView, id);
            if (bookName == null) {
                break missingId;
            }

            id = R.id.bookAuthor;
            TextView bookAuthor = ViewBindings.findChildViewById(rootView, id);
            if (bookAuthor == null) {
                break missingId;
            }

            id = R.id.bookDescription;
            TextView bookDescription = ViewBindings.findChildViewById(rootView, id);
            if (bookDescription == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new SearchResultBinding((LinearLayout) rootView,
                    bookCover, bookName, bookAuthor, bookDescription);
        }
        // The code gets here only by a break, with id still set to the view that was not found.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
