/*
 * Inflates or binds a ConstraintLayout card layout and keeps a typed reference to its title
 * TextView. Both inflate paths end in bind, which requires that one child and throws if it is
 * absent, so a returned binding always holds the title.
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

import app.res.LayoutIds;
import app.res.ReaderViewIds;

/**
 * Title-only header inside a ConstraintLayout.
 */
public final class TitleCardBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final TextView titleText;

    private TitleCardBinding(@NonNull ConstraintLayout root, @NonNull TextView titleText) {
        this.root = root;
        this.titleText = titleText;
    }

    @NonNull
    public static TitleCardBinding inflate(@NonNull LayoutInflater inflater) {
        // The one-argument form passes no parent, so the root is never attached and gets no parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TitleCardBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent,
                                           boolean attachToParent) {
        // parent is given for layout params only; attachment happens through addView when
        // attachToParent is true.
        View root = inflater.inflate(LayoutIds.titleCard, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TitleCardBinding bind(@NonNull View rootView) {
        int idCheck = ReaderViewIds.cardTitle;
        TextView titleText = (TextView) ViewBindings.findChildViewById(rootView, idCheck);
        // getResourceName turns the missing ID into its resource name for the message.
        if (titleText == null) {
            final String missingId = rootView.getResources().getResourceName(idCheck);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        // rootView must be a ConstraintLayout, or this cast throws ClassCastException.
        return new TitleCardBinding((ConstraintLayout) rootView, titleText);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
