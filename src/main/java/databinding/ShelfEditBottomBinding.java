/*
 * Binds the shelf edit bar: a root frame, a constraint layout inside it, and the delete icon and
 * delete text. Either inflate path ends in bind, which looks the three ids up in the order
 * clShelfEditBottom, ivShelfEditDelete, tvShelfEditDelete and returns a binding only if all are
 * present; the first gap throws NullPointerException naming that id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.R;

/**
 * Binding for layout/shelf_edit_bottom.xml: the shelf edit bar: the delete button with its icon
 * and text.
 */
public final class ShelfEditBottomBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * Separate from rootView: the root is the FrameLayout returned by getRoot, and this is a
     * ConstraintLayout found beneath it.
     */
    @NonNull
    public final ConstraintLayout clShelfEditBottom;

    @NonNull
    public final ImageView ivShelfEditDelete;

    @NonNull
    public final TextView tvShelfEditDelete;

    private ShelfEditBottomBinding(@NonNull FrameLayout rootView,
                                   @NonNull ConstraintLayout clShelfEditBottom,
                                   @NonNull ImageView ivShelfEditDelete,
                                   @NonNull TextView tvShelfEditDelete) {
        this.rootView = rootView;
        this.clShelfEditBottom = clShelfEditBottom;
        this.ivShelfEditDelete = ivShelfEditDelete;
        this.tvShelfEditDelete = tvShelfEditDelete;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShelfEditBottomBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent means the root gets no LayoutParams from a container and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShelfEditBottomBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.shelf_edit_bottom, parent, false);
        if (attachToParent) {
            // Needs a non-null parent when attachToParent is true, or this throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShelfEditBottomBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        missingId: {
            id = R.id.clShelfEditBottom;
            // Each lookup searches the children of rootView and their descendants at any depth,
            // but never rootView itself.
            ConstraintLayout clShelfEditBottom = ViewBindings.findChildViewById(rootView, id);
            if (clShelfEditBottom == null) {
                break missingId;
            }

            id = R.id.ivShelfEditDelete;
            // If the view with this id is not an ImageView, the inferred cast throws
            // ClassCastException instead of taking the missing-id path.
            ImageView ivShelfEditDelete = ViewBindings.findChildViewById(rootView, id);
            if (ivShelfEditDelete == null) {
                break missingId;
            }

            id = R.id.tvShelfEditDelete;
            TextView tvShelfEditDelete = ViewBindings.findChildViewById(rootView, id);
            if (tvShelfEditDelete == null) {
                break missingId;
            }
            // Reached only with all three views found, so no field is ever null; the cast throws
            // ClassCastException if the root is not a FrameLayout.
            return new ShelfEditBottomBinding((FrameLayout) rootView,
                    clShelfEditBottom, ivShelfEditDelete, tvShelfEditDelete);
        }
        // For example, if the delete text is absent, id still holds R.id.tvShelfEditDelete and its
        // full resource name goes into the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
