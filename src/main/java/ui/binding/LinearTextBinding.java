/*
 * Binds a layout with a LinearLayout root and a single required TextView named label. Both inflate
 * overloads inflate the layout, attach it if asked, and call bind. bind finds the label by id or
 * throws a NullPointerException naming that id.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import resources.LayoutIds;
import resources.ViewIds;

public final class LinearTextBinding implements ViewBinding {
    @NonNull
    public final TextView label;

    @NonNull
    private final LinearLayout root;

    /**
     * Private, so bind is the only path that creates an instance, and only after label was found.
     */
    private LinearTextBinding(@NonNull LinearLayout root, @NonNull TextView label) {
        this.root = root;
        this.label = label;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so inflate returns the layout's root and not the parent; addView attaches
        // it afterward. A true attachToParent needs a non-null parent.
        View root = inflater.inflate(LayoutIds.linearText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearTextBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by name.
        int id;
        missingId: {
            // With a single lookup, any missing-view failure names the label id.
            id = ViewIds.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }

            // The cast comes after the lookup, so a missing label is reported even when the root
            // is also not a LinearLayout.
            return new LinearTextBinding((LinearLayout) rootView, label);
        }
        // id holds the label id here, because the only break comes from that lookup.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
