/*
 * Wraps the search_sug_item layout. inflate builds the view tree and passes its root to bind. bind
 * finds the searchSugTv TextView and keeps it with the root in a new instance. The root must be a
 * FrameLayout containing that id; otherwise bind throws.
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
 * Binding for layout/search_sug_item.xml: one search suggestion.
 */
public final class SearchSugItemBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView searchSugTv;

    private SearchSugItemBinding(@NonNull FrameLayout rootView, @NonNull TextView searchSugTv) {
        this.rootView = rootView;
        this.searchSugTv = searchSugTv;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchSugItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has no parent to build the root's layout params from. The
        // root therefore carries no layout params until it is added to some parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchSugItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.search_sug_item, parent, false);
        // A true attachToParent needs a non-null parent; with a null parent, this call throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchSugItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.searchSugTv;
            TextView searchSugTv = ViewBindings.findChildViewById(rootView, id);
            if (searchSugTv == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a FrameLayout.
            return new SearchSugItemBinding((FrameLayout) rootView, searchSugTv);
        }
        // This line is reached only when searchSugTv is missing, and getResourceName turns its id
        // into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
