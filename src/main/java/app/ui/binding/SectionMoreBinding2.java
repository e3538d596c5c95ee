/*
 * Binds a section header made of a MagicIndicator, two companion views and a SectionMoreView under
 * a ConstraintLayout root. inflate builds a standalone tree, attaches it to a parent only on
 * request, and hands the new root to bind. bind checks the four children in order, throws on the
 * first missing one, and casts the root only once all are found.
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

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import com.torbedor.valrovel.book.store.impl.view.SectionMoreView;
import com.torbedor.ui.widget.magicindicator.MagicIndicator;

public final class SectionMoreBinding2 implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootLayout;

    @NonNull
    public final MagicIndicator indicator;

    @NonNull
    public final View firstView;

    @NonNull
    public final View secondView;

    @NonNull
    public final SectionMoreView moreView;

    private SectionMoreBinding2(@NonNull ConstraintLayout rootLayout,
                                @NonNull MagicIndicator indicator,
                                @NonNull View firstView,
                                @NonNull View secondView,
                                @NonNull SectionMoreView moreView) {
        this.rootLayout = rootLayout;
        this.indicator = indicator;
        this.firstView = firstView;
        this.secondView = secondView;
        this.moreView = moreView;
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static SectionMoreBinding2 inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root gets no parent-derived layout params and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SectionMoreBinding2 inflate(@NonNull LayoutInflater inflater,
                                              @Nullable ViewGroup parent,
                                              boolean attachToParent) {
        View root = inflater.inflate(LayoutIds.sectionMore, parent, false);
        // Attaching by hand keeps the return value of inflate as the new root; calling with
        // attachToParent true and a null parent fails at addView.
        if (attachToParent) parent.addView(root);
        return bind(root);
    }

    @NonNull
    public static SectionMoreBinding2 bind(@NonNull View rootView) {
        // indicator is checked first, then indicatorFirstView, indicatorSecondView and moreView; a
        // missing earlier view hides whether later ones exist.
        int id = ReaderViewIds.indicator;
        MagicIndicator indicator = ViewBindings.findChildViewById(rootView, id);
        if (indicator != null) {
            id = ReaderViewIds.indicatorFirstView;
            View first = ViewBindings.findChildViewById(rootView, id);
            if (first != null) {
                id = ReaderViewIds.indicatorSecondView;
                View second = ViewBindings.findChildViewById(rootView, id);
                if (second != null) {
                    id = ReaderViewIds.moreView;
                    SectionMoreView more = ViewBindings.findChildViewById(rootView, id);
                    if (more != null) {
                        // The cast to ConstraintLayout is the last step and throws
                        // ClassCastException for a root of another type.
                        return new SectionMoreBinding2((ConstraintLayout) rootView, indicator, first, second, more);
                    }
                }
            }
        }
        String missing = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missing);
    }
}
