/*
 * Binds the flow tags frame layout, whose icon, FlowLayout of tags and FrameLayout container are
 * added straight into a caller's parent. inflate attaches the views to that parent and calls bind
 * on it, so the parent is the root. bind resolves the three views in order and throws naming the
 * first id that is missing.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.torbedor.valrovel.book.store.impl.view.FlowLayout;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import java.util.Objects;

public final class FlowTagsFrameBinding implements ViewBinding {
    /**
     * After inflate this is the caller's parent, so it can be any View type, not only this
     * layout's own root.
     */
    @NonNull
    private final View rootView;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final FlowLayout tagLayout;
    @NonNull
    public final FrameLayout containerLayout;
    private FlowTagsFrameBinding(@NonNull View rootView, @NonNull ImageView iconImage,
        @NonNull FlowLayout tagLayout, @NonNull FrameLayout containerLayout) {
        this.rootView = rootView;
        this.iconImage = iconImage;
        this.tagLayout = tagLayout;
        this.containerLayout = containerLayout;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * parent is required because the views are attached to it and then found through it; null is
     * rejected before inflating.
     */
    @NonNull
    public static FlowTagsFrameBinding inflate(@NonNull LayoutInflater inflater,
        @NonNull ViewGroup parent) {
        Objects.requireNonNull(parent, "parent");
        inflater.inflate(LayoutIds.flowTagsFrame, parent);
        return bind(parent);
    }

    @NonNull
    public static FlowTagsFrameBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Ids differ from field names: iconImage comes from frameIconImage and tagLayout from
            // flowTagLayout.
            id = ReaderViewIds.frameIconImage;
            ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
            if (iconImage == null) {
                break missingId;
            }

            id = ReaderViewIds.flowTagLayout;
            FlowLayout tagLayout = ViewBindings.findChildViewById(rootView, id);
            if (tagLayout == null) {
                break missingId;
            }

            id = ReaderViewIds.containerLayout;
            FrameLayout containerLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerLayout == null) {
                break missingId;
            }

            return new FlowTagsFrameBinding(rootView, iconImage, tagLayout, containerLayout);
        }
        // Reached only by break, with id holding the first id not found.
        throw new NullPointerException("Missing required view with ID: "
            .concat(rootView.getResources().getResourceName(id)));
    }
}
