/*
 * Binds a two-line text layout with a LinearLayout root, exposing its firstLine and secondLine
 * text views. inflate creates it from LayoutIds.readerTextPair and returns bind's result. bind can
 * also wrap an existing tree, and it succeeds only if both lines are found.
 */
package app.ui.binding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.reader.nav.BarTitleRes;
import app.reader.nav.LayoutIds;

public final class ReaderTextPairBinding implements ViewBinding {
    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView firstLine;

    @NonNull
    public final TextView secondLine;

    private ReaderTextPairBinding(@NonNull LinearLayout root, @NonNull TextView firstLine,
                                  @NonNull TextView secondLine) {
        this.root = root;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static ReaderTextPairBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ReaderTextPairBinding inflate(@NonNull LayoutInflater inflater,
                                                @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only provides layout params; the attach below needs parent to be non-null when
        // requested.
        View root = inflater.inflate(LayoutIds.readerTextPair, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ReaderTextPairBinding bind(@NonNull View rootView) {
        // Holds the id being looked up, so if firstLine is found but secondLine is not, the
        // exception names BarTitleRes.textPairSecondLine.
        int viewId;
        viewId = BarTitleRes.textPairFirstLine;
        TextView firstLine = ViewBindings.findChildViewById(rootView, viewId);
        if (firstLine != null) {
            viewId = BarTitleRes.textPairSecondLine;
            TextView secondLine = ViewBindings.findChildViewById(rootView, viewId);
            if (secondLine != null) {
                // The cast assumes the layout root is a LinearLayout; another root type throws
                // ClassCastException.
                return new ReaderTextPairBinding((LinearLayout) rootView, firstLine, secondLine);
            }
        }
        // Reached only when a child is missing; the resource name makes the message readable.
        String missingId = rootView.getResources().getResourceName(viewId);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
