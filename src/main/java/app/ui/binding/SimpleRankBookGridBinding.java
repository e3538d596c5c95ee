/*
 * Binds a ConstraintLayout grid of eight simple rank book views and a guideline, exposing each as
 * a typed field. Either inflate overload creates the root and passes it to bind, and bind can also
 * be called on a root inflated elsewhere. bind checks the guideline and then the books in numeric
 * order, stops at the first missing view and throws with its ID, so a returned binding has all
 * nine views. The root must be a ConstraintLayout, or the cast in bind throws.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.book.store.impl.view.SimpleRankBookView;

public final class SimpleRankBookGridBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Held so that callers can reach the guideline found under res.ViewIds.rankGuideline.
     */
    @NonNull
    public final Guideline guideline;

    /**
     * Each rankBookN field is filled from the res.ViewIds.rankBookN ID with the same number; where
     * each sits on screen is decided by the layout.
     */
    @NonNull
    public final SimpleRankBookView rankBook1;

    @NonNull
    public final SimpleRankBookView rankBook2;

    @NonNull
    public final SimpleRankBookView rankBook3;

    @NonNull
    public final SimpleRankBookView rankBook4;

    @NonNull
    public final SimpleRankBookView rankBook5;

    @NonNull
    public final SimpleRankBookView rankBook6;

    @NonNull
    public final SimpleRankBookView rankBook7;

    @NonNull
    public final SimpleRankBookView rankBook8;

    /**
     * The constructor is private, so instances come only from bind, which has already checked
     * every argument.
     */
    private SimpleRankBookGridBinding(@NonNull ConstraintLayout rootView,
            @NonNull Guideline guideline, @NonNull SimpleRankBookView rankBook1,
            @NonNull SimpleRankBookView rankBook2, @NonNull SimpleRankBookView rankBook3,
            @NonNull SimpleRankBookView rankBook4, @NonNull SimpleRankBookView rankBook5,
            @NonNull SimpleRankBookView rankBook6, @NonNull SimpleRankBookView rankBook7,
            @NonNull SimpleRankBookView rankBook8) {
        this.rootView = rootView;
        this.guideline = guideline;
        this.rankBook1 = rankBook1;
        this.rankBook2 = rankBook2;
        this.rankBook3 = rankBook3;
        this.rankBook4 = rankBook4;
        this.rankBook5 = rankBook5;
        this.rankBook6 = rankBook6;
        this.rankBook7 = rankBook7;
        this.rankBook8 = rankBook8;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleRankBookGridBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleRankBookGridBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Using parent here only shapes the root's layout parameters; attachment happens through
        // addView when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(app.res.LayoutIds.simpleRankBookGrid, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleRankBookGridBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The guideline is looked up under res.ViewIds.rankGuideline, which differs from its
            // field name.
            id = res.ViewIds.rankGuideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // Lookups run in numeric order and stop at the first failure. For example, if books 1
            // to 4 are found but book 5 is not, id holds res.ViewIds.rankBook5 at the break, the
            // four found views are dropped, and the message names rankBook5.
            id = res.ViewIds.rankBook1;
            SimpleRankBookView rankBook1 = ViewBindings.findChildViewById(rootView, id);
            if (rankBook1 == null) {
                break missingId;
            }

            id = res.ViewIds.rankBook2;
            SimpleRankBookView rankBook2 = ViewBindings.findChildViewById(rootView, id);
            if (rankBook2 == null) {
                break missingId;
            }

            id = res.ViewIds.rankBook3;
            SimpleRankBookView rankBook3 = ViewBindings.findChildViewById(rootView, id);
            if (rankBook3 == null) {
                break missingId;
            }

            id = res.ViewIds.rankBook4;
            SimpleRankBookView rankBook4 = ViewBindings.findChildViewById(rootView, id);
            if (rankBook4 == null) {
                break missingId;
            }

            id = res.ViewIds.rankBook5;
            SimpleRankBookView rankBook5 = ViewBindings.findChildViewById(rootView, id);
            if (rankBook5 == null) {
                break missingId;
            }

            id = res.ViewIds.rankBook6;
            SimpleRankBookView rankBook6 = ViewBindings.findChildViewById(rootView, id);
            if (rankBook6 == null) {
                break missingId;
            }

            id = res.ViewIds.rankBook7;
            SimpleRankBookView rankBook7 = ViewBindings.findChildViewById(rootView, id);
            if (rankBook7 == null) {
                break missingId;
            }

            id = res.ViewIds.rankBook8;
            SimpleRankBookView rankBook8 = ViewBindings.findChildViewById(rootView, id);
            if (rankBook8 == null) {
                break missingId;
            }

            // Reached only after all nine lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new SimpleRankBookGridBinding((ConstraintLayout) rootView, guideline, rankBook1,
                    rankBook2, rankBook3, rankBook4, rankBook5, rankBook6, rankBook7, rankBook8);
        }
        // getResourceName resolves the numeric ID kept in id to its resource name, and it throws
        // its own exception if that ID is not a known resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
