/*
 * Inflates or binds the store list layout and keeps typed references to its top and bottom
 * dividers, its ListLayout and its bottom refresh view under a ConstraintLayout root. bind checks
 * these four children one by one in that order and throws on the first missing one. Every returned
 * binding therefore has all four fields set.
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

import com.torbedor.valrovel.book.store.impl.view.StoreBottomRefreshView;
import com.torbedor.valrovel.sdk.layout.list.ListLayout;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

/**
 * Store list container. Exposes the root view and key controls.
 */
public final class StoreListBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final View topDivider;
    @NonNull
    public final View bottomDivider;
    @NonNull
    public final ListLayout list;
    @NonNull
    public final StoreBottomRefreshView bottomRefreshView;

    private StoreListBinding(@NonNull ConstraintLayout root,
                             @NonNull View topDivider,
                             @NonNull View bottomDivider,
                             @NonNull ListLayout list,
                             @NonNull StoreBottomRefreshView bottomRefreshView) {
        this.root = root;
        this.topDivider = topDivider;
        this.bottomDivider = bottomDivider;
        this.list = list;
        this.bottomRefreshView = bottomRefreshView;
    }

    @NonNull
    public static StoreListBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and has no parent layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StoreListBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // The inflater only borrows parent for layout params here; addView attaches the root
        // afterwards if attachToParent is true.
        View root = inflater.inflate(LayoutIds.storeList, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreListBinding bind(@NonNull View rootView) {
        // idCheck moves forward with each found view, so on failure it holds the ID that was not
        // found. For instance, with both dividers present but no list, the error names the
        // storeList ID.
        int idCheck = ReaderViewIds.topDivider;
        View topDivider = ViewBindings.findChildViewById(rootView, idCheck);
        if (topDivider != null) {
            idCheck = ReaderViewIds.bottomDivider;
            View bottomDivider = ViewBindings.findChildViewById(rootView, idCheck);
            if (bottomDivider != null) {
                idCheck = ReaderViewIds.storeList;
                ListLayout list = (ListLayout) ViewBindings.findChildViewById(rootView, idCheck);
                if (list != null) {
                    idCheck = ReaderViewIds.bottomRefreshView;
                    StoreBottomRefreshView bottomRefreshView = (StoreBottomRefreshView) ViewBindings.findChildViewById(rootView, idCheck);
                    if (bottomRefreshView != null) {
                        // The root is cast to ConstraintLayout, so binding a view of another type
                        // throws ClassCastException.
                        return new StoreListBinding((ConstraintLayout) rootView, topDivider, bottomDivider, list, bottomRefreshView);
                    }
                }
            }
        }
        final String missingId = rootView.getResources().getResourceName(idCheck);
        // The exception carries the resource name instead of the numeric ID.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
