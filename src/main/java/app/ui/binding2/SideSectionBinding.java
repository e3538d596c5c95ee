/*
 * Wraps the root of layout/side_section.xml for use through the ViewBinding interface. Inflation
 * goes through bind, which does no child lookups; it only null-checks the root and casts it to
 * LinearLayout.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.torbedor.valrovel.R;

import java.util.Objects;

/**
 * Binding for layout/side_section.xml: the side section SectionsBinding includes; it binds no
 * views.
 */
public final class SideSectionBinding implements ViewBinding {
    /**
     * The inflated section itself. With no bound children, callers reach anything inside it
     * through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    private SideSectionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SideSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SideSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.side_section, parent, false);
        // Attaching is done here by hand rather than by the inflater. That way the view passed to
        // bind is always the layout root, not the parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SideSectionBinding bind(@NonNull View rootView) {
        // A null root fails here with the name rootView. A root that is not a LinearLayout fails
        // the cast below with ClassCastException.
        Objects.requireNonNull(rootView, "rootView");
        return new SideSectionBinding((LinearLayout) rootView);
    }
}
