/*
 * Binds the six SimilarBookView children that the merge layout layout/similar_book_group.xml adds
 * into a host group view. inflate requires a real parent, inflates the merge children straight
 * into it, and then binds the parent. The binding's root is therefore the host, not a new view.
 * bind looks up the six views in numeric order and builds the binding only when all are present;
 * the first missing one aborts with a NullPointerException naming its resource. Because bind
 * accepts any View, it can also be called on a host whose children were already inflated.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.eva.readUI.ui.view.SimilarBookView;
import com.torbedor.valrovel.R;

/**
 * Binding for layout/similar_book_group.xml: six similar-book views merged into
 * SimilarBookGroupView.
 * The layout is a merge, so inflate attaches it to the given parent and the parent is the root.
 */
public final class SimilarBookGroupBinding implements ViewBinding {
    /**
     * Typed as plain View rather than a layout class, because the root is whatever parent the
     * merge was inflated into.
     */
    @NonNull
    private final View rootView;

    /**
     * The six fields below map one to one onto the ids rbvBookDetailSimilarGroupView1 to
     * rbvBookDetailSimilarGroupView6. All of them are non-null once construction succeeds.
     */
    @NonNull
    public final SimilarBookView rbvBookDetailSimilarGroupView1;

    @NonNull
    public final SimilarBookView rbvBookDetailSimilarGroupView2;

    @NonNull
    public final SimilarBookView rbvBookDetailSimilarGroupView3;

    @NonNull
    public final SimilarBookView rbvBookDetailSimilarGroupView4;

    @NonNull
    public final SimilarBookView rbvBookDetailSimilarGroupView5;

    @NonNull
    public final SimilarBookView rbvBookDetailSimilarGroupView6;

    private SimilarBookGroupBinding(@NonNull View rootView,
                                    @NonNull SimilarBookView rbvBookDetailSimilarGroupView1,
                                    @NonNull SimilarBookView rbvBookDetailSimilarGroupView2,
                                    @NonNull SimilarBookView rbvBookDetailSimilarGroupView3,
                                    @NonNull SimilarBookView rbvBookDetailSimilarGroupView4,
                                    @NonNull SimilarBookView rbvBookDetailSimilarGroupView5,
                                    @NonNull SimilarBookView rbvBookDetailSimilarGroupView6) {
        this.rootView = rootView;
        this.rbvBookDetailSimilarGroupView1 = rbvBookDetailSimilarGroupView1;
        this.rbvBookDetailSimilarGroupView2 = rbvBookDetailSimilarGroupView2;
        this.rbvBookDetailSimilarGroupView3 = rbvBookDetailSimilarGroupView3;
        this.rbvBookDetailSimilarGroupView4 = rbvBookDetailSimilarGroupView4;
        this.rbvBookDetailSimilarGroupView5 = rbvBookDetailSimilarGroupView5;
        this.rbvBookDetailSimilarGroupView6 = rbvBookDetailSimilarGroupView6;
    }

    /**
     * Returns the host parent. Removing this view from its own parent removes the host together
     * with all six book views.
     */
    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static SimilarBookGroupBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // @NonNull is not enforced at runtime. This check rejects a null parent before inflating,
        // since a merge layout cannot be inflated without a parent to receive its children.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The merge children are added straight into parent, which then serves as the root.
        inflater.inflate(R.layout.similar_book_group, parent);
        return bind(parent);
    }

    @NonNull
    public static SimilarBookGroupBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Lookup order is 1 through 6. For example, if views 1 to 3 exist but 4 does not, the
        // block breaks with id set to R.id.rbvBookDetailSimilarGroupView4, and views 5 and 6 are
        // never searched.
        missingId: {
            id = R.id.rbvBookDetailSimilarGroupView1;
            SimilarBookView rbvBookDetailSimilarGroupView1 = ViewBindings.findChildViewById(rootView, id);
            if (rbvBookDetailSimilarGroupView1 == null) {
                break missingId;
            }

            id = R.id.rbvBookDetailSimilarGroupView2;
            SimilarBookView rbvBookDetailSimilarGroupView2 = ViewBindings.findChildViewById(rootView, id);
            if (rbvBookDetailSimilarGroupView2 == null) {
                break missingId;
            }

            id = R.id.rbvBookDetailSimilarGroupView3;
            SimilarBookView rbvBookDetailSimilarGroupView3 = ViewBindings.findChildViewById(rootView, id);
            if (rbvBookDetailSimilarGroupView3 == null) {
                break missingId;
            }

            id = R.id.rbvBookDetailSimilarGroupView4;
            SimilarBookView rbvBookDetailSimilarGroupView4 = ViewBindings.findChildViewById(rootView, id);
            if (rbvBookDetailSimilarGroupView4 == null) {
                break missingId;
            }

            id = R.id.rbvBookDetailSimilarGroupView5;
            SimilarBookView rbvBookDetailSimilarGroupView5 = ViewBindings.findChildViewById(rootView, id);
            if (rbvBookDetailSimilarGroupView5 == null) {
                break missingId;
            }

            id = R.id.rbvBookDetailSimilarGroupView6;
            SimilarBookView rbvBookDetailSimilarGroupView6 = ViewBindings.findChildViewById(rootView, id);
            if (rbvBookDetailSimilarGroupView6 == null) {
                break missingId;
            }
            return new SimilarBookGroupBinding(rootView,
                    rbvBookDetailSimilarGroupView1, rbvBookDetailSimilarGroupView2, rbvBookDetailSimilarGroupView3,
                    rbvBookDetailSimilarGroupView4, rbvBookDetailSimilarGroupView5, rbvBookDetailSimilarGroupView6);
        }
        // Turns the int id into its resource name for the message, for example a name ending in
        // rbvBookDetailSimilarGroupView4.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
