/*
 * Holds typed references to the comment dialog's close icon, title, description, and its cancel
 * and OK texts. inflate builds R.layout.comment_dialog, adds it to a parent only when asked, and
 * passes the root to bind. bind finds the five children by id in field order and keeps the root as
 * a LinearLayout. If a child is missing, it throws a NullPointerException naming the first missing
 * id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/comment_dialog.xml: the comment dialog: close icon, title, description and
 * the cancel and OK buttons.
 */
public final class CommentDialogBinding implements ViewBinding {
    /**
     * The layout's top view, kept as a LinearLayout and returned by getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView desc;

    /**
     * cancel and ok are typed as TextViews, so the views under these ids must be TextViews or a
     * subclass of TextView.
     */
    @NonNull
    public final TextView cancel;

    @NonNull
    public final TextView ok;

    private CommentDialogBinding(@NonNull LinearLayout rootView,
                                 @NonNull ImageView close,
                                 @NonNull TextView title,
                                 @NonNull TextView desc,
                                 @NonNull TextView cancel,
                                 @NonNull TextView ok) {
        this.rootView = rootView;
        this.close = close;
        this.title = title;
        this.desc = desc;
        this.cancel = cancel;
        this.ok = ok;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static CommentDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout attributes from XML are dropped and the root stays
        // unattached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static CommentDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.comment_dialog, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static CommentDialogBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Every failed lookup breaks out here past the return, so id still holds the missing
        // view's id for the message.
        missingId: {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.desc;
            TextView desc = ViewBindings.findChildViewById(rootView, id);
            if (desc == null) {
                break missingId;
            }

            id = R.id.cancel;
            TextView cancel = ViewBindings.findChildViewById(rootView, id);
            if (cancel == null) {
                break missingId;
            }

            id = R.id.ok;
            TextView ok = ViewBindings.findChildViewById(rootView, id);
            // ok is the fifth and last lookup, and control reaches the constructor only when all
            // five views are found.
            if (ok == null) {
                break missingId;
            }
            // Casting the root to LinearLayout fails with ClassCastException for any other root
            // type.
            return new CommentDialogBinding((LinearLayout) rootView,
                    close, title, desc, cancel, ok);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
