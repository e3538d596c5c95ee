/*
 * Wraps the root of layout/extra_section.xml so it can be used through the ViewBinding interface.
 * Both inflate overloads pass the inflated root to bind. The layout has no id-bearing children to
 * look up, so bind only null-checks the root and casts it to LinearLayout.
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
 * Binding for layout/extra_section.xml: the extra section SectionsBinding includes; it binds no
 * views.
 */
public final class ExtraSectionBinding implements ViewBinding {
    /**
     * This is the only reference the binding holds, so getRoot is the way to reach anything inside
     * the section.
     */
    @NonNull
    private final LinearLayout rootView;

    private ExtraSectionBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Convenience form with no parent. The root's layout attributes are not turned into layout
     * params, and the view stays detached until the caller adds it.
     */
    @NonNull
    public static ExtraSectionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ExtraSectionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.extra_section, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ExtraSectionBinding bind(@NonNull View rootView) {
        // requireNonNull turns a null root into a NullPointerException named rootView before the
        // cast. A root of any other type fails the LinearLayout cast with ClassCastException.
        Objects.requireNonNull(rootView, "rootView");
        return new ExtraSectionBinding((LinearLayout) rootView);
    }
}
