/*
 * Gives typed access to the five child views of the shelf_item layout. Both inflate overloads
 * inflate R.layout.shelf_item and pass the root to bind. bind looks the children up by id in a
 * fixed order: cover, selectedMark, ivShelfItemEditCheckbox, title, progress. It builds the
 * binding only when all five are found, and otherwise throws an exception naming the first missing
 * id.
 */
package shelfbinding;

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
 * Binding for layout/shelf_item.xml: one shelf book: cover, selection mark and checkbox, title and
 * reading progress.
 */
public final class ShelfItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView cover;

    /**
     * This is typed as a plain View, so a view of any class declared with this id passes the
     * lookup.
     */
    @NonNull
    public final View selectedMark;

    @NonNull
    public final ImageView ivShelfItemEditCheckbox;

    @NonNull
    public final TextView title;

    @NonNull
    public final TextView progress;

    /**
     * Only bind calls this, after every child has been found, so no field is ever null.
     */
    private ShelfItemBinding(@NonNull LinearLayout rootView,
                             @NonNull ImageView cover,
                             @NonNull View selectedMark,
                             @NonNull ImageView ivShelfItemEditCheckbox,
                             @NonNull TextView title,
                             @NonNull TextView progress) {
        this.rootView = rootView;
        this.cover = cover;
        this.selectedMark = selectedMark;
        this.ivShelfItemEditCheckbox = ivShelfItemEditCheckbox;
        this.title = title;
        this.progress = progress;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ShelfItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from one and stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ShelfItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached, so parent only supplies layout params; attaching happens below.
        View root = inflater.inflate(R.layout.shelf_item, parent, false);
        // When attachToParent is true, parent must be non-null, because addView is called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ShelfItemBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so the message names the first missing view.
        int id;
        // Each failed lookup breaks out to the throw below. Only the final return leaves the block
        // normally.
        missingId: {
            id = R.id.cover;
            ImageView cover = ViewBindings.findChildViewById(rootView, id);
            if (cover == null) {
                break missingId;
            }

            // The lookup order decides the message. If selectedMark and title are both absent, the
            // search stops here, and the exception names selectedMark, not title.
            id = R.id.selectedMark;
            View selectedMark = ViewBindings.findChildViewById(rootView, id);
            if (selectedMark == null) {
                break missingId;
            }

            id = R.id.ivShelfItemEditCheckbox;
            ImageView ivShelfItemEditCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (ivShelfItemEditCheckbox == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            id = R.id.progress;
            TextView progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            // A root that is not a LinearLayout fails this cast with a ClassCastException.
            return new ShelfItemBinding((LinearLayout) rootView,
                    cover, selectedMark, ivShelfItemEditCheckbox, title, progress);
        }
        // getResourceName turns the last id tried into its full package:type/entry name, such as
        // one ending in id/progress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
