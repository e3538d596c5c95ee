/*
 * Binds a text view and a trailing image that are inflated straight into a caller's container,
 * which then serves as the root. inflate adds the layout's views to parent and calls bind on
 * parent, which finds the text and then the image, and throws, naming the first missing ID.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class TextImageBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView image;

    @NonNull
    public final TextView text;

    /**
     * Parameters come in text-then-image order, unlike the field declarations, and bind passes
     * them in that same order.
     */
    private TextImageBinding(@NonNull View rootView, @NonNull TextView text,
            @NonNull ImageView image) {
        this.rootView = rootView;
        this.text = text;
        this.image = image;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static TextImageBinding inflate(@NonNull LayoutInflater inflater,
            @NonNull ViewGroup parent) {
        // The NonNull annotation is not checked at runtime, so this gives a named failure before
        // inflation.
        if (parent == null) {
            throw new NullPointerException("parent");
        }
        // The two-argument inflate attaches the views to parent, so parent is the root that bind
        // wraps and getRoot returns.
        inflater.inflate(app.res.LayoutIds.textImage, parent);
        return bind(parent);
    }

    @NonNull
    public static TextImageBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The text shares res.ViewIds.mergeText with the text in the image-text binding, and
            // only the image ID differs between the two.
            id = res.ViewIds.mergeText;
            TextView text = ViewBindings.findChildViewById(rootView, id);
            if (text == null) {
                break missingId;
            }

            id = res.ViewIds.trailingImage;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }

            return new TextImageBinding(rootView, text, image);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
