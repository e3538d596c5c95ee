/*
 * Gives typed access to a layout whose root is a FrameLayout holding one required text view. Both
 * inflate paths end in bind, and callers that already have a view tree can call bind directly.
 * bind resolves the text view once, and the resulting object keeps both references for the life of
 * the binding.
 */
package app.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.dialog.ids.Layouts;
import app.dialog.ids.ViewIds;

public final class SearchFrameTextBinding implements ViewBinding {
    @NonNull
    private final FrameLayout root;

    @NonNull
    public final AppCompatTextView text;

    private SearchFrameTextBinding(@NonNull FrameLayout root, @NonNull AppCompatTextView text) {
        this.root = root;
        this.text = text;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchFrameTextBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchFrameTextBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is passed only so the inflater can build layout params for it. Attaching is done
        // separately below, so a true flag with a null parent fails at addView.
        View root = inflater.inflate(Layouts.searchFrameText, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchFrameTextBinding bind(@NonNull View rootView) {
        final int text = ViewIds.frameText;
        AppCompatTextView text1 = ViewBindings.findChildViewById(rootView, text);
        if (text1 != null) {
            // The cast assumes the layout's root is a FrameLayout; any other root type throws
            // ClassCastException here.
            return new SearchFrameTextBinding((FrameLayout) rootView, text1);
        }
        String missingId = rootView.getResources().getResourceName(text);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
