/*
 * Binds a layout whose views are inflated straight into a caller's parent, exposing an icon, a
 * label and a separator. inflate adds the layout's views to parent and then binds against parent
 * itself, so getRoot returns the caller's ViewGroup. bind requires three child ids and throws a
 * NullPointerException naming the first one missing.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import java.util.Objects;

import resources.LayoutIds;
import resources.ViewIds;

public final class ImageTextViewBinding implements ViewBinding {
    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final TextView labelText;

    @NonNull
    public final View separator;

    /**
     * Typed as View because it is whatever view was passed to bind; through inflate, that is the
     * caller's parent.
     */
    @NonNull
    private final View root;

    private ImageTextViewBinding(@NonNull View root, @NonNull ImageView iconImage,
            @NonNull TextView labelText, @NonNull View separator) {
        this.root = root;
        this.iconImage = iconImage;
        this.labelText = labelText;
        this.separator = separator;
    }

    @Override
    @NonNull
    public View getRoot() {
        return root;
    }

    @NonNull
    public static ImageTextViewBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // Rejects a null parent with the name "parent" before anything is inflated, since both the
        // inflation and the lookups use parent.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the layout to parent. Its return value is not kept,
        // because bind searches parent directly.
        inflater.inflate(LayoutIds.imageTextView, parent);
        return bind(parent);
    }

    @NonNull
    public static ImageTextViewBinding bind(@NonNull View rootView) {
        // Each lookup records its id first, so a missing view is reported by name.
        int id;
        missingId: {
            // The iconImage field is filled from the labelIcon id. Field names and ids differ
            // here, so changes to the layout must keep that id.
            id = ViewIds.labelIcon;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ViewIds.labelText;
            TextView labelText = ViewBindings.findChildViewById(rootView, id);
            if (labelText == null) {
                break missingId;
            }

            id = ViewIds.separator;
            View separator = ViewBindings.findChildViewById(rootView, id);
            if (separator == null) {
                break missingId;
            }

            // rootView is stored without a cast, so bind works on any View that holds the three
            // ids.
            return new ImageTextViewBinding(rootView, iconImage, labelText, separator);
        }
        // Reached only by a break, so id names the lookup that returned null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
