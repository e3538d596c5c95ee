/*
 * Holds typed references to the nine child views of the book item layout so callers need no
 * repeated lookups. inflate adds the layout's views straight into a caller-supplied parent and
 * then binds against that parent, so the parent itself becomes the binding's root. bind resolves
 * every view in a fixed order and either returns a complete binding or throws naming the first
 * view it could not find; no partially filled binding is ever built.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.res.LayoutIds;
import app.res.ReaderViewIds;

import com.google.android.material.imageview.ShapeableImageView;

import java.util.Objects;

/**
 * Instances cannot change: every field is final and is set once by the private constructor, which
 * only bind calls.
 */
public final class BookItemBinding implements ViewBinding {
    @NonNull
    private final View rootView;

    @NonNull
    public final ImageView firstImage;

    @NonNull
    public final ImageView secondImage;

    @NonNull
    public final ShapeableImageView avatar;

    @NonNull
    public final ImageView badge;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView priceText;

    @NonNull
    public final Group group;

    @NonNull
    public final View divider;

    private BookItemBinding(@NonNull View rootView,
                            @NonNull ImageView firstImage,
                            @NonNull ImageView secondImage,
                            @NonNull ShapeableImageView avatar,
                            @NonNull ImageView badge,
                            @NonNull TextView titleText,
                            @NonNull TextView subtitleText,
                            @NonNull TextView priceText,
                            @NonNull Group group,
                            @NonNull View divider) {
        this.rootView = rootView;
        this.firstImage = firstImage;
        this.secondImage = secondImage;
        this.avatar = avatar;
        this.badge = badge;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
        this.priceText = priceText;
        this.group = group;
        this.divider = divider;
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the view passed to bind; when built through inflate this is the parent
        // ViewGroup, not a view created from the layout.
        return rootView;
    }

    @NonNull
    public static BookItemBinding inflate(@NonNull LayoutInflater inflater,
                                          @NonNull ViewGroup parent) {
        // Fails fast with a NullPointerException carrying the message "parent" before anything is
        // inflated; the parent is required because it serves as both attach target and binding
        // root.
        Objects.requireNonNull(parent, "parent");
        // The two-argument inflate attaches the new views to parent and returns parent, so the
        // return value is ignored and parent is handed to bind.
        inflater.inflate(LayoutIds.bookItem, parent);
        return bind(parent);
    }

    @NonNull
    public static BookItemBinding bind(@NonNull View rootView) {
        // id always holds the ID most recently looked up, so once the nested checks fall through
        // it names the first view that came back null.
        int id = ReaderViewIds.firstImage;
        // findChildViewById searches the children of rootView rather than rootView itself, and
        // returns null when nothing matches.
        ImageView firstImage = ViewBindings.findChildViewById(rootView, id);
        if (firstImage != null) {
            id = ReaderViewIds.secondImage;
            ImageView secondImage = ViewBindings.findChildViewById(rootView, id);
            if (secondImage != null) {
                id = ReaderViewIds.avatar;
                ShapeableImageView avatar = ViewBindings.findChildViewById(rootView, id);
                if (avatar != null) {
                    id = ReaderViewIds.badge;
                    ImageView badge = ViewBindings.findChildViewById(rootView, id);
                    if (badge != null) {
                        id = ReaderViewIds.titleText;
                        TextView titleText = ViewBindings.findChildViewById(rootView, id);
                        if (titleText != null) {
                            id = ReaderViewIds.subtitleText;
                            TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
                            if (subtitleText != null) {
                                id = ReaderViewIds.priceText;
                                TextView priceText = ViewBindings.findChildViewById(rootView, id);
                                if (priceText != null) {
                                    id = ReaderViewIds.group;
                                    Group group = ViewBindings.findChildViewById(rootView, id);
                                    if (group != null) {
                                        id = ReaderViewIds.divider;
                                        View divider = ViewBindings.findChildViewById(rootView, id);
                                        if (divider != null) {
                                            return new BookItemBinding(rootView, firstImage, secondImage, avatar, badge, titleText, subtitleText, priceText, group, divider);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Turns the numeric ID into its resource name for the message; for example a missing
        // subtitleText reports the name for ReaderViewIds.subtitleText, since id was set just
        // before that lookup failed.
        String missing = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: " + missing);
    }
}
