/*
 * Binds the search input bar layout: a ConstraintLayout root with clear, search and back image
 * views, an editable input and a hint text. inflate creates the tree from Layouts.searchInput and
 * hands it to bind. bind looks up each required child and only then builds the holder. It may also
 * be called directly on an existing tree of the same layout. Callers read the public fields after
 * construction and reach the root through getRoot.
 */
package app.search.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.dialog.ids.Layouts;
import app.dialog.ids.ViewIds;

public final class SearchInputBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout root;

    @NonNull
    public final AppCompatImageView clearButton;

    @NonNull
    public final AppCompatImageView searchButton;

    @NonNull
    public final AppCompatEditText searchInput;

    @NonNull
    public final AppCompatTextView hintText;

    @NonNull
    public final AppCompatImageView back;

    /**
     * Private, so instances only come from bind, which has already confirmed that every argument
     * was found.
     */
    private SearchInputBinding(@NonNull ConstraintLayout root, @NonNull AppCompatImageView clearButton,
                               @NonNull AppCompatImageView searchButton, @NonNull AppCompatEditText searchInput,
                               @NonNull AppCompatTextView hintText, @NonNull AppCompatImageView back) {
        this.root = root;
        this.clearButton = clearButton;
        this.searchButton = searchButton;
        this.searchInput = searchInput;
        this.hintText = hintText;
        this.back = back;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static SearchInputBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchInputBinding inflate(@NonNull LayoutInflater inflater,
                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent without attaching gives the root layout params from that
        // parent. Attaching is done by addView below, so attachToParent true requires a non-null
        // parent.
        View root = inflater.inflate(Layouts.searchInput, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchInputBinding bind(@NonNull View rootView) {
        // viewId always holds the id of the latest lookup, so when a lookup fails and control
        // falls out of the nested checks, it names the first missing view. For example, if
        // clearButton and searchButton are found but searchInput is not, the message names
        // ViewIds.searchInput.
        int viewId;
        viewId = ViewIds.clearButton;
        AppCompatImageView clearButton = ViewBindings.findChildViewById(rootView, viewId);
        if (clearButton != null) {
            viewId = ViewIds.searchButton;
            AppCompatImageView searchButton = ViewBindings.findChildViewById(rootView, viewId);
            if (searchButton != null) {
                viewId = ViewIds.searchInput;
                AppCompatEditText searchInput = ViewBindings.findChildViewById(rootView, viewId);
                if (searchInput != null) {
                    viewId = ViewIds.hintText;
                    AppCompatTextView hintText = ViewBindings.findChildViewById(rootView, viewId);
                    if (hintText != null) {
                        viewId = ViewIds.back;
                        AppCompatImageView back = ViewBindings.findChildViewById(rootView, viewId);
                        if (back != null) {
                            return new SearchInputBinding((ConstraintLayout) rootView, clearButton, searchButton, searchInput, hintText, back);
                        }
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
