/*
 * Binds a layout whose ConstraintLayout root contains one required text view, found under
 * ViewIds.textLabel. Both inflate paths create the tree from Layouts.searchText and end in bind.
 * bind also serves callers that hold an already inflated tree.
 */
package app.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.dialog.ids.Layouts;
import app.dialog.ids.ViewIds;

public final class SearchTextBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatTextView text;

    private SearchTextBinding(@NonNull ConstraintLayout root, @NonNull AppCompatTextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchTextBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with the parent but not attaching gives correct layout params. The attach
        // happens below and needs parent to be non-null.
        View root = inflater.inflate(Layouts.searchText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchTextBinding bind(@NonNull View rootView) {
        final int text = ViewIds.textLabel;
        AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, text);
        if (text1 != null) {
            return new SearchTextBinding((ConstraintLayout) rootView, text1);
        }
        // Reached only when the text view is absent, and the message carries its resource name.
        // The root cast above fails if the root is not a ConstraintLayout.
        String missingId = rootView.getResources().getResourceName(text);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
