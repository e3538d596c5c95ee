/*
 * Binds the store random book layout: a ConstraintLayout root holding a RandomBookGroupView and a
 * StoreBottomRefreshView. Each inflate overload builds a new root, optionally adds it to a parent,
 * and passes it to bind. bind looks up both children and returns the holder, or throws naming the
 * missing id.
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

import com.torbedor.valrovel.book.store.impl.view.RandomBookGroupView;
import com.torbedor.valrovel.book.store.impl.view.StoreBottomRefreshView;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

public final class StoreRandomBookBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RandomBookGroupView randomBookGroup;
    @NonNull
    public final StoreBottomRefreshView bottomRefresh;
    private StoreRandomBookBinding(@NonNull ConstraintLayout rootView,
        @NonNull RandomBookGroupView randomBookGroup,
        @NonNull StoreBottomRefreshView bottomRefresh) {
        this.rootView = rootView;
        this.randomBookGroup = randomBookGroup;
        this.bottomRefresh = bottomRefresh;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Creates a detached root with no parent, so it receives no container layout params.
     */
    @NonNull
    public static StoreRandomBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflates without attaching, so parent only shapes layout params, then adds the root when
     * attachToParent is true; parent must be non-null in that case.
     */
    @NonNull
    public static StoreRandomBookBinding inflate(@NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.storeRandomBook, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StoreRandomBookBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // If both children are missing, the search stops here and the message names
            // randomBookGroup; bottomRefresh is never looked up.
            id = ReaderViewIds.randomBookGroup;
            RandomBookGroupView randomBookGroup = ViewBindings.findChildViewById(rootView, id);
            if (randomBookGroup == null) {
                break missingId;
            }

            id = ReaderViewIds.bottomRefresh;
            StoreBottomRefreshView bottomRefresh = ViewBindings.findChildViewById(rootView, id);
            if (bottomRefresh == null) {
                break missingId;
            }

            // Cast after both lookups, so a root of another class fails with ClassCastException
            // instead of the missing-view message.
            return new StoreRandomBookBinding((ConstraintLayout) rootView, randomBookGroup,
                bottomRefresh);
        }
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
    }
}
