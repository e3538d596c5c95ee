/*
 * Keeps the title bar's root frame, title text and close icon together after one lookup pass.
 * inflate builds the tree from the toolbar layout and hands it to bind, while DialogBinding calls
 * bind directly on the view it finds under its own root, so that view has to be a FrameLayout
 * holding both ids.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/dialog_toolbar.xml: the content dialog title bar: title and close icon.
 * DialogBinding includes it as toolBar.
 */
public final class DialogToolbarBinding implements ViewBinding {
    /**
     * bind casts the root to FrameLayout, so a root of any other type throws ClassCastException.
     */
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView title;

    @NonNull
    public final ImageView close;

    private DialogToolbarBinding(@NonNull FrameLayout rootView,
                                 @NonNull TextView title,
                                 @NonNull ImageView close) {
        this.rootView = rootView;
        this.title = title;
        this.close = close;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogToolbarBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogToolbarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.dialog_toolbar, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true while parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogToolbarBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.title;
            // The lookup searches below rootView, not rootView itself, so the root cannot stand in
            // for title even if it carries that id.
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.close;
            // The type is inferred from the assignment, so a view with this id that is not an
            // ImageView fails with ClassCastException here instead of taking the missing-id path.
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }
            return new DialogToolbarBinding((FrameLayout) rootView, title, close);
        }
        // Reached only through a break, with id still holding the lookup that failed; when close
        // is absent, the message names the close entry.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
