/*
 * Binds a section header layout made of a section more view and a text view under a
 * ConstraintLayout root. Either inflate overload creates the root and hands it to bind, which can
 * also be used on a root inflated elsewhere. bind checks the section more view first and then the
 * text, and throws, naming the first ID that was absent, so a returned binding always has both
 * views.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.book.store.impl.view.SectionMoreView;

public final class SectionMoreBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final SectionMoreView sectionMore;

    @NonNull
    public final TextView sectionText;

    private SectionMoreBinding(@NonNull ConstraintLayout rootView,
            @NonNull SectionMoreView sectionMore, @NonNull TextView sectionText) {
        this.rootView = rootView;
        this.sectionMore = sectionMore;
        this.sectionText = sectionText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SectionMoreBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionMoreBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent lends its layout parameters to the root without attaching it; addView attaches
        // only on request, and that needs a non-null parent.
        View root = inflater.inflate(app.res.LayoutIds.sectionMore, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SectionMoreBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Storing the ID before the lookup keeps id pointing at whichever lookup failed last,
            // which is the one the error reports.
            id = res.ViewIds.sectionMore;
            SectionMoreView sectionMore = ViewBindings.findChildViewById(rootView, id);
            if (sectionMore == null) {
                break missingId;
            }

            id = res.ViewIds.sectionText;
            TextView sectionText = ViewBindings.findChildViewById(rootView, id);
            if (sectionText == null) {
                break missingId;
            }

            return new SectionMoreBinding((ConstraintLayout) rootView, sectionMore, sectionText);
        }
        // Only the break paths reach here, so id is the ID of the missing view and getResourceName
        // resolves it to a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
