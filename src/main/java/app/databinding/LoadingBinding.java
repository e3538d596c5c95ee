/*
 * Holds typed references to the loading dialog's root and its one ball progress bar. Each inflate
 * overload inflates the dialog layout and passes the root to bind. bind finds the bar by id below
 * the root and throws a NullPointerException naming the id if it is absent. Otherwise the private
 * constructor stores both views in final fields.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;
import com.torbedor.valrovel.sdk.ballprogressbar.BallProgressBar;

/**
 * Binding for layout/loading_dialog.xml: the loading dialog: one ball progress bar.
 */
public final class LoadingBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final BallProgressBar ballView;

    private LoadingBinding(@NonNull FrameLayout rootView, @NonNull BallProgressBar ballView) {
        this.rootView = rootView;
        this.ballView = ballView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Null parent without attaching: the dialog root gets no layout params from a parent.
     */
    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LoadingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.loading_dialog, parent, false);
        // With attachToParent true, parent must be non-null, as addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LoadingBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.ballView;
            // Searches the root's descendants only; a view with this id that isn't a
            // BallProgressBar throws ClassCastException here.
            BallProgressBar ballView = ViewBindings.findChildViewById(rootView, id);
            if (ballView == null) {
                break missingId;
            }
            // The root must be a FrameLayout, or this cast throws ClassCastException.
            return new LoadingBinding((FrameLayout) rootView, ballView);
        }
        // With the bar missing, id still holds R.id.ballView, so the message ends with
        // "<package>:id/ballView".
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
