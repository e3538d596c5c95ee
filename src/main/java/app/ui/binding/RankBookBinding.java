/*
 * Inflates or binds a ConstraintLayout layout holding a RankBookView and exposes that view as a
 * typed field. Every path through inflate ends in bind, which requires the RankBookView child and
 * throws otherwise, so a returned binding always has it set.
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

import com.torbedor.valrovel.book.store.impl.view.RankBookView;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

/**
 * Rank block: RankBookView wrapped in a ConstraintLayout.
 */
public final class RankBookBinding implements ViewBinding {

    @NonNull
    private final ConstraintLayout root;
    @NonNull
    public final RankBookView rankBookView;

    private RankBookBinding(@NonNull ConstraintLayout root, @NonNull RankBookView rankBookView) {
        this.root = root;
        this.rankBookView = rankBookView;
    }

    @NonNull
    public static RankBookBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the root is inflated with no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RankBookBinding inflate(@NonNull LayoutInflater inflater,
                                          @Nullable ViewGroup parent,
                                          boolean attachToParent) {
        // The false flag keeps the inflater from attaching; the root joins parent through addView
        // only when attachToParent is true.
        View root = inflater.inflate(LayoutIds.rankBook, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RankBookBinding bind(@NonNull View rootView) {
        int idCheck = ReaderViewIds.rankBookView;
        RankBookView rankBookView = (RankBookView) ViewBindings.findChildViewById(rootView, idCheck);
        // The error message is built from getResourceName, so it names the missing view's resource
        // rather than a bare integer.
        if (rankBookView == null) {
            final String missingId = rootView.getResources().getResourceName(idCheck);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }
        return new RankBookBinding((ConstraintLayout) rootView, rankBookView);
    }

    @NonNull
    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
