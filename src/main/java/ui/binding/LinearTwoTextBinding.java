/*
 * Binds a layout with a LinearLayout root and two required TextViews. The inflate overloads
 * inflate the layout detached, attach it when asked, and pass the root to bind. bind looks up both
 * texts by id and throws a NullPointerException naming the first one not found.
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

public final class LinearTwoTextBinding implements ViewBinding {
    @NonNull
    public final TextView firstText;

    @NonNull
    public final TextView secondText;

    @NonNull
    private final LinearLayout root;

    /**
     * Private; bind calls it after both lookups have returned non-null views.
     */
    private LinearTwoTextBinding(@NonNull LinearLayout root, @NonNull TextView firstText,
            @NonNull TextView secondText) {
        this.root = root;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinearTwoTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LinearTwoTextBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passes false so the result is the layout's own root; addView attaches it when
        // attachToParent is true, and that case needs a non-null parent.
        View root = inflater.inflate(LayoutIds.linearTwoText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LinearTwoTextBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by name.
        int id;
        missingId: {
            // firstText is checked before secondText, so when both are missing the message names
            // firstText.
            id = ViewIds.firstText;
            TextView firstText = ViewBindings.findChildViewById(rootView, id);
            if (firstText == null) {
                break missingId;
            }

            id = ViewIds.secondText;
            TextView secondText = ViewBindings.findChildViewById(rootView, id);
            if (secondText == null) {
                break missingId;
            }

            // The root cast comes last, so a missing text is reported before a root of the wrong
            // type causes ClassCastException.
            return new LinearTwoTextBinding((LinearLayout) rootView, firstText, secondText);
        }
        // id still holds the id of the lookup that broke out, and getResourceName turns it into
        // the name shown in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
