/*
 * Gives typed access to the seven views of an inflated fragment_email layout. Both inflate
 * overloads create the layout and pass its root to bind. bind looks the views up one by one in
 * field order, reusing a single id variable. When all seven are found it builds the binding from
 * the LinearLayout root. At the first missing one it leaves the block and throws an exception
 * whose message names that id, without checking the views after it.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/fragment_email.xml: the bind-email page: the email field with its clear icon,
 * the error text, the suggestion list, the send-code button and a progress bar.
 */
public final class FragmentEmailBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clEmailMain;

    @NonNull
    public final AppCompatEditText edit;

    @NonNull
    public final ImageView ivEmailClear;

    @NonNull
    public final TextView tvError;

    @NonNull
    public final RecyclerView rvEmail;

    @NonNull
    public final TextView tvEmail;

    @NonNull
    public final ProgressBar pbProgress;

    private FragmentEmailBinding(@NonNull LinearLayout rootView,
                                 @NonNull ConstraintLayout clEmailMain,
                                 @NonNull AppCompatEditText edit,
                                 @NonNull ImageView ivEmailClear,
                                 @NonNull TextView tvError,
                                 @NonNull RecyclerView rvEmail,
                                 @NonNull TextView tvEmail,
                                 @NonNull ProgressBar pbProgress) {
        this.rootView = rootView;
        this.clEmailMain = clEmailMain;
        this.edit = edit;
        this.ivEmailClear = ivEmailClear;
        this.tvError = tvError;
        this.rvEmail = rvEmail;
        this.tvEmail = tvEmail;
        this.pbProgress = pbProgress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent nothing supplies layout params, so the root's layout_ attributes in
        // the XML are ignored and the view stays unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentEmailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.fragment_email, parent, false);
        if (attachToParent) {
            // Only valid with a non-null parent; attachToParent true with a null parent throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentEmailBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.clEmailMain;
            // Each lookup searches every descendant of the root, so a view nested inside
            // clEmailMain is still found by its own lookup rather than through clEmailMain.
            ConstraintLayout clEmailMain = ViewBindings.findChildViewById(rootView, id);
            if (clEmailMain == null) {
                break missingId;
            }

            id = R.id.edit;
            // The result is cast to the declared type at this assignment, so a view with this id
            // of a different type throws ClassCastException rather than leading to the
            // missing-view message.
            AppCompatEditText edit = ViewBindings.findChildViewById(rootView, id);
            if (edit == null) {
                break missingId;
            }

            id = R.id.ivEmailClear;
            ImageView ivEmailClear = ViewBindings.findChildViewById(rootView, id);
            if (ivEmailClear == null) {
                break missingId;
            }

            id = R.id.tvError;
            TextView tvError = ViewBindings.findChildViewById(rootView, id);
            if (tvError == null) {
                break missingId;
            }

            id = R.id.rvEmail;
            // rvEmail is as required as the input views; if it is absent the whole binding fails.
            RecyclerView rvEmail = ViewBindings.findChildViewById(rootView, id);
            if (rvEmail == null) {
                break missingId;
            }

            id = R.id.tvEmail;
            TextView tvEmail = ViewBindings.findChildViewById(rootView, id);
            if (tvEmail == null) {
                break missingId;
            }

            id = R.id.pbProgress;
            ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
            if (pbProgress == null) {
                break missingId;
            }
            // The root is cast to LinearLayout, so the layout's root element must be one.
            return new FragmentEmailBinding((LinearLayout) rootView,
                    clEmailMain, edit, ivEmailClear, tvError, rvEmail, tvEmail, pbProgress);
        }
        // id still holds the failed lookup; for example, with tvError and pbProgress both absent
        // the message names only id/tvError, since lookups stop at the first miss.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
