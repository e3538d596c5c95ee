/*
 * Binds a layout that holds a category book group view and a bottom refresh view, exposing both as
 * typed fields beside the ConstraintLayout root. Either inflate overload creates the root and
 * hands it to bind, and bind may also be used on a root inflated elsewhere. bind checks the two
 * children in a fixed order and throws, naming the first ID it could not find, so no half-filled
 * binding is ever returned.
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

import com.torbedor.valrovel.book.store.impl.view.CategoryBookGroupView;
import com.torbedor.valrovel.book.store.impl.view.StoreBottomRefreshView;

public final class CategoryBookGroupBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final CategoryBookGroupView categoryBookGroup;

    @NonNull
    public final StoreBottomRefreshView storeBottomRefresh;

    private CategoryBookGroupBinding(@NonNull ConstraintLayout rootView, @NonNull CategoryBookGroupView categoryBookGroup, @NonNull StoreBottomRefreshView storeBottomRefresh) {
        this.rootView = rootView;
        this.categoryBookGroup = categoryBookGroup;
        this.storeBottomRefresh = storeBottomRefresh;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CategoryBookGroupBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CategoryBookGroupBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Giving parent here lets the inflater build layout parameters from it without adding the
        // view; the view is added below only when asked, and that requires a non-null parent.
        View root = inflater.inflate(app.res.LayoutIds.categoryBookGroup, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CategoryBookGroupBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Each lookup first stores its ID in id so that the error path below can name the ID
            // that failed.
            id = res.ViewIds.categoryBookGroup;
            CategoryBookGroupView categoryBookGroup = ViewBindings.findChildViewById(rootView, id);
            if (categoryBookGroup == null) {
                break missingId;
            }

            // The refresh view is found under res.ViewIds.categoryBottomRefresh, so the layout
            // must use that ID for it.
            id = res.ViewIds.categoryBottomRefresh;
            StoreBottomRefreshView storeBottomRefresh = ViewBindings.findChildViewById(rootView, id);
            if (storeBottomRefresh == null) {
                break missingId;
            }

            return new CategoryBookGroupBinding((ConstraintLayout) rootView, categoryBookGroup,
                    storeBottomRefresh);
        }
        // getResourceName turns the numeric ID into its full resource name for the message, and it
        // throws its own exception if the ID is unknown.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
