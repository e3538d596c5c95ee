/*
 * Inflates or binds a recommended-book layout and holds typed references to a divider view and a
 * RecommendBookView under a ConstraintLayout root. bind requires both children and checks the
 * divider first, so a layout missing both reports only the divider.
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

import com.torbedor.valrovel.book.store.impl.view.RecommendBookView;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

/**
 * Recommended book block: RecommendBookView plus a divider.
 */
public final class RecommendBookBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final View divider;
    @NonNull
    public final RecommendBookView recommendBookView;

    private RecommendBookBinding(@NonNull ConstraintLayout root,
                                 @NonNull View divider,
                                 @NonNull RecommendBookView recommendBookView) {
        this.root = root;
        this.divider = divider;
        this.recommendBookView = recommendBookView;
    }

    @NonNull
    public static RecommendBookBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecommendBookBinding inflate(@NonNull LayoutInflater inflater,
                                               @Nullable ViewGroup parent,
                                               boolean attachToParent) {
        // parent supplies layout params during inflation, but attaching waits for addView, so a
        // caller can inflate without attaching, as the one-argument inflate does.
        View root = inflater.inflate(LayoutIds.recommendBook, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecommendBookBinding bind(@NonNull View rootView) {
        int idCheck = ReaderViewIds.divider;
        // The divider is kept as a plain View, so no cast is needed and a view of any type with
        // this ID satisfies the check.
        View divider = ViewBindings.findChildViewById(rootView, idCheck);
        if (divider != null) {
            idCheck = ReaderViewIds.recommendBookView;
            RecommendBookView recommendBookView = (RecommendBookView) ViewBindings.findChildViewById(rootView, idCheck);
            if (recommendBookView != null) {
                // rootView has to be a ConstraintLayout here, or the cast throws
                // ClassCastException.
                return new RecommendBookBinding((ConstraintLayout) rootView, divider, recommendBookView);
            }
        }
        // idCheck names the failed lookup: the divider ID if the divider is absent, otherwise the
        // recommendBookView ID.
        final String missingId = rootView.getResources().getResourceName(idCheck);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
